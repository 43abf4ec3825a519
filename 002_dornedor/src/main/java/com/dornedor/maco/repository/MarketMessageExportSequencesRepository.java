/*
 * Spring Data JPA repository for MarketMessageExportSequences keyed by a String id, with standard
 * CRUD, paging and Specification query support.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageExportSequences;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageExportSequencesRepository extends JpaRepository<MarketMessageExportSequences, String>, JpaSpecificationExecutor<MarketMessageExportSequences>{

}
