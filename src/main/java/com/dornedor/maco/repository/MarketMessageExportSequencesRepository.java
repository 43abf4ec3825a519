/*
 * Spring Data repository for export sequence records keyed by a String, with one lookup of a
 * record by its code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageExportSequences;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageExportSequencesRepository
        extends JpaRepository<MarketMessageExportSequences, String>,
        JpaSpecificationExecutor<MarketMessageExportSequences> {


    /**
     * Returns null when no record has the code. The query applies no ordering or maximum and
     * simply reads the row stored for that code.
     */
    @Query("SELECT m FROM MarketMessageExportSequences m where m.code = :code ")
    MarketMessageExportSequences getLastSequenceByCode(@Param("code") String code);

}
