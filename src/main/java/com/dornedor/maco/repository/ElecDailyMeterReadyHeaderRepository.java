/*
 * Spring Data JPA repository for ElecDailyMeterReadyHeader rows, keyed by Long, with no custom
 * queries beyond inherited CRUD and specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecDailyMeterReadyHeader;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecDailyMeterReadyHeaderRepository extends JpaRepository<ElecDailyMeterReadyHeader, Long>, JpaSpecificationExecutor<ElecDailyMeterReadyHeader>{

    

}
