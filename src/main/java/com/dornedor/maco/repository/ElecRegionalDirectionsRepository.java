/*
 * Spring Data repository for ElecRegionalDirections entities, whose identifier is a String,
 * providing CRUD, paging and Specification queries without custom methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRegionalDirections;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRegionalDirectionsRepository extends JpaRepository<ElecRegionalDirections, String>, JpaSpecificationExecutor<ElecRegionalDirections>{
}
