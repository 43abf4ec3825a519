/*
 * Spring Data access to ElecOperationTraitement records keyed by Long, with standard CRUD and
 * paging plus Specification-based filtering inherited unchanged.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecOperationTraitement;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecOperationTraitementRepository extends JpaRepository<ElecOperationTraitement, Long>, JpaSpecificationExecutor<ElecOperationTraitement>{
}
