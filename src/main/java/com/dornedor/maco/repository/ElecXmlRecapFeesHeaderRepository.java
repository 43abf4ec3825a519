/*
 * Spring Data repository for recap fees XML headers. One query counts headers stored under a file
 * name. Another fetches the headers that match a recipient, contract number, flux code and
 * regional directorate number, with the highest reference first.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlRecapFeesHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlRecapFeesHeaderRepository
    extends JpaRepository<ElecXmlRecapFeesHeader, Long>,
        JpaSpecificationExecutor<ElecXmlRecapFeesHeader> {

	/**
	 * Returns a count rather than a boolean, so a caller tests for a value above zero. The file
	 * name must match exactly.
	 */
	@Query(
			"SELECT count(e) FROM ElecXmlRecapFeesHeader e "
					+ "WHERE e.fileName = :fileName")
	public Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Sorting descending by reference and then by sequence number puts the highest pair first, so
     * a Pageable of size one returns only that header. Parameters bind by name, so their order in
     * the method signature need not follow the query text.
     */
    @Query(
            "SELECT e FROM ElecXmlRecapFeesHeader e WHERE e.contractNumber = :contract " +
                    " and  e.recipient = :recipient and e.typeFlux.code = :flux and e.regionalDirNumber= :dir " +
                    " ORDER BY e.reference DESC, e.sequenceNumber DESC")
    List<ElecXmlRecapFeesHeader> findByRecipientContractAndFlux(@Param("recipient")String recipient, @Param("contract")String contract,
                                                                      @Param("flux") String flux, @Param("dir") String dir,
                                                                      Pageable pageable);

}
