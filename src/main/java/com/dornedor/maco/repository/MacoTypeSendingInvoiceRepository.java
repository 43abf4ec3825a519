/*
 * Spring Data repository for MacoTypeSendingInvoice entities keyed by a String id, with standard
 * CRUD plus Specification-based filtering and no custom queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoTypeSendingInvoice;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoTypeSendingInvoiceRepository extends JpaRepository<MacoTypeSendingInvoice, String>, JpaSpecificationExecutor<MacoTypeSendingInvoice> {

}
