/*
 * Provides save, find, delete, paging and Specification filtering for ElecLogImport entities whose
 * primary key is a Long.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecLogImport;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecLogImportRepository extends JpaRepository<ElecLogImport, Long>, JpaSpecificationExecutor<ElecLogImport>{
}
