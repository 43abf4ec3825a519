/*
 * Spring Data repository for MacoVatSupplier rows keyed by Long, mainly used to fetch every VAT
 * row attached to one supplier invoice header.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSupplierInvoiceH;
import com.dornedor.maco.model.MacoVatSupplier;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoVatSupplierRepository extends JpaRepository<MacoVatSupplier, Long>, JpaSpecificationExecutor<MacoVatSupplier> {

    /**
     * Matches on the headerId association, so the caller passes the header entity rather than its
     * id; yields an empty list when the header has no rows.
     */
    List<MacoVatSupplier> findByHeaderId(MacoSupplierInvoiceH headerId);

}
