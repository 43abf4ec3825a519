/*
 * Reads and updates billable consumption rows, keyed by meter point (prmId), time class,
 * processing operation and reading line. Most lookups leave out manual, corrective and simulated
 * operation types so that only computed rows drive the "last consumption" and date-window logic.
 * The min/max queries return an Object that holds both aggregates. Two bulk updates mark rows as
 * IGNORED, with an error code and the user who made the change.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecConsoFacturable;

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
public interface ElecConsoFacturableRepository extends JpaRepository<ElecConsoFacturable, Long>, JpaSpecificationExecutor<ElecConsoFacturable> {

    /**
     * A row is picked up either by its status or because it is manual, corrective or simulated and
     * not yet ignored or treated. In both cases it must also be unexported, because the exported
     * test sits outside the OR.
     */
    @Query("SELECT conso FROM ElecConsoFacturable conso where (conso.statusCode.code in ( 'TO_TREAT' , 'NOT_DEDUCTED', 'DEDUCTED') "
            + "or (conso.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and conso.statusCode.code not in('IGNORED', 'TREATED')) ) "
            + " and conso.exported = false")
    public List<ElecConsoFacturable> findAllToTreatConsoFact();

    /**
     * A two-column aggregate comes back as an Object[] holding {minDate, maxDate}. Both entries
     * are null when no row matches.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from ElecConsoFacturable c  where c.statusCode <> 'IGNORED' and  c.idOperationTraitement.id = :idOp ")
    public Object findMinMaxDate(@Param("idOp") Long idOp);

    @Query("SELECT count(c.id) from ElecConsoFacturable c where c.idOperationTraitement.id = :idOpTrait and c.prmId = :prmId  ")
    public long countElecConsoFacturableByIdOperationTraitement(@Param("idOpTrait") Long idOpTrait, @Param("prmId") String prmId);

    /**
     * Sorting by endDate and then creationDate breaks ties between periods that end on the same
     * date. A Pageable of size 1 therefore yields the most recently created row among the
     * latest-ending ones.
     */
    @Query("SELECT c FROM ElecConsoFacturable c where c.prmId = :prmId and c.classeTemporelle = :class and c.statusCode.code <> 'IGNORED' and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') "
            + "order by c.endDate DESC, c.creationDate DESC")
    public List<ElecConsoFacturable> findLastByClassTemporelle(@Param("prmId") String prmId, @Param("class") String classeTemporelle, Pageable sort);

    /**
     * This query and the next split NOT_DEDUCTED rows at dateReleve: endDate <= dateReleve here
     * and > dateReleve there. Together they cover each such row with a non-null endDate exactly
     * once.
     */
    @Query("select c from ElecConsoFacturable c where c.prmId = :prmId and  c.classeTemporelle  = :classeTemporelle  and c.statusCode = 'NOT_DEDUCTED'   and c.endDate <= :dateReleve and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') order by c.endDate DESC")
    public List<ElecConsoFacturable> findAllNotDeductedBeforeDate(@Param("prmId") String prmId, @Param("classeTemporelle") String classeTemrporelle, @Param("dateReleve") Date dateReleve);

    @Query("select c from ElecConsoFacturable c where c.prmId = :prmId and  c.classeTemporelle  = :classeTemporelle  and c.statusCode = 'NOT_DEDUCTED'   and c.endDate > :dateReleve and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') order by c.endDate DESC")
    public List<ElecConsoFacturable> findAllNotDeductedAfterDate(@Param("prmId") String prmId, @Param("classeTemporelle") String classeTemrporelle, @Param("dateReleve") Date dateReleve);

    @Query("select c from ElecConsoFacturable c where c.idLigneReleve = :id ")
    public List<ElecConsoFacturable> findByIdReleve(@Param("id") Long id);

    /**
     * Unlike the next query, this one has no status filter, so IGNORED rows are returned too.
     */
    @Query("select c from ElecConsoFacturable c where c.prmId = :prmId and c.endDate > :endDate  and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE') order by c.endDate DESC ")
    public List<ElecConsoFacturable> findLastConsumptionTypes(@Param("prmId") String prmId, @Param("endDate") Date endDate, Pageable sort);

    @Query("select c from ElecConsoFacturable c where c.prmId = :prmId and c.endDate <= :endDate  and c.statusCode.code <> 'IGNORED'   and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE')  order by c.endDate DESC ")
    public List<ElecConsoFacturable> findlasConsoEndDate(@Param("prmId") String prmId, @Param("endDate") Date endDate, Pageable sort);

    @Query("select count(distinct c.classeTemporelle) from ElecConsoFacturable c where c.idOperationTraitement.id = :idOp  "
            + " and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE')")
    public long countClassTemporelleByOperation(@Param("idOp") Long idOp);

    /**
     * The window is half-open, (dateReleve, endDate], so a row ending exactly on dateReleve
     * belongs to the earlier window.
     */
    @Query("select c from ElecConsoFacturable c where c.prmId = :prmId and c.classeTemporelle = :class and c.endDate <= :endDate and c.endDate > :dateReleve "
            + "and c.statusCode.code <> 'IGNORED' and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE')  order by c.endDate DESC")
    public List<ElecConsoFacturable> findlastConsoByDateAndCadran(@Param("prmId") String prmId, @Param("class") String classeTemporelle, @Param("endDate") Date endDate,
            @Param("dateReleve") Date dateReleve, Pageable sort);

    /**
     * Only MANUEL and CORRECTIF are left out, so SIMULEE rows can be returned here.
     */
    @Query("select c from ElecConsoFacturable c where c.prmId = :prmId and c.classeTemporelle = :class and  c.endDate > :activation_date  and c.typeOperationTraitement.code not in('MANUEL','CORRECTIF') and c.statusCode.code <> 'IGNORED' order by c.endDate DESC")
    public List<ElecConsoFacturable> findlastConsoByPrmDateAndCadran(@Param("prmId") String prmId, @Param("class") String classeTemporelle, @Param("activation_date") Date activationDate,
            Pageable sort);

    /**
     * As a bulk JPQL update, this skips the persistence context, so entities already loaded keep
     * their old status. Only rows whose consumptionType is 'Calculée' are touched. The parameter
     * order is (operation, user, errorCode), which differs from ignoreAllByIdReleve.
     */
    @Modifying
    @Transactional
    @Query("update ElecConsoFacturable c set c.statusCode.code = 'IGNORED', c.errorCode.code = :errorCode, c.statusUpdateDate = current_timestamp, c.updateUserCode = :user where c.consumptionType = 'Calculée' and c.idOperationTraitement.id = :idOp ")
    public void ignoreAllByOperation(@Param("idOp") Long id, @Param("user") String user, @Param("errorCode") String errorCode);

    /**
     * Unlike findMinMaxDate, there is no status filter here, so IGNORED rows still widen the
     * range.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from ElecConsoFacturable c  where c.idOperationTraitement.id = :idOp  " + " and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF', 'SIMULEE')  ")
    public Object findMinMaxDateAndOperationType(@Param("idOp") Long idOp);

    /**
     * Returns null when the operation has no rows.
     */
    @Query("select min(c.startDate) as minDate from ElecConsoFacturable c  where c.idOperationTraitement.id = :idOp ")
    public Date findMinDateByOperation(@Param("idOp") Long idOp);

    /**
     * Because SIMULEE is not excluded, a simulated row can set the maximum.
     */
    @Query("select max(c.endDate) from ElecConsoFacturable c  where c.typeOperationTraitement.code not in ('MANUEL', 'CORRECTIF')  and c.statusCode.code <> 'IGNORED' and c.prmId = :prmId ")
    public Date findMaxDateByPrm(@Param("prmId") String prmId);

    /**
     * Simulated rows are kept for other reading lines but dropped for idLr itself. For example, a
     * SIMULEE row tied to idLr is excluded, while the same row tied to another line is returned.
     * Rows with a null idLigneReleve fail both branches under SQL null comparison.
     */
    @Query("select c from ElecConsoFacturable c where c.endDate > :activationDate   and c.prmId = :prmId and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF')   and c.statusCode.code <> 'IGNORED' and (c.idLigneReleve <> :idReleve "
            + "       or (c.idLigneReleve = :idReleve and c.typeOperationTraitement.code <> 'SIMULEE')) order by c.endDate DESC")
    public List<ElecConsoFacturable> findSimulatedConsumption(@Param("prmId") String prmId, @Param("activationDate") Date activation, @Param("idReleve") long idLr, Pageable sort);

    /**
     * Parameter order is (reading line, errorCode, user). All rows of the reading line are
     * updated, whatever their consumption type.
     */
    @Modifying
    @Transactional
    @Query("update ElecConsoFacturable c set c.statusCode.code = 'IGNORED', c.errorCode.code = :errorCode, c.statusUpdateDate = current_timestamp, c.updateUserCode = :user where c.idLigneReleve = :idRel ")
    public void ignoreAllByIdReleve(@Param("idRel") Long releve, @Param("errorCode") String errorCode, @Param("user") String user);

    /**
     * This mixes filters: IGNORED rows are excluded, as are MANUEL and CORRECTIF types, but
     * SIMULEE rows still count.
     */
    @Query("select min(c.startDate) as minDate, max(c.endDate) as maxDate from ElecConsoFacturable c  where c.statusCode <> 'IGNORED' and  c.idOperationTraitement.id = :idOp "
            + "and c.typeOperationTraitement.code not in ('MANUEL','CORRECTIF')")
    public Object findMinMaxDateAndTypeOperation(@Param("idOp") Long idOperation);
}
