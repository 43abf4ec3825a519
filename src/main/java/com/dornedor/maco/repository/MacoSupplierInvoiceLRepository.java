/*
 * Stock JpaRepository and JpaSpecificationExecutor access to MacoSupplierInvoiceL entities keyed
 * by Long ids; with no finders declared, line queries go through Specifications.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSupplierInvoiceL;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoSupplierInvoiceLRepository extends JpaRepository<MacoSupplierInvoiceL, Long>, JpaSpecificationExecutor<MacoSupplierInvoiceL>  {



}
