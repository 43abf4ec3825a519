/*
 * Spring Data JPA repository for ElecMeterReadingHeader rows, all reached through JPQL queries
 * declared as annotations. The queries filter by status code, flux type code, prmId, reading date
 * and motif, and one bulk update rewrites motifs. Several queries turn dates into yyyy-MM-dd text
 * with to_char, so their string parameters must use that exact format.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecMeterReadingHeader;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Besides the queries below, JpaSpecificationExecutor lets callers build criteria-based queries on
 * the same entity.
 */
@Repository
public interface ElecMeterReadingHeaderRepository extends JpaRepository<ElecMeterReadingHeader, Long>, JpaSpecificationExecutor<ElecMeterReadingHeader> {

    /**
     * Ordering by prmId and then dateReleve groups each prmId's readings together in chronological
     * order.
     */
    @Query("SELECT x from ElecMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = :fluxName ORDER BY x.prmId, x.dateReleve")
    List<ElecMeterReadingHeader> findAllMeterReadingHeaderToTreat(@Param("fluxName") String fluxName);

    /**
     * Same filter and order as the unrestricted query, narrowed to the given ids.
     */
    @Query("SELECT x from ElecMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = :fluxName and x.id in (:ids)  ORDER BY x.prmId, x.dateReleve")
    List<ElecMeterReadingHeader> findAllMeterReadingHeaderToTreatByIds(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);

    /**
     * coalesce makes a null relCorrective count as false, so rows with null and with false are
     * both returned.
     */
    @Query("SELECT x from ElecMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = 'R15' AND coalesce(x.relCorrective, false) = false  ORDER BY x.prmId, x.dateReleve")
    List<ElecMeterReadingHeader> findAllR15ToTreat();

    /**
     * Id-restricted form of the R15 query, with the same treatment of a null relCorrective.
     */
    @Query("SELECT x from ElecMeterReadingHeader x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') AND coalesce(x.relCorrective, false) = false and x.typeFlux.code = 'R15' and x.id in (:ids)  ORDER BY x.prmId, x.dateReleve")
    List<ElecMeterReadingHeader> findAllR15ToTreatByIds(@Param("ids") List<Long> ids);

    /**
     * upper() makes the R17 match ignore case, and only readings on exactly the given date are
     * counted.
     */
    @Query("SELECT count(x) FROM ElecMeterReadingHeader x where x.prmId = :prmId and  upper(x.typeFlux.code) = 'R17' and x.dateReleve = :date")
    long countByPrmAndDate(@Param("prmId") String prmId, @Param("date") Date dateReleve);
    
    /**
     * The id filter leaves out the reading itself, while <= keeps others on the same date; the
     * newest come first.
     */
    @Query("SELECT x from ElecMeterReadingHeader x where x.id <> :id and  x.prmId = :prmId and x.typeFlux.code = :fluxName and x.dateReleve <= :dateReleve  ORDER BY x.prmId, x.dateReleve DESC")
    List<ElecMeterReadingHeader> findPrecedentReleves(@Param("prmId") String prmId, @Param("id") long id, @Param("fluxName") String fluxName, @Param("dateReleve") Date dateReleve);
    
    /**
     * In LIKE, '_' matches any single character, so this drops motifs with at least one character
     * before POSE; rows with a null motif also drop out because NOT LIKE on null is not true.
     */
    @Query("SELECT x from ElecMeterReadingHeader x where x.id <> :id and  x.prmId = :prmId and x.typeFlux.code = :fluxName and x.dateReleve <= :dateReleve  and x.motifReleve not like '%_POSE' ORDER BY x.prmId, x.dateReleve DESC")
    List<ElecMeterReadingHeader> findPrecedentRelevesWithoutPose(@Param("prmId") String prmId, @Param("id") long id, @Param("fluxName") String fluxName, @Param("dateReleve") Date dateReleve);
    
    /**
     * @param sd start date
     * @param ed end date
     */
    @Query("SELECT x.id from ElecMeterReadingHeader x where x.statusCode.code not IN ('ABANDONED', 'IGNORED', 'TO_TREAT_MANUALLY', 'MANUALLY_TREATED')  and x.motifReleve = :motifReleve and  x.prmId = :prmId and x.dateReleve between :sd and :ed ORDER BY x.prmId, x.dateReleve DESC")
    List<Long> findOtherReleves(@Param("prmId") String prmId, @Param("sd") Date sd, @Param("ed") Date ed, @Param("motifReleve") String motifReleve);
    
	/**
	 * A bulk JPQL update skips the persistence context, so entities already loaded keep their old
	 * values until reloaded. The date argument is stored in statusUpdateDate.
	 */
	@Modifying
	@Transactional
    @Query("UPDATE ElecMeterReadingHeader p set p.motifReleve = :eventNature, p.motifAutre = :motifAutre, p.statusUpdateDate = :date, p.userCodeUpdate = :user  where p.id in (:ids)")
    void updateOtherMotif(@Param("eventNature") String autre, @Param("date") Date dateReleve, @Param("user") String username, @Param("motifAutre") Boolean motifAutre,@Param("ids") List<Long> ids);

	/**
	 * BETWEEN includes both sd and ed, and only the motif AUTRE is counted.
	 */
	@Query("SELECT count(x.id) from ElecMeterReadingHeader x where  x.motifReleve = 'AUTRE' and  x.prmId = :prmId and (x.dateReleve between :sd and :ed) and x.typeFlux.code = :fluxName ")
	long countReleveWithPose(@Param("prmId") String prmId, @Param("sd") Date sd, @Param("ed") Date ed, @Param("fluxName") String fluxCode);
	
	/**
	 * The query has no ORDER BY, so any sorting and the row limit come only from the Pageable.
	 */
	@Query("SELECT x from ElecMeterReadingHeader x where x.prmId = :prmId and x.statusCode.code = 'TO_TREAT' and x.motifReleve not in (:motifs) and x.dateReleve >= :sd and x.dateReleve <= :ed")
	List<ElecMeterReadingHeader> findLastReleveBetween(@Param("prmId") String prmId, @Param("sd") Date sd, @Param("ed") Date ed, @Param("motifs") List<String> exclusionMotifs,Pageable pg);
	
	/**
	 * Here relCorrective is compared without coalesce, so rows where it is null are not returned.
	 */
	@Query("SELECT x from ElecMeterReadingHeader x where x.prmId = :prmId and x.motifReleve in (:motifs)  and x.relCorrective = false and  x.idOperationTraitement.id = :opId  and x.statusCode= 'TO_TREAT' ")
	List<ElecMeterReadingHeader> findAllReleves(@Param("prmId") String prmId, @Param("opId") Long idOpTemp, @Param("motifs") List<String> releveTypes);

	/**
	 * The strict < excludes readings on the same date, and the Pageable caps how many of the
	 * newest earlier readings come back.
	 */
	@Query("SELECT x from ElecMeterReadingHeader x where x.prmId = :prmId and  x.id <> :id and x.dateReleve < :dateReleve and x.motifReleve <> 'RECT'  and coalesce(x.relCorrective, false) = false order by x.dateReleve DESC")
	List<ElecMeterReadingHeader> findPrecedentRelevesByDate(@Param("id") Long idReleve, @Param("prmId")  String prmId, @Param("dateReleve")  Date dateReleve, Pageable pg);
	
	/**
	 * @param dateReleve date formatted as yyyy-MM-dd, compared as text
	 */
	@Query("SELECT max(x.dateReleve) from ElecMeterReadingHeader x where x.prmId = :prmId and x.motifReleve in ('MES','CFNE') and function('to_char', x.dateReleve, 'yyyy-MM-dd') <= :dateReleve and coalesce(x.relCorrective, false) = false")
	Date findLastReleveBeforeDate(@Param("prmId") String prmId, @Param("dateReleve") String dateReleve);
	
	/**
	 * The zero-padded yyyy-MM-dd text sorts in date order, and comparing days as text includes
	 * every reading on the endDate day whatever its time.
	 */
	@Query("SELECT x from ElecMeterReadingHeader x where  x.motifReleve not in (:motifs) and x.prmId = :prmId  and function('to_char', x.dateReleve, 'yyyy-MM-dd') <= :endDate and x.statusCode= 'TO_TREAT' order by x.prmId, x.dateReleve")
	List<ElecMeterReadingHeader> findByOperationAndMotifNotIn(@Param("prmId") String prmId, @Param("endDate") String endDate, @Param("motifs") List<String> exclusionMotifs);
	
	/**
	 * Counting form of the query above, which also drops corrective rows and treats a null
	 * relCorrective as false.
	 */
	@Query("SELECT count(x.id) from ElecMeterReadingHeader x where x.prmId = :prmId and x.motifReleve not in (:motifs) and x.statusCode= 'TO_TREAT' and coalesce(x.relCorrective, false) = false and function('to_char', x.dateReleve, 'yyyy-MM-dd') <= :endDate ")
	long countByPrmAndMotifNotInAndRelCorrective(@Param("prmId") String prmId, @Param("endDate") String endDate, @Param("motifs") List<String> exclusionMotifs);
	
	/**
	 * Equality on the formatted day matches readings at any time within endDate, and the motif
	 * must end in POSE.
	 */
	@Query("SELECT count(x.id) from ElecMeterReadingHeader x where x.prmId = :prmId and x.motifReleve like '%POSE' and x.statusCode = 'TREATED'and function('to_char', x.dateReleve, 'yyyy-MM-dd') = :endDate  and coalesce(x.relCorrective, false) = false")
	long countR15Pose(@Param("prmId") String prmId, @Param("endDate") String endDate);

	/**
	 * Only rows whose motif is in the given list are kept, strictly before the endDate day, newest
	 * first, limited by the Pageable.
	 */
	@Query("SELECT x from ElecMeterReadingHeader x where x.prmId = :prmId and x.motifReleve in (:motifs) and function('to_char', x.dateReleve, 'yyyy-MM-dd') < :endDate order by x.dateReleve DESC")
	List<ElecMeterReadingHeader> findByPrmAndMotifInAndDate(@Param("prmId") String prmId, @Param("endDate") String endDate, @Param("motifs") List<String> exclusionMotifs, Pageable pg);
}
