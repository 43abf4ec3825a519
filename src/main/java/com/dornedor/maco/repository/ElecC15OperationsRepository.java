/*
 * Spring Data interface for ElecC15Operations with Long ids, providing save, lookup, delete,
 * paging and JPA Specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecC15Operations;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecC15OperationsRepository extends JpaRepository<ElecC15Operations, Long>, JpaSpecificationExecutor<ElecC15Operations>{
}
