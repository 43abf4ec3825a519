package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoReferenceConsumption;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repository for base {@link MacoReferenceConsumption}
 */
@Repository
public interface MacoReferenceConsumptionRepository extends JpaRepository<MacoReferenceConsumption, Long>, JpaSpecificationExecutor<MacoReferenceConsumption> {

	/**
	 * Find consumption by category cLIENT and power
	 * @param catClient given catClient
	 * @param puissance given power
	 * @return list of reference consumption
	 */
	List<MacoReferenceConsumption> findByCatClientAndPuissance(String catClient, int puissance);
}
