/*
 * Spring Data JPA queries on fee headers: a count by file name, two searches matching recipient,
 * contract, flux code and regional direction code, and a derived lookup by flux entity and file
 * version. Both searches sort newest first, so the Pageable sets how many of the latest headers
 * return.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.model.MacoFlow;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_DATA_FEE_HEADER
 */
@Repository
public interface MacoDataFeeHeaderRepository extends JpaRepository<MacoDataFeeHeader, Long>, 
		JpaSpecificationExecutor<MacoDataFeeHeader> {

    /**
     * Counts headers with this exact file name; a result above zero means a header for that file
     * already exists.
     */
    @Query("SELECT count(e) FROM MacoDataFeeHeader e WHERE e.fileName = :fileName")
    Long fileIsLoaded(@Param("fileName") String fileName);

    /**
     * Parameters bind by name, so their order in the signature need not follow the query. Passing
     * PageRequest.of(0, 1) yields only the header with the highest reference, then sequence, then
     * secondary sequence number.
     */
    @Query("SELECT e FROM MacoDataFeeHeader e WHERE e.contractNumber = :contract " 
    		+ " and  e.recipient = :recipient and e.typeFlux.code = :flux" 
    		+ " and e.regionalDirNumber.code= :dir "
            + "   ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataFeeHeader> findByRecipientContractAndFlux(
            @Param("recipient") String recipient,
            @Param("contract") String contract,
            @Param("flux") String flux,
            @Param("dir") String dir, 
            Pageable pageable);
    
    /**
     * Same as the previous search plus equality filters on invoice type, billing frequency and
     * customer type codes; a null argument matches no row, since "=" with null is never true.
     */
    @Query(value = "SELECT e FROM MacoDataFeeHeader e "
    		+ "WHERE e.contractNumber = :contract " 
    		+ "and  e.recipient = :recipient "
    		+ "and e.typeFlux.code = :flux" 
    		+ " and e.regionalDirNumber.code= :dir "
    		+ "and e.invoiceType.code = :invoiceType "
    		+ "and e.billingFrequency.code = :billingFrequency "
    		+ "and e.customerType.code = :customerType "
    		+ " ORDER BY e.reference DESC, e.sequenceNumber DESC, e.secondarySequenceNumber DESC")
    List<MacoDataFeeHeader>  findByRecipientContractFluxDirInvTypeBillFreqCusType(
    		@Param("recipient") String recipient,
    		@Param("contract") String contract,
            @Param("flux") String flux,
            @Param("dir") String dir,
            @Param("invoiceType") String invoiceType,
            @Param("billingFrequency") String billingFrequency,
            @Param("customerType") String customerType,
            Pageable pageable
    		);
    
    /**
     * Spring Data builds this query from the method name, comparing typeFlux as an entity rather
     * than by code, and sets no order on the results.
     */
    List<MacoDataFeeHeader> findByRecipientAndContractNumberAndTypeFluxAndVersionFile(
            String  recipient,
            String  contractNumber,
            MacoFlow typeFlux,
            String  versionFile);
}
