/*
 * Fetches daily meter readings that still need processing for one flux, either all of them or only
 * those in a given id list. Both queries use the same status filter and ordering.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlDailyMeterReading;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlDailyMeterReadingRepository extends JpaRepository<ElecXmlDailyMeterReading, Long>, JpaSpecificationExecutor<ElecXmlDailyMeterReading> {
    /**
     * Selects readings in the REJECTED, WAITING_REJECTION or TO_TREAT status whose header has this
     * flux code. They are sorted by prmId, then header creationDate, then header id, so each PRM's
     * readings are grouped and come in header arrival order.
     */
    @Query("SELECT x from ElecXmlDailyMeterReading x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlDailyMeterReading> findAllXmlDailyMeterReadingToTreat(@Param("fluxName") String fluxName);

    /**
     * Applies the same filter and order as the query above, restricted to the given ids. Ids whose
     * reading is not in one of the three statuses, or belongs to another flux, are simply left
     * out.
     */
    @Query("SELECT x from ElecXmlDailyMeterReading x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlDailyMeterReading> findAllXmlDailyMeterReadingToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);
}
