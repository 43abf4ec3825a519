package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageUnit;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageUnitRepository
 * 
 * 
 */
@Repository
public interface MarketMessageUnitRepository extends JpaRepository<MarketMessageUnit, String>, JpaSpecificationExecutor<MarketMessageUnit> {

}
