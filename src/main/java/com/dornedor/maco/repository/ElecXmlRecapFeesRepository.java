/*
 * Spring Data repository for recap fees XML rows. It finds rows in status REJECTED,
 * WAITING_REJECTION or TO_TREAT whose header has a given flux code, with an optional restriction
 * to a list of ids.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlRecapFees;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlRecapFeesRepository
    extends JpaRepository<ElecXmlRecapFees, Long>, JpaSpecificationExecutor<ElecXmlRecapFees> {

  /**
   * Rows come grouped by invoice number. Within one invoice they follow header creation date, with
   * the header id breaking ties.
   */
  @Query(
      "SELECT x from ElecXmlRecapFees x where "
          + "x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
          + "and x.headerId.typeFlux.code = :fluxName ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
  List<ElecXmlRecapFees> findAllXmlFeesToTreat(@Param("fluxName") String fluxName);

  /**
   * Ids outside the status or flux filter are dropped silently, so fewer rows than ids may come
   * back.
   */
  @Query(
          "SELECT x from ElecXmlRecapFees x where "
                  + "x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
                  + "and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
  List<ElecXmlRecapFees> findAllXmlFeesToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);
}
