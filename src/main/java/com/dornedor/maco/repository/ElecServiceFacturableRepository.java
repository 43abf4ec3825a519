/*
 * Reads ElecServiceFacturable rows, keyed by Long, and selects the services that are still waiting
 * to be treated up to a cutoff date.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecServiceFacturable;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecServiceFacturableRepository extends JpaRepository<ElecServiceFacturable, Long>, JpaSpecificationExecutor<ElecServiceFacturable> {

    /**
     * Keeps only rows whose status code is TO_TREAT and whose endDate is on or before the
     * argument, so a service ending exactly at the cutoff is included. There is no ORDER BY, so
     * the order of the results is not fixed.
     */
    @Query("SELECT service FROM ElecServiceFacturable service where  service.status.code ='TO_TREAT' and  service.endDate <= :endDate ")
    List<ElecServiceFacturable> findAllToTreatServiceFacturable(@Param("endDate") Date endDate);


}
