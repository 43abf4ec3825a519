/*
 * Gives Spring Data JPA access to supplier invoice lines keyed by Long, using only the inherited
 * CRUD, paging and Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecSupplierInvoiceL;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecSupplierInvoiceLRepository extends JpaRepository<ElecSupplierInvoiceL, Long>, JpaSpecificationExecutor<ElecSupplierInvoiceL> {
}
