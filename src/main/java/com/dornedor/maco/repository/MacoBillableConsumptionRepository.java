/*
 * Spring Data JPA repository for billable consumption rows, mixing JPQL and native SQL reads,
 * constructor projections into two DTO types, and bulk status updates. Every query declared here
 * is limited to partition 0, so other partitions are reached only through the inherited
 * JpaRepository and specification methods. One shared "to treat" predicate drives the paged
 * extraction queries and their native counts, so a change to it must be copied into all of them.
 * That predicate is status TO_TREAT, NOT_DEDUCTED or DEDUCTED, or a MANUEL, CORRECTIF or SIMULEE
 * type not IGNORED or TREATED, and not exported. The native updates then mark rows DEDUCTED,
 * exported, TREATED or IGNORED, and all but DEDUCTED drop out of later extraction runs.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoBillableConsumption;
import com.dornedor.maco.model.dto.BillableConsumptionCdrDto;
import com.dornedor.maco.model.dto.BillableConsumptionHistoryDto;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Extends JpaSpecificationExecutor so callers can build dynamic criteria; those criteria get the
 * partition filter only if the specification adds it.
 */
@Repository
public interface MacoBillableConsumptionRepository
        extends JpaRepository<MacoBillableConsumption, Long>, JpaSpecificationExecutor<MacoBillableConsumption> {

    /**
     * Only rows still in TO_TREAT status match, unlike the paged extraction queries that also take
     * NOT_DEDUCTED, DEDUCTED and manual types; there is no paging, so the whole set for one prmId
     * loads at once.
     */
    @Query("SELECT conso FROM MacoBillableConsumption conso  where conso.statusCode.code = 'TO_TREAT' " +
           "AND conso.energyType = :energyType  AND conso.prmId = :prmId " +
           "and conso.partitionId = 0")
    List<MacoBillableConsumption> findAllToTreatByEnergyTypeAndPrmId(@Param("energyType") String energyType,
                                                                     @Param("prmId") String prmId);

    /**
     * Overloaded with the pageable findAllToTreatByEnergyType further down, but narrower: this one
     * matches TO_TREAT only and ignores the exported flag, so choosing the overload by argument
     * count changes which rows come back.
     */
    @Query("SELECT conso FROM MacoBillableConsumption conso where conso.statusCode.code = 'TO_TREAT' " +
           "and conso.energyType = :energyType " +
           "and conso.partitionId = 0")
    List<MacoBillableConsumption> findAllToTreatByEnergyType(@Param("energyType") String energyType);

    /**
     * Shared to-treat set limited to the given operation type codes, ordered by id for stable
     * pages. Offset paging recomputes the set on each call, so rows marked exported between pages
     * shift later pages; the AfterId variant pages by id instead.
     */
    @Query("SELECT conso FROM MacoBillableConsumption conso where " +
           "(conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') " +
           "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode.code not in('IGNORED', 'TREATED')) ) " +
           " and conso.exported = false " +
           "and conso.typeOperationTraitement.code in (:types) " +
           "and conso.energyType = :energyType " +
           "and conso.partitionId = 0 " +
           "order by conso.id")
    List<MacoBillableConsumption> findAllConsumptionsByTypeOperationsToTreat(@Param("types") List<String> types,
                                                                             @Param("energyType") String energyType, Pageable pageable);

    /**
     * Spring Data returns the two aggregates as one row in select order, minDate first, typed here
     * as Object; with no matching rows both values are null. Every operation type counts, IGNORED
     * rows do not.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from MacoBillableConsumption c  " +
           "where c.statusCode.code <> 'IGNORED' and  c.idOperationTraitement.id = :idOp " +
           "and c.partitionId = 0 ")
    Object findMinMaxDate(@Param("idOp") Long idOperationTraitement);


    /**
     * The constructor expression must match a BillableConsumptionHistoryDto constructor in
     * argument order and type. Rows match on startDate <= dateReleve but are ordered by endDate
     * then creationDate, both descending; with a Pageable of size one the caller gets the latest
     * end date and, among equal end dates, the most recently created row.
     */
    @Query("select new " +
           "com.dornedor.maco.model.dto.BillableConsumptionHistoryDto(c.id, c.classeTemporelle, c.consumptionType, c" +
           ".statusCode.code, c.consumption, c.endDate, c.endMeterReading, c.creationDate, c.idLigneReleve) " +
           "from MacoBillableConsumption c " +
           "where c.prmId = :prmId and c.classeTemporelle = :class " +
           "and c.statusCode.code <> 'IGNORED' and c.startDate <= :dateReleve " +
           "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
           "and c.partitionId = 0  order by c.endDate DESC, c.creationDate DESC")
    List<BillableConsumptionHistoryDto> findLastByClassTemporelle(@Param("prmId") String prmId,
                                                                  @Param("class") String classe,
                                                                  @Param("dateReleve") Date dateReleve,
                                                                  Pageable pageable);

    /**
     * Inclusive upper bound: a NOT_DEDUCTED row whose endDate equals dateReleve is returned here
     * and also by findAllNotDeductedAfterDate, whose lower bound is inclusive too.
     */
    @Query("select new " +
           "com.dornedor.maco.model.dto.BillableConsumptionHistoryDto(c.id, c.classeTemporelle, c.consumptionType, c" +
           ".statusCode.code, c.consumption, c.endDate, c.endMeterReading, c.creationDate, c.idLigneReleve) " +
           "from MacoBillableConsumption c " +
           "where c.prmId = :prmId and  c.classeTemporelle  = :classeTemporelle  and c.statusCode.code = 'NOT_DEDUCTED'   " +
           "and c.endDate <= :dateReleve " +
           "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
           "and c.partitionId = 0 order by c.endDate DESC")
    List<BillableConsumptionHistoryDto> findAllNotDeductedBeforeDate(@Param("prmId") String prmId,
                                                                            @Param("classeTemporelle") String classeTemporelle,
                                                                            @Param("dateReleve") Date dateReleve);

    /**
     * Counterpart of the previous query with endDate >= dateReleve; results are still newest end
     * date first and unpaged.
     */
    @Query("select new " +
           "com.dornedor.maco.model.dto.BillableConsumptionHistoryDto(c.id, c.classeTemporelle, c.consumptionType, c" +
           ".statusCode.code, c.consumption, c.endDate, c.endMeterReading, c.creationDate, c.idLigneReleve) " +
           "from MacoBillableConsumption c " +
           "where c.prmId = :prmId and  c.classeTemporelle  = :classeTemporelle  and c.statusCode.code = 'NOT_DEDUCTED'   " +
           "and c.endDate >= :dateReleve " +
           "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
           "and c.partitionId = 0 order by c.endDate DESC")
    List<BillableConsumptionHistoryDto> findAllNotDeductedAfterDate(@Param("prmId") String prmId,
                                                                             @Param("classeTemporelle") String classeTemporelle,
                                                                             @Param("dateReleve") Date dateReleve);

    /**
     * Returns rows of every status, IGNORED included, for one idLigneReleve.
     */
    @Query("select c from MacoBillableConsumption c " + "where c.idLigneReleve = :id " +
           "and c.partitionId = 0 ")
    List<MacoBillableConsumption> findByIdReleve(@Param("id") Long id);

    /**
     * Set form of findByIdReleve; no order clause, so result order is left to the database.
     */
    @Query("select c from MacoBillableConsumption c where c.idLigneReleve in(:ids) " +
           "and c.partitionId = 0 ")
    List<MacoBillableConsumption> findByIdsReleve(@Param("ids") Set<Long> ids);


    /**
     * Projects only consumptionType for rows ending strictly after endDate, with no status filter,
     * so IGNORED rows contribute types too; the Pageable caps how many of the latest are read.
     */
    @Query("select c.consumptionType from MacoBillableConsumption c where c.prmId = :prmId and c.endDate > :endDate  " +
           "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
           "and c.partitionId = 0 order by c.endDate DESC ")
    List<String> findLastConsumptionTypes(@Param("prmId") String prmId,
                                          @Param("endDate") Date endDate, Pageable pageable);


    /**
     * The window is (dateReleve, endDate]: a row ending exactly at dateReleve is left out, one
     * ending exactly at endDate is kept. Unlike findlastConsoByDateAndCadran it spans every
     * classeTemporelle and is unpaged.
     */
    @Query("select new " +
           "com.dornedor.maco.model.dto.BillableConsumptionHistoryDto(c.id, c.classeTemporelle, c.consumptionType, c" +
           ".statusCode.code, c.consumption, c.endDate, c.endMeterReading, c.creationDate, c.idLigneReleve) " +
           "from MacoBillableConsumption c where c.prmId = :prmId and c.endDate <= :endDate  and c.statusCode.code <> 'IGNORED' " +
           "and c.endDate > :dateReleve   and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') " +
           "and c.partitionId = 0  order by c.endDate DESC ")
    List<BillableConsumptionHistoryDto> findLastConsumptionsBeforeEndDate(@Param("prmId") String prmId,
                                                                @Param("endDate") Date endDate,
                                                                @Param("dateReleve") Date dateReleve);

    /**
     * Same window and filters as findLastConsumptionsBeforeEndDate but for one classeTemporelle,
     * returning entities and paged so the caller can take only the latest.
     */
    @Query("select c from MacoBillableConsumption c where c.prmId = :prmId and c.classeTemporelle = :class " +
           "and c.endDate <= :endDate and c.endDate > :dateReleve and c.statusCode.code <> 'IGNORED' " +
           "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') and c.partitionId = 0  " +
           "order by c.endDate DESC")
    List<MacoBillableConsumption> findlastConsoByDateAndCadran(@Param("prmId") String prmId,
                                                               @Param("class") String classe,
                                                               @Param("endDate") Date endDate,
                                                               @Param("dateReleve") Date dateReleve,
                                                               Pageable pageable);


    /**
     * Excludes only MANUEL and CORRECTIF, so SIMULEE rows are candidates here, unlike the
     * neighbouring history queries; activationDate is a strict lower bound on endDate.
     */
    @Query("select c from MacoBillableConsumption c  where c.prmId = :prmId " +
           "and c.classeTemporelle = :class " +
           "and  c.endDate > :activation_date  and c.typeOperationTraitement.code not in('MANUEL','CORRECTIF') " +
           "and c.statusCode.code <> 'IGNORED' and c.partitionId = 0 order by c.endDate DESC")
    List<MacoBillableConsumption> findlastConsoByPrmDateAndCadran(@Param("prmId") String prmId,
                                                                  @Param("class") String classe,
                                                                  @Param("activation_date") Date activationDate,
                                                                  Pageable pageable);

    /**
     * Same two-value row as findMinMaxDate but with other filters: IGNORED rows count here, while
     * MANUEL, CORRECTIF and SIMULEE rows do not.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from MacoBillableConsumption c  " +
           "where c.idOperationTraitement.id = :idOp " +
           " and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE')" +
           " and c.partitionId = 0 ")
    Object findMinMaxDateAndOperationType(@Param("idOp") Long idOp);

    /**
     * No status or type filter, so every partition-0 row of the operation counts; null when the
     * operation has none.
     */
    @Query("select min(c.startDate) as minDate from MacoBillableConsumption c  where c.idOperationTraitement.id = :idOp " +
           "and c.partitionId = 0 ")
    Date findMinDateByOperation(@Param("idOp") Long id);

    /**
     * Latest endDate for the prmId over non-IGNORED rows, SIMULEE included; null when nothing
     * matches.
     */
    @Query("select max(c.endDate) from MacoBillableConsumption c  " +
           "where c.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF')  " +
           "and c.statusCode.code <> 'IGNORED' and c.prmId = :prmId " +
           "and c.partitionId = 0 ")
    Date findMaxDateByPrm(@Param("prmId") String prmId);

    /**
     * Narrowest min/max variant: it drops IGNORED rows, MANUEL and CORRECTIF types, and exported
     * rows, so after an export run the range shrinks to what is left, or to two nulls.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from MacoBillableConsumption c " +
           " where c.statusCode.code <> 'IGNORED' and  c.idOperationTraitement.id = :idOp " +
           " and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF') " +
           " and c.exported = false " +
           "and c.partitionId = 0 ")
    Object findMinMaxDateAndTypeOperationAndNotExported(@Param("idOp") Long idOperationTraitement);

    /**
     * Both bounds on endDate are inclusive and no status filter applies, so IGNORED simulated rows
     * come back as well.
     */
    @Query("select c from MacoBillableConsumption c " +
           "where c.endDate >= :startDate and c.endDate <= :endDate and c.prmId = :prmId " +
           "and c.typeOperationTraitement.code = 'SIMULEE' and c.partitionId = 0 " +
           "order by c.endDate DESC")
    List<MacoBillableConsumption> findSimulatedConsumptionByEndDate(@Param("prmId")String prmId,
                                                                    @Param("startDate") Date startDate,
                                                                    @Param("endDate") Date endDate,
                                                                    Pageable pageable);

    /**
     * Strictly earlier endDate, same classeTemporelle, other releve lines. Under SQL null rules
     * the <> test is not true for rows whose idLigneReleve is null, so they never match, and a
     * null argument matches nothing.
     */
    @Query("select c from MacoBillableConsumption c where c.endDate < :endDate " +
           " and c.prmId = :prmId and c.typeOperationTraitement.code = 'SIMULEE' " +
           " and c.classeTemporelle = :cadran and c.idLigneReleve <> :idLigneReleve " +
           "and c.statusCode.code <> 'IGNORED' and c.partitionId = 0 " +
           " order by c.endDate DESC")
    List<MacoBillableConsumption> findSimulatedConsumptionBeforeEndDate(@Param("prmId")String prmId,
                                                                        @Param("cadran") String cadran,
                                                                        @Param("idLigneReleve") Long idLigneReleve,
                                                                        @Param("endDate") Date endDate, Pageable pageable);



    /**
     * Native SQL bypasses the persistence context, so entities already loaded in the session keep
     * their old status until reloaded. DEDUCTED rows still satisfy the to-treat predicate and
     * reappear in extraction until exported.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_consumption c set status_code = 'DEDUCTED', status_update_date = current_timestamp, " +
                   "update_user_code = :user  " +
                   "where c.id in (:ids) and c.partition_id = 0 ", nativeQuery = true)
    void updateAllToDeducted(@Param("ids") Set<Long> ids, @Param("user") String user);

    /**
     * Sets only the exported flag and leaves status untouched. Every extraction query requires
     * exported = false, so these rows drop out of later runs whatever their status.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_consumption c set exported= true, status_update_date = current_timestamp, " +
                   "update_user_code = :user  " +
                   "where c.id in (:ids) and c.partition_id = 0 ", nativeQuery = true)
    void updateAllToExported(@Param("ids") List<Long> ids, @Param("user") String user);

    /**
     * Only rows whose consumption_type is 'Calculée' are ignored; other rows of the operation keep
     * their status. Parameters run (idOp, user, errorCode) while ignoreAllByIdReleve takes (ids,
     * errorCode, user); both are Strings, so swapped arguments at a call site compile and silently
     * swap the stored values.
     */
    @Modifying
    @Transactional
    @Query(value = "update maco_d_billable_consumption c " +
           "set status_code = 'IGNORED', " +
           "error_code = :errorCode, " +
           "status_update_date = current_timestamp, " +
           " update_user_code = :user " +
           "where c.consumption_type = 'Calculée' and c.id_operation_traitement = :idOp " +
           "and c.partition_id = 0 ", nativeQuery = true)
    void ignoreAllByOperation(@Param("idOp") Long idOp, @Param("user") String user,
                              @Param("errorCode") String errorCode);

    /**
     * Ignores every row of the given releve lines regardless of type or current status, TREATED
     * and exported rows included.
     */
    @Modifying
    @Transactional
    @Query(value = "update maco_d_billable_consumption c " +
           "set  status_code = 'IGNORED', " +
           " error_code = :errorCode, " +
           " status_update_date = current_timestamp, " +
           " update_user_code = :user " +
           "where c.id_ligne_releve in (:ids) and c.partition_id = 0 ", nativeQuery = true)
    void ignoreAllByIdReleve(@Param("ids") Set<Long> ids, @Param("errorCode") String errorCode,
                             @Param("user") String user);


    /**
     * Pageable overload with the full to-treat predicate over all operation types; offset paging,
     * so the same page shifting applies as in findAllConsumptionsByTypeOperationsToTreat.
     */
    @Query("SELECT conso FROM MacoBillableConsumption conso where " +
           "(conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') " +
           "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode" +
           ".code not in('IGNORED', 'TREATED')) ) " +
           " and conso.exported = false " +
           "and conso.energyType = :energyType " +
           "and conso.partitionId = 0 " +
           "order by conso.id")
    List<MacoBillableConsumption> findAllToTreatByEnergyType(@Param("energyType") String energyType, Pageable pageable);


    /**
     * Keyset paging: the caller passes the last id of the previous page as lastId and asks for
     * page zero each time, since a nonzero page number would add an offset on top of the id
     * cursor. For example, a page of 500 ending at id 12840 is followed by a call with lastId
     * 12840, unaffected by rows exported meanwhile.
     */
    @Query("SELECT conso FROM MacoBillableConsumption conso where " +
           "(conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') " +
           "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode" +
           ".code not in('IGNORED', 'TREATED')) ) " +
           " and conso.exported = false " +
           "and conso.energyType = :energyType " +
           "and conso.id > :lastId and conso.partitionId = 0 " +
           "order by conso.id")
    List<MacoBillableConsumption> findAllToTreatByEnergyTypeAfterId(@Param("energyType") String energyType,
                                                                           @Param("lastId") Long id, Pageable pageable);

    /**
     * Same keyset extraction projected into BillableConsumptionCdrDto; the constructor argument
     * list must match the DTO constructor. The left joins keep rows whose operation, operation
     * type or flux is absent, with null in those DTO fields.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableConsumptionCdrDto(conso.id, conso.prmId, conso.startDate, conso" +
           ".endDate, conso.startMeterReading, conso.endMeterReading, conso.price, conso.energyType, conso.category, " +
           " conso.classeTemporelle, " +
           " conso.consumptionType, conso.consumptionNature, conso.consumption, " +
           " op.id, opType.code, op.calculatedPrice, flux.code, st.code) " +
           "FROM MacoBillableConsumption conso " +
           "left join conso.idOperationTraitement op " +
           "left join op.operationType opType " +
           "left join conso.typeFlux flux " +
           "left join conso.statusCode st " +
           " where " +
           "(conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') " +
           "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode" +
           ".code not in('IGNORED', 'TREATED')) ) " +
           " and conso.exported = false " +
           "and conso.energyType = :energyType " +
           "and conso.id > :lastId and conso.partitionId = 0 " +
           "order by conso.id")
    List<BillableConsumptionCdrDto> findCdrDtoToTreatByEnergyTypeAfterId(@Param("energyType") String energyType,
                                                                         @Param("lastId") Long id,
                                                                         Pageable pageable);
    /**
     * As findCdrDtoToTreatByEnergyTypeAfterId, further restricted to the given operation type
     * codes.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableConsumptionCdrDto(conso.id, conso.prmId, conso.startDate, conso" +
            ".endDate, conso.startMeterReading, conso.endMeterReading, conso.price, conso.energyType, conso.category, " +
            " conso.classeTemporelle, " +
            " conso.consumptionType, conso.consumptionNature, conso.consumption, " +
            " op.id, opType.code, op.calculatedPrice, flux.code, st.code) " +
            "FROM MacoBillableConsumption conso " +
            "left join conso.idOperationTraitement op " +
            "left join op.operationType opType " +
            "left join conso.typeFlux flux " +
            "left join conso.statusCode st " +
            " where " +
            "(conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') " +
            "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode" +
            ".code not in('IGNORED', 'TREATED')) ) " +
            " and conso.exported = false and conso.typeOperationTraitement.code in (:types) " +
            "and conso.energyType = :energyType " +
            "and conso.id > :lastId and conso.partitionId = 0 " +
            "order by conso.id")
    List<BillableConsumptionCdrDto> findCdrDtoConsumptionsByTypeOperationsToTreatAfterId(@Param("types") List<String> types,
                                                                         @Param("energyType") String energyType,
                                                                         @Param("lastId") Long id,
                                                                         Pageable pageable);

    /**
     * Entity form of the typed keyset extraction; the same lastId and page-zero rule as
     * findAllToTreatByEnergyTypeAfterId holds.
     */
    @Query("SELECT conso FROM MacoBillableConsumption conso where " +
            "(conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') " +
            "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode" +
            ".code not in('IGNORED', 'TREATED')) ) " +
            " and conso.exported = false " +
            "and conso.typeOperationTraitement.code in (:types) " +
            "and conso.energyType = :energyType " +
            "and conso.id > :lastId and conso.partitionId = 0 " +
            "order by conso.id")
    List<MacoBillableConsumption> findAllConsumptionsByTypeOperationsToTreatAfterId(@Param("types") List<String> types,
                                                                                                    @Param("energyType") String energyType,
                                                                                                    @Param("lastId") Long id,
                                                                                                    Pageable pageable);

    /**
     * Sets TREATED and exported together, either of which alone would remove the rows from every
     * extraction query; loaded entities go stale as with updateAllToDeducted.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_consumption c set status_code = 'TREATED', exported= true, status_update_date = current_timestamp, " +
           "update_user_code = :user  " +
           "where c.id in (:ids) and c.partition_id = 0 ", nativeQuery = true)
    void updateAllToExportedAndTreated(@Param("ids") List<Long> ids, @Param("user") String user);


    /**
     * Native count of the pageable findAllToTreatByEnergyType set, reading the raw
     * type_operation_traitement and status_code columns instead of navigating associations; counts
     * and pages agree only while both predicates are kept identical. Taken while pages are being
     * exported, the count shrinks.
     */
    @Query(value = "SELECT count(conso.id) FROM maco_d_billable_consumption conso " +
           "where (conso.status_code in ('TO_TREAT', 'NOT_DEDUCTED', 'DEDUCTED') or " +
           "       (conso.type_operation_traitement in ('MANUEL', 'CORRECTIF', 'SIMULEE')  " +
           "and conso.status_code not in ('IGNORED', 'TREATED')))  " +
           " and conso.exported = false  " +
           " and conso.energy_type = :energyType and conso.partition_id = 0 ", nativeQuery = true)
    long countToTreatByEnergyType(@Param("energyType") String energyType);


    /**
     * Same count narrowed to the given operation type codes, matching
     * findAllConsumptionsByTypeOperationsToTreat and its keyset variants.
     */
    @Query(value = "SELECT count(conso.id) FROM maco_d_billable_consumption conso where " +
           "(conso.status_code in ('TO_TREAT', 'NOT_DEDUCTED', 'DEDUCTED') or " +
           "       (conso.type_operation_traitement in ('MANUEL', 'CORRECTIF', 'SIMULEE')  " +
           "and conso.status_code not in ('IGNORED', 'TREATED')))  " +
           " and conso.exported = false  " +
           " and conso.energy_type = :energyType and conso.type_operation_traitement in (:types) and conso.partition_id = 0 ", nativeQuery = true)
    long countAllConsumptionsByTypeOperationsToTreat(@Param("types") List<String> types,
                                            @Param("energyType") String energyType);

    /**
     * Counts distinct classeTemporelle values, not rows: a releve line with three rows over two
     * classes gives 2, whatever their status.
     */
    @Query("select count(distinct c.classeTemporelle) from MacoBillableConsumption c " +
           "where c.idLigneReleve = :idRel " +
           "and c.partitionId = 0 ")
    long countClassTempByIdReleve(@Param("idRel") Long idRel);

    /**
     * Only rows lying wholly inside the bounds count: the row's startDate must be at or after
     * startDate and its endDate at or before endDate, so a row straddling either bound is left
     * out.
     */
    @Query("select count(c.id) from MacoBillableConsumption c " +
           "where c.consumptionType = 'ESTIME' and c.prmId = :pod " +
           "and c.startDate >= :startDate " +
           " and c.endDate <= :endDate and c.partitionId = 0  ")
    long countConsumptionEstimatedByPodAndDates(@Param("pod")String pod,
                                                                            @Param("startDate")Date startDate,
                                                                            @Param("endDate")Date endDate);

    /**
     * Matches startDate by equality, not by range, and only PLANIFIEE GAZ rows of category ESTIMEE
     * that are not IGNORED.
     */
    @Query("select c from MacoBillableConsumption c where c.startDate = :date  " +
           "and c.prmId = :prmId and c.typeOperationTraitement.code = 'PLANIFIEE' "  +
           " and c.category = 'ESTIMEE' and c.energyType = 'GAZ' and c.statusCode.code <> 'IGNORED' " +
           "and c.partitionId = 0  " +
           "order by c.startDate DESC")
    List<MacoBillableConsumption> findEstimatedByDate(@Param("prmId") String prmId,
                                                          @Param("date") Date date);

    /**
     * All rows of one operation, any status, newest endDate first with startDate breaking ties.
     */
    @Query("select c from MacoBillableConsumption c where c.idOperationTraitement.id = :idOperationTraitement and c.partitionId = 0 " +
            "order by c.endDate DESC, c.startDate DESC")
    List<MacoBillableConsumption> findByIdOperation(@Param("idOperationTraitement") Long idOperationTraitement);

    /**
     * The cutoff is whatever date the caller passes; each ESTIME row created at or after it
     * contributes its prmId once.
     */
    @Query("select distinct c.prmId from MacoBillableConsumption c " +
            "where c.consumptionType = 'ESTIME' and c.creationDate >= :date and c.partitionId = 0 ")
    List<String> findDistinctPodTreatedToday(@Param("date") Date date);

    /**
     * Counts every partition-0 row of the operation, whatever its status or type.
     */
    @Query("SELECT count(c.id) from MacoBillableConsumption c where c.idOperationTraitement.id = :idOpTrait " +
            "and c.partitionId = 0 ")
    long countConsumptionByIdOperation(@Param("idOpTrait") Long idOperationTraitement);
}
