/*
 * Spring Data JPA repository for ElecCodeFrais, keyed by String, with derived queries that count
 * and fetch rows by their code column.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCodeFrais;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCodeFraisRepository extends JpaRepository<ElecCodeFrais, String>, JpaSpecificationExecutor<ElecCodeFrais>{
	
	/**
	 * Counts the distinct rows whose code equals the argument, giving zero when none match.
	 */
	public Long countDistinctByCode(@Param("IdEv") String idEv);

	/**
	 * Because the result is an Optional, more than one matching row makes Spring Data throw
	 * instead of picking one.
	 */
	Optional<ElecCodeFrais> findByCode(String code);

}
