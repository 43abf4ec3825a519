/*
 * Repository for MacoRelReason entities with String ids, adding a single lookup by code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoRelReason;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoRelReasonRepository extends JpaRepository<MacoRelReason, String>, JpaSpecificationExecutor<MacoRelReason> {


    /**
     * Distinct plus First caps the result at one row, so duplicate codes yield the first match
     * instead of throwing; the Optional is empty when none matches.
     */
    Optional<MacoRelReason> findDistinctFirstByCode(@Param("code") String code);

}
