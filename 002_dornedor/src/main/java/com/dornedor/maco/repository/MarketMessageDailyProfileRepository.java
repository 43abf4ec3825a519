package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageDailyProfile;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageDailyProfileRepository
 * 
 * 
 */
@Repository
public interface MarketMessageDailyProfileRepository extends JpaRepository<MarketMessageDailyProfile, Long>, JpaSpecificationExecutor<MarketMessageDailyProfile>{

}
