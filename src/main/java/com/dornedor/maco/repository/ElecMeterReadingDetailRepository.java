/*
 * Queries the detail lines of electricity meter readings, each joined to its header through
 * headerId. The queries filter on header attributes such as meter point, reading date, reading
 * reason, status and the corrective flag. Date-bounded lookups either compare the header date
 * formatted as yyyy-MM-dd text or compare a Date directly. Several counts and consumption
 * extractors work on one header's lines, and the consumption values come back as strings.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecMeterReadingDetail;
import com.dornedor.maco.model.ElecMeterReadingHeader;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecMeterReadingDetailRepository extends JpaRepository<ElecMeterReadingDetail, Long>, JpaSpecificationExecutor<ElecMeterReadingDetail> {
    /**
     * Matches on the headerId association, so the caller passes the header entity rather than its
     * id.
     */
    public List<ElecMeterReadingDetail> findByHeaderId(@Param("headerId") ElecMeterReadingHeader header);

    public long countByHeaderIdAndConsommationIsNull(@Param("headerId") ElecMeterReadingHeader header);

    /**
     * Returns the ids of the lines matching all five keys. The list is empty when no line matches
     * and can hold several ids.
     */
    @Query("SELECT x.id from ElecMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = :typeCalendrier and x.idClasseTemporelle = :idClasseTemporelle and x.idCadran = :idCadran and x.idConso = :idConso")
    public List<Long> findId(@Param("headerId") Long headerId, @Param("typeCalendrier") String typeCalendrier, @Param("idClasseTemporelle") String idClasseTemporelle,
            @Param("idCadran") String idCadran, @Param("idConso") String idConso);

    /**
     * The idClasseTemporelle argument is compared with idCadran. Rows are returned unsummed, so
     * any totalling happens in the caller. coalesce makes a null relCorrective count as
     * non-corrective.
     */
    @Query("SELECT x from ElecMeterReadingDetail x where x.headerId.prmId = :prmId and x.idCadran = :idClasseTemporelle  and x.headerId.statusCode = 'TO_POSTPONE' "
            + "and coalesce(x.headerId.relCorrective, false) = false")
    public List<ElecMeterReadingDetail> sumConsumptionByPrmAndClassTemporelle(@Param("prmId") String prmId, @Param("idClasseTemporelle") String idClasseTemporelle);

    /**
     * The header date is formatted as yyyy-MM-dd text and compared as a string. endDate must use
     * the same format, and since the formatted text has no time, a reading later on the endDate
     * day is still included. The descending order lets a Pageable of size 1 return the latest
     * reading.
     */
    @Query("select d from ElecMeterReadingDetail d where d.idCadran = :cadran and d.headerId.prmId = :prmId  and function('to_char', d.headerId.dateReleve, 'yyyy-MM-dd')  <= :endDate and coalesce(d.headerId.relCorrective, false) = false  order by d.headerId.dateReleve DESC")
    public List<ElecMeterReadingDetail> findIndexValueByCadranAndPrmAndDate(@Param("cadran") String cadranCode, @Param("prmId") String prmId, @Param("endDate") String endDate, Pageable sort);

    /**
     * like '%POSE' keeps only readings whose reason ends with POSE.
     */
    @Query("select d from ElecMeterReadingDetail d where d.idCadran = :cadran and d.headerId.prmId = :prmId  and function('to_char', d.headerId.dateReleve, 'yyyy-MM-dd')  <= :endDate   and d.headerId.motifReleve like '%POSE' and coalesce(d.headerId.relCorrective, false) = false order by d.headerId.dateReleve DESC")
    public List<ElecMeterReadingDetail> findIndexValueByCadranAndPrmAndDateAndMotifPose(@Param("cadran") String cadranCode, @Param("prmId") String prmId, @Param("endDate") String endDate,
            Pageable sort);

    @Query("select d from ElecMeterReadingDetail d where d.headerId.id = :headerId and d.typeMesure = 'EA' ")
    public List<ElecMeterReadingDetail> findByHeaderAndTypeEA(@Param("headerId") Long id);

    /**
     * This query tests relCorrective = false with no coalesce, so headers with a null flag are
     * left out, unlike the queries above. The ascending order gives the oldest reading first.
     */
    @Query("select d from ElecMeterReadingDetail d where d.headerId.prmId = :prmId and d.headerId.dateReleve <= :endDate and d.headerId.simulated = false  and d.headerId.relCorrective = false and d.headerId.typeFlux.code = 'R15' order by d.headerId.dateReleve ")
    public List<ElecMeterReadingDetail> findNoSimulatedByPrmAndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate);

    /**
     * Limited to MES and CFNE reasons on headers that are neither rejected nor awaiting rejection,
     * newest first.
     */
    @Query("select d from ElecMeterReadingDetail d  where d.headerId.motifReleve in ('MES', 'CFNE') and d.headerId.statusCode.code not in ('REJECTED', 'WAITING_REJECTION') and d.headerId.relCorrective = false and d.headerId.prmId = :prmId and d.idCadran = :idCadran order by d.headerId.dateReleve DESC")
    public List<ElecMeterReadingDetail> findLastReleveByPrmAndIdCadran(@Param("prmId") String prmId, @Param("idCadran") String idCadran, Pageable sort);

    /**
     * Requires an exact day match: podDate is compared with the header date formatted as
     * yyyy-MM-dd.
     */
    @Query(" select d from ElecMeterReadingDetail d where d.headerId.motifReleve like '%POSE'  and d.headerId.statusCode.code not in ('REJECTED','WAITING_REJECTION')  and d.headerId.relCorrective = false   and function('to_char', d.headerId.dateReleve, 'yyyy-MM-dd')  = :pod_date   and d.idCadran = :idCadran and d.headerId.prmId =  :prmId order by d.headerId.dateReleve DESC")
    public List<ElecMeterReadingDetail> findLastRelevePoseByPrmAndIdCadran(@Param("prmId") String prmId, @Param("idCadran") String idCadran, @Param("pod_date") String podDate, Pageable sort);

    /**
     * A line is counted only when it has neither a consumption (null or empty string) nor a
     * previous index.
     */
    @Query("SELECT count(x.id) from ElecMeterReadingDetail x where x.headerId.id = :headerId and (x.consommation is null or x.consommation = '')  and x.indexPrecedent is null")
    public long countEmptyConsumptionAndIndex(@Param("headerId") Long headerId);

    /**
     * Declared as a single String, so it yields null when nothing matches, and Spring Data raises
     * an error if more than one line does.
     */
    @Query("SELECT x.consommation from ElecMeterReadingDetail x where x.headerId.id = :headerId and (x.consommation is not null and x.consommation <> '')  and x.idClasseTemporelle = :classeTemporelle")
    public String findConsumptionByClass(@Param("headerId") Long headerId, @Param("classeTemporelle") String classTemp);

    @Query("select x.consommation from ElecMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = 'Fournisseur' and x.consommation is not null and x.consommation <> '' ")
    public List<String> findBaseConsumption(@Param("headerId") Long headerId);

    /**
     * Spring Data expands %:class% into a contains match, so a class of "HP" also matches longer
     * identifiers containing it.
     */
    @Query("select x.consommation from ElecMeterReadingDetail x where x.headerId.id = :headerId and x.typeCalendrier = 'Fournisseur' and x.consommation is not null and x.consommation <> '' and x.idClasseTemporelle like %:class%")
    public List<String> findConsumptionByClassLike(@Param("headerId") Long headerId, @Param("class") String classeTemporelle);

    @Query("SELECT count(x.id) from ElecMeterReadingDetail x where x.headerId.id = :headerId and x.idCadran = :idCadran ")
    public long countByHeaderAndCadran(@Param("headerId") Long headerId, @Param("idCadran") String idCadran);

}
