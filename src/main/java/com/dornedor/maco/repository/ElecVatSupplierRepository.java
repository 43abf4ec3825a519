/*
 * Gives Spring Data JPA access to ElecVatSupplier rows keyed by Long, using only inherited CRUD,
 * paging and Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecVatSupplier;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecVatSupplierRepository extends JpaRepository<ElecVatSupplier, Long>, JpaSpecificationExecutor<ElecVatSupplier> {
}
