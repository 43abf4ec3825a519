/*
 * Gives Spring Data JPA access to supplier invoice headers keyed by Long, looked up or counted by
 * invoice number.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecSupplierInvoiceH;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecSupplierInvoiceHRepository extends JpaRepository<ElecSupplierInvoiceH, Long>, JpaSpecificationExecutor<ElecSupplierInvoiceH> {
    /**
     * Spring Data ignores the word Id between find and By, so this returns the whole entity. It is
     * empty when no row matches and throws when several do.
     */
    Optional <ElecSupplierInvoiceH> findIdByInvoiceNumber(String invoiceNumber);
    /**
     * Counts distinct matching headers. The result is 0 when the invoice number is absent.
     */
    Long countDistinctByInvoiceNumber(@Param("invoiceNumber") String invoiceNumber);
}
