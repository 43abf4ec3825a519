/*
 * Spring Data repository for ElecPodEvent rows, adding JPQL queries to the generated CRUD and
 * specification methods. Two queries fetch events still awaiting processing (REJECTED,
 * WAITING_REJECTION or TO_TREAT) for the given flux codes, the second narrowed to chosen ids. One
 * counts treated C12 events on one day, and one lists a single external id's events within a date
 * window.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodEvent;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodEventRepository
		extends JpaRepository<ElecPodEvent, Long>, JpaSpecificationExecutor<ElecPodEvent> {

	/**
	 * Sorting by extId then eventDate keeps each external id's events together, oldest first.
	 */
	@Query("SELECT pod FROM ElecPodEvent pod where pod.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
			+ "and pod.typeFlux.code in (:flux) ORDER BY pod.extId, pod.eventDate")
	List<ElecPodEvent> findAllToTreatPodEvent(@Param("flux") List<String> flux);

	@Query("SELECT pod FROM ElecPodEvent pod where pod.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
			+ " and pod.id in (:ids) and pod.typeFlux.code in (:flux) ORDER BY pod.extId, pod.eventDate")
	List<ElecPodEvent> findAllToTreatPodEventByIds(@Param("ids") List<Long> ids, @Param("flux") List<String> flux);

	/**
	 * The day is compared as text, so dateReleve must use the same yyyy-MM-dd form that to_char
	 * produces, or nothing is counted.
	 */
	@Query("SELECT count(pod) FROM ElecPodEvent pod where pod.statusCode.code='TREATED' and function('to_char', pod.eventDate, 'yyyy-MM-dd')  = :dateReleve  and pod.typeFlux.code = 'C12' ")
	long countAllC12Treated(@Param("dateReleve") String dateReleve);

	/**
	 * BETWEEN includes both bounds, and the newest event comes first.
	 */
	@Query("SELECT pod FROM ElecPodEvent pod " +
			"where pod.extId = :prmId " +
			"and pod.eventDate between :sd and :ed " +
			" ORDER BY pod.extId, pod.eventDate DESC")
	List<ElecPodEvent> findEventNature(@Param("prmId") String prmId, @Param("sd") Date startDate, @Param("ed") Date endDate);
}
