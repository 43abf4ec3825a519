package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageCalendar;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageCalendarRepository
 * 
 * 
 */
@Repository
public interface MarketMessageCalendarRepository extends JpaRepository<MarketMessageCalendar, String>, JpaSpecificationExecutor<MarketMessageCalendar>{

}
