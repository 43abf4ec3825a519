/*
 * Reads and updates fee rows, always filtering by status code and, for the treatment lookups, by
 * the flux type code. The four treatment lookups return fees ordered by prmId, then dateDebut,
 * then id, so fees of one prmId come together in start-date order. The two native updates change
 * status columns directly in the table and stamp the current database time and the given user.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoFee;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoFeeRepository extends JpaRepository<MacoFee, Long>, JpaSpecificationExecutor<MacoFee> {

    /**
     * Takes fees in REJECTED, WAITING_REJECTION or TO_CHECK; the TO_TREAT variant below differs
     * only in that third status. The id comes last in the ordering so fees with the same prmId and
     * start date still come back in a fixed order.
     */
    @Query("SELECT x from MacoFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = :fluxName ORDER BY x.prmId, x.dateDebut, x.id")
    List<MacoFee> findAllFeesToTreat(@Param("fluxName") String fluxName);

    /**
     * Same filter and order as above, narrowed to the given ids.
     */
    @Query("SELECT x from MacoFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code  = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.dateDebut, x.id")
    List<MacoFee> findAllFeesToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);

    @Query("SELECT x from MacoFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.typeFlux.code = :fluxName ORDER BY x.prmId, x.dateDebut, x.id")
    List<MacoFee> findFeesToTreat(@Param("fluxName")String fluxName);

    @Query("SELECT x from MacoFee x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.typeFlux.code  = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.dateDebut, x.id")
    List<MacoFee> findFeesToTreatById(@Param("fluxName")String fluxName, @Param("ids") List<Long> ids);

    @Query("SELECT x from MacoFee x where x.idOperationTraitement.id = :idOperation")
    List<MacoFee> findFeesByIdOperation(@Param("idOperation")Long idOperation);

    /**
     * Narrows the operation's fees to those charged to the client and still TO_TREAT.
     */
    @Query("SELECT x from MacoFee x where x.idOperationTraitement.id = :idOperation and x.clientCharge = true and x.statusCode.code = 'TO_TREAT' ")
    List<MacoFee> findFeesByIdOperationAndIsClientCharge(@Param("idOperation")Long idOperation);

    /**
     * Returns the number of rows changed. Because this is native SQL, fee entities already loaded
     * in the current persistence context keep their old status until they are reloaded.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_fee f set status_code = :status, status_update_date = current_timestamp, update_user_code = :user , error_code = :errorCode  where f.id in (:ids) ", nativeQuery = true)
    int updateStatusTo(@Param("ids")List<Long> ids, @Param("status")String status,@Param("errorCode")String errorCode, @Param("user") String user);

    /**
     * A fee's date is dateEffet, or dateEnd when dateEffet is null. For example, with dateEffet
     * null and dateEnd on day 10, the fee matches only if day 10 is no later than endDate and lies
     * inside the validity window of a pod whose extId equals prmId and whose fraisApart is false.
     */
    @Query("Select f from MacoFee f,MacoPodMaco p where f.statusCode.code='TO_TREAT' and p.extId=f.prmId  and f.prmId= :prmId  and COALESCE(f.dateEffet, f.dateEnd) <= :endDate and COALESCE(f.dateEffet, f.dateEnd) >= p.validityStartDate and COALESCE(f.dateEffet, f.dateEnd) <= p.validityEndDate  and f.clientCharge = true and p.fraisApart = false ")
    List<MacoFee> findAllMacoFeeByPrmAndDate(@Param("prmId") String prmId, @Param("endDate")Date endDate);


    /**
     * Unlike updateStatusTo, this always clears error_code and also sets the client charge flag
     * and label.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE maco_d_fee f set status_code = :status, status_update_date = current_timestamp, update_user_code = :user , error_code = null,  client_charge = :clientCharge , libelle_client = :libelleClient where f.id = :id ", nativeQuery = true)
    int updateFeesStatusTo(@Param("id")Long id, @Param("status") String status, @Param("libelleClient") String libelleClient, @Param("clientCharge") boolean clientCharge, @Param("user") String user);




}
