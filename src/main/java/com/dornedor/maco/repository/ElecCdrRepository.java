/*
 * Spring Data JPA repository for ElecCdr rows, keyed by Long, with specification queries and one
 * status lookup.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCdr;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCdrRepository extends JpaRepository<ElecCdr, Long>, JpaSpecificationExecutor<ElecCdr> {

    /**
     * Matches the status literal TO_SEND exactly and returns an empty list when no row has it.
     */
    @Query("SELECT cdr FROM ElecCdr cdr where  cdr.status ='TO_SEND' ")
    List<ElecCdr> findAllToTreatElecCdr();
}
