/*
 * Accesses fee codes, keyed by String, through Spring Data JPA; both declared queries are derived
 * from their method names.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoFeeCode;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoFeeCodeRepository extends JpaRepository<MacoFeeCode,String>,JpaSpecificationExecutor<MacoFeeCode> {

    /**
     * Counts distinct fee codes whose code equals the argument.
     */
    Long countDistinctByCode(@Param("IdEv") String codeEvenement);

    /**
     * Returns an empty Optional when no fee code has this code.
     */
    Optional<MacoFeeCode> findByCode(String code);
}
