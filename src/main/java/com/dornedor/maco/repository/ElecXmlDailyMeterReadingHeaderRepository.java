/*
 * Queries daily meter-reading file headers. One method checks whether a file name has already been
 * stored, and another fetches the headers for one recipient, contract, subscription and flux,
 * latest first.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlDailyMeterReadingHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlDailyMeterReadingHeaderRepository extends JpaRepository<ElecXmlDailyMeterReadingHeader, Long>, JpaSpecificationExecutor<ElecXmlDailyMeterReadingHeader> {
    /**
     * Returns the number of headers stored under this file name. A result of 0 means the file has
     * not been loaded yet, and any positive count means it has.
     */
    @Query("SELECT count(e) FROM ElecXmlDailyMeterReadingHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Sorts by reference and then sequence number, both descending, so passing a Pageable of size
     * 1 returns only the most recent header. The flux filter goes through typeFlux, which is an
     * inner join, so headers with no flux type never match.
     */
    @Query("SELECT e FROM ElecXmlDailyMeterReadingHeader e WHERE e.contractNumber = :contract and e.recipient = :recipient and e.subscriptionNumber= :subscriptionNumber  and e.typeFlux.code = :flux  ORDER BY e.reference DESC, e.sequenceNumber DESC")
    List<ElecXmlDailyMeterReadingHeader> findByRecipientContractSubscriptionNumAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("subscriptionNumber") String subscriptionNumber, @Param("flux") String flux, Pageable pageable);
}
