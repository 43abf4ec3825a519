/*
 * Spring Data interface for ElecInvoiceTypeF15, keyed by String, so id-based lookups and deletes
 * take the string identifier.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecInvoiceTypeF15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecInvoiceTypeF15Repository extends JpaRepository<ElecInvoiceTypeF15, String>, JpaSpecificationExecutor<ElecInvoiceTypeF15>{
}
