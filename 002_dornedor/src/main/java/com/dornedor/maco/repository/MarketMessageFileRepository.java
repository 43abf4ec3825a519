package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageFile;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageFileRepository
 * 
 * 
 */
@Repository
public interface MarketMessageFileRepository  extends JpaRepository<MarketMessageFile, Long>, JpaSpecificationExecutor<MarketMessageFile> {
}
