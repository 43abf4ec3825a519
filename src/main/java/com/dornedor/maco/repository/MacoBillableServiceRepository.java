/*
 * Selects billable service rows in partition 0 that have status TO_TREAT, belong to one energy
 * type and end no later than a cutoff date, then closes or stamps them by id. Unlike fees,
 * services have no manual, corrective or simulated branch that widens the status filter. Every
 * query sorts by id. The AfterId forms take the last id already read, for keyset paging, and the
 * CdrDto forms return the same rows as flat DTOs.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoBillableService;
import com.dornedor.maco.model.dto.BillableServiceCdrDto;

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
public interface MacoBillableServiceRepository extends JpaRepository<MacoBillableService, Long>, JpaSpecificationExecutor<MacoBillableService> {

	/**
	 * The cutoff is inclusive: a service whose endDate equals the cutoff is returned, and one
	 * ending a moment later is not.
	 */
	@Query("SELECT s FROM MacoBillableService s where s.status.code ='TO_TREAT' and s.endDate <= :endDate and s.energyType = :energyType and s.partitionId = 0 order by s.id")
	List<MacoBillableService> findAllToTreatServiceFacturable(@Param("endDate") Date endDate, @Param("energyType") String energyType, Pageable pageable);

    /**
     * Pass the largest id of the previous page as lastId and keep the Pageable at page 0;
     * otherwise its offset skips rows beyond the id filter.
     */
    @Query("SELECT s FROM MacoBillableService s where s.status.code ='TO_TREAT' and s.endDate <= :endDate and s.energyType = :energyType and s.id > :lastId and s.partitionId = 0 order by s.id")
    List<MacoBillableService> findAllToTreatServiceFacturableAfterId(@Param("endDate") Date endDate, @Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

	/**
	 * Only services whose operation-type code is in types are returned. The parameter order here
	 * is endDate, energyType, types, which differs from the fee repository.
	 */
	@Query("SELECT s FROM MacoBillableService s where s.status.code ='TO_TREAT' and s.endDate <= :endDate and s.energyType = :energyType and s.typeOperationTraitement.code in (:types) and s.partitionId = 0 order by s.id")
	List<MacoBillableService> findAllBillableServiceToTreat(@Param("endDate") Date endDate, @Param("energyType") String energyType, @Param("types") List<String> types, Pageable pageable);


    /**
     * Keyset form of findAllBillableServiceToTreat; the lastId and page-0 rule is the same as
     * above.
     */
    @Query("SELECT s FROM MacoBillableService s where s.status.code ='TO_TREAT' and s.endDate <= :endDate and s.energyType = :energyType and s.typeOperationTraitement.code in (:types) and s.id > :lastId and s.partitionId = 0 order by s.id")
    List<MacoBillableService> findAllBillableServiceToTreatAfterId(@Param("endDate") Date endDate, @Param("energyType") String energyType, @Param("types") List<String> types, @Param("lastId") Long lastId, Pageable pageable);



    /**
     * The DTO constructor receives its arguments in select-list order; an absent operation or
     * operation-type link gives null through the left joins.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableServiceCdrDto(s.id, s.prmId, s.startDate, s.endDate, s.dateDebutOperationTraitement, s.dateFinOperationTraitement, s.typeAbo, s.quantity, s.energyType,  op.id, opType.code, st.code) "
            + "FROM MacoBillableService s left join s.idOperationTraitement op left join s.typeOperationTraitement opType left join s.status st "
            + "where s.status.code ='TO_TREAT' and s.endDate <= :endDate and s.energyType = :energyType and s.id > :lastId and s.partitionId = 0 "
            + "order by s.id")
    List<BillableServiceCdrDto> findCdrDtoToTreatServiceFacturableAfterId(@Param("endDate") Date endDate, @Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * DTO form of findAllBillableServiceToTreatAfterId, with the same constructor argument order
     * as the query above.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableServiceCdrDto(s.id, s.prmId, s.startDate, s.endDate, s.dateDebutOperationTraitement, s.dateFinOperationTraitement, s.typeAbo, s.quantity, s.energyType, op.id, opType.code, st.code)  "
            + "FROM MacoBillableService s left join s.idOperationTraitement op left join s.typeOperationTraitement opType left join s.status st "
            + "where s.status.code ='TO_TREAT' and s.endDate <= :endDate and s.energyType = :energyType and s.typeOperationTraitement.code in (:types) and s.id > :lastId and s.partitionId = 0 "
            + "order by s.id")
    List<BillableServiceCdrDto> findCdrDtoBillableServiceToTreatAfterId(@Param("endDate") Date endDate, @Param("energyType") String energyType, @Param("types") List<String> types, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * Native update: service entities already loaded are not refreshed, and only rows in partition
     * 0 change.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_service "
            + "set status = 'TREATED', status_update_date = current_timestamp, update_user_code = :user "
            + "where id in (:ids) and partition_id = 0 " , nativeQuery = true)
    void updateAllToTreated(@Param("ids")List<Long> ids, @Param("user") String user);

    /**
     * Refreshes the update stamp and user only; status is unchanged, so TO_TREAT rows remain
     * selectable.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_service set status_update_date = current_timestamp, update_user_code = :user "
            + "where id in (:ids) and partition_id = 0 " , nativeQuery = true)
    void touchAll(@Param("ids")List<Long> ids, @Param("user") String user);
}
