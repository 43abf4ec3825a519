/*
 * Spring Data JPA repository for ElecImputationGroup, keyed by Long, with a derived lookup of one
 * group by event nature.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecImputationGroup;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecImputationGroupRepository extends JpaRepository<ElecImputationGroup, Long>, JpaSpecificationExecutor<ElecImputationGroup> {

    /**
     * No sort is given, so when several rows share the nature the returned one depends on database
     * order. Empty when none match.
     */
    Optional<ElecImputationGroup> findDistinctFirstByEventNature(String eventNature);
}
