/*
 * Spring Data repository for ElecXmlMeterReadingHeader records. One query counts headers carrying
 * a file name so a caller can tell if that file was already loaded. Three others find headers by
 * contract and flux code, optionally also by recipient and regional direction code, newest first,
 * with the Pageable limiting how many come back.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlMeterReadingHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlMeterReadingHeaderRepository extends JpaRepository<ElecXmlMeterReadingHeader, Long>, JpaSpecificationExecutor<ElecXmlMeterReadingHeader> {
	
	/**
	 * Returns 0 when no header has that file name; a count above 1 means the name was stored more
	 * than once.
	 */
	@Query("SELECT count(e) FROM ElecXmlMeterReadingHeader e WHERE e.fileName = :fileName")
	Long fileIsLoaded(@Param("fileName") String fileName);

	/**
	 * With a Pageable of page 0 and size 1, only the header with the highest reference, then
	 * sequenceNumber, then secondarySequenceNumber is returned.
	 */
	@Query(
			"SELECT e FROM ElecXmlMeterReadingHeader e WHERE e.contractNumber = :contract " +
					" and  e.recipient = :recipient " +
					"and e.typeFlux.code = :flux  "+
					" ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
	List<ElecXmlMeterReadingHeader> findByRecipientContractAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String fluxCode, Pageable pageable);

	/**
	 * Same ordering as above, further limited to the regional direction code dir.
	 */
	@Query("SELECT e FROM ElecXmlMeterReadingHeader e " +
			"WHERE e.contractNumber = :contract " +
			" and  e.recipient = :recipient " +
			"and e.typeFlux.code = :flux " +
			"and e.regionalDirNumber.code= :dir "+
			" ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
	List<ElecXmlMeterReadingHeader> findByRecipientContractDirectionAndFlux(@Param("recipient") String recipient, @Param("contract") String contract, @Param("flux") String fluxCode, @Param("dir") String direction, Pageable pageable);
	
	/**
	 * Recipient is not filtered, so the headers of all recipients share one ordering.
	 */
	@Query("SELECT e FROM ElecXmlMeterReadingHeader e " +
			"WHERE e.contractNumber = :contract " +
			"and e.typeFlux.code = :flux " +
			" ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
	List<ElecXmlMeterReadingHeader> findByContractAndTypeFlux(@Param("contract") String contract, @Param("flux") String fluxCode, Pageable pageable);
}
