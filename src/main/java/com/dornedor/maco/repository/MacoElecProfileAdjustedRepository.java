/*
 * Spring Data repository for the adjusted profile rows (String id), adding year-based and
 * latest-timestamp queries to the inherited CRUD and specification lookups. The year queries
 * filter on the calendar year of horodate.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoElecProfileAdjusted;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoElecProfileAdjustedRepository extends JpaRepository<MacoElecProfileAdjusted, String>, JpaSpecificationExecutor<MacoElecProfileAdjusted> {

    /**
     * Spring Data wraps a null max in an empty Optional, so an empty table gives Optional.empty().
     */
    @Query("select max(a.horodate) from MacoElecProfileAdjusted a")
    Optional<LocalDateTime> findMaxDate();

    /**
     * Native SQL on the table itself; SQL SUM yields null, not zero, when no row falls in that
     * year, so callers may receive a null BigDecimal.
     */
    @Query(nativeQuery = true, value = "SELECT sum(p.coefficient_value) from maco_d_elec_profile_adjusted p where extract(YEAR from p.horodate) = :year ")
    BigDecimal findSumByYear(@Param("year") int year);

    /**
     * Returns an empty list for a year without rows.
     */
    @Query(value = "SELECT p from MacoElecProfileAdjusted p where extract(YEAR from p.horodate) = :year")
    List<MacoElecProfileAdjusted> findAllByYear(@Param("year") int year);

}
