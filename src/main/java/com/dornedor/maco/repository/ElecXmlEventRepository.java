/*
 * Fetches XML event rows still pending treatment for one flux, either all of them or only those in
 * an id list, with a shared status filter and order.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlEvent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlEventRepository extends JpaRepository<ElecXmlEvent, Long>, JpaSpecificationExecutor<ElecXmlEvent> {
    /**
     * Keeps only events in the REJECTED, WAITING_REJECTION or TO_TREAT status for the flux. The
     * order is prmId, then header creationDate, then header id, so each PRM's events are processed
     * in the order their files arrived.
     */
    @Query("SELECT x from ElecXmlEvent x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlEvent> findAllXmlEventToTreat(@Param("fluxName") String fluxName);

    /**
     * Uses the same filter and order, limited to the given ids. Ids outside the three statuses or
     * the flux are dropped without error.
     */
    @Query("SELECT x from ElecXmlEvent x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlEvent> findAllXmlEventToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);
}
