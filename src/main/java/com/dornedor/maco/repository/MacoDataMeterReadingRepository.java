package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataMeterReading;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataMeterReadingRepository extends JpaRepository<MacoDataMeterReading, Long>, JpaSpecificationExecutor<MacoDataMeterReading> {


    /**
     * Sorted by PRM id, then header creation date, then header id, so readings of one PRM come
     * together in load order.
     */
    @Query("SELECT x from MacoDataMeterReading x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<MacoDataMeterReading> findAllXmlMeterReadingToTreat(@Param(value = "fluxName") String fluxName);
    
 
    /**
     * Same filter and order, limited to the listed reading ids.
     */
    @Query("SELECT x from MacoDataMeterReading x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName and x.id in (:ids)  ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<MacoDataMeterReading> findAllXmlMeterReadingToTreatById(@Param(value = "fluxName") String fluxName, @Param(value = "ids") List<Long> ids);

    /**
     * Accepts several flux codes at once; statuses and ordering are unchanged.
     */
    @Query("SELECT x from MacoDataMeterReading x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code in (:flowList) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<MacoDataMeterReading> findAllMeterReadingToTreat(@Param(value = "flowList") List<String> flowList);

    /**
     * Native SQL bypasses the persistence context, so readings already loaded keep their old
     * status until reloaded; the update date is taken from the database clock.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_data_meter_reading f set status_code = :status, status_update_date = current_timestamp, integration_user_code = :user , error_code = :errorCode  where f.id in (:ids) ", nativeQuery = true)
    void updateStatusTo(@Param(value = "ids") List<Long> ids, @Param(value = "status") String status, @Param(value = "errorCode") String errorCode, @Param(value = "user") String user);

    /**
     * Combines the flux list with an id list; a reading must match both.
     */
    @Query("SELECT x from MacoDataMeterReading x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code in (:flowList) and x.id in (:ids)  ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<MacoDataMeterReading> findAllMeterReadingToTreatByIds(@Param(value = "flowList") List<String> flowList, @Param(value = "ids") List<Long> ids);

}
