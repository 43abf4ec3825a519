/*
 * Repository for MacoMeterReadingDetail rows, each tied to a MacoMeterReadingHeader through
 * headerId. The header's prmId, dateReleve, motifReleve, status code and relCorrective flag drive
 * most filters. Per-header queries return rows, ids, consumption strings and counts. Per-PRM and
 * per-dial queries search for earlier or latest index readings, newest first, with a Pageable
 * limiting them to the first hits. Consumption is a string, so several queries treat both null and
 * empty as missing.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoMeterReadingDetail;
import com.dornedor.maco.model.MacoMeterReadingHeader;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoMeterReadingDetailRepository extends JpaRepository<MacoMeterReadingDetail, Long>, JpaSpecificationExecutor<MacoMeterReadingDetail>{

	/**
	 * Derived query built from the method name, matching headerId against the given header entity.
	 */
	List<MacoMeterReadingDetail> findByHeaderId(@Param("headerId") MacoMeterReadingHeader header);
	
	/**
	 * Counts only null consumptions. An empty string counts as filled here, unlike in
	 * countEmptyConsumptionAndIndex.
	 */
	long countByHeaderIdAndConsommationIsNull(@Param("headerId") MacoMeterReadingHeader header);
		
	/**
	 * Returns a list of ids, so a repeated combination of calendar, class, dial and conso id
	 * yields several ids.
	 */
	@Query("SELECT x.id from MacoMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = :typeCalendrier and x.idClasseTemporelle = :idClasseTemporelle and x.idCadran = :idCadran and x.idConso = :idConso")
	List<Long> findId(@Param("headerId") Long headerId, @Param("typeCalendrier") String typeCalendrier, @Param("idClasseTemporelle") String idClasseTemporelle, @Param("idCadran") String idCadran, @Param("idConso") String idConso);
	
	/**
	 * Returns rows rather than a sum: every detail of the PRM and dial whose header is
	 * TO_POSTPONE. coalesce makes a null relCorrective count as false, so those headers are
	 * included.
	 */
	@Query("SELECT x from MacoMeterReadingDetail x where x.headerId.prmId = :prmId and x.idCadran = :idCadran  and x.headerId.statusCode.code = 'TO_POSTPONE' " +
            "and coalesce(x.headerId.relCorrective, false) = false")
    List<MacoMeterReadingDetail> sumConsumptionByPrmAndCadran(@Param("prmId") String prmId, @Param("idCadran") String cadran);
	
	/**
	 * Readings strictly before the given date, corrective ones excluded and null treated as
	 * non-corrective, newest first. Page size one gives the latest earlier index.
	 */
	@Query("select d from MacoMeterReadingDetail d where d.idCadran = :cadran and d.headerId.prmId = :prmId "
            + " and d.headerId.dateReleve < :before and coalesce(d.headerId.relCorrective, false) = false "
            + " order by d.headerId.dateReleve DESC")
    List<MacoMeterReadingDetail> findIndexValueByCadranAndPrmAndDate(@Param("cadran") String cadran, @Param("prmId") String prmId, @Param("before") Date before, Pageable pageable);
	
	/**
	 * dayStart is inclusive and dayEnd exclusive. motifReleve must end with "POSE".
	 */
	@Query("select d from MacoMeterReadingDetail d where d.idCadran = :cadran and d.headerId.prmId = :prmId "
            + " and d.headerId.dateReleve >= :dayStart and d.headerId.dateReleve < :dayEnd "
            + "  and d.headerId.motifReleve like '%POSE' and coalesce(d.headerId.relCorrective, false) = false order by d.headerId.dateReleve DESC")
    List<MacoMeterReadingDetail> findIndexValueByCadranAndPrmAndDateAndMotifPose(@Param("cadran") String cadran, @Param("prmId") String prmId, @Param("dayStart") Date dayStart, @Param("dayEnd") Date dayEnd, Pageable pageable);
	
	@Query("select d from MacoMeterReadingDetail d where d.headerId.id = :headerId and d.typeMesure = 'EA' ")
	List<MacoMeterReadingDetail> findByHeaderAndTypeEA(@Param("headerId") Long headerId);

    /**
     * This query compares relCorrective and simulated directly, without coalesce, so headers where
     * either flag is null are excluded. endDate is inclusive, only R15 flows are kept, and results
     * are ordered oldest first.
     */
    @Query("select d from MacoMeterReadingDetail d where d.headerId.prmId = :prmId and d.headerId.dateReleve <= :endDate and d.headerId.simulated = false  " + 
    		"and d.headerId.relCorrective = false and d.headerId.typeFlux.code = 'R15' order by d.headerId.dateReleve ")
    List<MacoMeterReadingDetail> findNoSimulatedByPrmAndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate);

    /**
     * Keeps only MES or CFNE readings that are neither rejected nor waiting for rejection, newest
     * first.
     */
    @Query("select d from MacoMeterReadingDetail d  where d.headerId.motifReleve in ('MES', 'CFNE') and d.headerId.statusCode.code not in ('REJECTED', 'WAITING_REJECTION') and " +
            "d.headerId.relCorrective = false and d.headerId.prmId = :prmId and d.idCadran = :idCadran " +
            "order by d.headerId.dateReleve DESC")
    List<MacoMeterReadingDetail> findLastReleveByPrmAndIdCadran(@Param("prmId") String prmId, @Param("idCadran") String idCadran, Pageable pageable);

    /**
     * The reading date is compared as a yyyy-MM-dd string produced by to_char, so pod_date must
     * use the same format.
     */
    @Query(" select d from MacoMeterReadingDetail d where d.headerId.motifReleve like '%POSE'  " +
           "and d.headerId.statusCode.code not in ('REJECTED','WAITING_REJECTION') " +
           " and d.headerId.relCorrective = false  " +
           " and function('to_char', d.headerId.dateReleve, 'yyyy-MM-dd')  = :pod_date  " +
           " and d.idCadran = :idCadran and d.headerId.prmId =  :prmId order by d.headerId.dateReleve DESC")
    List<MacoMeterReadingDetail> findLastRelevePoseByPrmAndIdCadran(@Param("prmId") String prmId, @Param("idCadran") String idCadran, @Param("pod_date") String pod_date, Pageable pageable);

	/**
	 * A row counts only when it lacks both a consumption (null or empty) and a previous index.
	 */
	@Query("SELECT count(x.id) from MacoMeterReadingDetail x where x.headerId.id = :headerId and (x.consommation is null or x.consommation = '') "
			+ " and x.indexPrecedent is null")
	long countEmptyConsumptionAndIndex(@Param("headerId") Long headerId);
	
	/**
	 * A single String result: no match returns null, and more than one matching row makes Spring
	 * Data throw IncorrectResultSizeDataAccessException.
	 */
	@Query("SELECT x.consommation from MacoMeterReadingDetail x where x.headerId.id = :headerId and (x.consommation is not null and x.consommation <> '') "
			+ " and x.idClasseTemporelle = :classeTemporelle")
	String findConsumptionByClass(@Param("headerId") Long headerId, @Param("classeTemporelle") String idClasseTemporelle);
	
	@Query("select x.consommation from MacoMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = 'Fournisseur' and x.consommation is not null and x.consommation <> '' ")
	List<String> findBaseConsumption(@Param("headerId") Long headerId);
	
	/**
	 * %:class% wraps the parameter in wildcards, so any class id containing the given text
	 * matches, not just an exact one.
	 */
	@Query("select x.consommation from MacoMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = 'Fournisseur' and x.consommation is not null "
			+ "and x.consommation <> '' and x.idClasseTemporelle like %:class%")
	List<String> findConsumptionByClassLike(@Param("headerId") Long headerId, @Param("class") String classeTemporelle);
	
	@Query("SELECT count(x.id) from MacoMeterReadingDetail x where x.headerId.id = :headerId and x.idCadran = :idCadran ")
	long countByHeaderAndCadran(@Param("headerId") Long headerId, @Param("idCadran") String idCadran);

	/**
	 * Same filters as findLastReleveByPrmAndIdCadran. classTemp is compared with idCadran.
	 */
	@Query("select d from MacoMeterReadingDetail d where d.headerId.statusCode.code not in ('REJECTED', 'WAITING_REJECTION') " +
			" and d.headerId.motifReleve in ('MES', 'CFNE')  and d.headerId.prmId = :prm and d.headerId.relCorrective = false and d.idCadran = :classTemp " +
			"order by d.headerId.dateReleve DESC")
	List<MacoMeterReadingDetail> findIndexValueDateCadranByPrm(@Param("prm") String prm, @Param("classTemp") String classTemp, Pageable pageable);
	
	/**
	 * Returns every detail row of the header, whatever the method name suggests.
	 */
	@Query("select x from MacoMeterReadingDetail x where x.headerId.id = :headerId  ")
	List<MacoMeterReadingDetail> findConsommationByHeader(@Param("headerId") Long idDailyReadyHeader);

	/**
	 * There is no ORDER BY, so the Pageable picks rows in an unspecified order.
	 */
	@Query("select x from MacoMeterReadingDetail x where x.headerId.id = :headerId and x.idCadran = :idCadran ")
    List<MacoMeterReadingDetail> findByHeaderIdAndIdCadran(@Param("headerId") Long headerId, @Param("idCadran") String idCadran, Pageable pageable);

	/**
	 * Rows whose typeMesure is null are kept alongside 'EA' ones.
	 */
	@Query("SELECT x from MacoMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = :typeCalendrier and (x.typeMesure = 'EA' or x.typeMesure is null )")
	List<MacoMeterReadingDetail> findByHeaderIdAndType(@Param("headerId") Long headerId, @Param("typeCalendrier") String calFour);
}
