/*
 * Processes one group of move-in operations per item, running each operation through a fixed chain
 * of checks and updates. For each operation it loads the PODs matching its PRM id and picks the
 * one valid on the end date. It checks the lock, the billing fields and the activation, then marks
 * the related meter readings as treated and may create a billable subscription. Next it integrates
 * fees, updates the next planned withdrawal date and sets the TREATED status. Failures and ignored
 * operations are counted per step and reported to Spring Batch when the step ends.
 */
package com.dornedor.maco.processors;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.repository.MacoMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.service.execution.MacoExecutionService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.data.domain.PageRequest;

/**
 * Step scope gives each step execution its own processor, so the job parameters and counters set
 * in beforeStep belong to that run only.
 */
@StepScope
public class MesExecutionItemProcessor implements ItemProcessor<Map.Entry<String, List<MacoProcessingOperation>>, List<MacoProcessingOperation>> {

    private final Logger log = LogManager.getLogger(MesExecutionItemProcessor.class);

    private final MacoPodMacoRepository macoPodMacoRepository;
    private final MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository;
    private final MacoExecutionService macoExecutionService;

    /**
     * ko counts operations that failed with any exception other than IgnoredException; ignored
     * counts IgnoredException cases. Atomic types keep increments correct if items are processed
     * concurrently.
     */
    private final AtomicInteger ko;
    private final AtomicInteger ignored;
    /**
     * Null until beforeStep runs, and process reads it for every operation, so the step must call
     * beforeStep first.
     */
    private JobParameters jobParameters;

    private String currentUser;

    public MesExecutionItemProcessor(MacoPodMacoRepository macoPodMacoRepository, MacoMeterReadingHeaderRepository macoMeterReadingHeaderRepository, MacoExecutionService macoExecutionService) {
        this.macoPodMacoRepository = macoPodMacoRepository;
        this.macoMeterReadingHeaderRepository = macoMeterReadingHeaderRepository;
        this.macoExecutionService = macoExecutionService;
        this.ko = new AtomicInteger();
        this.ignored = new AtomicInteger();
    }

    /**
     * Copies the "user" job parameter into this processor and into the execution service, and
     * resets both counters before any item is processed.
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        jobParameters = stepExecution.getJobParameters();
        currentUser = jobParameters.getString("user");
        macoExecutionService.setUser(currentUser);
        ko.set(0);
        ignored.set(0);
    }

    /**
     * Reports rejected operations as the process skip count and ignored ones as the filter count,
     * then resets the counters for the next step.
     */
    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        stepExecution.setProcessSkipCount(ko.get());
        stepExecution.setFilterCount(ignored.get());
        log.info("Number of rejected operations {}, ignored {}", ko.get(), ignored.get());
        ko.set(0);
        ignored.set(0);
    }

    /**
     * Each operation is handled on its own: a failure is counted and the loop moves on to the next
     * operation, so a single bad row does not abort the group.
     */
    @Override
    public List<MacoProcessingOperation> process(Map.Entry<String, List<MacoProcessingOperation>> rows) throws Exception {
        List<MacoProcessingOperation> okList = new ArrayList<>();
        for (MacoProcessingOperation row : rows.getValue()) {
            try {
                // The order matters: findPodAt needs the full list, the verifications throw before
                // any reading or subscription is touched, and the activation check uses all PODs,
                // not only the one at the end date.
                List<MacoPodMaco> pods = macoPodMacoRepository.findByExtIdOrderedDesc(row.getPrmId());
                Optional<MacoPodMaco> pod = findPodAt(pods, row.getEndDate());
                verificationPodMes(row, pod);
                verificationActivationPodMes(row, pods);
                marquerReleveMes(row, pod);
                determinationPeriodeAbonnementMes(row, pod);

                // A missing cp_ignore_frais_mes counts as false, so fees are integrated by
                // default; a missing delay parameter raises MissingParamException, which the
                // generic catch counts as a rejection.
                boolean ignoreFraisMes = Optional.ofNullable(jobParameters.getString("cp_ignore_frais_mes")).map(Boolean::parseBoolean).orElse(FALSE);
                var cpMinDelayAnnualDays = Optional.ofNullable(jobParameters.getString("cp_min_delay_annual_days")).map(Integer::parseInt).orElseThrow(() -> new MissingParamException("cp_min_delay_annual_days"));
                var cpMinDelayMonthlyDays = Optional.ofNullable(jobParameters.getString("cp_min_delay_monthly_days")).map(Integer::parseInt).orElseThrow(() -> new MissingParamException("cp_min_delay_monthly_days"));
                // The "false" default means an absent parameter parses to false rather than
                // reaching orElseThrow.
                var addMonth = Optional.ofNullable(jobParameters.getString("cp_treatment_date_add_month", "false")).map(Boolean::parseBoolean).orElseThrow(() -> new MissingParamException("cp_treatment_date_add_month"));

                if (!ignoreFraisMes) {
                    macoExecutionService.integrationFeesForOperation(row);
                } else {
                    log.debug("ignoring fees integration cp_ignore_frais_mes = true");
                }
                // The billing reference month is derived from the POD found at the end date and
                // passed to the planned-withdrawal update together with the delay parameters.
                var billingReferenceMonth = macoExecutionService.calculateBillingReferenceMonth(pod);
                macoExecutionService.majDateProchainPrelevementPlanifie(row, pod, cpMinDelayAnnualDays, cpMinDelayMonthlyDays, addMonth, billingReferenceMonth);
                // Reached only when every step above succeeded; it sets fields on the object and
                // does not store it.
                saveOperation(row, "TREATED", null);
            } catch (IgnoredException e) {
                log.debug(e.getMessage());
                ignored.incrementAndGet();
            } catch (ValidationException e) {
                log.error(e.getMessage());
                ko.incrementAndGet();
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                ko.incrementAndGet();
            }
            // Every operation is added, whether it succeeded, was ignored or failed; on success it
            // carries the TREATED status.
            okList.add(row);
        }
        return okList;
    }

    /**
     * Resolves the status code and, when errorCode is not blank, the error code through the
     * service, and clears any earlier error otherwise. It also stamps the update date and the
     * current user.
     */
    private MacoProcessingOperation saveOperation(MacoProcessingOperation operationTraitement, String statusCode, String errorCode) {
        operationTraitement.setStatusCode(macoExecutionService.getStatusByCode(statusCode));
        if (isNotBlank(errorCode))
            operationTraitement.setErrorCode(macoExecutionService.getErrorCode(errorCode));
        else
            operationTraitement.setErrorCode(null);
        operationTraitement.setUpdateDate(new Date());
        operationTraitement.setUserCodeUpdate(currentUser);
        log.trace("operation {} saved with status {}, error {}", operationTraitement.getId(), statusCode, errorCode);
        return operationTraitement;
    }

    /**
     * An absent POD, or one whose treatment lock is null, counts as locked: the operation is
     * stored as REJECTED with ERR_ORD_000 and a ValidationException is thrown. An unlocked POD
     * with a blank billing reference day, reference month or period determination is ignored
     * instead.
     */
    private void verificationPodMes(MacoProcessingOperation operation, Optional<MacoPodMaco> podMaco) throws BusinessException {
        boolean isLocked = TRUE;
        try {
            // Optional.map turns a null lock into an empty Optional, so orElse(TRUE) treats it as
            // locked.
            isLocked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(TRUE);
        } catch (Exception e) {
            log.trace("Error finding pod_maco for {} and {}", operation.getPrmId(), operation.getEndDate());
            log.trace(e.getMessage(), e);
        }
        if (isLocked) {
            macoExecutionService.saveOperation(operation, "REJECTED", "ERR_ORD_000");
            throw new ValidationException(operation.getPrmId(), "POD {} is locked", "ERR_ORD_000");
        }
        long podMacoId = podMaco.map(MacoPodMaco::getId).orElse(0L);
        String getBillingReferenceDay = podMaco.map(MacoPodMaco::getBillingReferenceDay).filter(StringUtils::isNotBlank)
                .orElseThrow(() -> new IgnoredException("BillingReferenceDay is empty in pod " + podMacoId));
        String getBillingReferenceMonth = podMaco.map(MacoPodMaco::getBillingReferenceMonth).filter(StringUtils::isNotBlank)
                .orElseThrow(() -> new IgnoredException("BillingReferenceMonth is empty in pod " + podMacoId));
        String getBillingPeriodDetermination = podMaco.map(MacoPodMaco::getBillingPeriodDetermination).filter(StringUtils::isNotBlank)
                .orElseThrow(() -> new IgnoredException("BillingPeriodDetermination is empty in pod " + podMacoId));
        if (isBlank(getBillingPeriodDetermination) || isBlank(getBillingReferenceDay) || isBlank(getBillingReferenceMonth)) {
            throw new IgnoredException("pod maco fields are empty");
        }
    }

    /**
     * Collects the CFNE, MES and PMES meter readings for this PRM and operation, marks all of them
     * TREATED in one update, and pushes the latest theoretical next reading date onto the POD.
     */
    private void marquerReleveMes(MacoProcessingOperation operationTraitement, Optional<MacoPodMaco> pod) {
        String prmId = operationTraitement.getPrmId();
        List<String> motifs = List.of("CFNE", "MES", "PMES");
        List<MacoMeterReadingHeader> meterReadings = macoMeterReadingHeaderRepository.findAllReleves(prmId, operationTraitement.getId(), motifs);
        Date maxDate = null;
        Set<Long> ids = new HashSet<>();
        for (MacoMeterReadingHeader mrh : meterReadings) {
            // ObjectUtils.max treats null as the smallest value, so readings without a date never
            // replace a date already found; if no reading has one, maxDate stays null and the POD
            // is left unchanged.
            maxDate = ObjectUtils.max(maxDate, MacoUtils.asDate(mrh.getDateTheoriqueProchaineReleve()));
            ids.add(mrh.getId());
        }
        if (!ids.isEmpty()) {
            macoMeterReadingHeaderRepository.updateAllToStatus(ids, "TREATED", currentUser);
        }
        if (maxDate != null) {
            updatePodMacoNextDate(prmId, maxDate, pod);
        }
    }

    /**
     * The date is written only to the open-ended POD, whose validity ends on 9999-12-31. It only
     * moves forward: a POD whose stored date is equal or later keeps it.
     */
    private void updatePodMacoNextDate(String prmId, Date dateTheoriqueProchaineReleve, Optional<MacoPodMaco> pod) {
        if (dateTheoriqueProchaineReleve != null) {
            Date validityEndDate = MacoUtils.parseIsoDateOnly("9999-12-31");
            Date date = pod.map(MacoPodMaco::getValidityEndDate).orElse(null);
            if (MacoUtils.compareDate(validityEndDate, date, "yyyy-MM-dd") != 0) { // pod is not the open-ended one: look up the pod valid until 9999-12-31
                // A page of size one keeps only the first matching row, and an empty result leaves
                // pod empty, so nothing is saved.
                pod = macoPodMacoRepository.findByExtIdAndDatesInclusive(prmId, validityEndDate, PageRequest.of(0, 1)).stream()
                        .findFirst();
            }
            if (pod.isPresent()) {
                MacoPodMaco podMaco = pod.get();
                if (MacoUtils.compareDate(MacoUtils.asDate(podMaco.getDateTheoriqueProchaineReleve()), dateTheoriqueProchaineReleve) < 0) {
                    log.trace("setting new dateTheoriqueProchaineReleve from {} to {}", podMaco.getDateTheoriqueProchaineReleve(), dateTheoriqueProchaineReleve);
                    podMaco.setDateTheoriqueProchaineReleve(MacoUtils.asLocalDate(dateTheoriqueProchaineReleve));
                    macoPodMacoRepository.save(podMaco);
                }
            }
        }
    }

    /**
     * Computes the treatment date from the delay parameters and the operation end date. When the
     * POD bills subscriptions in advance, it creates an A_ECHOIR billable subscription with
     * quantity one, running from the operation start date to that date.
     */
    private void determinationPeriodeAbonnementMes(MacoProcessingOperation operationTraitement, Optional<MacoPodMaco> pod) {
        Date endDate = operationTraitement.getEndDate();
        var cpMinDelayAnnualDays = Optional.ofNullable(jobParameters.getString("cp_min_delay_annual_days")).map(Integer::parseInt).orElseThrow(() -> new MissingParamException("cp_min_delay_annual_days"));
        var cpMinDelayMonthlyDays = Optional.ofNullable(jobParameters.getString("cp_min_delay_monthly_days")).map(Integer::parseInt).orElseThrow(() -> new MissingParamException("cp_min_delay_monthly_days"));
        // Unlike process, a missing cp_treatment_date_add_month falls back to false here through
        // orElse.
        var addMonth = Optional.ofNullable(jobParameters.getString("cp_treatment_date_add_month")).map(Boolean::parseBoolean).orElse(FALSE);
        Date dateTreatment = macoExecutionService.calculateDateTreatment(cpMinDelayAnnualDays, cpMinDelayMonthlyDays, endDate, pod, addMonth).getNextPlannedDate();
        var aboEnAvance = pod.map(MacoPodMaco::getAboEnAvance).orElse(FALSE);

        Long podId = pod.map(MacoPodMaco::getId).orElse(null);

        log.trace("DeterminationPeriodeAbonnementMes for opId {} with podId {} aboEnAvance {} and dateTreatment {}", operationTraitement.getId(), podId, aboEnAvance, dateTreatment);

        // A null aboEnAvance counts as false, because TRUE.equals is used.
        if (TRUE.equals(aboEnAvance) && dateTreatment != null) {
            macoExecutionService.createAboFacturable(operationTraitement, operationTraitement.getStartDate(), dateTreatment, "A_ECHOIR", BigDecimal.ONE);
        } else {
            log.debug("AboFacturable not created due to : aboEnAvance is {}, dateTreatment is {}", aboEnAvance, dateTreatment);
        }

        // After the move-in, a set billing-method-changed flag is cleared and saved, whether or
        // not a subscription was created.
        pod.filter(p -> TRUE.equals(p.getBillingMethodChanged())).ifPresent(p -> {
            p.setBillingMethodChanged(FALSE);
            macoPodMacoRepository.save(p);
        });
    }

    /**
     * Passes only if some POD both starts its validity on the operation start date and was last
     * activated on that same day. Otherwise the operation is ignored until the activation arrives.
     */
    private void verificationActivationPodMes(MacoProcessingOperation operation, List<MacoPodMaco> pods) throws BusinessException {
        LocalDate startDate = MacoUtils.asLocalDate(operation.getStartDate());
        var activated = pods.stream()
                .anyMatch(p -> startDate.equals(MacoUtils.asLocalDate(p.getValidityStartDate())) && p.getLastActivationDate() != null
                        && startDate.equals(p.getLastActivationDate()));
        if (!activated) {
            throw new IgnoredException("Operation " + operation.getId() + " for PRM " + operation.getPrmId() + " at " + operation.getStartDate() + " waits for C15 activation of POD");
        }
    }

    /**
     * Returns the first POD, in repository order, whose validity range contains the day with both
     * ends inclusive, so a POD ending on that very day still matches. PODs missing either bound
     * never match.
     */
    private Optional<MacoPodMaco> findPodAt(List<MacoPodMaco> pods, Date date) {
        LocalDate day = MacoUtils.asLocalDate(date);
        return pods.stream().filter(p -> p.getValidityStartDate() != null && p.getValidityEndDate() != null)
                .filter(p -> !MacoUtils.asLocalDate(p.getValidityStartDate()).isAfter(day) && !MacoUtils.asLocalDate(p.getValidityEndDate()).isBefore(day))
                .findFirst();
    }

}
