/*
 * Queries generated-fees file headers. One method checks whether a file name is already stored,
 * and two fetch the newest headers for a recipient, contract, flux and regional direction, one of
 * them also matching invoice type, billing frequency and customer type.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlGenFeesHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlGenFeesHeaderRepository extends JpaRepository<ElecXmlGenFeesHeader, Long>, JpaSpecificationExecutor<ElecXmlGenFeesHeader> {

    /**
     * Counts headers stored with this file name, where 0 means the file has not been loaded.
     */
    @Query("SELECT count(e) FROM ElecXmlGenFeesHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Here regionalDirNumber is compared as a plain value rather than through a code, and only the
     * flux goes through a joined path. Sorting is by reference and then sequence number, both
     * descending, with no secondary sequence, so headers that tie on both have no fixed order.
     */
    @Query("SELECT e FROM ElecXmlGenFeesHeader e WHERE e.contractNumber = :contract and e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber= :dir ORDER BY e.reference DESC, e.sequenceNumber DESC")
    List<ElecXmlGenFeesHeader> findByRecipientContractAndFluxAndDir(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, @Param("dir") String dir, Pageable pageable);

    /**
     * Adds direct equality on invoiceType, billingFrequency and customerType, which are compared
     * as plain values here and not through their codes. The invoiceCode argument binds to
     * invoiceType, and the ordering is the same as the query above.
     */
    @Query("SELECT e FROM ElecXmlGenFeesHeader e WHERE e.contractNumber = :contract and e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber= :dir " +
            "and e.invoiceType = :invoiceType and e.billingFrequency =:billingFrequency and e.customerType=:customerType " +
            "ORDER BY e.reference DESC, e.sequenceNumber DESC")
    List<ElecXmlGenFeesHeader> findByRecipientContractFluxF15(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, @Param("dir") String dir,
                                                                      @Param("invoiceType") String invoiceCode, @Param("billingFrequency") String billingFrequency,
                                                                      @Param("customerType") String customerType, Pageable pageable);
}
