/*
 * Reads recap-fee header rows through Spring Data JPA, in the same way as the general-fee header
 * repository. It offers a count of headers per file name and a paged lookup by recipient,
 * contract, flux code and regional direction number, newest first.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataRecapFeeHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataRecapFeeHeaderRepository extends JpaRepository<MacoDataRecapFeeHeader,Long>,JpaSpecificationExecutor<MacoDataRecapFeeHeader> {

    /**
     * Returns how many recap headers carry this fileName; 0 means none has been stored for it.
     */
    @Query("SELECT count(e) FROM MacoDataRecapFeeHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName")String filename);
    
    /**
     * Flux is compared on the code of the joined typeFlux. Results run from the highest reference
     * and sequenceNumber downward, so page 0 of size 1 holds only the latest matching header, and
     * no match gives an empty list.
     */
    @Query("SELECT e FROM MacoDataRecapFeeHeader e WHERE "
        	+ "e.contractNumber = :contract "
        	+ "and e.recipient = :recipient "
        	+ "and e.typeFlux.code = :flux "
          	+ "and e.regionalDirNumber= :dir "
            + "ORDER BY e.reference DESC, e.sequenceNumber DESC")
        List<MacoDataRecapFeeHeader> findByRecipientContractAndFlux(@Param("recipient") String recipient,
    																@Param("contract") String contractNumber,
                                                                    @Param("flux") String typeFlux,
                                        							@Param("dir") String regionalDirNumber,
                                                               	    Pageable pageable);	
}
