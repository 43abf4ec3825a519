/*
 * Loads recap-fee lines awaiting processing for one flux, all of them or by id. It uses the same
 * status filter and order as the general-fee line repository, plus the inherited CRUD and
 * Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataRecapFee;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataRecapFeeRepository extends JpaRepository<MacoDataRecapFee,Long>,JpaSpecificationExecutor<MacoDataRecapFee> {

    /**
     * Selects lines in status REJECTED, WAITING_REJECTION or TO_TREAT whose header has the given
     * flux code, sorted by invoice number, header creation date and header id.
     */
    @Query("SELECT x from MacoDataRecapFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
            + "and x.headerId.typeFlux.code = :fluxName "
            + "ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
    List<MacoDataRecapFee> findAllXmlFeesToTreat(@Param("fluxName") String fluxNameCode);

    /**
     * Applies the same filter and sort to the listed ids only; ids failing either condition are
     * dropped from the result without notice.
     */
    @Query("SELECT x from MacoDataRecapFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
            + "and x.headerId.typeFlux.code = :fluxName "
            + "and x.id in (:ids) "
            + "ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
    List<MacoDataRecapFee> findAllXmlFeesToTreatById(@Param("fluxName") String fluxNameCode, @Param("ids") List<Long> ids);
}
