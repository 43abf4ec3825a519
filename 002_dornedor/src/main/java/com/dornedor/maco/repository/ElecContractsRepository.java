/*
 * Exposes inherited CRUD, sorting, paging and Specification queries for ElecContracts entities;
 * Spring builds the implementation from the Long key type.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecContracts;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecContractsRepository extends JpaRepository<ElecContracts, Long>, JpaSpecificationExecutor<ElecContracts>{
}
