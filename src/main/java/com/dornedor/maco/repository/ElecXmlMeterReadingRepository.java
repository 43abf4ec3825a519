/*
 * Spring Data repository for electricity XML meter reading rows. On top of the inherited CRUD and
 * specification methods, it adds two JPQL lookups of rows in status REJECTED, WAITING_REJECTION or
 * TO_TREAT whose header carries the given flux code. Both lookups use the same filter and
 * ordering, and the second also narrows the result to a list of ids passed in by the caller.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlMeterReading;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlMeterReadingRepository
    extends JpaRepository<ElecXmlMeterReading, Long>, JpaSpecificationExecutor<ElecXmlMeterReading> {

  /**
   * Rows sharing a prmId come together, ordered by their header's creation date, with the header
   * id breaking ties between equal dates.
   */
  @Query(
      "SELECT x from ElecXmlMeterReading x where"
          + " x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
          + "and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
  List<ElecXmlMeterReading> findAllXmlMeterReadingToTreat(@Param("fluxName") String fluxName);

  /**
   * Ids that fail the status or flux filter are dropped without error, so the result can be
   * shorter than the ids list.
   */
  @Query(
          "SELECT x from ElecXmlMeterReading x where"
                  + " x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
                  + "and x.headerId.typeFlux.code = :fluxName and x.id in (:ids)  ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
  List<ElecXmlMeterReading> findAllXmlMeterReadingToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);

}
