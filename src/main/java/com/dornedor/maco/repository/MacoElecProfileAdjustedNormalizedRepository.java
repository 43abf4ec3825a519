/*
 * Repository for MacoElecProfileAdjustedNormalized entries, keyed by a String, read for one day,
 * for a time range, or for a profile and sub-profiles over a range. Each query is @Cacheable, so a
 * repeated call with the same key is answered from the Spring cache while the entry is held there,
 * without reaching the database.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoElecProfileAdjustedNormalizedRepository extends JpaRepository<MacoElecProfileAdjustedNormalized, String>, JpaSpecificationExecutor<MacoElecProfileAdjustedNormalized>{
	
    /**
     * to_char turns horodate into a year-month-day string in the database. The parameter must use
     * that same zero-padded yyyy-MM-dd form, or nothing matches.
     */
    @Cacheable(value = "MacoElecProfileAdjustedNormalizedByDate", key = "#horodate")
	@Query("select x from MacoElecProfileAdjustedNormalized x where function('to_char', x.horodate, 'yyyy-MM-dd') = :horodate")
	List<MacoElecProfileAdjustedNormalized> findByDate(@Param("horodate") String horodate);

    /**
     * The cache key joins the list's string form with both bounds, so the same sub-profiles in a
     * different order produce a separate cache entry. Both bounds are inclusive.
     */
    @Cacheable(value = "MacoElecProfileAdjustedNormalizedByProfileDateRange", key = "#profile + '_' + #subProfile + '_' + #start + '_' + #end")
    @Query("select x from MacoElecProfileAdjustedNormalized x where x.profile = :profile and x.subProfile in (:subProfile) and x.horodate >= :start and x.horodate <= :end")
    List<MacoElecProfileAdjustedNormalized> findByProfileDateAndSubProfileBetweenDates(@Param("profile") String profile, @Param("subProfile") List<String> subProfile, @Param("start") LocalDateTime start,
            @Param("end") LocalDateTime end);

    /**
     * Shares a cache name with findByDate. This key contains an underscore between the two bounds,
     * which a yyyy-MM-dd day key never does, so the two kinds of key stay apart. Both bounds are
     * inclusive and results are sorted by horodate.
     */
    @Cacheable(value = "MacoElecProfileAdjustedNormalizedByDate", key = "#start + '_' + #end")
    @Query("select x from MacoElecProfileAdjustedNormalized x where x.horodate >= :start and x.horodate <= :end order by x.horodate")
    List<MacoElecProfileAdjustedNormalized> findBetweenDate(@Param("start") LocalDateTime start, @Param("end") LocalDateTime end);
}
