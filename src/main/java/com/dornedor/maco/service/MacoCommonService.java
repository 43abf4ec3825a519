/*
 * Shared base for the job services: it holds per-run state (parameters, status, counters, report
 * text, user and flow name), turns codes into reference entities through cached lookups, runs JPQL
 * and native queries through the EntityManager, moves and copies files, and writes log rows.
 * runJob here only stores the parameters, and buildSuccessResponseWithReport later reads the run
 * state back through the getters. fireBatchError and checkJobTreatmentDate append to the same
 * report string, so the report grows during a run until setReport replaces it. The log helpers
 * resolve their codes through the cached lookups before they save, so an unknown code throws
 * before any row is written.
 */
package com.dornedor.maco.service;

import com.dornedor.maco.MacoConstants;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.builder.MacoLogBuilder;
import com.dornedor.maco.dto.JobResponse;
import com.dornedor.maco.exception.EntityNotFoundException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoBillableSubscription;
import com.dornedor.maco.model.MacoBillingFrequency;
import com.dornedor.maco.model.MacoCustomerType;
import com.dornedor.maco.model.MacoFeeCode;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoInvoiceType;
import com.dornedor.maco.model.MacoLog;
import com.dornedor.maco.model.MacoLogImport;
import com.dornedor.maco.model.MacoMeterReadingHeader;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingCode;
import com.dornedor.maco.model.MacoRegionalDirection;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.model.MacoTypeProcessingOperation;
import com.dornedor.maco.model.MacoTypeSendingInvoice;
import com.dornedor.maco.model.MarketMessageType;
import com.dornedor.maco.repository.MacoBillableSubscriptionRepository;
import com.dornedor.maco.repository.MacoBillingFrequencyRepository;
import com.dornedor.maco.repository.MacoContractRepository;
import com.dornedor.maco.repository.MacoCustomerTypeRepository;
import com.dornedor.maco.repository.MacoDataMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;
import com.dornedor.maco.repository.MacoFeeCodeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoInvoiceTypeRepository;
import com.dornedor.maco.repository.MacoListRepository;
import com.dornedor.maco.repository.MacoLogImportRepository;
import com.dornedor.maco.repository.MacoLogRepository;
import com.dornedor.maco.repository.MacoPodMacoRepository;
import com.dornedor.maco.repository.MacoProcessingCodeRepository;
import com.dornedor.maco.repository.MacoRegionalDirectionRepository;
import com.dornedor.maco.repository.MacoStatusRepository;
import com.dornedor.maco.repository.MacoStructureRepository;
import com.dornedor.maco.repository.MacoTypeProcessingOperationRepository;
import com.dornedor.maco.repository.MacoTypeSendingInvoiceRepository;
import com.dornedor.maco.repository.MarketMessageCalendarRepository;
import com.dornedor.maco.repository.MarketMessageFileRepository;
import com.dornedor.maco.repository.MarketMessageRepository;
import com.dornedor.maco.repository.MarketMessageTypeRepository;
import com.dornedor.maco.utils.CustomDateUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class MacoCommonService implements MacoConstants {

    /**
     * HALF_UP rounds a dropped 5 away from zero: 2.345 at scale 2 becomes 2.35, and -2.345 becomes
     * -2.35.
     */
    private static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_UP;
    private final Logger log = LogManager.getLogger(MacoCommonService.class);
    @Autowired
    protected MacoLogImportRepository macoLogImportRepository;
    @Autowired
    protected MacoProcessingCodeRepository macoProcessingCodeRepository;
    @Autowired
    protected MacoStatusRepository macoStatusRepository;
    @Autowired
    protected MacoFlowRepository macoFlowRepository;
    @Autowired
    protected MacoRegionalDirectionRepository macoRegionalDirectionRepository;
    @Autowired
    protected MacoContractRepository elecContractsRepository;
    @Autowired
    protected MacoStructureRepository macoStructureRepository;
    @Autowired
    protected MacoInvoiceTypeRepository elecInvoiceTypeF15Repository;
    @Autowired
    protected MacoBillingFrequencyRepository elecBillingFrequencyF15Repository;
    @Autowired
    protected MacoCustomerTypeRepository elecCustomerTypeF15Repository;
    @Autowired
    protected MacoTypeSendingInvoiceRepository elecTypeSendingInvoiceF15Repository;
    @Autowired
    protected MarketMessageFileRepository marketMessageFileRepository;
    @Autowired
    protected MarketMessageTypeRepository marketMessageTypeRepository;
    @Autowired
    protected MarketMessageRepository marketMessageRepository;
    @Autowired
    protected MarketMessageCalendarRepository marketMessageCalendarRepository;
    @Autowired
    protected MacoDataMeterReadingRepository xmlMeterReadingRepository;
    @Autowired
    protected MacoDataMeterReadingHeaderRepository xmlMeterReadingHeaderRepository;
    @Autowired
    protected MacoTypeProcessingOperationRepository macoTypeProcessingOperationRepository;
    @Autowired
    protected MacoPodMacoRepository macoPodMacoRepository;
    @Autowired
    protected MacoBillableSubscriptionRepository macoBillableSubscriptionRepository;
    @Autowired
    protected MacoFeeRepository macoFeeRepository;
    @Autowired
    protected MacoFeeCodeRepository macoFeeCodeRepository;
    @PersistenceContext
    protected EntityManager em;
    @Autowired
    protected MacoLogRepository macoLogRepository;
    @Autowired
    protected MacoListRepository macoListRepository;
    /**
     * Per-run state is set through the setters or runJob and read back when the response and log
     * rows are built; nbOK and nbError stay null until something sets them.
     */
    protected Map<String, String> params;
    protected String status;
    protected String exceptionStackTrace;
    protected String currentUser;
    protected Integer nbOK;
    protected Integer nbError;
    protected String report;
    /**
     * This is the default flow code for the short saveLogRow overloads; being private, it is
     * reached only through getFluxName and setFluxName.
     */
    private String fluxName;

    /**
     * Formats to exactly scale decimals, never in exponent form. A Double goes through
     * BigDecimal.valueOf, which uses its shortest decimal text, so 2.675 at scale 2 gives 2.68. A
     * negative scale rounds left of the point: 1234.5 at scale -2 gives 1200. Null gives null, and
     * any other Number type, such as Integer, gives an empty string. Being static synchronized, it
     * locks on the class, so it and generateIdForElecProfile run one caller at a time.
     */
    public static synchronized String formatDecimal(Number num, int scale) {
        if (num == null) {
            return null;
        }
        if (num instanceof BigDecimal) {
            return ((BigDecimal) num).setScale(scale, ROUNDING_MODE).toPlainString();
        }
        if (num instanceof Double) {
            return BigDecimal.valueOf((Double) num).setScale(scale, ROUNDING_MODE).toPlainString();
        }
        return "";
    }

    // MD5 hash of "horodate-profile-subProfile-category"
    public static synchronized String generateIdForElecProfile(String profile, String subProfile, LocalDateTime horodate,
            String category) {
        // The horodate is read as UTC and rendered as an ISO-8601 instant, so the id does not depend
        // on the server time zone. A null horodate throws MissingParamException. Null profile, subProfile
        // or category are appended as the text "null".
        String date = Optional.ofNullable(horodate).orElseThrow(() -> new MissingParamException("horodate")).toInstant(ZoneOffset.UTC)
                .toString();
        // The hashed text is the instant, then profile, subProfile and category joined by hyphens;
        // md5Hex returns it as 32 lowercase hex characters, so equal inputs always give the same
        // id.
        StringBuilder builder = new StringBuilder();
        builder.append(date).append("-");
        builder.append(profile).append("-");
        builder.append(subProfile).append("-");
        builder.append(category);
        return DigestUtils.md5Hex(builder.toString());
    }

    public Integer getNbOk() {
        return nbOK;
    }

    public void setNbOk(Integer nbOK) {
        this.nbOK = nbOK;
    }

    public Integer getNbError() {
        return nbError;
    }

    public void setNbError(Integer nbError) {
        this.nbError = nbError;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Runs the job with the settings sent by the calling back office. Every job service overrides
     * it; here the settings are only kept.
     */
    public void runJob(Map<String, String> params) throws Exception {
        // Only the map reference is stored, so later changes to the caller's map show through
        // getParams.
        setParams(params);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExceptionStackTrace() {
        return exceptionStackTrace;
    }

    public void setExceptionStackTrace(String exceptionStackTrace) {
        this.exceptionStackTrace = exceptionStackTrace;
    }

    public String getUser() {
        return currentUser;
    }

    public void setUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getFluxName() {
        return fluxName;
    }

    public void setFluxName(String fluxName) {
        this.fluxName = fluxName;
    }

    protected void moveFile(File source, File target) {
        try {
            // A target with no parent path passes null here, which throws and is caught and logged
            // like any other failure.
            createParentDirectory(target.getParentFile());
            // REPLACE_EXISTING overwrites a file already at the target instead of failing.
            Files.move(Path.of(source.getAbsolutePath()), 
            		Path.of(target.getAbsolutePath()), 
            		StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller cannot tell from the return
            // whether the file moved.
            log.error("can't move {} to {}", source.getAbsolutePath(), target.getAbsolutePath());
            log.error(e.getMessage(), e.getCause());

        }
    }

    public void moveFileToDir(File source, File targetDir) {
        // The target keeps the source's file name, and an existing file of that name in targetDir
        // is replaced.
        File target = new File(targetDir, source.getName());
        try {
            // targetDir itself, with any missing parents, is created before the move.
            createParentDirectory(targetDir);
            Files.move(Path.of(source.getAbsolutePath()), 
            		Path.of(target.getAbsolutePath()), 
            		StandardCopyOption.REPLACE_EXISTING);
            // This trace line is reached only after a successful move.
            log.trace("moving file {} in {}", source.getName(), targetDir.getAbsolutePath());
        } catch (Exception e) {
            log.error("can't move {} to {}", source.getAbsolutePath(), target.getAbsolutePath());
            log.error(e.getMessage(), e.getCause());
        }
    }

    public String getReport() {
        // Never returns null: a null, empty or whitespace-only report reads as an empty string, so
        // callers can concat onto it directly.
        return StringUtils.isBlank(report) ? "" : report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * Deletes the path if present and swallows every exception, such as a failure on a non-empty
     * directory; a missing path is not an error either.
     */
    protected void quiteDelete(Path toPath) {
        try {
            Files.deleteIfExists(toPath);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cached by code in the MacoStatus cache. A null code skips the cache and returns null, a
     * blank code returns null, and an unknown code throws the EntityNotFoundException built by
     * newEntityNotFoundException.
     */
    @Cacheable(value = "MacoStatus", key = "#code", condition = "#code != null")
    public MacoStatus getStatusByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return macoStatusRepository.findById(code).orElseThrow(EntityNotFoundException.newEntityNotFoundException(code));
    }

    /**
     * Same pattern as getStatusByCode, over the flow table; the log helpers rely on it to turn
     * flow names into entities.
     */
    @Cacheable(value = "MacoFlow", key = "#fluxName", condition = "#fluxName != null")
    public MacoFlow getFluxByCode(String fluxName) {
        if (StringUtils.isBlank(fluxName)) {
            return null;
        }
        return macoFlowRepository.findById(fluxName).orElseThrow(EntityNotFoundException.newEntityNotFoundException(fluxName));
    }

    @Cacheable(value = "MacoProcessingCode", key = "#code", condition = "#code != null")
    public MacoProcessingCode getErrorCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return macoProcessingCodeRepository.findById(code).orElseThrow(EntityNotFoundException.newEntityNotFoundException(code));
    }

    @Cacheable(value = "MacoRegionalDirection", key = "#direction", condition = "#direction != null")
    public MacoRegionalDirection getDirectionByCode(String direction) {
        if (StringUtils.isBlank(direction)) {
            return null;
        }
        return macoRegionalDirectionRepository.findById(direction).orElseThrow(EntityNotFoundException.newEntityNotFoundException(direction));
    }

    /**
     * This lookup and the next four have no blank check and no cache condition, so the argument
     * goes straight to findById and a missing row throws.
     */
    @Cacheable(value = "MacoInvoiceType", key = "#type")
    public MacoInvoiceType getInvoiceType(String type) {
        return elecInvoiceTypeF15Repository.findById(type).orElseThrow(EntityNotFoundException.newEntityNotFoundException(type));
    }

    @Cacheable(value = "MacoBillingFrequency", key = "#billingFrequency")
    public MacoBillingFrequency getBillingFrequency(String billingFrequency) {
        return elecBillingFrequencyF15Repository.findById(billingFrequency)
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(billingFrequency));
    }

    @Cacheable(value = "MacoCustomerType", key = "#customerType")
    public MacoCustomerType getCustomerType(String customerType) {
        return elecCustomerTypeF15Repository.findById(customerType)
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(customerType));
    }

    @Cacheable(value = "MacoTypeSendingInvoice", key = "#typeSendingInvoice")
    public MacoTypeSendingInvoice getTypeSendingInvoice(String typeSendingInvoice) {
        return elecTypeSendingInvoiceF15Repository.findById(typeSendingInvoice)
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(typeSendingInvoice));
    }

    @Cacheable(value = "MarketMessageType", key = "#typeFlux")
    public MarketMessageType getMarketMessageType(String typeFlux) {
        return marketMessageTypeRepository.findById(typeFlux).orElseThrow(EntityNotFoundException.newEntityNotFoundException(typeFlux));
    }

    @Cacheable(value = "MacoTypeProcessingOperation", key = "#operationCode", condition = "#operationCode != null")
    public MacoTypeProcessingOperation getOperationCode(String operationCode) {
        if (StringUtils.isBlank(operationCode)) {
            return null;
        }
        return macoTypeProcessingOperationRepository.findById(operationCode).orElseThrow(EntityNotFoundException.newEntityNotFoundException(operationCode));
    }

    /**
     * A blank code gives an empty Optional instead of throwing, and findByCode also returns an
     * Optional, so an unknown code does not throw here.
     */
    @Cacheable(value = "MacoFeeCode", key = "#code")
    public Optional<MacoFeeCode> getFeeCodeByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return Optional.empty();
        }
        return macoFeeCodeRepository.findByCode(code);
    }

    /**
     * Maps a reading reason label to its group. When several rows match, the first in the
     * repository's order wins; no match throws EntityNotFoundException, and blank input returns
     * null.
     */
    public String findGroupReleves(String motifReleve) {
        if (StringUtils.isBlank(motifReleve)) {
            return null;
        }
        return macoListRepository.findGroupByLibelle(motifReleve)
                .stream()
                .findFirst()
                .orElseThrow(EntityNotFoundException.newEntityNotFoundException(motifReleve));
    }

    /**
     * Runs a JPQL query typed to aClass and binds each map entry as a named parameter. params must
     * be non-null even when the query has no parameters, so pass an empty map. A limit of zero or
     * less fetches every row, while 50, for example, caps the list at 50.
     */
    public <T> List<T> executeHqlQuery(String query, Map<String, Object> params, Class<T> aClass, int limit) {
        var typedQuery = em.createQuery(query, aClass);
        for (var entry : params.entrySet()) {
            typedQuery.setParameter(entry.getKey(), entry.getValue());
        }
        if (limit > 0) {
            typedQuery.setMaxResults(limit);
        }
        return typedQuery.getResultList();
    }

    /**
     * Runs native SQL, binds each map entry by parameter name and returns the rows that
     * getResultList yields.
     */
    public List<Object[]> executeSqlNativeQuery(String query, Map<String, Object> params) {
        var q = em.createNativeQuery(query);
        for (var entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Date) {
                q.setParameter(entry.getKey(), value);
            }
            q.setParameter(entry.getKey(), value);
        }
        return q.getResultList();
    }

    /**
     * Builds the response from the current run state through MacoUtils.buildSuccessResponse; the
     * report is attached only when it has non-whitespace text.
     */
    public JobResponse buildSuccessResponseWithReport() {
        JobResponse jobResponse = MacoUtils.buildSuccessResponse(getJobName(),
                getStatus(),
                getExceptionStackTrace(),
                getNbOk(),
                getNbError());
        if (StringUtils.isNotBlank(getReport())) {
            jobResponse.setReport(getReport());
        }
        return jobResponse;
    }

    /**
     * This is the runtime class's simple name, so a subclass reports its own name here and in
     * every log row.
     */
    protected String getJobName() {
        return getClass().getSimpleName();
    }

    public void fireBatchError(JobExecution jobExecution) {
        // First pass: the messages of ValidationException failures are deduplicated and appended
        // to the report one per line.
        List<String> exceptions = jobExecution.getAllFailureExceptions().stream().filter(ValidationException.class::isInstance).map(Throwable::getMessage).collect(Collectors.toList());
        if (!exceptions.isEmpty()) {
            String rapport = Optional.ofNullable(getReport()).orElse("");
            setReport(rapport.concat(exceptions.stream().distinct().collect(Collectors.joining("\n"))).concat("\n"));
        }
        // Second pass, only for an exit code other than COMPLETED: the Batch job name and every
        // failure message, duplicates included, are appended. Example: two ValidationException
        // failures "a", one other failure "b", exit FAILED and an empty report give "a" plus a
        // newline, then the job name, "  : " and a, a, b joined by a space and a newline.
        String exitCode = jobExecution.getExitStatus().getExitCode();
        if (!ExitStatus.COMPLETED.getExitCode().equals(exitCode)) {
            String rapport = Optional.ofNullable(getReport()).orElse("");
            String jobName = jobExecution.getJobInstance().getJobName();
            String errorsList = jobExecution.getAllFailureExceptions().stream().map(Throwable::getMessage)
                    .collect(Collectors.joining(" \n"));
            setReport(rapport.concat(jobName).concat("  : ").concat(errorsList));
            log.error("{} failed {}", jobName, errorsList);
        }
    }

    /**
     * Parses the run date. Blank input returns null, meaning no date was given. When
     * MacoUtils.parseIsoDate returns null, a readable line naming the yyyy-MM-dd format is
     * appended to the report before the exception is thrown.
     */
    protected Date checkJobTreatmentDate(String jobTreatmentDate) throws ValidationException {
        if (StringUtils.isBlank(jobTreatmentDate)) {
            return null;
        }
        Date date = MacoUtils.parseIsoDate(jobTreatmentDate);
        if (date == null) {
            report = getReport().concat("date " + jobTreatmentDate + " format is not acceptable, correct format is yyyy-MM-dd \r\n");
            throw new ValidationException(jobTreatmentDate, " date {} format is not acceptable ", "");
        }
        return date;
    }

    /**
     * Loads the reading headers still to treat: status TO_TREAT, reason in motifs, not corrective
     * (a null flag counts as false), not yet tied to a processing operation, dated up to the end
     * of jobTreatmentDate and of the given energy type. A blank prmId covers all meter points.
     * Rows are sorted by prmId and then reading date, so each point's readings come together and
     * in date order.
     */
    public List<MacoMeterReadingHeader> getListReleveToTreat(String prmId, Date jobTreatmentDate, List<String> motifs, String energyType) {
        var qlString = new StringBuilder(
                "SELECT x from MacoMeterReadingHeader x where x.statusCode.code = 'TO_TREAT' and x.motifReleve in (:motifs) " +
                        " and coalesce(x.relCorrective, false) = false and x.idOperationTraitement is null " +
                        "and x.dateReleve <= :date ");

        if (StringUtils.isNotBlank(prmId)) {
            qlString.append(" and x.prmId = :prmId ");
        }

        qlString.append(" and x.typeFlux.energyType = :energyType ");
        qlString.append(" ORDER BY x.prmId, x.dateReleve");
        // A null jobTreatmentDate falls back to the current time, so the cut-off becomes the end
        // of today as CustomDateUtils.getEndOfDay computes it.
        var date = CustomDateUtils.getEndOfDay(Objects.requireNonNullElseGet(jobTreatmentDate, Date::new));

        var query = em.createQuery(qlString.toString(), MacoMeterReadingHeader.class)
                .setParameter("motifs", motifs)
                .setParameter("date", date)
                .setParameter("energyType", energyType);
        // prmId is bound under the same test that added its clause; binding without the clause, or
        // the reverse, makes JPA reject the query.
        if (StringUtils.isNotBlank(prmId)) {
            query.setParameter("prmId", prmId);
        }
        return query.getResultList();
    }

    /**
     * Finds the record with extId equal to prmId whose validity window contains date, both ends
     * inclusive; a blank catClient or segmentClient drops that filter. With the descending sort on
     * validityEndDate, the result is the matching record that ends last, and no match gives an
     * empty Optional.
     */
    public Optional<MacoPodMaco> findPodMacoByQuery(String catClient, String segmentClient, String prmId, Date date) {
        var qlString = new StringBuilder(
                "select p from MacoPodMaco p where p.extId = :extId " +
                        "and p.validityStartDate <= :rlvDate and p.validityEndDate >= :rlvDate ");

        if (StringUtils.isNotBlank(catClient)) {
            qlString.append(" and p.catClient = :catClient ");
        }
        if (StringUtils.isNotBlank(segmentClient)) {
            qlString.append(" and p.segmentClient = :segmentClient ");

        }
        qlString.append(" order by p.validityEndDate DESC ");
        var query = em.createQuery(qlString.toString(), MacoPodMaco.class)
                .setParameter("extId", prmId)
                .setParameter("rlvDate", date);
        if (StringUtils.isNotBlank(catClient)) {
            query.setParameter("catClient", catClient);
        }
        if (StringUtils.isNotBlank(segmentClient)) {
            query.setParameter("segmentClient", segmentClient);
        }
        return query.getResultList().stream().findFirst();
    }

    /**
     * Saves sub only when both dates are set and MacoUtils.compareDate, reading them with the
     * yyyy-MM-dd pattern, returns zero or less, so an equal start and end pass. Otherwise it logs
     * the subscription and returns false without saving.
     */
    public boolean controlAndSaveNewBillableSubscription(MacoBillableSubscription sub) {
        if (sub.getStartDate() != null && sub.getEndDate() != null
                && MacoUtils.compareDate(sub.getStartDate(), sub.getEndDate(), "yyyy-MM-dd") <= 0) {
            log.trace("saving new : {}", sub);
            macoBillableSubscriptionRepository.save(sub);
            return true;
        }
        log.error("Error saving abo due to null in start or in end date ; ==> {}", sub);
        return false;
    }

    /**
     * Works like moveFile but leaves the source in place; an existing target is overwritten, and
     * failures are only logged.
     */
    protected void copyFile(File source, File target) {
        try {
            createParentDirectory(target.getParentFile());
            Files.copy(Path.of(source.getAbsolutePath()), 
            		Path.of(target.getAbsolutePath()), 
            		StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            log.error("can't copy {} to {}", source.getAbsolutePath(), target.getAbsolutePath());
            log.error(e.getMessage(), e.getCause());

        }
    }

    /**
     * Records a file import in the import log, with the flow and status resolved through the
     * cached lookups, so an unknown code throws before anything is saved.
     */
    protected void saveLogImportEntry(String flux, String errorText, String process, String statusCode, File sourceFile, File targetFile) {
        String user = getUser();
        var entity = new MacoLogImport();
        entity.setFlux(getFluxByCode(flux));
        entity.setErrorText(errorText);
        entity.setProcess(process);
        entity.setStatusCode(getStatusByCode(statusCode));
        // isDirectory is false for a path that does not exist, so such a path is stored as its
        // parent directory plus file name. Example: /in/a.xml gives dir /in and file a.xml, while
        // an existing /in gives dir /in and no file name.
        if (sourceFile.isDirectory()) {
            entity.setSourceDir(sourceFile.getAbsolutePath());
        } else {
            entity.setSourceDir(sourceFile.getParentFile().getAbsolutePath());
            entity.setSourceFile(sourceFile.getName());

        }
        if (targetFile.isDirectory()) {
            entity.setTargetDir(targetFile.getAbsolutePath());
        } else {
            entity.setTargetDir(targetFile.getParentFile().getAbsolutePath());
            entity.setTargetFile(targetFile.getName());
        }
        entity.setUserCode(user);
        entity.setFlux(getFluxByCode(flux));
        // The creation time is the JVM clock at the moment of saving.
        entity.setCreationDate(new Date());
        macoLogImportRepository.save(entity);
    }

    /**
     * Creates the directory and any missing parents. The mkdirs result appears only in the trace
     * log, so a failed creation shows up later as the move or copy failing.
     */
    private void createParentDirectory(File parentFile) {
        if (!parentFile.exists()) {
            log.trace("creating directory {} : {}", parentFile.getAbsolutePath(), parentFile.mkdirs());

        }
    }

    /**
     * Writes one log row for an estimated-consumption error on extId, with status ESTIMATED and
     * flow CONSO_ESTIM fixed; both must exist in their tables or the lookup throws. A blank
     * errorCode leaves the error code null.
     */
    public void saveLogErrorEstimated(String extId, String user, String errorCode) {
        var logBuilder = new MacoLogBuilder();
        logBuilder.setUserCode(user);
        logBuilder.setErrorCode(getErrorCode(errorCode));
        logBuilder.setStatusCode(getStatusByCode("ESTIMATED"));
        logBuilder.setExtId(extId);
        logBuilder.setFluxName(getFluxByCode("CONSO_ESTIM"));
        logBuilder.setJobName(getJobName());
        macoLogRepository.save(logBuilder.createMacoLog());
    }

    /**
     * Shortest form, with no meter point and no XML id; flow and user come from the instance state
     * set for the run.
     */
    public void saveLogRow(String filename, String errorCode, String statusCode) {
        saveLogRow(null, filename, null, errorCode, statusCode, fluxName, currentUser);
    }

    public void saveLogRow(String prmId, String filename, Long xmlId, String errorCode, String statusCode) {
        saveLogRow(prmId, filename, xmlId, errorCode, statusCode, fluxName, currentUser);
    }

    /**
     * Full form: a blank errorCode, statusCode or fluxName resolves to a null reference through
     * the lookups. A null xmlId leaves the XML id unset, and a non-null one is stored as its
     * decimal text, so 42 becomes "42".
     */
    public void saveLogRow(String prmId, String filename, Long xmlId, String errorCode, String statusCode, String fluxName, String user) {
        var logBuilder = new MacoLogBuilder();

        logBuilder.setErrorCode(getErrorCode(errorCode));
        logBuilder.setStatusCode(getStatusByCode(statusCode));

        if (xmlId != null) {
            logBuilder.setIdXml(String.valueOf(xmlId));
        }
        logBuilder.setUserCode(user);
        logBuilder.setFluxName(getFluxByCode(fluxName));
        logBuilder.setJobName(getJobName());
        logBuilder.setExtId(prmId);
        logBuilder.setFileName(filename);

        MacoLog macoLog = macoLogRepository.save(logBuilder.createMacoLog());
        log.trace("=> saved {}", macoLog);
    }

    /**
     * Returns true only when both dates are present and start is strictly after end, and then logs
     * a warning that no operation was created; equal dates or a missing date count as valid.
     */
    public boolean isInvalidDateRange(Date startDate, Date endDate, String podExtId) {
        if (startDate != null && endDate != null && startDate.after(endDate)) {
            log.warn("Operation non créée pour pod {} : startDate {} > endDate {}", podExtId, startDate, endDate);
            return true;
        }
        return false;
    }

}
