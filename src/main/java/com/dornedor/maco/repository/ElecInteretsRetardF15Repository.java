/*
 * Repository giving ElecInteretsRetardF15 entities with Long identifiers the standard CRUD,
 * paging, sorting and JPA Criteria Specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecInteretsRetardF15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecInteretsRetardF15Repository extends JpaRepository<ElecInteretsRetardF15, Long>, JpaSpecificationExecutor<ElecInteretsRetardF15>{
}
