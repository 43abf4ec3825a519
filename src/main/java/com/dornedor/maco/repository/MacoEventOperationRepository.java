/*
 * Gives MacoEventOperation entities, keyed by Long, the standard CRUD, paging and Specification
 * queries of Spring Data JPA, with no queries of its own.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoEventOperation;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoEventOperationRepository extends JpaRepository<MacoEventOperation,Long>,JpaSpecificationExecutor<MacoEventOperation> {
}
