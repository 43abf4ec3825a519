/*
 * Spring Data JPA repository for MacoPodMacoPs rows keyed by Long ids, adding two derived lookups
 * that take the owning MacoPodMaco header.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoPodMacoPs;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoPodMacoPsRepository extends JpaRepository<MacoPodMacoPs, Long>, JpaSpecificationExecutor<MacoPodMacoPs> {
 
    /**
     * Matches all four fields by equality; the Optional is empty when nothing matches, and more
     * than one match raises an exception rather than picking one.
     */
    Optional<MacoPodMacoPs> findByIdHeaderAndPodTypeAndClasseTemporelleAndPs(MacoPodMaco idHeader, String podType, String classeTemporelle, Integer ps);
    
    /**
     * Returns every row tied to the given header in no set order, or an empty list when there are
     * none.
     */
    List<MacoPodMacoPs> findByIdHeader(MacoPodMaco idHeader);

    
}
