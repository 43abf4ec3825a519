/*
 * Spring Data JPA repository for ElecCodeRecap, keyed by String, with specification support and a
 * single lookup by code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCodeRecap;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCodeRecapRepository extends JpaRepository<ElecCodeRecap, String>, JpaSpecificationExecutor<ElecCodeRecap>{
    /**
     * Spring Data ignores the words between find and By, so this returns the whole entity matching
     * code, empty when absent.
     */
    Optional<ElecCodeRecap> findNatureEvByCode(String code);
}
