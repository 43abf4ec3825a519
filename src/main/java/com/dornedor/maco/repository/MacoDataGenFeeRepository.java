/*
 * Loads general-fee lines waiting to be processed for one flux, either all of them or only a given
 * set of ids, beside the inherited CRUD and Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataGenFee;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataGenFeeRepository extends JpaRepository<MacoDataGenFee,Long>,JpaSpecificationExecutor<MacoDataGenFee> {

    /**
     * Keeps lines whose status code is REJECTED, WAITING_REJECTION or TO_TREAT and whose header
     * has the given flux code. Ordering by invoice number, then header creation date, then header
     * id keeps each invoice's lines together and lists older headers first.
     */
    @Query("SELECT x from MacoDataGenFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
            + "and x.headerId.typeFlux.code = :fluxName "
            + "ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
    List<MacoDataGenFee> findAllXmlGenFeesToTreat(@Param("fluxName") String fluxNameCode);

    /**
     * Same status, flux and ordering rules, restricted to the given ids; an id that exists but
     * fails the status or flux test is left out without notice.
     */
    @Query("SELECT x from MacoDataGenFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
            + "and x.headerId.typeFlux.code = :fluxName "
            + "and x.id in (:ids) "
            + "ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
    List<MacoDataGenFee> findAllXmlGenFeesToTreatById(@Param("fluxName") String fluxNameCode, @Param("ids") List<Long> ids);
}
