/*
 * Reads and updates processing operations keyed by prmId. Most queries are JPQL that filter on the
 * codes of the operation's type and status, and many also filter on the flux's energy type.
 * Queries taking a Pageable sort newest first and are cut to the caller's page, so a page of size
 * one yields only the latest match. The native UPDATE methods write maco_d_processing_operation
 * directly, with the database clock as update date. They bypass entities already loaded in the
 * persistence context, so a caller holding those entities sees old values until it reloads them.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoProcessingOperation;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoProcessingOperationRepository extends JpaRepository<MacoProcessingOperation, Long>, JpaSpecificationExecutor<MacoProcessingOperation> {

    /**
     * Keeps PLANIFIEE, MES and RES operations that are neither rejected nor abandoned, latest end
     * date first; it is the same filter as findLastOperation without the page limit.
     */
    @Query(value = "SELECT p FROM MacoProcessingOperation p where " +
            " p.prmId = :prmId and " +
            " p.statusCode.code not in ('REJECTED',  'ABANDONED')" +
            "and p.operationType.code in ('PLANIFIEE','MES','RES') order by p.endDate desc")
    List<MacoProcessingOperation> findByPrmId(@Param("prmId") String prmId);

    /**
     * Takes the latest end date among treated or split operations, leaving out the listed types;
     * grouping by the single prmId yields at most one row, so no match gives an empty Optional
     * rather than a null date.
     */
    @Query("SELECT max(e.endDate) as endDate FROM MacoProcessingOperation e " +
            "WHERE  e.operationType.code not in ('MANUEL','CORRECTIF', 'SIMULEE',  'FRAIS_SEUL', 'ESTIM', 'SPLIT') " +
            " and  e.statusCode.code in ('TREATED', 'SPLITTED') and e.prmId = :prmId group by e.prmId ")
    Optional<Date> findMaxDateByPrm(@Param("prmId") String prmId);

    /**
     * Same filter as findMaxDateByPrm, but returns whole operations with the latest end date
     * first; with a page of size one, the only element carries that maximum end date.
     */
    @Query("SELECT e FROM MacoProcessingOperation e " +
            "WHERE  e.operationType.code not in ('MANUEL','CORRECTIF', 'SIMULEE',  'FRAIS_SEUL', 'ESTIM', 'SPLIT') " +
            "  and  e.statusCode.code in ('TREATED', 'SPLITTED') and e.prmId = :prmId order by e.endDate DESC ")
    List<MacoProcessingOperation> findLastOperationMes(@Param("prmId") String prmId, Pageable pageable);

    /**
     * Filters by type inclusion and excludes only rejected and abandoned statuses, so a TO_TREAT
     * operation of these three types can come first, unlike in findLastOperationMes.
     */
    @Query("SELECT e FROM MacoProcessingOperation e " +
            "WHERE  e.operationType.code in ('PLANIFIEE','MES','RES') " +
            "and e.statusCode.code not in ( 'REJECTED', 'ABANDONED') " +
            " and e.prmId = :prmId order by e.endDate DESC ")
    List<MacoProcessingOperation> findLastOperation(@Param("prmId") String prmId, Pageable pageable);

    /**
     * Overrides the inherited lookup, so every findById call on this repository runs this JPQL by
     * id; an unknown id gives an empty Optional.
     */
    @Override
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.id = :id ")
    Optional<MacoProcessingOperation> findById(@Param("id") Long id);

    /**
     * Counts only operations that are both of type SIMULEE and in status REJECTED for the prmId.
     */
    @Query("SELECT count(e) FROM MacoProcessingOperation e " +
            "WHERE e.statusCode.code = 'REJECTED' and e.operationType.code  = 'SIMULEE' " +
            " and e.prmId= :prmId ")
    long countSimulatedOperationsByPrmId(@Param("prmId") String prmId);

    /**
     * Pairs each operation with the reading headers whose idOperationTraitement points at it and
     * whose motifReleve is one of the four listed. As a join, an operation with two matching
     * headers is returned twice; results run from earliest to latest end date.
     */
    @Query("SELECT  op FROM MacoProcessingOperation op, MacoMeterReadingHeader hdr WHERE "
            + " op.id= hdr.idOperationTraitement.id AND "
            + " op.prmId = :prmId AND hdr.motifReleve IN ('Normale','Intermédiaire','Télé-Relevée','Spéciale') "
            + " ORDER BY op.endDate ASC ")
    List<MacoProcessingOperation> findEnchainementRelevesNormals(@Param("prmId") String prmId);

    /**
     * Each Object[] holds prmId, motifReleve, startDate, endDate and operation id in that order;
     * there is one row per matching header, ordered by operation id ascending.
     */
    @Query("SELECT  op.prmId, hdr.motifReleve, op.startDate, op.endDate, op.id FROM MacoProcessingOperation op, MacoMeterReadingHeader hdr WHERE "
            + " op.id= hdr.idOperationTraitement.id AND "
            + " op.prmId = :prmId AND hdr.motifReleve IN ('Normale','Corrigée','Annulée') "
            + " ORDER BY op.id ASC ")
    List<Object[]> findEnchainementRelevesNormalsCorrectionVersAnnule(@Param("prmId") String prmId);

    /**
     * Matches operations of the given type whose period lies wholly inside the range, starting on
     * or after startDate and ending on or before endDate. Only abandoned ones are excluded, and
     * the most recently created come first.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code = :type and e.prmId = :prmId " +
            "and e.startDate >= :startDate and e.endDate <= :endDate " +
            " and  e.statusCode.code <> 'ABANDONED' " +
            "order by e.creationDate DESC ")
    List<MacoProcessingOperation> findSimilarNotAbandoned(@Param("prmId") String prmId, @Param("startDate") Date startDate, @Param("endDate") Date endDate, @Param("type") String type);

    /**
     * Sets the status code and updater for every id in the set in one statement, taking
     * update_date from the database clock.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_processing_operation c set status_code = :status , update_date = current_timestamp, " +
            "user_code_update = :user  where c.id in (:ids) ", nativeQuery = true)
    void updateAllToStatus(@Param("ids") Set<Long> ids, @Param("status") String status, @Param("user") String user);


    /**
     * Finds earlier operations of the prmId by end date, skipping the operation opId itself, any
     * type in the types list and abandoned ones. An equal end date still counts as earlier, so
     * with a page of size one the result is the nearest predecessor.
     */
    @Query(" SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code not in (:types) " +
            "     and e.statusCode.code <> 'ABANDONED' " +
            " and e.prmId = :prmId " +
            " and e.id <> :opId " +
            " and e.endDate  <= :endDate ORDER BY e.endDate DESC ")
    List<MacoProcessingOperation> findPreviousOperationByPrmAndDate(@Param("opId") Long opId, @Param("prmId") String prmId, @Param("endDate") Date endDate, @Param("types") List<String> types, Pageable page);

    /**
     * Runs the same update as updateAllToStatus, but takes status first and ids as a List; a
     * repeated id changes its row only once, because IN matches each row once.
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true, value = "update maco_d_processing_operation set status_code = :status, update_date = current_timestamp, " +
            "user_code_update = :user  where id in (:ids)")
    void updateStatusOfList(@Param("status") String status, @Param("ids") List<Long> ids, @Param("user") String user);

    /**
     * Picks electricity operations of one type that are waiting or rejected, so rejected ones are
     * offered again. Sorting by prmId, then start and end date, keeps each prmId's operations
     * together in chronological order.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code = :operationType " +
            "and e.statusCode.code in ('TO_TREAT', 'REJECTED') " +
            " and e.typeFlux.energyType = 'ELEC' " +
            "order by e.prmId, e.startDate, e.endDate ")
    List<MacoProcessingOperation> findOperationsToTreatByType(@Param("operationType") String operationType);

    /**
     * Same selection as findOperationsToTreatByType narrowed to one prmId, so the prmId sort key
     * has no effect.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code = :operationType " +
            "and e.prmId = :prmId " +
            "and e.statusCode.code in ('TO_TREAT', 'REJECTED') " +
            "and e.typeFlux.energyType = 'ELEC' " +
            "order by e.prmId, e.startDate, e.endDate ")
    List<MacoProcessingOperation> findOperationsToTreatByTypeAndPod(@Param("operationType") String operationType, @Param("prmId") String prmId);

    /**
     * Keeps operations whose updateDate falls on the database's current calendar day. Both sides
     * are formatted to year-month-day text, so the time of day is ignored and an update late on
     * the previous day does not match.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code = :operationType " +
            "and e.statusCode.code = :status  and function('to_char', e.updateDate, 'yyyy-MM-dd') = " +
            " function('to_char', current_date , 'yyyy-MM-dd') " +
            "order by e.prmId, e.startDate, e.endDate ")
    List<MacoProcessingOperation> findRecentSplitOperation(@Param("operationType") String operationType, @Param("status") String status);


    /**
     * Same day-based match as findRecentSplitOperation, restricted to one prmId.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code = :operationType  " +
            "and e.prmId = :prmId " +
            "and e.statusCode.code = :status  and function('to_char', e.updateDate, 'yyyy-MM-dd') = " +
            " function('to_char', current_date , 'yyyy-MM-dd') " +
            "order by e.prmId, e.startDate, e.endDate ")
    List<MacoProcessingOperation> findRecentSplitOperationByPrm(@Param("operationType") String operationType, @Param("status") String status, @Param("prmId") String prmId);

    /**
     * Writes only error_code plus the audit columns and leaves the status unchanged, unlike
     * updateErrorAndStatus.
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true, value = "update maco_d_processing_operation set error_code = :error " +
            ", update_date = current_timestamp, " +
            "user_code_update = :user  where id = :id ")
    void updateError(@Param("id") Long id, @Param("error") String error, @Param("user") String user);

    /**
     * Returns electricity operations of any listed type, latest end date first; only abandoned
     * ones are excluded, so a rejected operation can be returned as the latest.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code in (:types) " +
            "     and  e.statusCode.code <> 'ABANDONED' " +
            " and e.prmId = :prmId " +
            "and e.typeFlux.energyType = 'ELEC' " +
            "order by e.endDate DESC ")
    List<MacoProcessingOperation> findLastOperationByTypeIn(@Param("prmId") String prmId, @Param("types") List<String> types, Pageable page);


    /**
     * Each Object[] row is type code, status code and count. Only pairs with at least one waiting
     * or rejected electricity operation outside the three excluded types appear.
     */
    @Query("select op.operationType.code, op.statusCode.code, count(op) from MacoProcessingOperation op" +
            " where op.statusCode.code in ('REJECTED', 'TO_TREAT') " +
            " and op.operationType.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
            "and op.typeFlux.energyType = 'ELEC'" +
            " group by op.operationType.code, op.statusCode.code")
    List<Object[]> countOperationToTreatByTypeAndStatus();


    /**
     * Same counting as countOperationToTreatByTypeAndStatus, limited to one prmId.
     */
    @Query("select op.operationType.code, op.statusCode.code, count(op) from MacoProcessingOperation op" +
            " where op.statusCode.code in ('REJECTED', 'TO_TREAT') " +
            " and op.operationType.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
            " and op.prmId = :prmId and op.typeFlux.energyType = 'ELEC' " +
            " group by op.operationType.code, op.statusCode.code")
    List<Object[]> countOperationToTreatByPrmAndTypeAndStatus(@Param("prmId") String prmId);


    /**
     * Sets error code and status together, so both change in the same row update.
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true, value = "update maco_d_processing_operation set error_code = :error , status_code = :status, update_date = current_timestamp, " +
            "user_code_update = :user  where id = :id ")
    void updateErrorAndStatus(@Param("id") Long id, @Param("status") String status, @Param("error")String error, @Param("user") String user);

    /**
     * Returns the latest operations of any type or energy for the prmId, ignoring rejected and
     * abandoned ones.
     */
    @Query(value = "SELECT e FROM MacoProcessingOperation e " +
            "WHERE e.statusCode.code not in ( 'REJECTED', 'ABANDONED') " +
            " and e.prmId = :prmId order by e.endDate DESC ")
    List<MacoProcessingOperation> findLastOperationByPrmId(@Param("prmId") String prmId, Pageable pageable);

    /**
     * Counterpart of findPreviousOperationByPrmAndDate that compares and sorts on startDate, so an
     * operation starting on the given date is still a candidate.
     */
    @Query(" SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code not in (:types) " +
            "     and e.statusCode.code <> 'ABANDONED' " +
            " and e.prmId = :prmId " +
            " and e.id <> :opId " +
            "and e.startDate  <= :startDate ORDER BY e.startDate DESC ")
    List<MacoProcessingOperation> findPreviousOperationByPrmAndStartDate(@Param("opId") Long opId, @Param("prmId") String prmId,
                                                                         @Param("startDate") Date startDate,
                                                                         @Param("types") List<String> types,
                                                                         Pageable page);

    /**
     * Lists once each prmId that has a treated, error-free operation of a listed type on flux R15
     * or R17. A null treatmentDate compares startDate with the database's current date, otherwise
     * with treatmentDate; the casts let the null test run on the date parameter. A null pod
     * returns all matching prmIds, and a null flux code becomes an empty string, which fails the
     * flux test.
     */
    @Query("SELECT distinct e.prmId FROM MacoProcessingOperation e WHERE e.operationType.code in (:types) " +
            "and e.errorCode is null " +
            "and e.statusCode.code = 'TREATED' " +
            "and COALESCE(e.typeFlux.code, '') in ('R15', 'R17') " +
            "and ((cast(:treatmentDate as date) is null and e.startDate <= current_date) or (cast(:treatmentDate as date) is not null and e.startDate <= :treatmentDate)) " +
            "and (:pod is null or e.prmId = :pod) " +
            "order by e.prmId")
    List<String> findDistinctSplitLoadCurvePods(@Param("types") List<String> types, @Param("treatmentDate")Date date, @Param("pod") String pod);

    /**
     * Requires an end date strictly before dateReleve, so an operation ending on that date is
     * excluded; otherwise it filters like findLastOperationByTypeIn.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code in (:types) " +
            "and e.statusCode.code <> 'ABANDONED' " +
            "and e.prmId = :prmId " +
            "and e.endDate < :dateReleve " +
            "and e.typeFlux.energyType = 'ELEC' " +
            "order by e.endDate DESC")
    List<MacoProcessingOperation> findLastOperationByTypeInBeforeDate(@Param("prmId") String prmId,
                                                                @Param("types") List<String> types,
                                                                @Param("dateReleve") Date dateReleve, Pageable page);

    /**
     * Gas counterpart of findOperationsToTreatByType, selecting energy type GAZ.
     */
    @Query("SELECT e FROM MacoProcessingOperation e " +
            "WHERE e.operationType.code = :operationType " +
            "and e.statusCode.code in ('TO_TREAT', 'REJECTED') " +
            " and e.typeFlux.energyType = 'GAZ' " +
            "order by e.prmId, e.startDate, e.endDate ")
    List<MacoProcessingOperation> findGazOperationsToTreatByType(@Param("operationType") String operationType);

    /**
     * Gas counterpart of findOperationsToTreatByTypeAndPod.
     */
    @Query("SELECT e FROM MacoProcessingOperation e " +
            "WHERE e.operationType.code = :operationType " +
            "and e.prmId = :prmId " +
            "and e.statusCode.code in ('TO_TREAT', 'REJECTED') " +
            "and e.typeFlux.energyType = 'GAZ' " +
            "order by e.prmId, e.startDate, e.endDate ")
    List<MacoProcessingOperation> findGazOperationsToTreatByTypeAndPod(@Param("operationType") String operationType,
                                                                       @Param("prmId") String prmId);

    /**
     * Unlike findLastOperationByTypeIn, this applies no energy type filter, so any non-abandoned
     * operation of a listed type for the prmId can be returned.
     */
    @Query("SELECT e FROM MacoProcessingOperation e WHERE e.operationType.code in (:types) " +
            "     and  e.statusCode.code <> 'ABANDONED' " +
            " and e.prmId = :prmId " +
            "order by e.endDate DESC ")
    List<MacoProcessingOperation> findLastGazOperationByTypeIn(@Param("prmId") String prmId, @Param("types") List<String> types, Pageable page);
}
