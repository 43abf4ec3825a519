/*
 * Selects billable fee rows still awaiting treatment in partition 0 for one energy type, then
 * closes or stamps them by id once they are processed. In most queries a fee is pending if its
 * status is TO_TREAT, or if its operation type is MANUEL, CORRECTIF or SIMULEE and its status is
 * anything but TREATED. The paged queries sort by id, so the largest id of one page can be passed
 * as lastId to fetch the next page. The CdrDto queries return the same rows as flat DTOs.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoBillableFee;
import com.dornedor.maco.model.dto.BillableFeeCdrDto;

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
public interface MacoBillableFeeRepository extends JpaRepository<MacoBillableFee, Long>, JpaSpecificationExecutor<MacoBillableFee> {

	/**
	 * Uses only the TO_TREAT status, without the manual, corrective and simulated branch, and has
	 * no ORDER BY, so row order is whatever the database returns.
	 */
	@Query("SELECT frais FROM MacoBillableFee frais WHERE frais.status.code = 'TO_TREAT' AND frais.energyType = :energyType AND frais.prmId = :prmId and frais.partitionId = 0")
	List<MacoBillableFee> findAllToTreatByEnergyTypeAndPrmId(@Param("energyType") String energyType, @Param("prmId") String prmId);

	/**
	 * Offset paging: if rows from page 0 are marked TREATED before page 1 is read, the remaining
	 * rows move back and the offset skips them; the AfterId form avoids this.
	 */
	@Query("SELECT frais FROM MacoBillableFee frais where "
			+ " (frais.status.code ='TO_TREAT' or (frais.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and frais.status.code <> 'TREATED')) "
			+ "and frais.energyType = :energyType and frais.partitionId = 0 "
			+ " order by frais.id")
	List<MacoBillableFee> findAllToTreatByEnergyType(@Param("energyType") String energyType, Pageable pageable);

    /**
     * Keyset paging: with lastId 100 and page size 50 it returns up to 50 pending rows with ids
     * 101 and up, in ascending order. Keep the Pageable at page 0, because a higher page number
     * adds an offset on top of the id filter and skips rows.
     */
    @Query("SELECT frais FROM MacoBillableFee frais where "
            + " (frais.status.code ='TO_TREAT' or (frais.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and frais.status.code <> 'TREATED')) "
            + "and frais.energyType = :energyType  and frais.id > :lastId and frais.partitionId = 0"
            + " order by frais.id")
    List<MacoBillableFee> findAllToTreatByEnergyTypeAfterId(@Param("energyType") String energyType, @Param("lastId")  Long lastId, Pageable pageable);

	/**
	 * Both conditions must hold, so with types = [MANUEL] a TO_TREAT fee of any other operation
	 * type is excluded.
	 */
	@Query("SELECT f FROM MacoBillableFee f where " +
			" (f.status.code ='TO_TREAT' or (f.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and f.status.code <> 'TREATED')) "
			+ " and f.typeOperationTraitement.code in (:types) and f.energyType = :energyType and f.partitionId = 0"
			+ " order by f.id")
	List<MacoBillableFee> findFeesToTreatByTypeOperation(@Param("types") List<String> types, @Param("energyType") String energyType, Pageable pageable);

    /**
     * Keyset form of findFeesToTreatByTypeOperation; the lastId and page-0 rule is the same as for
     * findAllToTreatByEnergyTypeAfterId.
     */
    @Query("SELECT f FROM MacoBillableFee f where " +
            " (f.status.code ='TO_TREAT' or (f.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and f.status.code <> 'TREATED')) "
            + " and f.typeOperationTraitement.code in (:types) and f.energyType = :energyType and f.id > :lastId and f.partitionId = 0 "
            + " order by f.id")
    List<MacoBillableFee> findFeesToTreatByTypeOperationAfterId(@Param("types") List<String> types, @Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * Each DTO is built through its constructor, in select-list order, from the fee's columns and
     * the linked operation, type, recap, fee-code and status codes; a missing link gives null
     * through the left joins.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableFeeCdrDto(f.id, f.prmId, f.realisationStartDate, f.realisationEndDate, f.dateDebutOperationTraitement, f.dateFinOperationTraitement, f.dateEffet, f.energyType, f.libelleClient, f.montantHt, f.tva, f.quantite, f.prixUnitaire, f.uniteQuantite, f.feeId, op.id, opType.code, recap.code, frais.code, frais.typeEv, st.code) "
            + "FROM MacoBillableFee f left join f.idOperationTraitement op left join f.typeOperationTraitement opType left join f.codeRecap recap left join f.codeFrais frais left join f.status st "
            + "where (f.status.code ='TO_TREAT' or (f.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and f.status.code <> 'TREATED')) "
            + "and f.energyType = :energyType and f.id > :lastId and f.partitionId = 0 "
            + "order by f.id")
    List<BillableFeeCdrDto> findCdrDtoToTreatByEnergyTypeAfterId(@Param("energyType") String energyType, @Param("lastId")  Long lastId, Pageable pageable);

    /**
     * DTO form of findFeesToTreatByTypeOperationAfterId, with the same constructor argument order
     * as the query above.
     */
    @Query("SELECT new com.dornedor.maco.model.dto.BillableFeeCdrDto(f.id, f.prmId, f.realisationStartDate, f.realisationEndDate, f.dateDebutOperationTraitement, f.dateFinOperationTraitement, f.dateEffet, f.energyType, f.libelleClient, f.montantHt, f.tva, f.quantite, f.prixUnitaire, f.uniteQuantite, f.feeId, op.id, opType.code, recap.code, frais.code, frais.typeEv, st.code) "
            + "FROM MacoBillableFee f left join f.idOperationTraitement op left join f.typeOperationTraitement opType left join f.codeRecap recap left join f.codeFrais frais left join f.status st "
            + "where (f.status.code ='TO_TREAT' or (f.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and f.status.code <> 'TREATED')) "
            + " and f.typeOperationTraitement.code in (:types) and f.energyType = :energyType and f.id > :lastId and f.partitionId = 0 "
            + " order by f.id")
    List<BillableFeeCdrDto> findCdrDtoFeesToTreatByTypeOperationAfterId(@Param("types") List<String> types, @Param("energyType") String energyType, @Param("lastId") Long lastId, Pageable pageable);

    /**
     * Unpaged and unordered: every TO_TREAT fee of the energy type is loaded in one call.
     */
    @Query("SELECT frais FROM MacoBillableFee frais where "
            + " frais.status.code ='TO_TREAT' "
            + "and frais.energyType = :energyType and frais.partitionId = 0 ")
    List<MacoBillableFee> findAllToTreatByEnergyTypeOnly(@Param("energyType") String energyType);

    /**
     * Native SQL bypasses the persistence context, so fee entities already loaded keep their old
     * status until they are reloaded. Ids outside partition 0 are left unchanged, and no error is
     * raised.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_fee "
            + "set status = 'TREATED', status_update_date = current_timestamp, update_user_code = :user "
            + "where id in (:ids) and partition_id = 0 " , nativeQuery = true)
    void updateAllToTreated(@Param("ids")List<Long> ids, @Param("user") String user);

    /**
     * Sets the update stamp and user but leaves status unchanged, so pending rows stay selectable
     * by the queries above.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_billable_fee set status_update_date = current_timestamp, update_user_code = :user "
            + "where id in (:ids) and partition_id = 0 " , nativeQuery = true)
    void touchAll(@Param("ids")List<Long> ids, @Param("user") String user);
}
