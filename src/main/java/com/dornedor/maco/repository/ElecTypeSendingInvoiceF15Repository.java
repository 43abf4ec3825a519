/*
 * Spring Data interface for ElecTypeSendingInvoiceF15, identified by String keys, exposing CRUD,
 * paging and Specification filtering generated at runtime.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecTypeSendingInvoiceF15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecTypeSendingInvoiceF15Repository extends JpaRepository<ElecTypeSendingInvoiceF15, String>, JpaSpecificationExecutor<ElecTypeSendingInvoiceF15>{
}
