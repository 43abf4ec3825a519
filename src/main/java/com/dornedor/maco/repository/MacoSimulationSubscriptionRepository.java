/*
 * Spring Data repository for simulation subscriptions. Its two JPQL queries project subscriptions
 * of one energy type, and optionally one PRM, into CDR DTOs for export, skipping REJECTED and
 * CANCELED statuses. Those queries page by id: each call returns rows with an id above the last
 * one seen, in id order. A native update writes a status onto every subscription of one operation.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSimulationSubscription;
import com.dornedor.maco.model.dto.SimulationSubscriptionCdrDto;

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
 * For keyset paging, ask for page 0 of the wanted size and pass back the largest id from the
 * previous batch. For example, start with lastId 0 and size 100; if the batch ends at id 412, the
 * next call uses 412. A page index above 0 would add an offset on top of the id filter and skip
 * rows.
 */
@Repository
public interface MacoSimulationSubscriptionRepository extends JpaRepository<MacoSimulationSubscription, Long>, JpaSpecificationExecutor<MacoSimulationSubscription> {

    /**
     * Returns a view of Cdr by energy type after a certain id
     * 
     * @param energyType
     * @param lastId
     * @param pageable
     * @return
     */
    @Query("SELECT new com.dornedor.maco.model.dto.SimulationSubscriptionCdrDto(abo.id, abo.prmId, abo.startDate, abo.endDate, abo.dateDebutOperation, abo.dateFinOperation, abo.typeAbo, abo.quantity, abo.energyType, op.id, opType.code, flux.code, st.code) "
	    + "FROM MacoSimulationSubscription abo left join abo.idOperation op left join abo.typeOperation opType left join abo.typeFlux flux left join abo.status st "
	    + "where abo.energyType = :energyType and st.code not in ('REJECTED', 'CANCELED') and abo.id > :lastId order by abo.id")
    List<SimulationSubscriptionCdrDto> findCdrDtoToExportByEnergyTypeAfterId(@Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * Returns a view of Cdr by energy type and prm after a certain id
     * 
     * @param energyType
     * @param prmId
     * @param lastId
     * @param pageable
     * @return
     */
    @Query("SELECT new com.dornedor.maco.model.dto.SimulationSubscriptionCdrDto(abo.id, abo.prmId, abo.startDate, abo.endDate, abo.dateDebutOperation, abo.dateFinOperation, abo.typeAbo, abo.quantity, abo.energyType, op.id, opType.code, flux.code, st.code) "
	    + "FROM MacoSimulationSubscription abo left join abo.idOperation op left join abo.typeOperation opType left join abo.typeFlux flux left join abo.status st "
	    + "where abo.energyType = :energyType and st.code not in ('REJECTED', 'CANCELED') and abo.prmId = :prmId and abo.id > :lastId order by abo.id")
    List<SimulationSubscriptionCdrDto> findCdrDtoToExportByEnergyTypeAndPrmAfterId(@Param("energyType") String energyType, @Param("prmId") String prmId, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * Sets whatever status is passed, whatever each row's current status, and returns the number
     * of rows changed. Being a bulk native update, it does not refresh entities already loaded in
     * the persistence context.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_simulation_subscription set status = :status, updated = :now, updater = :user  where id_operation = :idOp", nativeQuery = true)
    int rejectAllByOperation(@Param("idOp") Long idOperation, @Param("status") String status, @Param("user") String updater, @Param("now") Date now);
}
