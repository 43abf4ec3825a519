package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecDailyMeterReady;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository for ElecDailyMeterReady rows. findIndexValueByCadranAndPrmAndDate compares the
 * reading date as yyyy-MM-dd text, so endDate must use that zero-padded format for the string
 * order to match date order. Its results are newest first, and the Pageable sets how many come
 * back.
 */
@Repository
public interface ElecDailyMeterReadyRepository extends JpaRepository<ElecDailyMeterReady, Long>, JpaSpecificationExecutor<ElecDailyMeterReady> {
	
	/**
	 * get indexValue depend on prm, cadran and endDate
	 * @param classTemp
	 * @param prmId
	 * @param endDate
	 * @return ElecDailyMeterReady Object
	 */
	@Query("select d from ElecDailyMeterReady d where d.idCadran = :cadran and d.headerId.prmId = :prmId "
			+ " and function('to_char', d.headerId.dateReleve, 'yyyy-MM-dd')  <= :endDate "
			+ " order by d.headerId.dateReleve DESC")
	List<ElecDailyMeterReady> findIndexValueByCadranAndPrmAndDate(@Param("cadran") String classTemp, 
			  @Param("prmId") String prmId, @Param("endDate") String dateReleve, Pageable pageable);
	
	/**
	 * read simulated false depend on prm and Date
	 * @param prmId
	 * @param endDate
	 * @return List<ElecDailyMeterReady>
	 */
	@Query("select d from ElecDailyMeterReady d where d.headerId.prmId = :prmId and d.headerId.dateReleve <= :endDate and"
			+ " d.headerId.simulated = false  order by d.headerId.dateReleve ")
	List<ElecDailyMeterReady> findNoSimulatedByPrmAndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate);
}
