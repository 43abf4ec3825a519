/*
 * Spring Data repository exposing inherited CRUD and Specification queries for ElecLogs entities
 * identified by Long.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecLogs;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecLogsRepository extends JpaRepository<ElecLogs, Long>, JpaSpecificationExecutor<ElecLogs>{
}
