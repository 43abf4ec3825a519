/*
 * Queries event file headers. One method tests whether a file name is already loaded, and two
 * fetch the latest headers for a recipient, contract and flux, with or without a regional
 * direction code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlEventHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlEventHeaderRepository extends JpaRepository<ElecXmlEventHeader, Long>, JpaSpecificationExecutor<ElecXmlEventHeader> {
    /**
     * Counts headers already stored under this file name, where 0 means the file is new.
     */
    @Query("SELECT count(e) FROM ElecXmlEventHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Orders by reference, sequence number and secondary sequence number, all descending. With a
     * page size of 1, only the newest header for this recipient, contract and flux is returned.
     */
    @Query("SELECT e FROM ElecXmlEventHeader e WHERE e.contractNumber = :contract  and  e.recipient = :recipient and e.typeFlux.code = :flux   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<ElecXmlEventHeader> findByRecipientContractAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, Pageable pageable);

    /**
     * Adds a match on regionalDirNumber.code. Because that path navigation is an inner join,
     * headers without a regional direction are never returned. The ordering is the same as in the
     * query above.
     */
    @Query("SELECT e FROM ElecXmlEventHeader e WHERE e.contractNumber = :contract  and  e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber.code= :dir   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<ElecXmlEventHeader> findByRecipientContractDirectionAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, @Param("dir") String dir, Pageable pageable);
}
