/*
 * Provides JpaRepository operations and Criteria Specification queries for ElecRelR151Detail
 * entities keyed by Long, implemented by Spring.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRelR151Detail;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRelR151DetailRepository extends JpaRepository<ElecRelR151Detail, Long>, JpaSpecificationExecutor<ElecRelR151Detail>{
}
