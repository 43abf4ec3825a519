/*
 * Spring Data JPA access to MacoPodSubscribedPower rows with Long ids, adding a lookup of every
 * row under one MacoPodEvent header.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodSubscribedPower;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoPodSubscribedPowerRepository extends JpaRepository<MacoPodSubscribedPower, Long>, JpaSpecificationExecutor<MacoPodSubscribedPower> {

    /**
     * Here the header is a MacoPodEvent, not a MacoPodMaco; the list is empty when no row matches.
     */
    List<MacoPodSubscribedPower> findByIdHeader(MacoPodEvent idHeader);
    
}
