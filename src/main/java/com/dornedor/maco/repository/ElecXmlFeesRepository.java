/*
 * Fetches fees rows still pending treatment for one flux, either all of them or only those in a
 * given id list, using the same status filter and ordering.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlFees;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlFeesRepository extends JpaRepository<ElecXmlFees, Long>, JpaSpecificationExecutor<ElecXmlFees> {
    /**
     * Selects fees in the REJECTED, WAITING_REJECTION or TO_TREAT status for the flux, sorted by
     * prmId and then header creationDate and header id, so each PRM's rows stay together in file
     * arrival order.
     */
    @Query("SELECT x from ElecXmlFees x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlFees> findAllXmlFeesToTreat(@Param("fluxName") String fluxName);

    /**
     * Applies the same filter and order, restricted to the given ids. Ids whose row is outside the
     * three statuses or the flux are omitted.
     */
    @Query("SELECT x from ElecXmlFees x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlFees> findAllXmlFeesToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);
}
