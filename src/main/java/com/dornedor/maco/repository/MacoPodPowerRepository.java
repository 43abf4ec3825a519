/*
 * Gives MacoPodPower entities, keyed by Long ids, the stock JpaRepository CRUD and paging methods
 * plus Specification queries, with no custom finders.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoPodPower;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoPodPowerRepository extends JpaRepository<MacoPodPower, Long>, JpaSpecificationExecutor<MacoPodPower> {
 
    
}
