package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoDataFee;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoDataFeeRepository extends JpaRepository<MacoDataFee, Long>, JpaSpecificationExecutor<MacoDataFee> {


    /**
     * Sorted by PRM id, then header creation date, then fee id, so lines of one PRM come together
     * in load order.
     */
    @Query("SELECT x from MacoDataFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName ORDER BY x.prmId, x.headerId.creationDate, x.id")
    List<MacoDataFee> findAllXmlFeesToTreat(@Param(value = "fluxName") String fluxName);

    /**
     * The same filter limited to the given ids; here the third sort key is the header id, not the
     * fee id.
     */
    @Query("SELECT x from MacoDataFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.headerId.creationDate, x.headerId.id")
    List<MacoDataFee> findAllXmlFeesToTreatById(@Param(value = "fluxName") String fluxName, @Param(value = "ids") List<Long> ids);

    /**
     * Native SQL bypasses the persistence context, so fee entities already loaded keep their old
     * status until reloaded; the update date comes from the database clock.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_data_fee f set status_code = :status, status_update_date = current_timestamp, integration_user_code = :user , error_code = :errorCode  where f.id in (:ids) ", nativeQuery = true)
    void updateStatusTo(@Param(value = "ids") List<Long> ids, @Param(value = "status") String status, @Param(value = "errorCode") String errorCode, @Param(value = "user") String user);


}
