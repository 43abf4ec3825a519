/*
 * Spring Data repository for MacoUnitMeasureConversion entities keyed by String, adding one
 * derived lookup by source unit alongside CRUD and Specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoUnitMeasureConversion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoUnitMeasureConversionRepository extends JpaRepository<MacoUnitMeasureConversion, String>, JpaSpecificationExecutor<MacoUnitMeasureConversion> {

    /**
     * Derived query on the sourceUnit property that returns null when nothing matches; because it
     * returns a single entity, more than one match makes Spring Data throw instead of picking one.
     */
    MacoUnitMeasureConversion findBySourceUnit(String sourceUnit);
}
