/*
 * Spring Data repository for the prepared profile rows (String id), with year-based sums and
 * listings plus completeness checks. Those checks build a "profile_subprofile" key per row and
 * compare it against a row-count threshold or a caller-supplied list of expected keys. It also has
 * a cached lookup by profile and exact timestamp, and a latest-timestamp query.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoElecProfilePrepared;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoElecProfilePreparedRepository extends JpaRepository<MacoElecProfilePrepared, String>, JpaSpecificationExecutor<MacoElecProfilePrepared> {

    /**
     * SUM returns null rather than zero for a year with no rows.
     */
    @Query(nativeQuery = true, value = "SELECT sum(coefficient_value) from maco_d_elec_profile_prepared p where extract(YEAR from p.horodate) = :year ")
    BigDecimal findSumByYear(@Param("year") int year);

    @Query(value = "SELECT p from MacoElecProfilePrepared p where extract(YEAR from p.horodate) = :year")
    List<MacoElecProfilePrepared> findAllByYear(@Param("year") int year);

    /**
     * Builds each key with || and returns keys whose row count in the year is strictly below nb;
     * with nb = 100, a key with 99 rows is returned and one with 100 is not. A key with no rows at
     * all that year never appears, since grouping only sees existing rows.
     */
    @Query(nativeQuery = true, value = "select (profile || '_' || sub_profile) as profile_complet from maco_d_elec_profile_prepared where extract(YEAR from horodate) = :year  group by profile || '_' || sub_profile having count(horodate) < :nb")
    List<String> countByProfileInYearAndLowerThan(@Param("year") int year, @Param("nb") int nb);

    /**
     * Builds the key with concat, so entries in subProfileList must use the same
     * "profile_subprofile" form; distinct collapses the many timestamps of one key into a single
     * result.
     */
    @Query(nativeQuery = true, value = "select distinct concat(a.profile, '_', a.sub_profile) as sub_profile from maco_d_elec_profile_prepared a "
            + " where concat(a.profile, '_', a.sub_profile) not in (:subProfileList) and extract(YEAR from horodate) = :year ")
    List<String> findMissingProfiles(@Param("subProfileList") List<String> subProfileList, @Param("year") int year);

    /**
     * The cache key joins the profile and the date's string form with '_'. This interface never
     * evicts entries, so a later change to matching rows is not reflected while an entry stays
     * cached. Only profile is matched, so the list may hold several sub_profile rows.
     */
    @Cacheable(value = "MacoElecProfilePreparedByProfileAndDate", key = "#profile + '_' + #date")
    @Query("SELECT p from MacoElecProfilePrepared p where p.profile = :profile and p.horodate = :date")
    List<MacoElecProfilePrepared> findByProfileAndDate(@Param("profile") String profile, @Param("date") LocalDateTime date);

    /**
     * An empty table gives Optional.empty().
     */
    @Query("select max(a.horodate) from MacoElecProfilePrepared a")
    Optional<LocalDateTime> findMaxDate();
}
