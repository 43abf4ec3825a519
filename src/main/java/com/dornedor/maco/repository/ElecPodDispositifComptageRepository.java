/*
 * Gives Spring Data JPA access to ElecPodDispositifComptage rows keyed by Long, with CRUD, paging
 * and Specification queries inherited from the extended interfaces.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodDispositifComptage;
import com.dornedor.maco.model.ElecPodEvent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodDispositifComptageRepository extends JpaRepository<ElecPodDispositifComptage, Long>, JpaSpecificationExecutor<ElecPodDispositifComptage> {
    /**
     * Derived query that returns every row whose idHeader is the given event, or an empty list.
     */
    List<ElecPodDispositifComptage> findByIdHeader(ElecPodEvent idHeader);
}
