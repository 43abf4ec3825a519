/*
 * Repository for MacoDailyMeterReadyHeader that fetches headers, flags them as simulated and links
 * them to a processing operation through idOperationTraitement. The two date queries look for a
 * PRM's latest 'EA' reading on opposite sides of that link: findLastReleveByPrm only sees unlinked
 * headers, and findLastReleveBeforeDate only sees linked ones. updateOperationForList therefore
 * moves headers from the first set to the second.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDailyMeterReadyHeader;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDailyMeterReadyHeaderRepository extends JpaRepository<MacoDailyMeterReadyHeader, Long>, JpaSpecificationExecutor<MacoDailyMeterReadyHeader>{

	@Query("SELECT x from MacoDailyMeterReadyHeader x where x.id in (:ids) ")
	List<MacoDailyMeterReadyHeader> findByIds(@Param("ids") Set<Long> ids);

	/**
	 * Native updates bypass the persistence context, so header entities already loaded keep their
	 * old simulated flag until they are reloaded.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE maco_d_daily_meter_ready_header p set simulated = true where p.id = :id ", nativeQuery = true)
	void updateAsSimulated(@Param("id") Long id);

	/**
	 * Sets the same operation id on every listed header in one statement.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE maco_d_daily_meter_ready_header p set id_operation_traitement = :op where p.id in (:ids)", nativeQuery = true)
	void updateOperationForList(@Param("op") Long operationId, @Param("ids") Set<Long> ids);
	
	/**
	 * The window includes start and excludes end, with results newest first, so a Pageable of size
	 * one gives the most recent unlinked reading in the window.
	 */
	@Query("select md from MacoDailyMeterReadyHeader md  where md.prmId = :prmId and md.grandeurPhysique = 'EA' and md.dateReleve >= :start and md.dateReleve < :end and md.idOperationTraitement is null order by md.dateReleve DESC")
    List<MacoDailyMeterReadyHeader> findLastReleveByPrm(@Param("prmId") String prmId, @Param("start") Date start, @Param("end") Date end, Pageable pageable);

	/**
	 * Only readings strictly before dateReleve count, so a reading at exactly that date is
	 * skipped.
	 */
	@Query("select md from MacoDailyMeterReadyHeader md  where md.prmId = :prmId and md.grandeurPhysique = 'EA' and md.dateReleve < :dateReleve and md.idOperationTraitement is not null order by md.dateReleve DESC")
	List<MacoDailyMeterReadyHeader> findLastReleveBeforeDate(@Param("prmId") String prmId, @Param("dateReleve") Date dateReleve, Pageable pageable);
}
