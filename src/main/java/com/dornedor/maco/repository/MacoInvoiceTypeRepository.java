/*
 * Gives MacoInvoiceType entities, keyed by String, only the CRUD, paging and Specification methods
 * inherited from Spring Data JPA.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoInvoiceType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface  MacoInvoiceTypeRepository  extends JpaRepository<MacoInvoiceType,String>,JpaSpecificationExecutor<MacoInvoiceType> {
}
