/*
 * Spring Data repository that reads and bulk-updates meter reading headers, selecting them by PRM,
 * flow type code, status code, reading date, reading motif and the link to a processing operation.
 * JPQL queries return entities, ids, counts or a single max date, while the @Modifying native
 * updates write status, error code, operation id or the simulated flag straight to the table,
 * together with the current timestamp and the user. The to-treat selections require a null
 * processing operation, so stamping rows through updateAllToStatusAndOperation or
 * updateOperationFor takes them out of those selections. Many lookups sort by dateReleve DESC and
 * take a Pageable so callers can cap the rows, for example to one.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoMeterReadingHeader;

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

/**
 * Also extends JpaSpecificationExecutor, so callers can combine dynamic Specification filters with
 * the fixed queries below.
 */
@Repository
public interface MacoMeterReadingHeaderRepository
        extends JpaRepository<MacoMeterReadingHeader, Long>, JpaSpecificationExecutor<MacoMeterReadingHeader> {
    
    /**
     * coalesce(relCorrective, false) = false keeps rows whose flag is null as well as false, which
     * a plain = false would drop. Ordering by prmId then dateReleve hands each PRM's readings to
     * the caller oldest first.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = :fluxName "
            + " and x.idOperationTraitement is null AND coalesce(x.relCorrective, false) = false ORDER BY x.prmId, x.dateReleve")
    List<MacoMeterReadingHeader> findAllMeterReadingHeaderToTreat(@Param("fluxName") String typeFlux);

    /**
     * Same selection as findAllMeterReadingHeaderToTreat, narrowed to the given ids, so a chosen
     * subset goes through identical status, flow, operation and corrective rules.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = :fluxName and x.id in (:ids) " 
            + " and x.idOperationTraitement is null AND coalesce(x.relCorrective, false) = false  ORDER BY x.prmId, x.dateReleve")
    List<MacoMeterReadingHeader> findAllMeterReadingHeaderToTreatByIds(@Param("fluxName") String flux, @Param("ids") List<Long> ids);

    /**
     * upper() makes the R17 match case-insensitive, and the reading date must equal the given Date
     * exactly.
     */
    @Query("SELECT count(x) FROM MacoMeterReadingHeader x where x.prmId = :prmId and  upper(x.typeFlux.code) = 'R17' and x.dateReleve = :date")
    long countByPrmAndDate(@Param("prmId") String prmId,@Param("date") Date date);

    /**
     * In LIKE the underscore matches any single character, so '%_POSE' excludes every motif of at
     * least five characters ending in POSE. A null motif fails NOT LIKE and is excluded too.
     * Results come newest first.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.id <> :id and  x.prmId = :prmId and x.typeFlux.code = :fluxName and x.dateReleve <= :dateReleve "
             + " and x.motifReleve not like '%_POSE' and x.statusCode.code not in ('ABANDONED', 'TO_TREAT_MANUALLY', 'MANUALLY_TREATED') ORDER BY x.prmId, x.dateReleve DESC")
    List<MacoMeterReadingHeader> findPrecedentRelevesWithoutPose(@Param("prmId") String prmId, @Param("id") long id, @Param("fluxName") String flux, 
                                                                            @Param("dateReleve") Date releveDate);
    
    /**
     * BETWEEN includes both bounds, so a reading dated exactly at startDate or endDate is counted.
     */
    @Query("SELECT count(x.id) from MacoMeterReadingHeader x where x.prmId = :prmId and (x.dateReleve between :sd and :ed) and x.motifReleve like '%_POSE' "
            + "and x.statusCode.code not in ('ABANDONED', 'TO_TREAT_MANUALLY', 'MANUALLY_TREATED') and x.typeFlux.code = :fluxName ")
    long countReleveWithPose(@Param("prmId") String prmId, @Param("sd") Date startDate, @Param("ed") Date endDate, 
                                    @Param("fluxName") String fluxName);
    
    /**
     * The query has no ORDER BY, so which rows a limited Pageable returns depends on the Sort it
     * carries.
     */
    @Query("SELECT x from MacoMeterReadingHeader x "
            + " where x.prmId = :prmId and x.statusCode.code = 'TO_TREAT'  and x.motifReleve not in (:motifs) and x.dateReleve >= :sd and x.dateReleve <= :ed")
    List<MacoMeterReadingHeader> findLastReleveBetween(@Param("prmId") String prmId, @Param("sd") Date startDate, @Param("ed") Date endDate,
                                          @Param("motifs") List<String> motifs, Pageable page);
    
    /**
     * The motif list is matched with IN, so only listed motifs are returned. relCorrective = false
     * excludes rows whose flag is null, and the result is tied to one processing operation.
     */
    @Query("SELECT x from MacoMeterReadingHeader x "
            + " where x.prmId = :prmId and x.motifReleve in (:motifs) and x.relCorrective = false and  x.idOperationTraitement.id = :opId " 
            + " and x.statusCode.code = 'TO_TREAT' ")
    List<MacoMeterReadingHeader> findAllReleves(@Param("prmId") String prmId, @Param("opId") Long opId,
                                                @Param("motifs") List<String> excludedMotifReleve);

    /**
     * Returns readings strictly before relDate, excluding the reading itself, RECT motifs and
     * abandoned ones, newest first. A null motif fails <> 'RECT' and is excluded. A page of size 1
     * yields the immediate predecessor.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.prmId = :prmId and  x.id <> :id and x.dateReleve < :dateReleve " 
            + " and x.motifReleve <> 'RECT'  and x.statusCode.code <> 'ABANDONED' and coalesce(x.relCorrective, false) = false order by x.dateReleve DESC")
    List<MacoMeterReadingHeader> findPrecedentRelevesByDate(@Param("id") Long id,@Param("prmId") String prmId, @Param("dateReleve") Date relDate, Pageable page);

    /**
     * Only MES or CFNE readings strictly before the date count. MAX over no rows yields null, so
     * the caller gets null rather than an exception when none exists.
     */
    @Query("SELECT max(x.dateReleve) from MacoMeterReadingHeader x where x.prmId = :prmId and x.motifReleve in ('MES','CFNE') "
            + " and x.dateReleve < :before and coalesce(x.relCorrective, false) = false")
    Date findLastReleveBeforeDate(@Param("prmId") String prmId, @Param("before") Date relDate);
    
    
    /**
     * No operation criterion is applied. Rows are filtered by PRM, the excluded motifs, TO_TREAT
     * status and a strict upper date bound, and come back oldest first.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where  x.motifReleve not in (:motifs) and x.prmId = :prmId " + " and x.dateReleve < :before and x.statusCode.code = 'TO_TREAT' order by x.prmId, x.dateReleve")
    List<MacoMeterReadingHeader> findByOperationAndMotifNotIn(@Param("prmId") String prmId, @Param("before") Date relDate, @Param("motifs") List<String> motifSeuils);
    
    /**
     * Count form of findByOperationAndMotifNotIn with correctives removed. Zero means no
     * untreated, non-corrective reading outside the excluded motifs precedes relDate.
     */
    @Query("SELECT count(x.id) from MacoMeterReadingHeader x where x.prmId = :prmId and x.motifReleve not in (:motifs) and x.statusCode.code = 'TO_TREAT'"
            + " and coalesce(x.relCorrective, false) = false and x.dateReleve < :before ")
    long countByPrmAndMotifNotInAndRelCorrective(@Param("prmId") String prmId, @Param("before") Date relDate, @Param("motifs") List<String> motifSeuils);
    
    /**
     * The window is half-open, dayStart included and dayEnd excluded, so consecutive days never
     * count a boundary reading twice. '%POSE' carries no underscore, unlike the other POSE
     * filters.
     */
    @Query("SELECT count(x.id) from MacoMeterReadingHeader x where x.prmId = :prmId and x.motifReleve like '%POSE' and x.statusCode.code = 'TREATED' and x.dateReleve >= :dayStart and x.dateReleve < :dayEnd and coalesce(x.relCorrective, false) = false")
    long countR15Pose(@Param("prmId") String prmId, @Param("dayStart") Date openTime, @Param("dayEnd") Date endTime);
    
    /**
     * There is no status filter, so any reading with a listed motif strictly before the date
     * qualifies.
     */
    @Query(" SELECT x from MacoMeterReadingHeader x where x.prmId = :prmId and x.motifReleve in (:motifs) and x.dateReleve < :before order by x.dateReleve DESC")
    List<MacoMeterReadingHeader> findByPrmAndMotifInAndDate(@Param("prmId") String prmId, @Param("before") Date before, @Param("motifs") List<String> motifs, Pageable page);
    
    /**
     * Returns ids only. coalesce turns a null origineEvenement into an empty string, so those rows
     * pass the <> '1' test. natureIndex has no coalesce, so rows with a null natureIndex are
     * excluded.
     */
    @Query("SELECT x.id from MacoMeterReadingHeader x where x.statusCode.code not IN ('ABANDONED', 'IGNORED', 'TO_TREAT_MANUALLY', 'MANUALLY_TREATED') and x.prmId = :prmId " +
            " and x.dateReleve between :sd and :ed and x.motifReleve = 'AUTRE'  and x.natureIndex <> 'AUTO-RELEVE' and coalesce(x.origineEvenement, '') <> '1' ORDER BY x.prmId, x.dateReleve DESC")
    List<Long> findRelevesAutreByPrmAndDate(@Param("prmId") String prmId, @Param("sd") Date startDate, @Param("ed") Date endDate);
    
    /**
     * Same as countOtherReleves plus a required dateRelevePrec. Subtracting this count from
     * countOtherReleves gives the readings in the window that have no previous date.
     */
    @Query("SELECT count(x.id) from MacoMeterReadingHeader x where x.statusCode.code IN ('REJECTED', 'TO_CHECK', 'TO_TREAT', 'TREATED') "
            + " and x.motifReleve = :motif and  x.prmId = :prmId and x.dateReleve between :sd and :ed  and x.dateRelevePrec is not null ")
    long countOtherRelevesWithDatePrecNotNull(@Param("prmId") String prmId, @Param("motif") String motif, @Param("sd") Date startDate, @Param("ed") Date endDate);
    
    @Query("SELECT count(x.id) from MacoMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'TO_CHECK', 'TO_TREAT', 'TREATED') "
            + " and x.motifReleve = :motif and  x.prmId = :prmId and x.dateReleve between :sd and :ed")
    long countOtherReleves(@Param("prmId") String prmId, @Param("motif") String motif, @Param("sd") Date startDate, @Param("ed") Date endDate);
    
    /**
     * The reading date is formatted with to_char as yyyy-MM-dd and compared as text. This orders
     * like a date only because the format is fixed-width and zero-padded, so the argument must use
     * the same padded format.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.idReleve = :idRelevePrec and  x.prmId = :prmId and x.typeFlux.code = :fluxName  and function('to_char', x.dateReleve, 'yyyy-MM-dd') <= :dateReleve ORDER BY x.prmId, x.dateReleve DESC")
    List<MacoMeterReadingHeader> findPrecedentRelevesByPrmAndDate(@Param("prmId") String prmId, @Param("dateReleve") String releveDate, @Param("idRelevePrec") String idRelevePrec, 
                                                                            @Param("fluxName") String flux);
    
    /**
     * An empty result means no live reading shares this idReleve.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.statusCode.code <> 'ABANDONED' and x.idReleve = :idReleve")
    List<MacoMeterReadingHeader> findTheSameReleveNotAbandonned(@Param("idReleve") String idReleve);
    
    /**
     * Counts R15 readings in the inclusive window whose status is in the supplied list. upper()
     * makes the flow match case-insensitive.
     */
    @Query("SELECT count(x) FROM MacoMeterReadingHeader x where x.prmId = :prmId and  upper(x.typeFlux.code) = 'R15' and x.dateReleve >= :startDate and x.dateReleve <= :endDate and x.statusCode.code in (:statusList) ")
    long countByPrmAndDatesAndStatusIn(@Param("prmId") String prmId,@Param("startDate") Date startDateRelevePrec, @Param("endDate") Date endDate, @Param("statusList") List<String> statusList);
    
    /**
     * The query is unordered, so page contents follow the Pageable's Sort.
     */
    @Query("SELECT x from MacoMeterReadingHeader x WHERE x.idOperationTraitement.id = :opId")
    List<MacoMeterReadingHeader> findRelevesByProcessingOperation(@Param("opId") long operationId, Pageable page);
    
    /**
     * If the operation holds several readings for the PRM, Spring Data throws
     * IncorrectResultSizeDataAccessException instead of choosing one.
     */
    @Query("SELECT x from MacoMeterReadingHeader x WHERE x.idOperationTraitement.id = :operationId and x.prmId = :prmId")
    Optional<MacoMeterReadingHeader> findByOperationAndPrmId(@Param("operationId") long operationId, @Param("prmId") String prmId);
   
    /**
     * Unlike findAllMeterReadingHeaderToTreat, this takes several flow codes, includes TO_TREAT
     * instead of TO_CHECK, and checks neither the operation link nor the corrective flag.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') " +
                    " and x.typeFlux.code in (:flowList) ORDER BY x.prmId, x.dateReleve")
    List<MacoMeterReadingHeader> findAllMetersToTreat(@Param("flowList") List<String> typeFlux);
    

    @Query("SELECT x from MacoMeterReadingHeader x where x.id in (:ids) ")
    List<MacoMeterReadingHeader> findByIds(@Param("ids") Set<Long> ids);
    
    /**
     * Excludes simulated rows, so readings flagged by updateAsSimulated never appear here.
     */
    @Query("select d from MacoMeterReadingHeader d  where d.simulated = false and d.statusCode.code not in ('REJECTED', 'WAITING_REJECTION') " +
                " and d.dateReleve >= :startDate and d.dateReleve <= :endDate and d.prmId = :prmId order by d.dateReleve DESC")
    List<MacoMeterReadingHeader> findByPrmAndDate(@Param("prmId") String prmId, @Param("startDate") Date startDate, @Param("endDate") Date endDate, Pageable page);
    
    /**
     * endDate is a yyyy-MM-dd string matched against the formatted reading date, so any reading on
     * that calendar day qualifies whatever its time.
     */
    @Query("select md from  MacoMeterReadingHeader md  where md.motifReleve like '%POSE' and md.statusCode.code not in ('REJECTED','WAITING_REJECTION') " 
            +" and md.relCorrective = false and function('to_char', md.dateReleve, 'yyyy-MM-dd')  = :endDate  and md.prmId = :prmId order by md.dateReleve DESC")
    List<MacoMeterReadingHeader> findReleveByPrmAndDateAndMotifPose(@Param("prmId") String prmId,  @Param("endDate") String endDate, Pageable page);
    
    /**
     * This bulk native statement bypasses the persistence context, so an entity already loaded in
     * the session keeps its old values until it is refreshed.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_meter_reading_header p set simulated = true, status_update_date = current_timestamp "
            + ", user_code_update = :user where p.id = :id ", nativeQuery = true)
    void updateAsSimulated(@Param("id") Long id, @Param("user") String user);
    
    /**
     * Sets the same status on every given id and leaves error_code untouched.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_meter_reading_header c set status_code = :status "
            + ", status_update_date = current_timestamp, user_code_update = :user "
            + " where c.id in (:ids) ", nativeQuery = true)
    void updateAllToStatus(@Param("ids")Set<Long> ids, @Param("status") String status, @Param("user") String userCode);
    
    /**
     * Writes status and operation in one statement. Once id_operation_traitement is set, the rows
     * fail the null-operation condition of the to-treat queries.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_meter_reading_header c set status_code = :status "
            + ", status_update_date = current_timestamp, user_code_update = :user, id_operation_traitement = :idOP "
            + " where c.id in (:ids) ", nativeQuery = true)
    void updateAllToStatusAndOperation(@Param("ids") Set<Long> ids, @Param("status") String status, @Param("user") String user,
                                                           @Param("idOP") long operationId);
    
    /**
     * Overload that also writes the given error code alongside the status.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_meter_reading_header c set status_code = :status ,error_code = :error "
            + ", status_update_date = current_timestamp, user_code_update = :user "
            + " where c.id in (:ids) ", nativeQuery = true)
    void updateAllToStatus(@Param("ids")Set<Long> ids, @Param("status") String status, @Param("error") String errorCode, @Param("user") String userCode);
    
    /**
     * The reading date must be on or after :date, and the previous reading date must be absent or
     * on or before it, so the reading's period covers the date. Ties on dateReleve fall back to id
     * DESC, which keeps the first row deterministic.
     */
    @Query("select mrh from MacoMeterReadingHeader mrh where  mrh.statusCode.code = 'TREATED' and  mrh.statutReleve = 'INITIAL' " 
                + " and mrh.natureConsommation in ('REEL', 'ESTIME', 'REGULARISE') " 
                + " and mrh.typeFlux.code in ('R15', 'R17') " 
                + " and mrh.prmId = :pod  and function('to_char', mrh.dateReleve, 'yyyy-MM-dd')  >= :date " 
                + " and mrh.motifReleve not like ('%_POSE') " 
                + " and (mrh.dateRelevePrec is null or function('to_char', mrh.dateRelevePrec, 'yyyy-MM-dd') <= :date) order by mrh.dateReleve DESC, mrh.id DESC ")
    List<MacoMeterReadingHeader> findTreatedMeterReadingByPodDateReleve(@Param("pod") String pod, @Param("date") String dateReleve, Pageable page);
    
    /**
     * Overload without the id exclusion: returns only TREATED readings strictly before the date,
     * newest first.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.prmId = :prmId " + 
                "and x.dateReleve < :dateReleve and x.statusCode.code = 'TREATED' order by x.dateReleve DESC")
    List<MacoMeterReadingHeader> findPrecedentRelevesByDate(@Param("prmId") String prmId, @Param("dateReleve") Date relDate, Pageable page);
    
    /**
     * Only flow types with energyType ELEC qualify. relCorrective = false drops rows whose flag is
     * null.
     */
    @Query("select md from  MacoMeterReadingHeader md  where md.statusCode.code = 'TO_TREAT' and md.relCorrective = false and md.typeFlux.energyType = 'ELEC' and md.dateReleve  >= :start and md.dateReleve  <= :end  and md.prmId = :prmId order by md.dateReleve DESC")
    List<MacoMeterReadingHeader> findToTreatReleveByPrmAndDate(@Param("prmId") String prm,  @Param("start") Date start, @Param("end") Date end, Pageable page);
    
    /**
     * Returns treated, non-corrective readings with no operation, dated up to and including the
     * given date.
     */
    @Query("SELECT x from MacoMeterReadingHeader x where x.statusCode.code = 'TREATED'  and coalesce(x.relCorrective, false) = false and x.idOperationTraitement is null and x.prmId = :prmId and x.dateReleve <= :date ")
    List<MacoMeterReadingHeader> findTreatedReleveByPrmAndDate(@Param("prmId") String prmId, @Param("date") Date date);
    
    /**
     * Links the rows to an operation without changing their status.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_meter_reading_header c set id_operation_traitement = :idOp "
            + ", status_update_date = current_timestamp, user_code_update = :user "
            + " where c.id in (:ids) ", nativeQuery = true)
    void updateOperationFor(@Param("ids")Set<Long> ids, @Param("idOp") Long idOp, @Param("user") String userCode); 
}
