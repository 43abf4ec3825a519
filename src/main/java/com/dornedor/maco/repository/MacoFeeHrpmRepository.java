/*
 * Gives MacoFeeHrpm entities, keyed by Long, only the CRUD, paging and Specification methods
 * inherited from Spring Data JPA.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoFeeHrpm;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoFeeHrpmRepository extends JpaRepository<MacoFeeHrpm,Long>,JpaSpecificationExecutor<MacoFeeHrpm> {
}
