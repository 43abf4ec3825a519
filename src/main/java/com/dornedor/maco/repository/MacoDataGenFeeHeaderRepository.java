/*
 * Reads general-fee header rows through Spring Data JPA, with inherited CRUD and Specification
 * filtering plus three JPQL queries. One counts the headers already stored for a file name. The
 * other two return headers matching a recipient, contract, flux code and regional direction
 * number, and the last also matches invoice type, billing frequency and customer type. Both list
 * the newest reference and sequence first, cut to the page the caller passes.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataGenFeeHeader;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataGenFeeHeaderRepository extends JpaRepository<MacoDataGenFeeHeader,Long>,JpaSpecificationExecutor<MacoDataGenFeeHeader> {

    /**
     * Counts headers whose fileName equals the argument; 0 means no header for that file exists
     * yet, and any higher count means at least one was stored.
     */
    @Query("SELECT count(e) FROM MacoDataGenFeeHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName")String filename);
    
    /**
     * Flux is matched on the code of the joined typeFlux entity, not on its key. Sorting by
     * reference then sequenceNumber, both descending, puts the highest reference first, so a page
     * of index 0 and size 1 yields just that top header, or an empty list when nothing matches.
     */
    @Query("SELECT e FROM MacoDataGenFeeHeader e WHERE "
    	+ "e.contractNumber = :contract "
    	+ "and e.recipient = :recipient "
    	+ "and e.typeFlux.code = :flux "
      	+ "and e.regionalDirNumber= :dir "

        + "ORDER BY e.reference DESC, e.sequenceNumber DESC")
    List<MacoDataGenFeeHeader> findByRecipientContractAndFluxAndDir(@Param("recipient") String recipient,
																	@Param("contract") String contractNumber,
																	@Param("flux") String typeFlux,
    														   		@Param("dir") String regionalDirNumber,
																	Pageable pageable);	
    
    /**
     * Uses the same filter and descending order as the query above, narrowed by invoiceType,
     * billingFrequency and customerType. All seven values must match exactly, so under JPQL
     * equality a null argument matches no row.
     */
    @Query("SELECT e FROM MacoDataGenFeeHeader e WHERE "
        + "e.contractNumber = :contract "
        + "and e.recipient = :recipient "
        + "and e.typeFlux.code = :flux "
        + "and e.regionalDirNumber= :dir "
        + "and e.invoiceType = :invoiceType "
        + "and e.billingFrequency =:billingFrequency "
        + "and e.customerType=:customerType "
        + "ORDER BY e.reference DESC, e.sequenceNumber DESC")
    List<MacoDataGenFeeHeader> findByRecipientContractFluxF15(@Param("recipient") String recipient,
                                                   @Param("contract") String contract,
                                                   @Param("flux") String flux,
                                                   @Param("dir") String direction,
                                                   @Param("invoiceType") String invoiceType,
                                                   @Param("billingFrequency") String billingFrequency,
                                                   @Param("customerType")String customerType,
                                                   Pageable pageable);

}
