/*
 * Looks up, saves and filters ElecProcessingCodes by their String key, the same entity that
 * MarketMessageFile references through error_code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecProcessingCodes;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecProcessingCodesRepository extends JpaRepository<ElecProcessingCodes, String>, JpaSpecificationExecutor<ElecProcessingCodes>{
}
