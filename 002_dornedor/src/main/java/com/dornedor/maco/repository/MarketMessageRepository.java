package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessage;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageRepository
 *
 *
 */
@Repository
public interface MarketMessageRepository  extends JpaRepository<MarketMessage, Long>, JpaSpecificationExecutor<MarketMessage>{

}
