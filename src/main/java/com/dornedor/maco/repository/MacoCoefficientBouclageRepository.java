package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoCoefficientBouclage;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_COEFFICIENT_BOUCLAGE
 */
@Repository
public interface MacoCoefficientBouclageRepository extends JpaRepository<MacoCoefficientBouclage, Long>,
		JpaSpecificationExecutor<MacoCoefficientBouclage> {

	/**
	 * Checks the existence by the provided informations
	 * 
	 * @param bouclageDate     The bouclage date
	 * @param bouclageGrid     The bouclage grid
	 * @param bouclageZoneType The bouclage zone type
	 * @param bouclageZoneCode The bouclage zone code
	 * @param typeCoef         The bouclage coefficient type
	 * @return True if the entity already exist
	 */
	@Query("select count(m) > 0 from MacoCoefficientBouclage m"
			+ " where m.bouclageDate = :bouclageDate"
			+ " and m.bouclageGrid = :bouclageGrid"
			+ "    and m.bouclageZoneType = :bouclageZoneType"
			+ " and m.bouclageZoneCode = :bouclageZoneCode"
			+ "    and m.bouclageCoefficientType = :bouclageCoefficientType")

	public Boolean existsByInfo(@Param("bouclageDate") Date bouclageDate, @Param("bouclageGrid") String bouclageGrid,
			@Param("bouclageZoneType") String bouclageZoneType, @Param("bouclageZoneCode") String bouclageZoneCode,
			@Param("bouclageCoefficientType") String typeCoef);

	/**
	 * Get the MacoCoefficientBouclage info by the provided args
	 * 
	 * @param bouclageDate                        The bouclage date
	 * @param bouclageGrid                        The bouclage grid
	 * @param bouclageZoneType                    The bouclage zone type
	 * @param bouclageZoneCode                    The bouclage zone code
	 * @param bouclageCoefficientType             The bouclage coefficient type
	 * @param bouclageCoefficientInitialValidFrom The date from which the coefficient value is valid
	 * @return MacoCoefficientBouclage info
	 */
	@Query("select m from MacoCoefficientBouclage m"
			+ " where m.bouclageDate = :bouclageDate"
			+ " and m.bouclageGrid = :bouclageGrid"
			+ "    and m.bouclageZoneType = :bouclageZoneType"
			+ " and m.bouclageZoneCode = :bouclageZoneCode"
			+ "    and m.bouclageCoefficientType = :bouclageCoefficientType"
			+ "    and m.bouclageCoefficientValueValidFrom = :bouclageCoefficientValueValidFrom ")

	public Optional<MacoCoefficientBouclage> findByInfo(@Param("bouclageDate") Date bouclageDate,
			@Param("bouclageGrid") String bouclageGrid, @Param("bouclageZoneType") String bouclageZoneType,
			@Param("bouclageZoneCode") String bouclageZoneCode,
			@Param("bouclageCoefficientType") String bouclageCoefficientType,
			@Param("bouclageCoefficientValueValidFrom") Date bouclageCoefficientInitialValidFrom);

	/**
	 * Gets the most recent coef bouclage details recorded in the MacoCoefficientBouclage
	 * 
	 * @param date   The provided bouclage date
	 * @return The list of most recent coef bouclages according to the provided bouclage date
	 */
	@Query(value = "SELECT c.* FROM maco_d_coef_bouclage c "
			+ "JOIN (SELECT bouclage_zone_code, bouclage_date, MAX(bouclage_coefficient_value_valid_from) AS bouclage_coefficient_value_valid_from "
			+ "FROM maco_d_coef_bouclage WHERE bouclage_coefficient_type = 'K2' "
			+ "GROUP BY bouclage_zone_code, bouclage_date) n ON c.bouclage_zone_code = n.bouclage_zone_code "
			+ "AND c.bouclage_coefficient_value_valid_from = n.bouclage_coefficient_value_valid_from "
			+ "WHERE TO_CHAR(c.bouclage_date, 'dd/MM/yyyy') = :date "
			+ "AND TO_CHAR(c.bouclage_date, 'dd/MM/yyyy') = TO_CHAR(n.bouclage_date, 'dd/MM/yyyy') "
			+ "AND bouclage_coefficient_type = 'K2'", nativeQuery = true)
	public List<MacoCoefficientBouclage> findLastCoeffBouclageOfEveryZoneByBouclageDate(@Param("date") String date);

}
