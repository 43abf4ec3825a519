/*
 * Looks up gas profile coefficient rows by date and profile code, through derived queries and two
 * PostgreSQL native queries that keep one row per profile code. Where several rows share a date
 * and profile, a caller picks either the highest coefficient value or the latest
 * ptg_coefficient_value_valid_from.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoProfilGaz;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoProfilGazRepository extends JpaRepository<MacoProfilGaz, String>, JpaSpecificationExecutor<MacoProfilGaz> {

    /**
     * Returns the row with the highest coefficient value for that date and profile, or an empty
     * Optional when none exists.
     */
    Optional<MacoProfilGaz> findFirstByPtgDateAndPtgProfileCodeOrderByPtgCoefficientValueDesc(Date ptgDate, String ptgProfileCode);

    List<MacoProfilGaz> findByPtgDateAndPtgProfileCode(Date ptgDate, String ptgProfileCode);

    List<MacoProfilGaz> findByPtgDateOrderByPtgCoefficientValueDesc(Date ptgDate);

    /**
     * The date range is inclusive at both ends, and the Pageable caps how many rows come back,
     * latest valid-from first.
     */
    @Query("SELECT m FROM MacoProfilGaz m WHERE m.ptgProfileCode = :code AND m.ptgDate >= :sd AND m.ptgDate <= :ed ORDER BY m.ptgCoefficientValueValidFrom DESC")
    List<MacoProfilGaz> findFirstProfileByCodeAndDate(@Param("code") String code, @Param("sd") Date startDate, @Param("ed") Date endDate, Pageable page);

    /**
     * DISTINCT ON keeps the first row per profile code in ORDER BY order, which is the one with
     * the latest valid-from. The date argument must be text in day/month/four-digit-year form with
     * slashes, matching the to_char pattern, or nothing matches.
     */
    @Query(value = "SELECT DISTINCT ON (ptg_profil_code) " +
            "    p.* " +
            "FROM " +
            "    maco_d_profil_gaz p " +
            "WHERE " +
            "    to_char(ptg_date, 'dd/MM/yyyy') = :date " +
            "ORDER BY " +
            "    ptg_profil_code, " +
            "    ptg_coefficient_value_valid_from DESC", nativeQuery = true)
    List<MacoProfilGaz> findLastValidFromByPtgDate(@Param("date") String date);

    /**
     * Same selection for one profile code, so at most one row is returned.
     */
    @Query(value = "SELECT DISTINCT ON (ptg_profil_code) " +
            "    p.* " +
            "FROM " +
            "    maco_d_profil_gaz p " +
            "WHERE " +
            "    to_char(ptg_date, 'dd/MM/yyyy') = :date " +
            "    and ptg_profil_code = :profile " +
            "ORDER BY " +
            "    ptg_profil_code, " +
            "    ptg_coefficient_value_valid_from DESC", nativeQuery = true)
    List<MacoProfilGaz> findLastValidFromByPtgDateAndProfile(@Param("date") String date, @Param("profile") String profile);
}
