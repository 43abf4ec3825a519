/*
 * Feeds an export of simulation CDR rows waiting to be sent, batch by batch for one energy type
 * held in parameter1. The caller pages through distinct access codes, loads the TO_SEND rows of
 * those codes as CdrCsvDto, then marks them SENT. The SENT status drops those rows from both
 * queries on the next pass.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSimulationCdr;
import com.dornedor.maco.model.dto.CdrCsvDto;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoSimulationCdrRepository extends JpaRepository<MacoSimulationCdr, Long>, JpaSpecificationExecutor<MacoSimulationCdr> {

    /**
     * Keyset paging: passing the last access code of the previous batch resumes strictly after it,
     * so each code comes once, and the Pageable sets the batch size.
     */
    @Query("SELECT distinct cdr.accessCode FROM MacoSimulationCdr cdr where cdr.status = 'TO_SEND' and cdr.parameter1 = :energyType " +
             " and cdr.accessCode > :lastAccessCode " +
            "order by cdr.accessCode")
    List<String> findDistinctAccessCodesToTreatAfter(@Param("energyType") String energyType, @Param("lastAccessCode") String lastAccessCode, Pageable page);

    /**
     * The constructor expression needs a CdrCsvDto constructor taking these 23 values in this
     * order. Rows are ordered by access code, then id, so each code's rows come together.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.CdrCsvDto(" +
            "cdr.id, cdr.accessCode, cdr.eventDate, cdr.quantity, " +
            "cdr.parameter1, cdr.parameter2, cdr.parameter3, cdr.parameter4, " +
            "cdr.parameter5, cdr.parameter6, cdr.parameter7, cdr.parameter8, " +
            "cdr.parameter9, cdr.dateParameter1, cdr.dateParameter2, cdr.dateParameter3, " +
            "cdr.dateParameter4, cdr.dateParameter5, cdr.decimalParameter1, cdr.decimalParameter2, " +
            "cdr.decimalParameter3, cdr.decimalParameter4, cdr.decimalParameter5) " +
            "FROM MacoSimulationCdr cdr where cdr.status = 'TO_SEND' and cdr.parameter1 = :energyType " +
            "and cdr.accessCode in (:accessCodes) " +
            "order by cdr.accessCode, cdr.id")
    List<CdrCsvDto> findToTreatByAccessCodes(@Param("energyType") String energyType, @Param("accessCodes") List<String> accessCodes);

    /**
     * Sets status, both timestamps and the updater in one native statement.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_simulation_cdr set status = 'SENT', last_updated = current_timestamp, updated = current_timestamp, updater = :user where id in (:ids)", nativeQuery = true)
    void updateAllToSent(@Param("ids") List<Long> ids, @Param("user") String user);
}
