/*
 * Gives Spring Data JPA access to ElecPodMacoPs rows keyed by Long, looked up by their ElecPodMaco
 * header alone or together with type, time class and ps.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodMaco;
import com.dornedor.maco.model.ElecPodMacoPs;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodMacoPsRepository extends JpaRepository<ElecPodMacoPs, Long>, JpaSpecificationExecutor<ElecPodMacoPs> {
    /**
     * Matches all four fields together. The Optional is empty when nothing matches, and Spring
     * Data throws if more than one row matches.
     */
    Optional<ElecPodMacoPs> findByIdHeaderAndPodTypeAndClasseTemporelleAndPs(ElecPodMaco idHeader, String podType, String classTemp, Integer ps);

    /**
     * Returns every row attached to the given header, or an empty list.
     */
    List<ElecPodMacoPs> findByIdHeader(ElecPodMaco idHeader);
}
