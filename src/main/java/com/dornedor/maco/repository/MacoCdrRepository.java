/*
 * Spring Data JPA repository that reads MacoCdr rows still in status TO_SEND in partition 0 and
 * marks them SENT. The distinct access-code queries return keys in ascending order after a given
 * code, with the Pageable capping how many. The DTO queries take such a batch of codes and return
 * CsvDto projections, ordered so that each code's rows are contiguous. updateAllToSent then
 * switches rows to SENT by id. Each query, including the update, only touches rows whose
 * partitionId is 0.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoCdr;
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
public interface MacoCdrRepository extends JpaRepository<MacoCdr, Long>, JpaSpecificationExecutor<MacoCdr> {

    /**
     * Picks the TO_SEND rows of the energy type whose parameter2 is 'FRAIS_SEUL'.
     * findAllNotOneShotToTreat is its complement, but a row with a null parameter2 matches
     * neither, because an SQL comparison with null is never true.
     */
    @Query("SELECT cdr FROM MacoCdr cdr where  cdr.status ='TO_SEND' and cdr.parameter1= :energyType and cdr.parameter2 = 'FRAIS_SEUL' and cdr.partitionId = 0")
    List<MacoCdr> findAllOneShotToTreat(@Param("energyType") String energyType);

    @Query("SELECT cdr FROM MacoCdr cdr where  cdr.status ='TO_SEND' and cdr.parameter1= :energyType and cdr.parameter2 <> 'FRAIS_SEUL' and cdr.partitionId = 0")
    List<MacoCdr> findAllNotOneShotToTreat(@Param("energyType") String energyType);

    /**
     * Keyset paging: passing the last code of the previous page returns the next distinct codes
     * strictly above it. The comparison is on strings, so "10" sorts before "9". Example: with
     * codes A1, A2 and A3, lastAccessCode A1 and a page size of 2, the result is A2, A3.
     */
    @Query("SELECT distinct cdr.accessCode FROM MacoCdr cdr where cdr.status ='TO_SEND' and cdr.parameter1 = :energyType "
            + " and cdr.accessCode > :lastAccessCode and cdr.partitionId = 0 order by cdr.accessCode")
    List<String> findDistinctAccessCodesToTreatAfter(@Param("energyType") String energyType, @Param("lastAccessCode") String lastAccessCode, Pageable pageable);

    /**
     * The constructor expression builds CdrCsvDto in the query itself, so the argument list must
     * follow the order of a CdrCsvDto constructor. Ordering by accessCode and then id keeps each
     * code's rows together and in insertion order.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.CdrCsvDto(cdr.id, cdr.accessCode, cdr.eventDate, cdr.quantity, cdr.parameter1, cdr.parameter2, cdr.parameter3, "
            + "cdr.parameter4, cdr.parameter5, cdr.parameter6, cdr.parameter7, cdr.parameter8, cdr.parameter9, cdr.dateParameter1, cdr.dateParameter2, cdr.dateParameter3, cdr.dateParameter4, cdr.dateParameter5, "
            + "cdr.decimalParameter1, cdr.decimalParameter2, cdr.decimalParameter3, cdr.decimalParameter4, cdr.decimalParameter5) FROM MacoCdr cdr where cdr.status ='TO_SEND' "
            + "and cdr.parameter1 = :energyType and cdr.accessCode in (:accessCodes) "
            + "and cdr.partitionId = 0 " + "order by cdr.accessCode, cdr.id")
    List<CdrCsvDto> findToTreatByAccessCodes(@Param("energyType") String energyType, @Param("accessCodes") List<String> accessCodes);

    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_cdr set status = 'SENT', last_updated = current_timestamp, update_user_code = :user where id in (:ids) and partition_id = 0", nativeQuery = true)
    void updateAllToSent(@Param("ids") List<Long> ids, @Param("user") String user);

    /**
     * Same keyset paging as findDistinctAccessCodesToTreatAfter, restricted to rows whose
     * parameter6 is one of types.
     */
    @Query("SELECT distinct cdr.accessCode FROM MacoCdr cdr where cdr.status ='TO_SEND' and cdr.parameter1 = :energyType "
            + " and cdr.parameter6 in (:types) and cdr.accessCode > :lastAccessCode and cdr.partitionId = 0 order by cdr.accessCode")
    List<String> findDistinctAccessCodesToTreatByOperationTypeAfter(@Param("energyType") String energyType, @Param("types") List<String> types, @Param("lastAccessCode") String lastAccessCode,
            Pageable pageable);

    /**
     * Companion of the operation-type paging query: it applies the same parameter6 filter, so the
     * rows match the codes that query returned.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.CdrCsvDto(cdr.id, cdr.accessCode, cdr.eventDate, cdr.quantity, cdr.parameter1, cdr.parameter2, cdr.parameter3, "
            + "cdr.parameter4, cdr.parameter5, cdr.parameter6, cdr.parameter7, cdr.parameter8, cdr.parameter9, cdr.dateParameter1, cdr.dateParameter2, cdr.dateParameter3, cdr.dateParameter4, cdr.dateParameter5, "
            + "cdr.decimalParameter1, cdr.decimalParameter2, cdr.decimalParameter3, cdr.decimalParameter4, cdr.decimalParameter5) FROM MacoCdr cdr where cdr.status ='TO_SEND' "
            + "and cdr.parameter1 = :energyType and cdr.parameter6 in (:types) and cdr.accessCode in (:accessCodes) " + "and cdr.partitionId = 0 " + "order by cdr.accessCode, cdr.id")
    List<CdrCsvDto> findToTreatByOperationTypeAndAccessCodes(@Param("energyType") String energyType, @Param("types") List<String> types, @Param("accessCodes") List<String> accessCodes);
}
