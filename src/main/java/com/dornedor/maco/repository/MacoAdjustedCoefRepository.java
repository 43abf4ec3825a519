/*
 * Spring Data JPA repository for MacoAdjustedCoef entities with String ids, giving inherited CRUD
 * and Specification queries plus two lookups by date, profile and zone.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoAdjustedCoef;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoAdjustedCoefRepository extends JpaRepository<MacoAdjustedCoef, String>, JpaSpecificationExecutor<MacoAdjustedCoef> {


	/**
	 * Spring derives this query: it keeps rows whose apgDate lies between the dates inclusively,
	 * sorts by apgValidFrom descending and returns the first; zone type is not filtered, and no
	 * match gives an empty Optional.
	 */
	Optional<MacoAdjustedCoef> findFirstByApgDateBetweenAndApgProfileCodeAndApgZoneCodeOrderByApgValidFromDesc(Date startDate,Date endDate,String profile,String zoneCode);

	/**
	 * Needs exact equality on all four fields and returns every match, or an empty list.
	 */
	@Query(value = "SELECT adj from MacoAdjustedCoef as adj where adj.apgDate = :date and adj.apgProfileCode = :profile and adj.apgZoneType = :zoneType and adj.apgZoneCode = :zoneCode ")
	List<MacoAdjustedCoef> findByDateAndProfileAndZoneTypeAndZoneCode(@Param("date") Date date,
			@Param("profile") String profile, @Param("zoneType") String zoneType,
			@Param("zoneCode") String zoneCode);

}
