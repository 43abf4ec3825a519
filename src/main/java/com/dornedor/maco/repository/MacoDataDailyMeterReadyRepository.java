/*
 * Spring Data JPA queries that pick daily meter-reading rows of one flux type whose status code is
 * in a caller-given list, optionally limited to given row ids. Both sort by PRM id, header
 * creation date, then header id, so each PRM's readings come grouped in header order.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataDailyMeterReady;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_DATA_DAILY_METER_READY
 */
@Repository
public interface MacoDataDailyMeterReadyRepository extends JpaRepository<MacoDataDailyMeterReady, Long>,
		JpaSpecificationExecutor<MacoDataDailyMeterReady> {

	/**
	 * The flux is matched through the header's type flux code; a row matches if its status code
	 * equals any entry in the list.
	 */
	@Query("SELECT x from MacoDataDailyMeterReady x where x.statusCode.code in (:status) and x.headerId.typeFlux.code = :fluxName "
			+ "ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
	public List<MacoDataDailyMeterReady> findAllXmlDailyMeterReadingToTreat(@Param("fluxName") String fluxName,
			@Param("status") List<String> statuses);

	/**
	 * Same filter and order as above, further limited to rows whose id is in the given list.
	 */
	@Query("SELECT x from MacoDataDailyMeterReady x where x.statusCode.code in (:status) "
			+ "and x.headerId.typeFlux.code = :fluxName "
			+ "and x.id in (:ids) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
	public List<MacoDataDailyMeterReady> findAllXmlDailyMeterReadingToTreatById(
			@Param("fluxName") String fluxName,
			@Param("ids") List<Long> ids,
			@Param("status") List<String> statuses);

}
