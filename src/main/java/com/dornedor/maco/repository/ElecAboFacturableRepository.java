package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecAboFacturable;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * @description Repository to access ELEC_ABO_FACTURABLE table 
 */
@Repository
public interface ElecAboFacturableRepository extends JpaRepository<ElecAboFacturable, Long>, JpaSpecificationExecutor<ElecAboFacturable> {
	
	
	/**
	 * @return List<ElecAboFacturable>
	 */
	@Query("SELECT abo FROM ElecAboFacturable abo where "
			+ " abo.status.code = 'TO_TREAT' "
			+ " or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and abo.status.code <> 'TREATED')")
	List<ElecAboFacturable> findAllToTreatAboFacturable();
	
	/**
	 * find last abonnement for prmId, lastAbon and currentAbon
	 * @param prmId
	 * @return List<ElecAboFacturable>
	 */
	@Query("SELECT abo FROM ElecAboFacturable abo where abo.prmId = :prmId and abo.typeAbo = 'ECHU'  "
			+ " and abo.typeOperationTraitement.code not in ('RES', 'MANUEL', 'CORRECTIF', 'SIMULEE') order by abo.endDate DESC ")
	List<ElecAboFacturable> findLastAboByPrm(@Param("prmId") String prmId, Pageable pageable);
	
	/**
	 *  find Date order endDate 
	 * @param prmId
	 * @param type
	 * @return Date
	 */
	@Query("select max(a.endDate) from ElecAboFacturable a where a.prmId = :prmId and a.typeAbo = :typeAbo  "
			+ " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE')")
	Date findMaxDateByType(@Param("prmId") String prmId, @Param("typeAbo") String type);
	
	/**
	 * find date max depend on prmId
	 * @param prmId
	 * @return Date
	 */
	@Query("select max(a.endDate) from ElecAboFacturable a where a.prmId = :prmId"
			+ " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE')")
	Date findMaxDateByPrm(@Param("prmId") String prmId);
	
	/**
	 * 
	 * @param prmId
	 * @param endDate
	 * @return Date
	 */
	@Query("select max(a.endDate) from ElecAboFacturable a where a.prmId = :prmId and a.typeAbo = 'A_ECHOIR' "
			+ " and a.endDate >= :endDate and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE')")
	Date findMaxDateByPrmAndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate);
}
