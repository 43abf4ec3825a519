/*
 * Updates the status and error code of one simulation operation in a transaction of its own.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSimulationOperation;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface MacoSimulationOperationRepository extends JpaRepository<MacoSimulationOperation, Long>, JpaSpecificationExecutor<MacoSimulationOperation> {

    /**
     * REQUIRES_NEW suspends any caller transaction and commits this update on its own, so the
     * recorded status stays even if the caller later rolls back. It sees only committed rows and
     * returns the number changed, which is zero for an unknown id.
     */
    @Modifying
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Query(value = "UPDATE maco_d_simulation_operation set status_code = :status, error_code = :errorCode, updated = :now, updater = :user  where id = :id", nativeQuery = true)
    int updateStatusInNewTransaction(@Param("id") Long opSimId, @Param("status") String status, @Param("errorCode") String error, @Param("user") String user, @Param("now") Date now);

}
