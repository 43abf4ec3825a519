/*
 * Queries fees file headers. One method checks whether a file name was already loaded, and two
 * fetch the newest header matching recipient, contract, flux and regional direction, one of them
 * also matching invoice type, billing frequency and customer type.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlFeesHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlFeesHeaderRepository extends JpaRepository<ElecXmlFeesHeader, Long>, JpaSpecificationExecutor<ElecXmlFeesHeader> {

    /**
     * Returns how many headers carry this file name, where 0 means not yet loaded.
     */
    @Query("SELECT count(e) FROM ElecXmlFeesHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Despite its name, this also requires regionalDirNumber.code to equal dir. Results are sorted
     * newest first by reference, sequence and secondary sequence, so a Pageable of size 1 yields
     * the latest header. Headers with no flux type or regional direction never match, because
     * those paths are inner joins.
     */
    @Query("SELECT e FROM ElecXmlFeesHeader e WHERE e.contractNumber = :contract  and  e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber.code= :dir  ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<ElecXmlFeesHeader> findByRecipientContractAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux,
                                                           @Param("dir") String dir, Pageable pageable);

    /**
     * Filters on the same four values plus invoiceType.code, billingFrequency.code and
     * customerType.code. Each of these is an inner-joined path, so a header missing any of them is
     * excluded. The invoiceCode argument is bound to the invoiceType parameter.
     */
    @Query("SELECT e FROM ElecXmlFeesHeader e WHERE e.contractNumber = :contract  and  e.recipient = :recipient " +
            "and e.typeFlux.code = :flux and e.regionalDirNumber.code= :dir and e.invoiceType.code = :invoiceType and e.billingFrequency.code = :billingFrequency and e.customerType.code = :customerType " +
            " ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<ElecXmlFeesHeader> findByRecipientContractFluxDirInvTypeBillFreqCusType(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux,
                                                                                 @Param("dir") String dir, @Param("invoiceType") String invoiceCode, @Param("billingFrequency") String billingFrequency,
                                                                                 @Param("customerType") String customerType, Pageable pageable);
}
