package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoBillableSubscription;
import com.dornedor.maco.model.dto.BillableSubscriptionCdrDto;
import com.dornedor.maco.model.dto.SubscriptionMaxEndDateDto;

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
 * Every query here reads or updates only subscriptions with partition id 0. The max queries return
 * null when no row matches, so callers must handle a null date.
 */
@Repository
public interface MacoBillableSubscriptionRepository extends JpaRepository<MacoBillableSubscription, Long>, JpaSpecificationExecutor<MacoBillableSubscription> {

	/**
	 * A subscription is due when it is TO_TREAT, or when its operation type is MANUEL, CORRECTIF
	 * or SIMULEE and it is not yet TREATED. Rows come in id order so the last id of a page can
	 * seed the next call after it.
	 */
	@Query("SELECT abo FROM MacoBillableSubscription abo where "
			+ " abo.energyType = :energyType "
			+ "and (abo.status.code = 'TO_TREAT'  "
			+ "or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') "
			+ "and abo.status.code <> 'TREATED')) "
			+ "and abo.partitionId = 0 "
			+ "order by abo.id")
	List<MacoBillableSubscription> findAllToTreatAboFacturable(@Param("energyType") String energyType, Pageable pageable);

    /**
     * Keyset page. Pass the highest id already read as lastId, and use the Pageable only for its
     * size. Subscriptions marked TREATED between pages then cannot shift unread rows out of reach.
     */
    @Query("SELECT abo FROM MacoBillableSubscription abo where "
            + " abo.energyType = :energyType "
            + "and (abo.status.code = 'TO_TREAT'  "
            + "or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') "
            + "and abo.status.code <> 'TREATED')) "
            + "and abo.id > :lastId and abo.partitionId = 0 "
            + "order by abo.id")
    List<MacoBillableSubscription> findAllToTreatAboFacturableAfterId(@Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

	/**
	 * Same due condition, narrowed to the given operation type codes.
	 */
	@Query("SELECT abo FROM MacoBillableSubscription abo where "
	        + " (abo.status.code = 'TO_TREAT' or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and abo.status.code <> 'TREATED')) "
	        + " and abo.typeOperationTraitement.code in (:types) "
	        + "and abo.energyType = :energyType and abo.partitionId = 0 "
			+ "order by abo.id")
	List<MacoBillableSubscription> findAllBillableSubscriptionToTreat(@Param("types") List<String> types, @Param("energyType") String energyType, Pageable pageable);

    /**
     * Keyset variant of the query above; the same lastId and Pageable rules apply.
     */
    @Query("SELECT abo FROM MacoBillableSubscription abo where "
            + " (abo.status.code = 'TO_TREAT' or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and abo.status.code <> 'TREATED')) "
            + " and abo.typeOperationTraitement.code in (:types) "
            + "and abo.energyType = :energyType and abo.id > :lastId and abo.partitionId = 0 "
            + "order by abo.id")
    List<MacoBillableSubscription> findAllBillableSubscriptionToTreatAfterId(@Param("types") List<String> types, @Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);



    /**
     * Projects into the DTO without loading entities. A null operation or flux link gives a null
     * DTO field.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableSubscriptionCdrDto(abo.id, abo.prmId, abo.startDate, abo.endDate, abo.dateDebutOperationTraitement, abo.dateFinOperationTraitement, abo.typeAbo, abo.quantity, abo.energyType, op.id, opType.code, flux.code, st.code) "
            + "FROM MacoBillableSubscription abo left join abo.idOperationTraitement op left join abo.typeOperationTraitement opType left join abo.typeFlux flux left join abo.status st "
            + "where abo.energyType = :energyType and (abo.status.code = 'TO_TREAT'  or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and abo.status.code <> 'TREATED')) "
            + "and abo.id > :lastId and abo.partitionId = 0 "
			+ "order by abo.id")
    List<BillableSubscriptionCdrDto> findCdrDtoToTreatAboFacturableAfterId(@Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * DTO projection of the due subscriptions, limited to the given operation type codes,
     * continuing after lastId.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableSubscriptionCdrDto(abo.id, abo.prmId, abo.startDate, abo.endDate, abo.dateDebutOperationTraitement, abo.dateFinOperationTraitement, abo.typeAbo, abo.quantity, abo.energyType, op.id, opType.code, flux.code, st.code) "
            + "FROM MacoBillableSubscription abo left join abo.idOperationTraitement op left join abo.typeOperationTraitement opType left join abo.typeFlux flux left join abo.status st "
            + "where (abo.status.code = 'TO_TREAT' or (abo.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and abo.status.code <> 'TREATED')) "
            + " and abo.typeOperationTraitement.code in (:types) "
            + "and abo.energyType = :energyType and abo.id > :lastId and abo.partitionId = 0 "
            + "order by abo.id")
    List<BillableSubscriptionCdrDto> findCdrDtoBillableSubscriptionToTreatAfterId(@Param("types") List<String> types, @Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

	/**
	 * Newest end date first, so a Pageable of size 1 yields the latest subscription of that type.
	 * RES operations are excluded here, in addition to manual, corrective and simulated ones.
	 */
	@Query("SELECT abo FROM MacoBillableSubscription abo where "
			+ "abo.prmId = :prmId "
			+ "and abo.typeAbo =  :typeAbo  "
			+ " and abo.typeOperationTraitement.code not in ('RES', 'MANUEL', 'CORRECTIF', 'SIMULEE') "
			+ "and abo.partitionId = 0 "
			+ "order by abo.endDate DESC ")
	List<MacoBillableSubscription> findLastAboByPrmAndType(@Param("prmId") String prmId, @Param("typeAbo") String typeAbo, Pageable pageable);

	/**
	 * @param prmId PRM
	 * @param typeAbo Subscription type (A echoir)
	 * @return Maximum end date for billable subscriptions created since the last MES
	 */
	@Query("select max(a.endDate) from MacoBillableSubscription a where "
			+ "a.prmId = :prmId "
			+ "and a.typeAbo = :typeAbo "
			+ "and a.partitionId = 0  " // current partition
			+ "and a.creationDate >= (select max(op.startDate) from MacoProcessingOperation op where op.prmId = :prmId and op.operationType.code = 'MES'  "// since the last MES
			+ " and op.statusCode.code <> 'ABANDONED') ")
	Date findLastEndDateSinceLastMes(@Param("prmId") String prmId, @Param("typeAbo") String typeAbo);

	/**
	 * @param prmId PRM
	 * @param typeAbo Subscription type (SOUS_PUISSANCE...)
	 * @return Maximum end date for subscription of type
	 */
	@Query("select max(a.endDate) from MacoBillableSubscription a where "
			+ "a.prmId = :prmId "
			+ "and a.typeAbo = :typeAbo  "
			+ " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and a.partitionId = 0")  // current partition
	Date findMaxDateByType(@Param("prmId") String prmId, @Param("typeAbo") String typeAbo);

	/**
	 * @param prmId PRM
	 * @return Maximum end date for any subscription
	 */
	@Query("select max(a.endDate) from MacoBillableSubscription a where "
			+ "a.prmId = :prmId "
			+ " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and a.partitionId = 0")  // current partition
	Date findMaxDateByPrm(@Param("prmId") String prmId);

	/**
	 * @param prmId PRM
	 * @param endDate lower bound for the end date
	 * @return Maximum end date for A_ECHOIR subscriptions
	 */
	@Query("select max(a.endDate) from MacoBillableSubscription a where "
			+ "a.prmId = :prmId "
			+ "and a.typeAbo = 'A_ECHOIR' " // specific subscription type
			+ " and a.endDate >= :endDate "// not earlier than the given end date
			+ " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and a.partitionId = 0")  // current partition
	Date findMaxDateByPrmAndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate);

	/**
	 * @param prmId Prm id
	 * @return First and last date for simulated subscriptions on the parameter PRM
	 */
	@Query("select min(a.startDate), max(a.endDate) from MacoBillableSubscription a where "
			+ "a.prmId = :prmId "
			+ "and a.typeOperationTraitement.code = 'SIMULEE' "// simulation type
			+ "and a.status.code not in ('IGNORED', 'ABANDONED') " // not the ignored statuses
            + "and a.partitionId = 0")  // current partition
	Object findSimulatedMinMaxPeriodByPrm(@Param("prmId") String prmId);

	/**
	 * @param opId linked operation
	 * @param typeAbo Subscription type (A echoir)
	 * @return Maximum end date for billable subscriptions of the operation
	 */
	@Query("select max(a.endDate) from MacoBillableSubscription a where "
			+ "a.idOperationTraitement.id = :opId "
			+ "and a.typeAbo = :typeAbo  "
			+ " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and a.partitionId = 0")  // current partition
	Date findMaxDateByTypeAndIdOperation(@Param("opId") Long opId, @Param("typeAbo") String typeAbo);


    /**
     * Same as the per-type lookup, but across every subscription type of the PRM. A page of size 1
     * gives the single latest live subscription.
     */
    @Query("SELECT abo FROM MacoBillableSubscription abo where "
            + "abo.prmId = :prmId "
			+ " and abo.typeOperationTraitement.code not in ('RES', 'MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and abo.partitionId = 0 "
            + "order by abo.endDate DESC ")
    List<MacoBillableSubscription> findLastAboByPrm(@Param("prmId") String prmId, Pageable pageable);

    /**
     * Status and timestamp are set in native SQL. Subscription entities already in the persistence
     * context keep their old status.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_subscription "
            + "set status = 'TREATED', status_update_date = current_timestamp, update_user_code = :user "
            + "where id in (:ids) and partition_id = 0 " , nativeQuery = true)
    void updateAllToTreated(@Param("ids")List<Long> ids, @Param("user") String user);

    /**
     * Refreshes only the audit columns. The status is unchanged.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_subscription set status_update_date = current_timestamp, update_user_code = :user "
            + "where id in (:ids) and partition_id = 0 " , nativeQuery = true)
    void touchAll(@Param("ids")List<Long> ids, @Param("user") String user);


    /**
     * @param prmId Prm id
     * @return Max enddate per subscription type
     */
    @Query("select new com.dornedor.maco.model.dto.SubscriptionMaxEndDateDto(a.typeAbo, max(a.endDate)) from MacoBillableSubscription a where "
            + "a.prmId = :prmId "
            + " and a.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and a.partitionId = 0   group by a.typeAbo")  // current partition
    List<SubscriptionMaxEndDateDto> findMaxEndDateByTypeAbo(@Param("prmId") String prmId);

    /**
     * @param prmId Prm id
     * @return Max enddate per subscription type
     */
    @Query("select new com.dornedor.maco.model.dto.SubscriptionMaxEndDateDto(a.typeAbo, max(a.endDate)) from MacoBillableSubscription a where "
            + "a.prmId = :prmId "
            + " and a.typeOperationTraitement.code not in ('RES', 'MANUEL', 'CORRECTIF', 'SIMULEE') "// live data (not simulated or treated by a user)
            + "and a.partitionId = 0   group by a.typeAbo")  // current partition
    List<SubscriptionMaxEndDateDto> findLastEndDateByTypeAbo(@Param("prmId") String prmId);
}
