/*
 * Spring Data repository for POD records keyed by extId, where one extId can own several rows,
 * each with a validity start and end date. Most lookups pick the rows whose inclusive validity
 * range contains an event date, or the row with the latest end date. They use JPQL, derived method
 * names and one native window query. The @Modifying updates set lock flags and causes, the
 * pptCompt value, and planned, maximum and billing treatment fields, on all rows of an extId or on
 * one row chosen by id or end date.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoPodMaco;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoPodMacoRepository extends JpaRepository<MacoPodMaco, Long>, JpaSpecificationExecutor<MacoPodMaco> {

    Long countDistinctByExtId(final String extIdPod);
    
    List<MacoPodMaco> findByExtId(String extId);
    
    /**
     * Results are cached under the extId in the MacoPodMaco cache. None of the update methods here
     * evict it, so after an update this can still return the list as first loaded.
     * findByExtIdOrderedDesc runs the same query uncached.
     */
    @Cacheable(value = "MacoPodMaco", key = "#extId")
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId order by p.validityEndDate DESC, p.validityStartDate DESC")
    List<MacoPodMaco> findByExtIdOrderedDescCacheable(@Param("extId") String extId);
    
    /**
     * Both validity bounds are inclusive. If an extId's ranges overlap at eventDate, several rows
     * match and the Optional return makes Spring Data throw
     * IncorrectResultSizeDataAccessException. The paged variants below avoid this.
     */
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and p.validityEndDate >= :eventDate")
    Optional<MacoPodMaco> findByExtIdAndDate(@Param("extId") String extId, @Param("eventDate") Date eventDate);

    /**
     * The row with the latest start comes first, so a page of size 1 yields one row even when
     * ranges overlap.
     */
    @Query(value = "SELECT p FROM MacoPodMaco p " +
            "WHERE p.extId = :extId " +
            "AND p.validityStartDate <= :eventDate " +
            "AND p.validityEndDate >= :eventDate " +
            "ORDER BY p.validityStartDate DESC")
    List<MacoPodMaco> findMostRecentByExtIdAndDate(@Param("extId") String extId, @Param("eventDate") Date eventDate, Pageable pageable);

    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and p.validityEndDate >= :eventDate "
                +" order by p.validityEndDate DESC, p.validityStartDate DESC ")
    List<MacoPodMaco> findAllByExtIdAndDate(@Param("extId") String extId,@Param("eventDate") Date eventDate, Pageable page);

    /**
     * The start must be on or before date, and the end must equal lastDate exactly. The end is
     * never compared with date.
     */
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId and p.validityStartDate <= :date and p.validityEndDate = :lastDate")
    Optional<MacoPodMaco> findByExtIdAndDateBetween(@Param("extId") String extId, @Param("date") Date date, @Param("lastDate") Date lastDate);
    
    /**
     * Locks every row of the extId, whatever its validity period.
     */
    @Modifying
    @Transactional
    @Query("UPDATE MacoPodMaco p set p.treatmentLockCause = :errorCode, p.treatmentLock = true where p.extId = :extId ")
    void rejectCurrentPod(@Param("extId") String extId, @Param("errorCode") String errorCode);
    
    /**
     * Changes only the row whose end date equals endDate.
     */
    @Modifying
    @Transactional
    @Query("UPDATE MacoPodMaco p set p.pptCompt = :pptCompt where p.extId = :extId and p.validityEndDate = :endDate")
    void updateTheLastPod(@Param("extId") String extId, @Param("pptCompt") String pptCompt, @Param("endDate") Date endDate);
    
    /**
     * endDate is matched as yyyy-MM-dd text, so any time part of the column is ignored. Unlike
     * rejectCurrentPod, this also sets front_graph_lock.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_pod_maco p set treatment_lock_cause = :errorCode, "
            + "treatment_lock = true, front_graph_lock = true  "
            + "where p.ext_id = :extId and to_char (p.validity_end_date, 'yyyy-MM-dd') = :endDate", nativeQuery = true)
    void rejectTheLastPod(@Param("extId") String extId, @Param("errorCode") String errorCode, @Param("endDate") String endDate);
    
    Optional<MacoPodMaco> findFirstByExtIdAndValidityEndDate(@Param("extId") String extId, @Param("eventDate") Date endDate);

    
    @Query("SELECT p FROM MacoPodMaco p where p.validityEndDate = :validityEndDate")
    List<MacoPodMaco> findAllByValidityEndDate(@Param("validityEndDate") Date validityEndDate);
    
    /**
     * ROW_NUMBER restarts for each ext_id and ranks rows by latest end date, then latest start
     * date, so keeping rn = 1 returns exactly one row per extId. Rows equal on both dates are
     * ranked in unspecified order.
     */
    @Query(value = "SELECT * FROM (" +
            "  SELECT p.*, ROW_NUMBER() OVER (PARTITION BY p.ext_id ORDER BY p.validity_end_date DESC, p.validity_start_date DESC) AS rn " +
            "  FROM maco_d_pod_maco p" +
            ") t WHERE t.rn = 1", nativeQuery = true)
    List<MacoPodMaco> findLatestPodByExtId();
    
    Optional<MacoPodMaco> findFirstByExtIdOrderByValidityEndDateDesc(@Param("extId") String extId);


    /**
     * Clears the lock only when its cause is TREAT_CORR_003, so locks set by rejectCurrentPod with
     * any other error code stay.
     */
    @Modifying
    @Transactional
    @Query("UPDATE MacoPodMaco p set p.treatmentLockCause = null, p.treatmentLock = false where p.extId = :extId and p.treatmentLockCause = 'TREAT_CORR_003'")
    void unlockCurrentPod(@Param("extId") String extId);
    
    
    /**
     * Only ACTIVE rows valid at eventDate are returned, latest end first.
     */
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and "
                + "p.validityEndDate >= :eventDate  and p.statusPod.code = 'ACTIVE' order by p.validityEndDate DESC")
    List<MacoPodMaco> findByExtIdAndDateAndStatusPod(@Param("extId") String extId,@Param("eventDate") Date eventDate, Pageable pageable);
    
    
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and p.validityEndDate >= :eventDate "
            + " order by p.validityEndDate DESC, p.validityStartDate DESC")
    List<MacoPodMaco> findByExtIdAndDatesInclusive(@Param("extId") String extId, @Param("eventDate") Date eventDate, Pageable page);
    
    List<MacoPodMaco> findByPlannedTreatmentDate(Date today);
    
    /**
     * Leaves billingReferenceMonth as it is, whereas the next method overwrites it too.
     */
    @Modifying
    @Transactional
    @Query("UPDATE MacoPodMaco p set p.plannedTreatmentDate = :plannedTreatmentDate, p.maxTreatmentDate = :maxTreatmentDate "
            + "where p.id = :id ")
    void updatePlannedAndMaxTreatmentDates(@Param("id") long id, @Param("plannedTreatmentDate") Date plannedTreatmentDate, @Param("maxTreatmentDate") Date maxTreatmentDate);
    
    @Modifying
    @Transactional
    @Query("UPDATE MacoPodMaco p set p.plannedTreatmentDate = :plannedTreatmentDate, p.maxTreatmentDate = :maxTreatmentDate, p.billingReferenceMonth = :billingReferenceMonth "
            + "where p.id = :id ")
    void updatePlannedAndMaxTreatmentDatesReferenceMonth(@Param("id") long id, @Param("plannedTreatmentDate") Date plannedTreatmentDate, @Param("maxTreatmentDate") Date maxTreatmentDate, @Param("billingReferenceMonth") String billingReferenceMonth);

    /**
     * With an Optional return, more than one matching row raises
     * IncorrectResultSizeDataAccessException.
     */
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and p.validityEndDate >= :eventDate and p.statusPod = 'ACTIVE'")
    Optional<MacoPodMaco> findByExtIdAndDateAndStatus(@Param("extId") String extId, @Param("eventDate") Date eventDate);

    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId = :extId order by p.validityEndDate DESC, p.validityStartDate DESC")
    List<MacoPodMaco> findByExtIdOrderedDesc(@Param("extId") String extId);

    /**
     * Rows for all listed extIds, ordered by planned treatment date, then validity start.
     */
    @Query(value = "SELECT p FROM MacoPodMaco p where  p.extId in (:pods) order by p.plannedTreatmentDate, p.validityStartDate")
    List<MacoPodMaco> findByExtIds(@Param("pods") List<String> podList);

}
