package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageTypeRepository
 * 
 * 
 */
@Repository
public interface MarketMessageTypeRepository  extends JpaRepository<MarketMessageType, Long>,  JpaSpecificationExecutor<MarketMessageType>{

}
