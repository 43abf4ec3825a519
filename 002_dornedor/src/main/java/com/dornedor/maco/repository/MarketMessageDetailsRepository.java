/*
 * Spring Data JPA repository for MarketMessageDetails rows, with two read queries used by the
 * price calculation service to load hourly consumption and hourly spot prices.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageDetails;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository       : MarketMessageDetailsRepository
 *
 *
 */
@Repository
public interface MarketMessageDetailsRepository extends JpaRepository<MarketMessageDetails, Long>, JpaSpecificationExecutor<MarketMessageDetails>{

    /**
     * Native SQL returning raw rows in the column order id, header id, time, status, value.
     * Callers read these columns by index, so that order must be kept. The pod, HOURLY CALCULATED
     * profile, integrated R50 message and BETWEEN (inclusive) profile start_date filters restrict
     * the rows, which are sorted by time.
     */
    @Query(value = "SELECT e.id, mmc_header_id, mmc_time, mmc_status, mmc_value from maco_mktmsg_details e , maco_mktmsg_dailyprofile p , maco_mktmsg m, maco_mktmsg_type mmt where p.id = e.mmc_header_id and p.market_message_id = m.id and m.market_message_type = mmt.id and p.step = 'HOURLY' and p.type = 'CALCULATED' and mmt.name = 'R50' and m.status_code = 'MSG_INTEGRATED' and m.pod = :pod and p.start_date BETWEEN :start and :end order by e.mmc_time", nativeQuery = true)
    List<Object[]> getDetailsConsumptionByPrmAndDate(@Param("pod") String pod, @Param("start") Date start, @Param("end") Date end);

    /**
     * Fetch-joins header and message so callers can read them without extra loads, keeping HOURLY
     * SOURCE details of integrated SPOT_PRICE messages whose time lies inclusively in [date1,
     * date2].
     */
    @Query("SELECT e from MarketMessageDetails e join fetch e.headerId p join fetch p.marketMessageId m " +
                              "where p.step = 'HOURLY' and p.type = 'SOURCE' and m.marketMessageType.name = 'SPOT_PRICE' and m.statusCode = 'MSG_INTEGRATED' and e.time >= :date1 and e.time <= :date2 order by e.time")
    List<MarketMessageDetails> getSpotDetailsBetween(@Param("date1") Date date1, @Param("date2") Date date2);
    
}
