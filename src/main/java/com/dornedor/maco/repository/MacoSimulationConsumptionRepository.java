/*
 * Exports and maintains simulated consumption rows. The two export queries page by ascending id
 * after lastId, returning flat SimulationConsumptionCdrDto rows that carry the operation id and
 * the codes of its type, flux and status. updateAllToExported then flags the exported ids so later
 * runs skip them. The other methods summarise or reject the consumptions of one simulation
 * operation.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoSimulationConsumption;
import com.dornedor.maco.model.dto.SimulationConsumptionCdrDto;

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

@Repository
public interface MacoSimulationConsumptionRepository extends JpaRepository<MacoSimulationConsumption, Long>, JpaSpecificationExecutor<MacoSimulationConsumption> {

    /**
     * Left joins keep consumptions without an operation, type or flux, but the status test in the
     * WHERE clause drops rows with no status, since a null code fails NOT IN. Passing the largest
     * id of the previous batch as lastId resumes after it, and the page sets the batch size.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.SimulationConsumptionCdrDto(" +
            "conso.id, conso.prmId, conso.startDate, conso.endDate, conso.startMeterReading, " +
            "conso.endMeterReading, conso.energyType, conso.category, conso.classeTemporelle, " +
            "conso.consumptionType, conso.consumptionNature, conso.consumption, op.id, opType.code, flux.code, st.code) " +
            "FROM MacoSimulationConsumption conso left join conso.idOperation op " +
            "left join conso.typeOperation opType left join conso.typeFlux flux left join conso.statusCode st" +
            " where conso.exported = false and conso.energyType = :energyType " +
            "and st.code not in ('REJECTED', 'CANCELED') " +
            "and conso.id > :lastId " +
            "order by conso.id")
    List<SimulationConsumptionCdrDto> findCdrDtoToExportByEnergyTypeAfterId(@Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable page);

    /**
     * Same export query restricted to one prmId.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.SimulationConsumptionCdrDto(" +
            "conso.id, conso.prmId, conso.startDate, conso.endDate, conso.startMeterReading, " +
            "conso.endMeterReading, conso.energyType, conso.category, conso.classeTemporelle, " +
            "conso.consumptionType, conso.consumptionNature, conso.consumption, op.id, opType.code, flux.code, st.code) " +
            "FROM MacoSimulationConsumption conso left join conso.idOperation op " +
            "left join conso.typeOperation opType left join conso.typeFlux flux left join conso.statusCode st" +
            " where conso.exported = false and conso.energyType = :energyType " +
            "and st.code not in ('REJECTED', 'CANCELED') " +
            "and conso.prmId = :prmId " +
            "and conso.id > :lastId " +
            "order by conso.id")
    List<SimulationConsumptionCdrDto> findCdrDtoToExportByEnergyTypeAndPrmAfterId(@Param("energyType") String energyType, @Param("prmId") String prmId, @Param("lastId") Long lastId, Pageable page);

    /**
     * The single result holds the earliest start date, then the latest end date, over the
     * operation's consumptions that are not rejected or canceled; when there are none, both values
     * are null.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from MacoSimulationConsumption c " +
            " where c.statusCode.code not in ('REJECTED', 'CANCELED') and c.idOperation.id = :idOp ")
    Object findMinMaxDate(@Param("idOp") Long idOp);

    /**
     * Counts every consumption of the operation whatever its status, unlike findMinMaxDate.
     */
    @Query("select count(c.id) from MacoSimulationConsumption c where c.idOperation.id = :idOp ")
    long countConsumptionByIdOperation(@Param("idOp") Long idOp);

    /**
     * Overwrites status and error code on every consumption of the operation regardless of its
     * current status, using the caller's now as update time. Returns the number of rows changed,
     * which is zero when the operation has none.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_simulation_consumption set status_code = :status, error_code = :errorCode, updated = :now, updater = :user  where id_operation = :idOp", nativeQuery = true)
    int rejectAllByOperation(@Param("idOp") Long idOpSim, @Param("status") String status, @Param("errorCode") String errorCode, @Param("user") String user, @Param("now") Date now);

    /**
     * Setting exported to true removes these rows from both export queries.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_simulation_consumption set exported = true, updated = :now, updater = :user where id in (:ids)", nativeQuery = true)
    void updateAllToExported(@Param("ids") List<Long> ids, @Param("user") String user, @Param("now") Date now);
}
