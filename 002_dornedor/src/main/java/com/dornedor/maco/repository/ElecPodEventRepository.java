/*
 * Provides CRUD, paging and Criteria Specification queries for ElecPodEvent entities identified by
 * Long, all inherited from Spring Data.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodEvent;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodEventRepository extends JpaRepository<ElecPodEvent, Long>, JpaSpecificationExecutor<ElecPodEvent>{
}
