/*
 * Repository for supplier invoice headers with Long ids, adding lookups by invoice number and a
 * query for headers not yet exported.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSupplierInvoiceH;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoSupplierInvoiceHRepository extends JpaRepository<MacoSupplierInvoiceH, Long>, JpaSpecificationExecutor<MacoSupplierInvoiceH>  {

    /**
     * Derivation ignores Id, so the full header is returned; more than one row with this number
     * raises an exception.
     */
    Optional<MacoSupplierInvoiceH> findIdByInvoiceNumber(String invoiceNumber);
    
    /**
     * Counts distinct matching rows, giving zero for an unknown number and more than one when the
     * number is duplicated.
     */
    Long countDistinctByInvoiceNumber(@Param("invoiceNumber") String invoiceNumber);
    
    /**
     * ExportedFalse filters on exported = false, so rows whose exported value is null are not
     * returned.
     */
    List<MacoSupplierInvoiceH> getMacoSupplierInvoiceHByExportedFalse();

}
