/*
 * Spring Data JPA repository for detail rows, each a timed value under a daily-profile header that
 * belongs to a market message. Spring generates the implementation, so besides the inherited CRUD
 * and specification queries only the annotated queries below add behaviour. Most of them walk
 * detail, then header, then message, filtering on hourly step, header type and integrated message
 * status. The two native queries return untyped Object[] rows, so callers depend on the column
 * order of each SELECT.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageDetails;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageDetailsRepository  extends JpaRepository<MarketMessageDetails, Long>, JpaSpecificationExecutor<MarketMessageDetails> {
    /**
     * Each Object[] holds id, header id, time, status and value in that order; the inclusive
     * BETWEEN bounds apply to the header's start date, not to each detail's time.
     */
    @Query(value = "SELECT e.id, e.mmc_header_id, e.mmc_time, e.mmc_status, e.mmc_value from maco_mktmsg_details e , maco_mktmsg_dailyprofile p , maco_mktmsg m where p.id = e.mmc_header_id and p.market_message_id = m.id and m.market_message_type = 'R50' and p.step = 'HOURLY' and p.type = 'CALCULATED' and m.status_code = 'MSG_INTEGRATED' and m.pod = :pod and p.start_date BETWEEN :start and :end order by e.mmc_time", nativeQuery = true)
    List<Object[]> getDetailsConsumptionByPrmAndDate(@Param("pod") String pod,
                                                     @Param("start") Date start,
                                                     @Param("end") Date end);

    /**
     * The join fetches load header and message in the same query, so reading them later needs no
     * extra lookup; both time bounds are inclusive.
     */
    @Query("SELECT e from MarketMessageDetails e join fetch e.headerId p join fetch p.marketMessageId m where p.step = 'HOURLY' and p.type = 'SOURCE' and m.marketMessageType.code = 'SPOT_PRICE' and m.statusCode.code = 'MSG_INTEGRATED' and e.time >= :date1 and e.time <= :date2  order by e.time")
    List<MarketMessageDetails> getSpotDetailsBetween(@Param("date1") Date date1, @Param("date2") Date date2);

    /**
     * Uses the same filter as findByIdAndHeaderId, with the two parameters in the opposite order;
     * empty when the id belongs to another header.
     */
    @Query("select x from MarketMessageDetails x where  x.headerId.id = :headerId and x.id = :id ")
    Optional<MarketMessageDetails> getOldValueByHeaderIdAndId(@Param(value = "headerId") Long headerId, @Param(value = "id") Long id);

    /**
     * Both date bounds are inclusive, so a detail stamped exactly at sd or ed is returned.
     */
    @Query("select x from MarketMessageDetails x where x.headerId.id = :headerId and x.time >= :sd and x.time <=:ed")
    List<MarketMessageDetails> findByHeaderIdAndDates(@Param(value = "headerId") Long headerId, @Param(value = "sd") Date sd, @Param(value = "ed") Date ed);

    @Query("SELECT e from MarketMessageDetails e where e.headerId.id = :headerId order by e.time")
    List<MarketMessageDetails> findByHeaderId(@Param(value = "headerId") Long headerId);

    /**
     * hours joins "HH#value" pairs with ';', so hour 7 with value 12.5 becomes "07#12.5"; grouping
     * by profile id makes total count one per row.
     */
    @Query(value = "select mmdf.id, mm.pod, mmdf.start_date,  string_agg(LPAD(cast(Extract(hour from mmd.mmc_time)as text), 2, '0') || '#' || mmd.mmc_value, ';') hours, count(distinct mmdf.id) as total " +
            " from maco_mktmsg_details mmd, maco_mktmsg mm,maco_mktmsg_dailyprofile mmdf " +
            "where mm.id = mmdf.market_message_id and mmdf.id = mmd.mmc_header_id and mm.market_message_type = :fluxType " +
            "and mmdf.step = 'HOURLY'  and mmdf.type = :type  and mm.status_code = 'MSG_INTEGRATED' and export_id is null  group by mmdf.id, mm.pod, mmdf.start_date",
            nativeQuery = true)
    List<Object[]> findDetailsByNameTypeAndStatus(@Param(value = "type") String type, @Param(value = "fluxType") String fluxType);

    @Query("SELECT e from MarketMessageDetails e where e.id = :id  and e.headerId.id = :headerId")
    Optional<MarketMessageDetails> findByIdAndHeaderId(@Param(value = "id") Long id, @Param(value = "headerId") Long headerId);

    /**
     * Only SOURCE headers and VALID details are kept, sorted by time.
     */
    @Query("SELECT e from MarketMessageDetails e where e.headerId.marketMessageId.id =:mmId and e.headerId.type = 'SOURCE' and e.status.code = 'VALID' order by e.time")
    List<MarketMessageDetails> findAllValidByMarketMessageId(@Param(value = "mmId") Long mmId);

    /**
     * Filters on CALCULATED header type alone; detail status is not checked.
     */
    @Query("SELECT e from MarketMessageDetails e where e.headerId.marketMessageId.id =:mmId and e.headerId.type = 'CALCULATED' order by e.time")
    List<MarketMessageDetails> findCalculatedAndValidByMarketMessageId(@Param(value = "mmId") Long mmId);
}
