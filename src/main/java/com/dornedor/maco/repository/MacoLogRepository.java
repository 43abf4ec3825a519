/*
 * Gives MacoLog entities, keyed by Long, only the inherited Spring Data JPA CRUD, paging and
 * Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoLog;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoLogRepository extends JpaRepository<MacoLog,Long>,JpaSpecificationExecutor<MacoLog> {
}
