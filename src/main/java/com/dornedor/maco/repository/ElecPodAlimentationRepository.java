/*
 * Spring Data JPA repository for ElecPodAlimentation rows, keyed by Long, exposing only inherited
 * CRUD, paging and specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodAlimentation;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodAlimentationRepository extends JpaRepository<ElecPodAlimentation, Long>, JpaSpecificationExecutor<ElecPodAlimentation> {


}
