/*
 * Spring Data repository for market message calendar entries keyed by date. It returns dates
 * strictly after a given date, either limited to the SUMMER or WINTER calendar type or as whole
 * entities of every type.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageCalendar;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageCalendarRepository
    extends JpaRepository<MarketMessageCalendar, Date>, JpaSpecificationExecutor<MarketMessageCalendar> {

    /**
     * Every selected row has the same calType, so the ORDER BY puts the dates in no defined
     * sequence. The WINTER query below behaves the same way.
     */
    @Query("select x.calDate from MarketMessageCalendar x where x.calType = 'SUMMER' and x.calDate > :date  order by x.calType ")
    List<Date> getAllSummerDates(@Param("date") Date date);
    @Query("select x.calDate from MarketMessageCalendar x where x.calType = 'WINTER' and x.calDate > :date  order by x.calType ")
    List<Date> getAllWinterDates(@Param("date") Date date);

    /**
     * Entries come grouped by calendar type, and the query fixes no order within each type.
     */
    @Query("select x from MarketMessageCalendar x where x.calDate > :date  order by x.calType")
    List<MarketMessageCalendar> getAllCalendarDates(@Param("date") Date date);

}
