/*
 * Reads ElecOperationTraitement rows through Spring Data JPA, using both Specification queries and
 * fixed JPQL queries filtered by PRM, operation type code and status code. Most queries use one of
 * two filters: PLANIFIEE/MES/RES types that are not REJECTED or ABANDONED, or TREATED rows whose
 * type is none of MANUEL, CORRECTIF, SIMULEE or FRAIS_SEUL.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecOperationTraitement;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecOperationTraitementRepository 
	extends JpaRepository<ElecOperationTraitement, Long>, JpaSpecificationExecutor<ElecOperationTraitement> {

    /**
     * Returns the PRM's matching operations with the latest end date first, or an empty list if
     * none match.
     */
    @Query("SELECT p FROM ElecOperationTraitement p where  p.prmId = :prmId and p.statusCode.code not in"
	    + " ('REJECTED',  'ABANDONED')" + "and p.operationType.code in ('PLANIFIEE','MES','RES') order by p.endDate desc")
    List<ElecOperationTraitement> findByPrmId(@Param("prmId") String prmId);

    /**
     * Grouping by prmId after filtering on it yields at most one row, so the Optional is empty
     * when the PRM has no qualifying TREATED operation.
     */
    @Query("SELECT max(e.endDate) as endDate FROM ElecOperationTraitement e WHERE e.operationType.code "
	    + "not in " + "('MANUEL','CORRECTIF', 'SIMULEE', " + " 'FRAIS_SEUL') " + " and  e.statusCode.code = 'TREATED' "
	    + "and e.prmId = :prmId group by e.prmId ")
    Optional<Date> findMaxDateByPrm(@Param("prmId") String prmId);

    /**
     * Uses the same filter as findMaxDateByPrm but returns entities; passing PageRequest.of(0, 1)
     * gives a one-element list holding the latest one.
     */
    @Query("SELECT e FROM ElecOperationTraitement e WHERE e.operationType.code "
    		+ "not in " + "('MANUEL','CORRECTIF', 'SIMULEE', " + " 'FRAIS_SEUL') "
    		+ " and  e.statusCode.code = 'TREATED' "
    		+ "and e.prmId = :prmId order by e.endDate DESC ")
    List<ElecOperationTraitement> findLastOperationMes(@Param("prmId") String prmId, Pageable pageable);

	/**
	 * Pages through the same rows as findByPrmId, in the same order.
	 */
	@Query("SELECT e FROM ElecOperationTraitement e WHERE e.operationType.code "
			+ "in " + "('PLANIFIEE','MES','RES') "
			+ " and  e.statusCode.code not in " + "( 'REJECTED', 'ABANDONED') "
	    	+ " and e.prmId = :prmId order by e.endDate DESC ")
	List<ElecOperationTraitement> findLastOperation(@Param("prmId") String prmId, Pageable pageable);


    /**
     * Unlike the PRM-level TREATED queries, this count includes FRAIS_SEUL operations.
     */
    @Query("select count(op) from ElecOperationTraitement op where op.statusCode.code = 'TO_TREAT' "
    		+ "and op.operationType.code not in ('MANUEL','CORRECTIF', 'SIMULEE')")
    long countOperationToTreat();
  
    @Override
    @Query("SELECT e FROM ElecOperationTraitement e WHERE e.id = :id ")
	Optional<ElecOperationTraitement> findById(@Param("id") Long id);

	/**
	 * countSimulatedOperations below applies the same filter without restricting to one PRM.
	 */
	@Query("SELECT count(e) FROM ElecOperationTraitement e WHERE e.statusCode.code in ('REJECTED', 'TO_TREAT')"
			+ " and e.operationType.code  = 'SIMULEE' and e.prmId= :prmId ")
	long countSimulatedOperationsByPrmId(@Param("prmId") String prmId);

	@Query("SELECT count(e) FROM ElecOperationTraitement e WHERE e.statusCode.code in ('REJECTED', 'TO_TREAT')"
			+ " and e.operationType.code  = 'SIMULEE' ")
	long countSimulatedOperations();
}
