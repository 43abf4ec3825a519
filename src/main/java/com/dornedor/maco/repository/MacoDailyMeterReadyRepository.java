/*
 * Repository for MacoDailyMeterReady rows, each reached from its header through headerId. The
 * header's prmId, calendars, grandeurPhysique and dateReleve drive the filters. One query finds
 * earlier index values of a dial, and the other lists one header's rows for a calendar type.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDailyMeterReady;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDailyMeterReadyRepository extends JpaRepository<MacoDailyMeterReady, Long>, JpaSpecificationExecutor<MacoDailyMeterReady>{

    /**
     * Matches the header's distributor and supplier calendars and 'EA' quantity, strictly before
     * the given date, newest first. A page size of one therefore returns the latest earlier index
     * for that dial.
     */
    @Query("select d from MacoDailyMeterReady d where d.idCadran = :cadran and d.headerId.prmId = :prmId "
    		+ " and d.headerId.idCalendrierDistEnedis = :calDist and d.headerId.idCalendrierFourEnedis = :calFour "
    		+ " and d.headerId.grandeurPhysique = 'EA' "
            + " and d.headerId.dateReleve < :before order by d.headerId.dateReleve DESC")
    List<MacoDailyMeterReady> findIndexValueByCadranAndPrmAndDate(@Param("cadran") String cadran, @Param("prmId") String prmId, 
    		@Param("before") Date before, @Param("calDist") String calDist, @Param("calFour") String calFour, Pageable pageable);
    
    /**
     * There is no ORDER BY, so callers cannot rely on the row order.
     */
    @Query("select d from MacoDailyMeterReady d where d.typeCalendrier = :typeCalendrier and d.headerId.id = :headerId")
    List<MacoDailyMeterReady> findByHeaderIdAndTypeCalendrier(@Param("headerId") Long headerId, @Param("typeCalendrier") String typeCalendrier);
}
