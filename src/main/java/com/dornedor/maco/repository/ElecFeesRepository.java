/*
 * JPQL queries that select ElecFees rows by status code, flux type, prm, dates and treatment link.
 * Some join fees to ElecPodMaco on p.extId = f.prmId and split them by the pod's fraisApart flag.
 * Every status filter navigates the statusCode association to its code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecFees;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecFeesRepository extends JpaRepository<ElecFees, Long>, JpaSpecificationExecutor<ElecFees>  {

   /**
    * Returns fees of the given flux type whose status is REJECTED, WAITING_REJECTION or TO_CHECK.
    * They are sorted by prmId, then dateDebut, then id, so each prm's fees come grouped in
    * start-date order and id breaks ties.
    */
   @Query(value = "SELECT x from ElecFees x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code = :fluxName ORDER BY x.prmId, x.dateDebut, x.id")
   List<ElecFees> findAllFeesToTreat(@Param("fluxName") String fluxName);


   /**
    * Applies the same status filter and ordering as findAllFeesToTreat but keeps only the listed
    * ids.
    */
   @Query(value = "SELECT x from ElecFees x where x.statusCode.code in ('REJECTED', 'WAITING_REJECTION', 'TO_CHECK') and x.typeFlux.code  = :fluxName and x.id in (:ids) ORDER BY x.prmId, x.dateDebut, x.id")
   List<ElecFees> findAllFeesToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);


   /**
    * Keeps client-charged TO_TREAT fees of one prm that start on or before endDate, inside the pod
    * validity window with both bounds inclusive, where the pod has fraisApart true.
    */
   @Query("Select f from ElecFees f, ElecPodMaco p where f.statusCode.code='TO_TREAT' and p.extId = f.prmId and f.prmId= :prmId and f.dateDebut <= :endDate and f.dateDebut between p.validityStartDate and p.validityEndDate and f.clientCharge = true and p.fraisApart = true")
   List<ElecFees> findBillingFees(@Param("prmId") String prmId, @Param("endDate") Date endDate);


   /**
    * A null dateEffet counts as already effective. A fee drops out once idOperationTraitement is
    * set, even if still REJECTED or TO_TREAT.
    */
   @Query(value = "SELECT x from ElecFees x where x.statusCode.code in ('REJECTED',  'TO_TREAT') and x.idOperationTraitement is null  and ( x.dateEffet is null or x.dateEffet <= :date ) and x.prmId = :prmId ")
   List<ElecFees> findAllFeesByPrmIdAndDate(@Param("prmId") String prmId, @Param("date") Date date);


   /**
    * Same filter as findAllFeesByPrmIdAndDate across every prm.
    */
   @Query(value = "SELECT x from ElecFees x where x.statusCode.code in ('REJECTED',  'TO_TREAT') and x.idOperationTraitement is null and ( x.dateEffet is null or x.dateEffet <= :date ) ")
   List<ElecFees> findAllFeesByDate(@Param("date") Date date);


    /**
     * Counterpart of findBillingFees for pods with fraisApart false. The two comparisons give the
     * same inclusive window as BETWEEN.
     */
    @Query("Select f from ElecFees f,ElecPodMaco p where f.statusCode.code='TO_TREAT' and p.extId=f.prmId  and f.prmId= :prmId and f.dateDebut <= :endDate and f.dateDebut >= p.validityStartDate and f.dateDebut <= p.validityEndDate and f.clientCharge = true and p.fraisApart = false ")
    List<ElecFees> findAllElecFeesByPrmAndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate);


}
