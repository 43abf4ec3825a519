/*
 * Gives Spring Data JPA access to ElecPodPuissanceSouscrite rows keyed by Long, with inherited
 * CRUD and Specification queries plus a lookup by header.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodEvent;
import com.dornedor.maco.model.ElecPodPuissanceSouscrite;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodPuissanceSouscriteRepository extends JpaRepository<ElecPodPuissanceSouscrite, Long>, JpaSpecificationExecutor<ElecPodPuissanceSouscrite> {

    /**
     * Returns every row whose idHeader is the given event, or an empty list when none exist.
     */
    List<ElecPodPuissanceSouscrite> findByIdHeader(ElecPodEvent idHeader);


}
