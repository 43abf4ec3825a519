/*
 * Repository for MacoSummaryCode entities with String ids, adding one lookup by code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSummaryCode;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoSummaryCodeRepository extends JpaRepository<MacoSummaryCode, String>, JpaSpecificationExecutor<MacoSummaryCode>  {

   
    /**
     * Query derivation ignores the words between find and By, so this loads the whole entity whose
     * code matches, not a single field.
     */
    Optional<MacoSummaryCode> findNatureEvByCode(String code);

    

}
