/*
 * Spring Data repository for market message units keyed by a String, with one derived lookup by
 * unit label.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageUnit;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageUnitRepository
        extends JpaRepository<MarketMessageUnit, String>, JpaSpecificationExecutor<MarketMessageUnit> {

    /**
     * Spring Data ignores the words between find and By, so this matches on unitLabel and returns
     * the whole entity.
     */
    Optional<MarketMessageUnit> findUnitCodeByUnitLabel(String unit);
}
