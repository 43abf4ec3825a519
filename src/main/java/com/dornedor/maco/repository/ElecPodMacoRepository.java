/*
 * Reads and bulk-updates ElecPodMaco rows grouped by extId, each row carrying a validity window
 * from validityStartDate to validityEndDate. Finders select the row whose window covers a date, or
 * the row with an exact end date. The update methods set treatmentLock with a cause, or set
 * pptCompt, and run under @Transactional.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodMaco;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the ElecPodMaco entity.
 */
@Repository
public interface ElecPodMacoRepository extends JpaRepository<ElecPodMaco, Long>,  JpaSpecificationExecutor<ElecPodMaco> {
    Long countDistinctByExtId(String extId);
    List<ElecPodMaco> findByExtId(String extId);
    /**
     * Both window bounds are inclusive, so a date equal to the start or end still matches; if
     * several rows match, the Optional call fails instead of choosing one.
     */
    @Query("SELECT p FROM ElecPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and p.validityEndDate >= :eventDate")
    Optional<ElecPodMaco> findByExtIdAndDate(@Param("extId") String extId, @Param("eventDate") Date eventDate);

    /**
     * Only the start is a bound here: the end date must equal lastDate exactly.
     */
    @Query("SELECT p FROM ElecPodMaco p where  p.extId = :extId and p.validityStartDate <= :date and p.validityEndDate = :lastDate")
    Optional<ElecPodMaco> findByExtIdAndDateBetween(@Param("extId") String extId, @Param("date") Date date, @Param("lastDate") Date lastDate);

    /**
     * No date filter, so every row with this extId is locked, whatever its window.
     */
    @Modifying
    @Transactional
    @Query("UPDATE ElecPodMaco p set p.treatmentLockCause = :errorCode, p.treatmentLock = true where p.extId = :extId ")
    void rejectCurrentPod(@Param("extId") String extId, @Param("errorCode") String errorCode);

    /**
     * Touches only rows whose end date equals endDate exactly.
     */
    @Modifying
    @Transactional
    @Query("UPDATE ElecPodMaco p set p.pptCompt = :pptCompt where p.extId = :extId and p.validityEndDate = :endDate")
    void updateTheLastPod(@Param("extId") String extId, @Param("pptCompt") String pptCompt, @Param("endDate") Date endDate);

    /**
     * Same lock as rejectCurrentPod, but limited to rows ending exactly on endDate.
     */
    @Modifying
    @Transactional
    @Query("UPDATE ElecPodMaco p set p.treatmentLockCause = :errorCode, p.treatmentLock = true where p.extId = :extId and p.validityEndDate = :endDate")
    void rejectTheLastPod(@Param("extId") String extId, @Param("errorCode") String errorCode, @Param("endDate") Date endDate);

    Optional<ElecPodMaco> findFirstByExtIdAndValidityEndDate(@Param("extId") String extId, @Param("eventDate") Date eventDate);
    /**
     * Returns the row with the latest end date, or empty when the extId has no rows.
     */
    Optional<ElecPodMaco> findFirstByExtIdOrderByValidityEndDateDesc(@Param("extId") String extId);

    /**
     * Adds a third bound: the covering window must also start on or after activationDate.
     */
    @Query("SELECT p FROM ElecPodMaco p where  p.extId = :extId and p.validityStartDate <= :eventDate and p.validityEndDate >= :eventDate and p.validityStartDate >= :activationDate")
    Optional<ElecPodMaco> findByExtIdEndDateAndLastActivationDate(@Param("extId") String extId,
                                                                                                           @Param("eventDate") Date eventDate,
                                                                                                           @Param("activationDate") Date activationDate);
}
