/*
 * Looks up event header rows stored for loaded files. A count by file name tells whether a file is
 * already stored, and three finders narrow headers by recipient, contract and flux code, plus
 * regional direction or file version. Every finder sorts newest-first by reference, then sequence
 * number, then secondary sequence number, so a Pageable of page 0 and size 1 returns only the
 * top-ranked header.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataEventHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataEventHeaderRepository extends JpaRepository<MacoDataEventHeader, Long>, JpaSpecificationExecutor<MacoDataEventHeader> {

    /**
     * Returns 0 when no header has this file name, otherwise the number of matching headers;
     * counting avoids loading the rows themselves.
     */
    @Query("SELECT count(e) FROM MacoDataEventHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    @Query("SELECT e FROM MacoDataEventHeader e WHERE e.contractNumber = :contract  and " +
            " e.recipient = :recipient and e.typeFlux.code = :flux   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataEventHeader> findByRecipientContractAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, Pageable pageable);

    /**
     * Also matches the regional direction's code; paths through regionalDirNumber and typeFlux are
     * joins, so headers lacking either related row are never returned.
     */
    @Query("SELECT e FROM MacoDataEventHeader e WHERE e.contractNumber = :contract  and " +
            " e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber.code= :dir   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataEventHeader> findByRecipientContractDirectionAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String flux, @Param("dir") String dir, Pageable pageable);

    @Query("SELECT e FROM MacoDataEventHeader e WHERE e.recipient = :recipient and e.contractNumber = :contract " +
            "and e.typeFlux.code = :flow and e.versionFile = :version ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataEventHeader> findByRecipientAndContractNumberAndTypeFluxAndVersionFile(@Param("recipient")String recipient, @Param("contract")String contract, @Param("flow")String flow, @Param("version")String version, Pageable pageable);

}
