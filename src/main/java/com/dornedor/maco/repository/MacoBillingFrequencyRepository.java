/*
 * Spring Data JPA repository for MacoBillingFrequency entities with String ids; it declares no
 * queries, so it offers only inherited CRUD, paging and Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoBillingFrequency;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoBillingFrequencyRepository extends JpaRepository<MacoBillingFrequency, String>,JpaSpecificationExecutor<MacoBillingFrequency> {

}
