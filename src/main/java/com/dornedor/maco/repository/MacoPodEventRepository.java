/*
 * Spring Data JPA queries over pod events: loading events still awaiting treatment, counting a
 * point's treated C12 events over a day range and listing a point's events in a date window.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoPodEvent;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoPodEventRepository
		extends JpaRepository<MacoPodEvent, Long>, JpaSpecificationExecutor<MacoPodEvent> {

	/**
	 * Keeps REJECTED and WAITING_REJECTION events alongside TO_TREAT ones. Results are ordered by
	 * point, then by event date, so each point's events come together, oldest first.
	 */
	@Query("SELECT pod FROM MacoPodEvent pod where pod.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
			+ "and pod.typeFlux.code in (:flux) ORDER BY pod.extId, pod.eventDate")
	List<MacoPodEvent> findAllToTreatPodEvent(@Param("flux") List<String> flux);

	/**
	 * Same filter and order as findAllToTreatPodEvent, narrowed to the given event ids; ids in
	 * another status or flux are left out silently.
	 */
	@Query("SELECT pod FROM MacoPodEvent pod where pod.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') "
			+ " and pod.id in (:ids) and pod.typeFlux.code in (:flux) ORDER BY pod.extId, pod.eventDate")
	List<MacoPodEvent> findAllToTreatPodEventByIds(@Param("ids") List<Long> ids, @Param("flux") List<String> flux);

	/**
	 * Counts the treated C12 events of the point whose event day (yyyy-MM-dd) lies between the two
	 * days, both inclusive. The time of day is ignored.
	 */
	@Query("SELECT count(pod) FROM MacoPodEvent pod where pod.extId = :prmId and pod.statusCode.code='TREATED' "
			+ "and function('to_char', pod.eventDate, 'yyyy-MM-dd') between :dateReleve and :dateRelevePlusOne and pod.typeFlux.code = 'C12' ")
	long countAllC12Treated(@Param("prmId") String prmId, @Param("dateReleve") String dateReleve, @Param("dateRelevePlusOne") String dateRelevePlusOne);

	/**
	 * No status or flux filter; JPQL between includes both bounds, and events are listed newest
	 * first.
	 */
	@Query("SELECT pod FROM MacoPodEvent pod " +
			"where pod.extId = :prmId " +
			"and pod.eventDate between :sd and :ed " +
			" ORDER BY pod.extId, pod.eventDate DESC")
	List<MacoPodEvent> findEventNature(@Param("prmId") String prmId, @Param("sd") Date startDate, @Param("ed") Date endDate);
}
