/*
 * Spring Data JPA queries listing events of one flux type whose status is REJECTED,
 * WAITING_REJECTION or TO_TREAT. Results are sorted by PRM id, header creation date and header id,
 * so each PRM's events come grouped in header order.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataEvent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_DATA_EVENT
 */
@Repository
public interface MacoDataEventRepository extends JpaRepository<MacoDataEvent, Long>, JpaSpecificationExecutor<MacoDataEvent> {

	/**
	 * The three statuses are fixed in the query text, so callers cannot choose them, unlike the
	 * daily meter reading queries.
	 */
	@Query("SELECT x from MacoDataEvent x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
			+ "and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
	public List<MacoDataEvent> findAllXmlEventToTreat(@Param("fluxName") String fluxName);

	/**
	 * Same statuses, flux filter and order as above, but only rows whose id is in the given list.
	 */
	@Query("SELECT x from MacoDataEvent x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
			+ "and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
	public List<MacoDataEvent> findAllXmlEventToTreatById(@Param("fluxName") String fluxName,
			@Param("ids") List<Long> ids);


}
