package com.dornedor.maco.service.execution;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.ElecConsoFacturable;
import com.dornedor.maco.model.ElecDailyMeterReady;
import com.dornedor.maco.model.ElecDailyMeterReadyHeader;
import com.dornedor.maco.model.ElecMeterReadingDetail;
import com.dornedor.maco.model.ElecMeterReadingHeader;
import com.dornedor.maco.model.ElecOperationTraitement;
import com.dornedor.maco.model.ElecPodMaco;
import com.dornedor.maco.utils.ConditionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

import routines.TalendDate;

@Service
public class MacoExecutionSimuleeService extends MacoExecutionService {

  private final Logger log = LogManager.getLogger(MacoExecutionSimuleeService.class);

  /**
   *
   * we start from elec_d_pod_maco, elec_d_meter_reading_header, elec_d_meter_reading_detail,
   * elec_d_daily_meter_ready_header, elec_d_daily_meter_ready, elec_d_conso_facturable,
   * elec_d_operation_traitement. <br>
   * <br>
   *
   * <u>action 1</u> : create simulated operations, only when no simulated operation is left to
   * treat: <br>
   * <br>
   *
   * for each prm_id having non simulated releves (R15/R151) after its last activation date and its
   * last billable consumption, with simulation_lock=false:<br>
   * => create an operation : SIMULEE / TO_TREAT.<br>
   * <br>
   * 
   * <u>action 2</u> : treat simulated operations: <br>
   * <br>
   * 
   * for each selected SIMULEE operation:<br>
   * for each non simulated releve (elec_d_meter_reading_detail + elec_d_daily_meter_ready) up to
   * operation.end_date: <br>
   * ==> determine SIM0 to SIM3 conditions.<br>
   * ==> Create a simulated elec_d_conso_facturable record.<br>
   * ==> Update simulated operation to TREATED (or REJECTED).<br>
   * 
   */
  @Override
  public void runJob(Map<String, String> params) {

    setParams(params);
    // throw an Exception if params are empty
    if (getParams().isEmpty()) {
      throw new MissingParamException(" ALL ");
    }
    setNbError(0);
    setNbOk(0);
    // get user name
    setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));

    // get params
    String jobTreatmentDate = Optional.ofNullable(getParams().get("cf_job_treatment_date"))
        .orElseThrow(() -> new MissingParamException("cf_job_treatment_date"));
    // cf_job_prm_id must be present. Only a blank value reaches the all-PRM paths in
    // createSimulatedOperations and countNoTreatedSimulatedOperations.
    String prmId =
        Optional.ofNullable(getParams().get("cf_job_prm_id")).orElseThrow(() -> new MissingParamException("cf_job_prm_id"));
    // A non-numeric max_iteration or cp_seuil_verif throws NumberFormatException here, before any
    // pass, and is not counted in nbError.
    int maxIteration = Optional.ofNullable(getParams().get("max_iteration")).map(Integer::parseInt).orElse(5);
    int cpSeuilVerif =
        Optional.ofNullable(getParams().get("cp_seuil_verif")).map(Integer::parseInt).orElseThrow(() -> new MissingParamException("cp_seuil_verif"));

    // Each pass creates operations only when none is left TO_TREAT, then treats the selected ones.
    // A failing pass is logged and counted, and the next pass still runs.
    for (int i = 0; i < maxIteration; i++) {
      try {
        log.trace("===> search for SIMULEE operations for prmId {} jobTreatmentDate {} ", prmId, jobTreatmentDate);
        // action1: create simulated operation
        long results = countNoTreatedSimulatedOperations(prmId);

        // create new simulated operation if no TO_TREAT
        if (results == 0) {
          // A new batch is made only once no SIMULEE operation is left TO_TREAT.
          createSimulatedOperations(prmId, jobTreatmentDate);
        }

        // action2: execute simulated operation
        executeSimulatedOperation(prmId, jobTreatmentDate, cpSeuilVerif);

      } catch (Exception e) {
        log.error(e.getMessage());
        log.trace(e.getMessage(), e);
        setExceptionStackTrace(ExceptionUtils.getStackTrace(e));
        nbError++;
      }
    }

    // Publishes the counters accumulated over all passes.
    setNbError(nbError);
    setNbOk(nbOK);
  }

  /**
   * Create simulated operation.
   * 
   * @param jobPrmId given prmId or null
   * @param jobTreatmentDate given job treatment date or null
   */
  private void createSimulatedOperations(String jobPrmId, String jobTreatmentDate) {
    // Without a treatment date, releves up to the current time are eligible.
    Date date = new Date();
    if (StringUtils.isNotBlank(jobTreatmentDate)) {
      date = MacoUtils.parseIsoDate(jobTreatmentDate);
    }

    // instead to use jpql and without parentheses when select fields from sub-queries, we need
    // to use native query with parentheses
    String sqlString = "select distinct prm_id, last_activation_date, min(date_releve) OVER (PARTITION BY prm_id) as min_rel_date,                 max(date_releve) OVER (PARTITION BY prm_id) as max_rel_date from (select id, prm_id, date_releve, 'R15' AS origin from elec_d_meter_reading_header where simulated = false and rel_corrective = false union       select id, prm_id, date_releve, 'R151' AS origin from elec_d_daily_meter_ready_header where simulated = false      ) sim,  elec_d_pod_maco p  where date_releve > last_activation_date and simulation_lock = false  and date_releve > (select max(end_date) from elec_d_conso_facturable c                           where type_operation_traitement not in ('MANUEL', 'CORRECTIF') and status_code <> 'IGNORED'                             and p.ext_id = c.prm_id)  and simulated = true and ext_id = prm_id and validity_end_date = '9999-12-31'  and cast (date_releve as date) <= :date";

    // The clause and its parameter binding at the next check must follow the same condition.
    // Binding prmId without the clause, or the reverse, makes the query fail.
    if (StringUtils.isNotBlank(jobPrmId)) {
      sqlString = sqlString.concat(" and prm_id = :prmId");
    }

    // The releve's date part is compared with the treatment date, so releves from that whole day
    // are included.
    var query = em.createNativeQuery(sqlString).setParameter("date", date);
    if (StringUtils.isNotBlank(jobPrmId)) {
      query.setParameter("prmId", jobPrmId);
    }
    List<Object[]> resultList = query.getResultList();

    log.trace("{} simulated operation will be created ", resultList.size());
    for (Object[] obj : resultList) {
      String prmId = (String) obj[0];

      log.trace(" ----- processing line {}, {}, {}, {} ", obj);
      Date maxDateCons = elecConsoFacturableRepository.findMaxDateByPrm(prmId);
      Date lastActivationDate = (Date) obj[1];
      Date minRelDate = (Date) obj[2];
      Date maxRelDate = (Date) obj[3];

      log.trace("minRelDate {} > maxDateCons {} ", minRelDate, maxDateCons);
      // When the earliest releve is later than the last billable consumption, the operation starts
      // the day after that consumption; otherwise it starts at the last activation date. E.g. a
      // consumption ending on day D and a first releve on D+10 give a start of D+1.
      Date startDate = MacoUtils.compareDate(minRelDate, maxDateCons) > 0 ? TalendDate.addDate(maxDateCons, 1, "dd")
          : lastActivationDate;
      saveNewSimulatedOperation(prmId, startDate, maxRelDate);
    }
  }

  /**
   * Create billable consumption based on simulated operation and mark all processed releves as
   * simulated = true.
   * 
   * @param prmId
   * @param jobTreatmentDate
   * @param cpSeuilVerif
   */
  private void executeSimulatedOperation(String prmId, String jobTreatmentDate, int cpSeuilVerif) {
    Date date = new Date();
    if (StringUtils.isNotBlank(jobTreatmentDate)) {
      date = MacoUtils.parseIsoDate(jobTreatmentDate);
    }
    List<ElecOperationTraitement> operations =
        executeQueryForSelection(prmId, date, null, null, "SIMULEE");
    // This end date selects the current pod version, as validity_end_date does in the creation
    // query.
    Date validityEndDate = MacoUtils.parseIsoDate("9999-12-31");

    // PRMs whose operation failed, with their number of failures
    Map<String, Integer> rejectedPrms = new HashMap<>();
    // cp_seuil_verif is a percentage turned into a ratio at scale 12, e.g. 150 gives
    // 1.500000000000.
    BigDecimal seuil = new BigDecimal(cpSeuilVerif).divide(BigDecimal.valueOf(100), 12, RoundingMode.HALF_UP);
    // store list of releves that need to be changed to status IGNORED.
    Map<Long, String> ignoreAllConsumptions = new HashMap<>();

    for (ElecOperationTraitement op : operations) {
      try {
        log.trace(" -------------- processing operation {} --------------", op.getId());
        Optional<ElecPodMaco> podMaco = elecPodMacoRepository.findByExtIdAndDate(op.getPrmId(), validityEndDate);
        boolean simulationLock = podMaco.map(ElecPodMaco::getSimulationLock).orElse(Boolean.FALSE);
        boolean prmRejected = rejectedPrms.containsKey(op.getPrmId());
        // Entries enter rejectedPrms only through merge with a count of 1 or more, so a PRM found
        // in the map is never a first reject. It always gets ERR_ORD_004, and ERR_ORD_003 is left
        // for a PRM that is only locked.
        boolean firstReject = rejectedPrms.getOrDefault(op.getPrmId(), 0) == 0;
        String errorCode = prmRejected && !firstReject ? "ERR_ORD_004" : "ERR_ORD_003";

        // A PRM without a current pod version counts as unlocked.
        if (Boolean.FALSE.equals(simulationLock) && !prmRejected) {
          createBillableConsumption(op, podMaco, seuil, ignoreAllConsumptions);
          saveOperation(op, "TREATED", null);
          nbOK++;
        } else {
          saveOperation(op, "REJECTED", errorCode);
          nbError++;
        }
      } catch (Exception e) {
        // A failure leaves the operation without a TREATED status. The remaining operations of the
        // same PRM in this call are then saved REJECTED, because rejectedPrms lives only for this
        // call.
        log.error("error in operation {}, due to {}", op.getId(), e.getMessage());
        log.trace(e.getMessage(), e);
        nbError++;
        rejectedPrms.merge(op.getPrmId(), 1, Integer::sum);
      }
      // Saving ABO consumptions
      Object[] dates = (Object[]) elecConsoFacturableRepository.findMinMaxDateAndTypeOperation(op.getId());
      // Column mapping
      Date startDate = (Date) dates[0];
      Date endDate = (Date) dates[1];
      // This ABO step sits outside the try, so it runs for treated, rejected and failed operations
      // alike. An exception here is not caught per operation: it ends the loop and is counted once
      // by runJob.
      if (startDate != null && endDate != null) {
        createAboFacturable(op, startDate, endDate, "ECHU", BigDecimal.ONE);
      }
    }
    setNbError(nbError);
    setNbOk(nbOK);
  }

  /**
   * Create the simulated billable consumptions of all non simulated releves of the operation's PRM.
   * 
   * @param op
   * @param podMaco
   * @param seuil
   * @param ignoreAllConsumptions
   */
  private void createBillableConsumption(ElecOperationTraitement op, Optional<ElecPodMaco> podMaco, BigDecimal seuil,
      Map<Long, String> ignoreAllConsumptions) {
    // get last_activation_date (from the ELEC_D_POD_MACO table) where: COD_PRM = “prm_id” and
    // VALIDITY_END_DATE = “31/12/9999”
    Date lastActivationDate = podMaco.map(ElecPodMaco::getLastActivationDate).orElse(null);
    log.trace("last activation date in pod is null for prm {} operation {}", op.getPrmId(), op.getId());

    // get all non simulated releves (R15 and R151) up to the operation end date, grouped by header
    Map<ElecMeterReadingHeader, List<ElecMeterReadingDetail>> r15Releves =
        elecMeterReadingDetailRepository.findNoSimulatedByPrmAndDate(op.getPrmId(), op.getEndDate()).stream()
            .collect(Collectors.groupingBy(ElecMeterReadingDetail::getHeaderId));
    log.trace("{} rows from R15 table to process", r15Releves.size());

    Map<ElecDailyMeterReadyHeader, List<ElecDailyMeterReady>> r151Releves =
        elecDailyMeterReadyRepository.findNoSimulatedByPrmAndDate(op.getPrmId(), op.getEndDate()).stream()
            .collect(Collectors.groupingBy(ElecDailyMeterReady::getHeaderId));
    log.trace("{} rows from R151 table to process", r151Releves.size());

    // R15 headers come before R151 headers. Within each source the order follows groupingBy's map,
    // which guarantees no ordering by releve date.
    List<ElecMeterReadingHeaderDto> headers = mergeAllRelevesToDto(r15Releves, r151Releves);

    for (ElecMeterReadingHeaderDto header : headers) {
      // get the details and the existing simulated consumption for the current releve
      List<ElecMeterReadingDetailDto> details = header.getDetails();
      Optional<ElecConsoFacturable> consoFacturable = elecConsoFacturableRepository
          .findSimulatedConsumption(header.getPrmId(), lastActivationDate, header.getId(), PageRequest.of(0, 1))
          .stream().findFirst();
      boolean consoExists = consoFacturable.isPresent();

      // end date of the last simulated consumption, or last activation date when there is none
      Optional<Date> lastConsoEndDate = consoFacturable.map(ElecConsoFacturable::getEndDate);
      // With no previous simulated consumption, the period check starts from the last activation
      // date.
      Date date1 = lastConsoEndDate.orElse(lastActivationDate);
      boolean consDateIsGreater = MacoUtils.compareDate(lastConsoEndDate.orElse(null), header.getDateReleve()) >= 0;

      // check if period was changed between date1 and the day after the releve date
      Date date2 = MacoUtils.addDate(header.getDateReleve(), 1, "dd");
      // r1 is the pod version at date1 and r2 the one on the day after the releve. Comparing them
      // detects a calendar or meter change in between.
      Optional<ElecPodMaco> r1 = elecPodMacoRepository.findByExtIdEndDateAndLastActivationDate(header.getPrmId(), date1,
          lastActivationDate);
      Optional<ElecPodMaco> r2 = elecPodMacoRepository.findByExtIdEndDateAndLastActivationDate(header.getPrmId(), date2,
          lastActivationDate);
      // Two absent pod versions compare as unchanged. One absent version against one with any
      // non-null calendar or serial number counts as changed.
      boolean periodChanged = isPeriodChanged(r1, r2);
      // SIM2 searches releves from this validity start date; it is null when r2 is absent.
      Date validityStartDate = r2.map(ElecPodMaco::getValidityStartDate).orElse(null);

      ConditionUtils conditions = new ConditionUtils(header, validityStartDate, header.getOrigin(), consoExists,
          periodChanged, consDateIsGreater);

      // ps = subscribed power on the day before the releve date
      Date endDate = TalendDate.addDate(header.getDateReleve(), -1, "dd");
      // With no pod version on the day before the releve, ps is zero. The limit computed in
      // saveNewSimulatedConsumption is then zero, so every line of this releve is saved IGNORED
      // with ERR_SIM_002.
      BigDecimal ps =
          elecPodMacoRepository.findByExtIdAndDate(header.getPrmId(), endDate).map(ElecPodMaco::getPuissSouscrite)
              .orElse(BigDecimal.ZERO);

      createSimulatedBillableConsumption(op, seuil, ignoreAllConsumptions, lastActivationDate, header, details,
          lastConsoEndDate, r2, conditions, ps);
    }
    // ignore all consumptions invalidated by seuil_verif
    for (Map.Entry<Long, String> entry : ignoreAllConsumptions.entrySet()) {
      Long id = entry.getKey();
      String errorCode = entry.getValue();
      elecConsoFacturableRepository.ignoreAllByIdReleve(id, errorCode, getUser());
    }
  }

  /**
   * Create simulated billable_consumption with new ConditionUtils.
   * 
   * @param op
   * @param seuil
   * @param ignoreAllConsumptions
   * @param lastActivationDate
   * @param header
   * @param details
   * @param lastConsoEndDate
   * @param r2
   * @param conditions
   * @param ps
   */
  private void createSimulatedBillableConsumption(ElecOperationTraitement op, BigDecimal seuil,
      Map<Long, String> ignoreAllConsumptions, Date lastActivationDate, ElecMeterReadingHeaderDto header,
      List<ElecMeterReadingDetailDto> details, Optional<Date> lastConsoEndDate, Optional<ElecPodMaco> r2,
      ConditionUtils conditions, BigDecimal ps) {
    // SIM3: no consumption is created, the releve is only marked as simulated
    if (conditions.isSim3()) {
      // SIM3 creates no consumption. Marking the header simulated keeps it out of the non
      // simulated selections.
      updateSimulatedReleves(header.getOrigin(), header.getId());
    } else {
      // SIM0, SIM1 and SIM2 are checked independently, so more than one true condition creates
      // more than one consumption per line. When none holds and SIM3 is false, the releve stays
      // non simulated and is selected again later.
      for (ElecMeterReadingDetailDto line : details) {
        // SIM0: consumption starting from the last releve of the cadran
        if (conditions.isSim0()) {
          createBillableConsumptionForSim0(header, line, seuil, op, ps, ignoreAllConsumptions);
        }
        // SIM1: consumption starting from the last consumption of the cadran
        if (conditions.isSim1()) {
          createBillableConsumptionForSim1(header, line, seuil, op, lastConsoEndDate.orElse(null), lastActivationDate,
              ps, ignoreAllConsumptions);
        }
        // SIM2: consumption starting from the last releve since the pod validity start date
        if (conditions.isSim2()) {
          createBillableConsumptionForSim2(header, line, seuil, op, r2, ps, ignoreAllConsumptions);
        }
        // releve can be set to simulation = true.
        if (conditions.isSim0() || conditions.isSim1() || conditions.isSim2()) {
          // Runs once per detail line, so the same header is saved again for each line.
          updateSimulatedReleves(header.getOrigin(), header.getId());
        }
      }
    }
  }

  /**
   * Merge all releves to dto.
   * 
   * @param r15Releves
   * @param r151Releves
   */
  private List<ElecMeterReadingHeaderDto> mergeAllRelevesToDto(
      Map<ElecMeterReadingHeader, List<ElecMeterReadingDetail>> r15Releves,
      Map<ElecDailyMeterReadyHeader, List<ElecDailyMeterReady>> r151Releves) {

    List<ElecMeterReadingHeaderDto> result = new ArrayList<>();

    // 1. create a dto ElecMeterReadingHeaderDto from r15 header and details.
    for (Map.Entry<ElecMeterReadingHeader, List<ElecMeterReadingDetail>> entry : r15Releves.entrySet()) {

      ElecMeterReadingHeader header = entry.getKey();
      List<ElecMeterReadingDetail> details = entry.getValue();

      ElecMeterReadingHeaderDto headDto = new ElecMeterReadingHeaderDto();
      BeanUtils.copyProperties(header, headDto);
      // The origin must match the strings tested in updateSimulatedReleves. It is set after
      // copyProperties so the copy cannot overwrite it.
      headDto.setOrigin("R15");

      List<ElecMeterReadingDetailDto> detailsDto = new ArrayList<>();
      for (ElecMeterReadingDetail detail : details) {
        ElecMeterReadingDetailDto detailDto = new ElecMeterReadingDetailDto();
        BeanUtils.copyProperties(detail, detailDto);
        detailsDto.add(detailDto);
      }
      headDto.setDetails(detailsDto);
      result.add(headDto);
    }

    // 2. create a dto ElecMeterReadingHeaderDto from r151 header and details.
    for (Map.Entry<ElecDailyMeterReadyHeader, List<ElecDailyMeterReady>> entry : r151Releves.entrySet()) {

      ElecDailyMeterReadyHeader header = entry.getKey();
      List<ElecDailyMeterReady> details = entry.getValue();

      ElecMeterReadingHeaderDto headDto = new ElecMeterReadingHeaderDto();
      BeanUtils.copyProperties(header, headDto);
      headDto.setOrigin("R151");
      List<ElecMeterReadingDetailDto> detailsDto = new ArrayList<>();

      // add all details to the merged dto
      for (ElecDailyMeterReady detail : details) {
        ElecMeterReadingDetailDto detailDto = new ElecMeterReadingDetailDto();

        BeanUtils.copyProperties(detail, detailDto);
        detailsDto.add(detailDto);
      }
      headDto.setDetails(detailsDto);
      result.add(headDto);
    }
    return result;
  }

  /**
   * Whether the supplier calendar, the distributor calendar or the meter serial number differ
   * between the two pod versions.
   * 
   * @param r1
   * @param r2
   * @return true if the period changed
   */
  private boolean isPeriodChanged(Optional<ElecPodMaco> r1, Optional<ElecPodMaco> r2) {
    String calFour1 = r1.map(ElecPodMaco::getCalFour).orElse(null);
    String calFour2 = r2.map(ElecPodMaco::getCalFour).orElse(null);
    String calDist1 = r1.map(ElecPodMaco::getCalDist).orElse(null);
    String calDist2 = r2.map(ElecPodMaco::getCalDist).orElse(null);
    String numSerieCompt1 = r1.map(ElecPodMaco::getNumSerieCompt).orElse(null);
    String numSerieCompt2 = r2.map(ElecPodMaco::getNumSerieCompt).orElse(null);

    return !(Objects.equals(calFour1, calFour2) && Objects.equals(calDist1, calDist2)
        && Objects.equals(numSerieCompt1, numSerieCompt2));
  }

  /**
   * <u><strong>SIM2</strong></u> <br>
   * <br>
   * <strong>Create simulated elec_d_conso_facturable</strong> for the given [ID_CADRAN].<br>
   * start_date and start_meter_reading come from the last releve of the cadran since the validity
   * start date of the pod.<br>
   * If no such releve is found, the operation is rejected with error ERR_SIM_001.
   * 
   * @param header
   * @param line
   * @param seuil
   * @param op
   * @param r2
   * @param puissSouscrite
   * @param ignoreAllConsumptions
   */
  private void createBillableConsumptionForSim2(ElecMeterReadingHeaderDto header, ElecMeterReadingDetailDto line,
      BigDecimal seuil, ElecOperationTraitement op, Optional<ElecPodMaco> r2, BigDecimal puissSouscrite,
      Map<Long, String> ignoreAllConsumptions) {
    try {
      String podDate = r2.map(ElecPodMaco::getValidityStartDate).map(MacoUtils::formatIsoDate).orElse(null);

      Optional<ElecMeterReadingDetail> row4 =
          elecMeterReadingDetailRepository.findLastRelevePoseByPrmAndIdCadran(header.getPrmId(), line.getIdCadran(), podDate,
              PageRequest.of(0, 1)).stream().findFirst();
      // The REJECTED status is saved before the exception is thrown.
      if (row4.isEmpty()) {
        // reject the operation
        saveOperation(op, "REJECTED", "ERR_SIM_001");
        throw new ValidationException("operation is rejected with error ERR_SIM_001");
      }

      Date startDate = row4.map(ElecMeterReadingDetail::getHeaderId).map(ElecMeterReadingHeader::getDateReleve).orElse(null);
      int startMeterReading = row4.map(ElecMeterReadingDetail::getIndexVal).orElse(0);
      saveNewSimulatedConsumption(header, line, seuil, op, puissSouscrite, startDate, startMeterReading, ignoreAllConsumptions);

    } catch (BusinessException e) {
      log.error("cannot create billable simulated consumption 2 due to {}", e.getMessage());
      log.trace(e.getMessage(), e);
    }
  }

  /**
   * Update simulated releves.
   * 
   * @param origin
   * @param headerId
   */
  private void updateSimulatedReleves(String origin, long headerId) {
    // mark the R15 or R151 header as simulated
    if ("R15".equalsIgnoreCase(origin)) {
      Optional<ElecMeterReadingHeader> header = elecMeterReadingHeaderRepository.findById(headerId);
      header.ifPresent(p -> {
        p.setSimulated(Boolean.TRUE);
        elecMeterReadingHeaderRepository.save(p);
      });
    }
    if ("R151".equalsIgnoreCase(origin)) {
      Optional<ElecDailyMeterReadyHeader> header = elecDailyMeterReadyHeaderRepository.findById(headerId);
      header.ifPresent(p -> {
        p.setSimulated(Boolean.TRUE);
        elecDailyMeterReadyHeaderRepository.save(p);
      });
    }
  }

  /**
   * <u><strong>SIM0</strong></u> <br>
   * <br>
   * <strong>Create simulated elec_d_conso_facturable</strong> for the given [ID_CADRAN].<br>
   * start_date and start_meter_reading come from the last releve of the cadran.<br>
   * 
   * @param header
   * @param line
   * @param seuil
   * @param op
   * @param puissSouscrite
   * @param ignoreAllConsumptions
   */
  private void createBillableConsumptionForSim0(ElecMeterReadingHeaderDto header, ElecMeterReadingDetailDto line,
      BigDecimal seuil, ElecOperationTraitement op, BigDecimal puissSouscrite, Map<Long, String> ignoreAllConsumptions) {
    try {
      Optional<ElecMeterReadingDetail> row3 = elecMeterReadingDetailRepository
          .findLastReleveByPrmAndIdCadran(header.getPrmId(), line.getIdCadran(), PageRequest.of(0, 1)).stream().findFirst();
      Date startDate = row3.map(ElecMeterReadingDetail::getHeaderId).map(ElecMeterReadingHeader::getDateReleve).orElse(null);
      // With no earlier releve of the cadran, the start index is 0, so the whole end index becomes
      // the consumption.
      int startMeterReading = row3.map(ElecMeterReadingDetail::getIndexVal).orElse(0);

      saveNewSimulatedConsumption(header, line, seuil, op, puissSouscrite, startDate, startMeterReading, ignoreAllConsumptions);

    } catch (BusinessException e) {
      log.error("cannot create billable simulated consumption 0 due to {}", e.getMessage());
      log.trace(e.getMessage(), e);
    }
  }

  /**
   * Create and save a new simulated consumption, IGNORED with ERR_SIM_002 when it exceeds the
   * threshold.
   * 
   * @param header
   * @param line
   * @param seuil
   * @param op
   * @param puissSouscrite
   * @param startDate
   * @param startMeterReading
   * @param ignoreAllConsumptions
   * @throws BusinessException
   */
  private void saveNewSimulatedConsumption(ElecMeterReadingHeaderDto header, ElecMeterReadingDetailDto line, BigDecimal seuil,
      ElecOperationTraitement op, BigDecimal puissSouscrite, Date startDate, int startMeterReading,
      Map<Long, String> ignoreAllConsumptions) throws BusinessException {
    Date endDate = header.getDateReleve();
    int endMeterReading = Optional.ofNullable(line.getIndexVal()).orElse(0);
    // The consumption is negative when the end index is below the start index, and it is stored
    // that way.
    int consumption = endMeterReading - startMeterReading;
    // calculate nb days
    long days = MacoUtils.diffDateIgnoreDST(endDate, startDate, "dd");
    // A start and end on the same day count as one day, so nbJours, and with it the limit, never
    // drops to zero from the day count alone.
    long diffDays = days == 0 ? 1 : days;
    // nbJours = number of days as a fraction of a year
    BigDecimal nbJours = new BigDecimal(diffDays).divide(DAYS_IN_YEAR, 6, RoundingMode.HALF_UP);

    // consomax= 8760∗Ps∗nbjours∗seuil
    BigDecimal consMax = new BigDecimal("8760").multiply(puissSouscrite).multiply(nbJours).multiply(seuil);
    // The test is >=, so a consumption equal to the limit is ignored, and with a zero limit even a
    // zero consumption is. The absolute value puts a negative consumption under the same limit.
    // With ps 6, nbJours 0.100000 and seuil 1.5, the limit is 8760 × 6 × 0.1 × 1.5 = 7884.
    boolean isBigger = new BigDecimal(consumption).abs().compareTo(consMax) >= 0;

    String statusCode = isBigger ? "IGNORED" : "TO_TREAT";
    String errorCode = isBigger ? "ERR_SIM_002" : null;
    String category = getCategoryFromTypeCalendar(line.getTypeCalendrier());

    // create the simulated consumption linked to the operation
    ElecConsoFacturable sim = new ElecConsoFacturable();
    sim.setPrmId(header.getPrmId());
    sim.setConsumptionType("SIMULEE");
    sim.setCategory(category);
    sim.setStartDate(startDate);
    sim.setEndDate(endDate);
    // Indexes and consumption are stored as strings. SIM1 parses the end index back with
    // Integer.parseInt.
    sim.setStartMeterReading(String.valueOf(startMeterReading));
    sim.setEndMeterReading(String.valueOf(endMeterReading));
    sim.setClasseTemporelle(line.getIdCadran());
    sim.setIdLigneReleve(line.getId());
    sim.setConsumptionNature("SIMULEE");
    sim.setEnergyType("ELEC");
    sim.setIdOperationTraitement(op);
    sim.setDateDebutOperationTraitement(op.getStartDate());
    sim.setDateFinOperationTraitement(op.getEndDate());
    sim.setTypeOperationTraitement((op.getOperationType()));
    sim.setCreationDate(new Date());
    sim.setCreationUserCode(getUser());
    sim.setStatusCode(getStatusByCode(statusCode));
    sim.setConsumption(String.valueOf(consumption));
    if (StringUtils.isNotBlank(errorCode)) {
      sim.setErrorCode(getErrorCode(errorCode));
    }

    elecConsoFacturableRepository.save(sim);
    log.trace("saved simulated billable consumption {}", sim);
    if ("IGNORED".equals(statusCode)) {
      // putIfAbsent keeps the first error code recorded for a releve line. The other consumptions
      // of that line are set IGNORED only after all headers of the operation are processed.
      ignoreAllConsumptions.putIfAbsent(sim.getIdLigneReleve(), errorCode);
    }
  }

  /**
   * <u><strong>SIM1</strong></u> <br>
   * <br>
   * <strong>Create simulated billable_consumption</strong> for the given [ID_CADRAN].<br>
   * start_date = the day after the end date of the last consumption. <br>
   * start_meter_reading = [END_METER_READING] of the last consumption for the current [ID_CADRAN]. <br>
   * 
   * @param header
   * @param line
   * @param seuil
   * @param op
   * @param lastConsDate
   * @param lastActivationDate
   * @param puissSouscrite
   * @param ignoreAllConsumptions
   */
  private void createBillableConsumptionForSim1(ElecMeterReadingHeaderDto header, ElecMeterReadingDetailDto line,
      BigDecimal seuil, ElecOperationTraitement op, Date lastConsDate, Date lastActivationDate, BigDecimal puissSouscrite,
      Map<Long, String> ignoreAllConsumptions) {
    try {

      Optional<ElecConsoFacturable> row22 =
          elecConsoFacturableRepository.findlastConsoByPrmDateAndCadran(header.getPrmId(), line.getIdCadran(), lastActivationDate,
              PageRequest.of(0, 1)).stream().findFirst();
      Date startDate = MacoUtils.addDate(lastConsDate, 1, "dd");
      // The stored end index is parsed as an int. A non-numeric value throws
      // NumberFormatException, which the BusinessException catch does not take, so the operation
      // fails in executeSimulatedOperation and its PRM is rejected for the rest of the call.
      int startMeterReading = row22.map(ElecConsoFacturable::getEndMeterReading).map(Integer::parseInt).orElse(0);

      saveNewSimulatedConsumption(header, line, seuil, op, puissSouscrite, startDate, startMeterReading, ignoreAllConsumptions);

    } catch (BusinessException e) {
      log.error("cannot create billable simulated consumption 1 due to {}", e.getMessage());
      log.trace(e.getMessage(), e);
    }
  }

  /**
   * Create and save a new SIMULEE/TO_TREAT operation based on releve dates.
   * 
   * @param prmId
   * @param startDate
   * @param maxRelDate
   */
  private void saveNewSimulatedOperation(String prmId, Date startDate, Date maxRelDate) {
    ElecOperationTraitement op = new ElecOperationTraitement();
    op.setPrmId(prmId);
    op.setOperationType(getOperationTypeByCode("SIMULEE"));
    op.setStartDate(startDate);
    op.setEndDate(maxRelDate);
    op.setStatusCode(getStatusByCode("TO_TREAT"));
    op.setCreationDate(new Date());
    op.setUserCodeCreation(getUser());

    elecOperationTraitementRepository.save(op);
    log.trace("save operation : {}", op);
  }

  /**
   * Count TO_TREAT simulated operations with a given prmId optionally.
   * 
   * @param prmId or null
   * @return the number of simulated operations
   */
  private long countNoTreatedSimulatedOperations(String prmId) {
    long results = 0;
    if (StringUtils.isNotBlank(prmId)) {
      results = elecOperationTraitementRepository.countSimulatedOperationsByPrmId(prmId);
    } else {
      results = elecOperationTraitementRepository.countSimulatedOperations();
    }
    return results;
  }

}
