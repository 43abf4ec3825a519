/*
 * Reads normalized electricity profile rows through Spring Data JPA, with String ids and
 * Specification queries inherited next to three JPQL finders. Two finders compare horodate after
 * formatting it with to_char, so callers must pass a day or hour string already in that format;
 * the third takes LocalDateTime bounds. The day and range finders write to the same cache name,
 * and only the shape of the key tells their entries apart: a bare day string for one, start and
 * end joined with '_' for the other.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoElecProfileNormalized;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Cached day and range results stay until they are evicted, so rows written after a key was first
 * read are not returned for that key.
 */
@Repository
public interface MacoElecProfileNormalizedRepository extends JpaRepository<MacoElecProfileNormalized, String>, JpaSpecificationExecutor<MacoElecProfileNormalized>{
	
	/**
	 * horodate must be formatted 'yyyy-MM-dd HH' on a 24-hour clock. The newest validFrom comes
	 * first. Not cached.
	 */
	@Query("select x from MacoElecProfileNormalized x where x.profile = :profile and x.subProfile = :subProfile and function('to_char', x.horodate, 'yyyy-MM-dd HH24') = :horodate "
            + "order by x.validFrom DESC")
	List<MacoElecProfileNormalized> findByProfileSubProfileAndHour(@Param("profile") String profile, @Param("subProfile") String subProfile, @Param("horodate") String dateFreeFormat);

	/**
	 * Whole-day match on a 'yyyy-MM-dd' string, newest validFrom first. Cached per string.
	 */
	@Cacheable(value = "MacoElecProfileNormalizedByDate", key = "#horodate")
	@Query("select x from MacoElecProfileNormalized x where function('to_char', x.horodate, 'yyyy-MM-dd') = :horodate order by x.validFrom DESC")
	List<MacoElecProfileNormalized> findByDate(@Param("horodate") String horodate);

	/**
	 * Both bounds inclusive, ordered by horodate.
	 */
	@Cacheable(value = "MacoElecProfileNormalizedByDate", key = "#start + '_' + #end")
	@Query("select x from MacoElecProfileNormalized x where x.horodate >= :start and x.horodate <= :end order by x.horodate")
    List<MacoElecProfileNormalized> findBetweenDate(@Param("start") LocalDateTime start, @Param("end") LocalDateTime end);
}
