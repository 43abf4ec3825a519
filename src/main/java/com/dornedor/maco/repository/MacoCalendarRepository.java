package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoCalendar;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_CALENDAR
 */
@Repository
public interface MacoCalendarRepository extends JpaRepository<MacoCalendar, Long>, JpaSpecificationExecutor<MacoCalendar> {

	/**
	 * Retrieve first entry by idCalendrierEnedis
	 * 
	 * @param idCalendrierEnedis The calendar ENEDIS identifier
	 * @return Gets the first entity returned by MacoCalendar by the idCalendrierEnedis
	 */
	public Optional<MacoCalendar> findDistinctFirstByIdCalendrierEnedis(String idCalendrierEnedis);

	/**
	 * Gets the number of entries fetched by FTA
	 * 
	 * @param fta The FTA from CDR
	 * @return The number of entities returned by MacoCalendar by the FTA
	 */
	public Long countDistinctByFta(String fta);

	/**
	 * Gets the first entity returned by MacoCalendar by FTA and idClasseTemporelle
	 * 
	 * @param fta               The FTA from CDR
	 * @param idClasseTemporelle The National Time Class from CDR
	 * @return The first entity returned by MacoCalendar by FTA and idClasseTemporelle
	 */
	public Optional<MacoCalendar> findDistinctFirstByFtaAndIdClasseTemporelle(String fta, String idClasseTemporelle);

	/**
	 * Gets the first entity returned by MacoCalendar by idCalendrierEnedis and typeCalendrier
	 * 
	 * @param idCalendrierEnedis The calendar ENEDIS identifier
	 * @param typeCalendrier     The calendar type from ENEDIS
	 * @return The first entity returned by MacoCalendar by idCalendrierEnedis and typeCalendrier
	 */
	public Optional<MacoCalendar> findDistinctFirstByIdCalendrierEnedisAndTypeCalendrier(String idCalendrierEnedis,
			String typeCalendrier);

	/**
	 * Gets the distinct entities returned by MacoCalendar by idCalendrierEnedis and typeCalendrier and idClasseTemporelle
	 * 
	 * @param idCalendrierEnedis The calendar ENEDIS identifier
	 * @param type               The calendar type from ENEDIS
	 * @param classTemp          The National Time Class from CDR (compared case-insensitively)
	 * @param pageable           The provided Pageable
	 * @return The entities returned by MacoCalendar by idCalendrierEnedis And TypeCalendrier And IdClasseTemporelle, limited by the Pageable
	 */
	@Query("select distinct e from MacoCalendar e where e.typeCalendrier = :type "
			+ " and e.idCalendrierEnedis = :idCalendrierEnedis "
			+ " and lower(e.idClasseTemporelle) = lower(:classTemp) ")
	public List<MacoCalendar> findDistinctFirstByIdCalendrierEnedisAndTypeCalendrierAndIdClasseTemporelle(
			@Param("idCalendrierEnedis") String idCalendrierEnedis, @Param("type") String type, @Param("classTemp") String classTemp,
			Pageable pageable);

	/**
	 * Gets the distribution ENEDIS calender distributor
	 * 
	 * @param idCalendrierEnedis The calendar ENEDIS identifier
	 * @return All entries returned by MacoCalendar by idCalendrierEnedis and typeCalendrier ('Distributeur')
	 */
	@Query("select e from MacoCalendar e where e.typeCalendrier = 'Distributeur' "
			+ " and e.idCalendrierEnedis = :idCalendrierEnedis")
	public List<MacoCalendar> findClassTemporelleByIdCalendrierDist(@Param("idCalendrierEnedis") String idCalendrierEnedis);

	/**
	 * Retrieve list by typeCalendrier and fta
	 * 
	 * @param fta  The FTA from the CDR
	 * @param type The type calendar from ENEDIS
	 * @return The entities returned by MacoCalendar by TYPE_CALENDRIER whose FTA contains the provided FTA
	 */
	@Query("select e from MacoCalendar e where e.typeCalendrier = :type and e.fta like concat('%', :fta, '%') and e.fta is not null")
	public List<MacoCalendar> findIdCalendrierByTypeAndFta(@Param("fta") String fta, @Param("type") String type);

	/**
	 * Gets the entities by typeCalendrier and idStructureHorosaisonniere
	 * 
	 * @param type  The type calendar from ENEDIS
	 * @param struct The season structure identifier from ENEDIS
	 * @return The entities returned by MacoCalendar by TYPE_CALENDRIER And ID_STRUCTURE_HOROSAISONNIERE
	 */
	@Query("select e from MacoCalendar e where e.typeCalendrier = :type"
			+ " and e.idStructureHorosaisonniere = :struct")
	public List<MacoCalendar> findIdCalendrierTypeAndStruct(@Param("type") String type, @Param("struct") String struct);

}
