package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessage;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Flow lookups and bulk status changes. The native updates write straight to maco_mktmsg without
 * clearing the persistence context, so flows already loaded in that context keep their old status
 * and error code until reloaded. Status codes are compared as fixed strings, and only flows in
 * MSG_LOADED, MSG_INTEGRATION_BLOCKED or MSG_INTEGRATION_ERROR are picked up for treatment. In
 * findDistinctIntegratedPodsByFluxAndDate, a null treatment date widens the search to today and a
 * null pod widens it to every pod.
 */
@Repository
public interface MarketMessageRepository extends JpaRepository<MarketMessage, Long>, JpaSpecificationExecutor<MarketMessage> {

    /**
     * Count the flows of a type for a pod and start date
     * 
     * @param pod the pod
     * @param startDate the start date
     * @param fluxName the market message type code
     * @return the number of matching flows
     */
    @Query("SELECT count(x) from MarketMessage x where x.pod = :pod "
            + " and x.marketMessageType.code = :fluxName " 
            + " and x.startDate = :startDate")
    Long countDistinctByPodAndStartDateAndMarketMessageType(@Param("pod") String pod, @Param("startDate") Date startDate, @Param("fluxName") String fluxName);

    /**
     * Get all flows of the given types which are in status MSG_LOADED, MSG_INTEGRATION_BLOCKED or MSG_INTEGRATION_ERROR.
     *
     * @return the flows ordered by pod and start date
     */
    @Query("SELECT x from MarketMessage x where x.statusCode.code in ('MSG_LOADED', 'MSG_INTEGRATION_BLOCKED', 'MSG_INTEGRATION_ERROR') and x.marketMessageType.code in (:fluxName)  ORDER BY x.pod, x.startDate")
    List<MarketMessage> findAllMarketMessageToTreat(@Param(value = "fluxName") List<String> fluxName, Pageable pageable);

    /**
     * Get the flows of the given types and ids at status MSG_LOADED, MSG_INTEGRATION_ERROR or MSG_INTEGRATION_BLOCKED
     *
     * @return the flows ordered by pod and start date
     */
    @Query("SELECT x from MarketMessage x where x.statusCode.code in ('MSG_LOADED', 'MSG_INTEGRATION_BLOCKED', 'MSG_INTEGRATION_ERROR') and x.marketMessageType.code in (:fluxName) and x.id in (:ids)  ORDER BY x.pod, x.startDate")
    List<MarketMessage> findAllMarketMessageToTreatByIds(@Param(value = "fluxName") List<String> fluxName, @Param(value = "ids") List<Long> ids,
            Pageable pageable);

    /**
     * Get maxStartDate for all not abandoned flows in type SPOT_PRICE.
     *
     * @return the latest start date
     */
    @Query("select max(mm.startDate) from MarketMessage mm where mm.marketMessageType.code = 'SPOT_PRICE' and mm.statusCode.code <> 'MSG_ABANDONNED'")
    Date findLastStartDateForSpot();

    /**
     * Batch update of status by id.
     *
     * @param status the new status code
     * @param ids the ids of the flows to update
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true, value = "update maco_mktmsg set status_code = :status where id in (:ids)")
    void updateStatusOfList(@Param("status") String status, @Param("ids") List<Long> ids);

    /**
     * Get the distinct pods of integrated flows of a type starting up to the treatment date, or up to today when it is null
     */
    @Query("SELECT distinct x.pod from MarketMessage x where x.statusCode.code = 'MSG_INTEGRATED' " + "and x.marketMessageType.code = :fluxName "
            + "and ((cast(:treatmentDate as date) is null and x.startDate <= current_date) " + "or (cast(:treatmentDate as date) is not null and x.startDate <= :treatmentDate)) "
            + "and (:pod is null or x.pod = :pod) " + "order by x.pod")
    List<String> findDistinctIntegratedPodsByFluxAndDate(@Param("fluxName") String fluxName, @Param("treatmentDate") Date treatmentDate,
            @Param("pod") String pod);

    /**
     * Derived query on the pod alone. It gives an empty Optional when no flow has the pod, and
     * Spring Data throws when several flows share it, as flows of different types and start dates
     * can.
     */
    Optional<MarketMessage> findByPod(String pod);

    /**
     * update value of errorCode and status code of provided ID
     *
     * @param id        provide id of the flow
     * @param status    the new status code to update
     * @param errorCode the new error code
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true, value = "update maco_mktmsg set error_code = :error, status_code = :status where id = :id ")
    void updateErrorAndStatus(@Param("id") Long id, @Param("status") String status, @Param("error") String errorCode);
}
