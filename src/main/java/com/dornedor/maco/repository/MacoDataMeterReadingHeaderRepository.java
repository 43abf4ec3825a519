package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataMeterReadingHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataMeterReadingHeaderRepository extends JpaRepository<MacoDataMeterReadingHeader, Long>, JpaSpecificationExecutor<MacoDataMeterReadingHeader> {

    /**
     * Returns 0 for an unknown file name and the number of matching headers otherwise, without
     * loading any of them.
     */
    @Query("SELECT count(e) FROM MacoDataMeterReadingHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Sorted by reference, then sequence number, then secondary sequence number, all descending.
     */
    @Query("SELECT e FROM MacoDataMeterReadingHeader e WHERE e.contractNumber = :contract  and " +
            " e.recipient = :recipient and e.typeFlux.code = :flux   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataMeterReadingHeader> findByRecipientContractAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, Pageable pageable);

    /**
     * Adds the regional direction's code; following regionalDirNumber joins that row, so headers
     * without a direction are excluded.
     */
    @Query("SELECT e FROM MacoDataMeterReadingHeader e WHERE e.contractNumber = :contract  and " +
            " e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber.code= :dir  ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataMeterReadingHeader> findByRecipientContractDirectionAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, @Param("dir") String dir, Pageable pageable);

    /**
     * Has no recipient condition, so it returns headers of this contract and flux for every
     * recipient, in the same newest-first order.
     */
    @Query("SELECT e FROM MacoDataMeterReadingHeader e WHERE e.contractNumber = :contract  and " +
            " e.typeFlux.code = :flux   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataMeterReadingHeader> findByContractAndTypeFlux(@Param("contract") String contract, @Param("flux") String flux, Pageable pageable);

    /**
     * Sorts only by sequence number descending, so rows sharing a sequence number come back in no
     * order fixed by this query, unlike the other finders.
     */
    @Query("SELECT e FROM MacoDataMeterReadingHeader e WHERE e.recipient = :recipient and e.contractNumber = :contract  and " +
            " e.typeFlux.code = :flux and  e.versionFile = :version   ORDER BY e.sequenceNumber DESC")
    List<MacoDataMeterReadingHeader> findByRecipientAndContractNumberAndTypeFluxAndVersionFile(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, @Param("version") String version, Pageable pageable);
}
