/*
 * Repository for ElecTypeOperationTraitement entities whose primary key is a String, offering
 * inherited CRUD, paging, sorting and JPA Specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecTypeOperationTraitement;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecTypeOperationTraitementRepository extends JpaRepository<ElecTypeOperationTraitement, String>, JpaSpecificationExecutor<ElecTypeOperationTraitement>{
}
