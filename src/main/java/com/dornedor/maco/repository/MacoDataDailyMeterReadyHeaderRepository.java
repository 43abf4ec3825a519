/*
 * Repository for MacoDataDailyMeterReadyHeader that checks whether a file name was already loaded.
 * It also retrieves headers by recipient, contract, subscription and flux code, or by reference,
 * highest sequence first, so a one-element Pageable gives the latest one.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataDailyMeterReadyHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataDailyMeterReadyHeaderRepository extends JpaRepository<MacoDataDailyMeterReadyHeader, Long>, JpaSpecificationExecutor<MacoDataDailyMeterReadyHeader>{
	
	/**
	 * Returns a count rather than a boolean. Zero means the name was never stored, and a value
	 * above one means it was stored several times.
	 */
	@Query("SELECT count(e) FROM MacoDataDailyMeterReadyHeader e WHERE e.fileName = :fileName")
	Long fileIsLoaded(@Param("fileName") String fileName);
	
	/**
	 * The descending sort on reference, then sequenceNumber, then secondarySequenceNumber puts the
	 * highest triple first. The secondary number only breaks ties between rows that share the same
	 * reference and sequence.
	 */
	@Query("SELECT e FROM MacoDataDailyMeterReadyHeader e WHERE e.contractNumber = :contract and e.recipient = :recipient and e.subscriptionNumber= :subscriptionNumber " +
            " and e.typeFlux.code = :flux " +
            " ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataDailyMeterReadyHeader> findByRecipientContractSubscriptionNumAndFlux(@Param("recipient") String recipient, @Param("contract") String contract,
    		@Param("subscriptionNumber") String subscriptionNumber, @Param("flux") String flux, Pageable pageable);
	
	/**
	 * Applying upper on both sides makes the reference match case-insensitive.
	 */
	@Query("SELECT e FROM MacoDataDailyMeterReadyHeader e WHERE upper(e.reference) = upper(:reference) ORDER BY e.sequenceNumber DESC")
    List<MacoDataDailyMeterReadyHeader> findByReferenceOrderBySequenceNumberDesc(@Param("reference") String reference, Pageable pageable);
}
