/*
 * Spring Data JPA repository that gives CRUD, paging and Specification-based queries for ElecXsd
 * entities keyed by a Long id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXsd;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXsdRepository extends JpaRepository<ElecXsd, Long>, JpaSpecificationExecutor<ElecXsd>{

}
