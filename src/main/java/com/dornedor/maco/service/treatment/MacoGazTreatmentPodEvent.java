/*
 * Processes pending gas POD events of the ADIF flow and applies each one to the stored POD
 * versions. runJob loads the events, either all pending ones or a replay list of ids. It runs each
 * event through rejection checks in a fixed order, then builds its CSV line, and only then saves a
 * new or updated POD version and an optional processing operation. A failure rejects the event and
 * adds its external id to a per-run set, so later events for the same POD in the run are rejected
 * as well. Lines from successful events are written to one CSV file, with counters and a text
 * report stored at the end.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ProfileCalendarChangedException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoDataEventHeader;
import com.dornedor.maco.model.MacoPodCountingDevice;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoProcessingOperation;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.repository.MacoPodCountingDeviceRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoGazTreatmentPodEvent extends MacoTreatmentService {

    /**
     * CSV header of 71 columns; prepareCsvData adds exactly 71 values in the same order, so
     * adding, removing or moving a column here needs the same change there.
     */
    private static final String[] POD_EVENT_HEADER = { "EVENT_ID", "EXT_ID", "EVENT_DATE", "EVENT_NATURE", "GRID_CONTRACT", "ARP_EIC_CODE", "SUPPLIER_EIC_CODE", "ADDRESS_STREET_NUM",
            "ADDRESS_STREET", "ADDRESS_STAIRCASE", "ADDRESS_FLOOR", "LOCALITY", "ZIP_CODE", "CITY", "COUNTRY", "CODE_INSEE", "ETAT_CONTRACTUEL_ENEDIS", "BORNE_FIXE", "TYPE_HEBERGEMENT", "FTA",
            "DATE_DER_MODIF_FTA", "CAL_FOUR", "CAL_DIST", "PUISS_SOUSCRITE", "DATE_DER_AUGMENT_PS", "DATE_DER_DIMINU_PS", "SEGMENT_PRM", "NUM_DEPANNAGE", "TYPE_COMPTEUR", "NUM_SERIE", "PPT_COMPT",
            "ACCESS_COMPT", "COEFF_LECTURE_COMPT", "ID_PLAGE_HEURES_CREUSES", "PLAGE_HEURES_CREUSES", "INTENSITE_DISJONCTEUR", "CALIBRE_DISJONCTEUR", "PERIODICITE_RELEVE", "TELE_OPER", "CAT_CLIENT",
            "RESID_CLIENT", "NIV_OUVERT_COMPT", "AUTOPRODUCTEUR", "AUTOCONSO_COLLECTIF", "ETAT_ALIM_PRM", "DOMAINE_TENSION", "TENSION_LIVRAISON", "MODE_ALIMENTATION", "PUISS_RACCORD", "DATE_COUP",
            "MOTIF_COUP", "LOCAL_COUP", "PUISS_LIM", "MOTIF_LIM", "BRANCHEMENT_PROVISOIRE", "GPS_LONGITUDE", "GPS_LATITUDE", "GPS_ALTITUDEVALEUR", "GPS_ALTITUDEUNITE", "GPS_QUALITE", "EVENT_TYPE",
            "LAST_OT_UPDATE", "DATE_DER_MODIF_PS", "PROFIL", "PUISS_SOUSCRITE_UNITE", "ID_STRUCTURE_HOROSAISONNIERE", "ID_GROUPE_PERIODE_MOBILE", "PITD", "ZET", "CAR", "ID_AFFAIRE" };

    private final Logger logger = LogManager.getLogger(MacoGazTreatmentPodEvent.class);

    @Autowired
    private MacoPodEventRepository macoPodEventRepository;

    @Autowired
    private MacoPodCountingDeviceRepository macoPodCountingDeviceRepository;

    @Override
    public void runJob(Map<String, String> params) throws BusinessException {
        // Parameters are stored first because the helpers read them through getParams, and
        // prepareCsvData rereads the delimiter and date formats on every row.
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        // Counters and report are reset so a reused bean starts each run from zero; the loop then
        // increments nbError and nbOK directly and the totals are stored again at the end.
        setNbError(0);
        setNbOk(0);
        setReport("");
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found"));
        // Holds external ids of PODs that failed earlier in this run; TreeSet rejects duplicates,
        // so a POD failing twice is stored once.
        Set<String> rejectedList = new TreeSet<>();
        // The replay parameter must be present but may be blank; a blank value selects every
        // pending event, a non-blank one selects only the listed ids.
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        String csvPodName = Optional.ofNullable(getParams().get("csv_pod_name")).orElseThrow(() -> new MissingParamException("csv_pod_name"));
        String csvDateTimePattern = Optional.ofNullable(getParams().get("csv_date_time")).orElseThrow(() -> new MissingParamException("csv_date_time"));
        String csvDir = Optional.ofNullable(getParams().get("csv_dir")).orElseThrow(() -> new MissingParamException("csv_dir"));
        // Only the delimiter has a default; every other CSV parameter must be supplied or the job
        // stops before loading any event.
        String csvDelimiter = Optional.ofNullable(getParams().get("csv_delimiter")).orElse(";");
        String flux = Optional.ofNullable(getParams().get("flow_type")).orElseThrow(() -> new MissingParamException("flow_type"));
        // Any flow other than ADIF fails the whole job here, before any event is read or changed.
        if (!Objects.equals(flux, "ADIF")) {
            logger.trace("Flow not supported : {}", flux);
            throw new ValidationException("Flow " + flux + " not supported");
        }
        List<MacoPodEvent> results;
        if (StringUtils.isBlank(replayIds)) {
            results = macoPodEventRepository.findAllToTreatPodEvent(List.of(flux));
        } else {
            // Ids are separated by ';', so "12;15" gives [12, 15]; a non-numeric entry makes
            // Long.parseLong throw outside the per-row try, which aborts the whole run.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoPodEventRepository.findAllToTreatPodEventByIds(ids, List.of(flux));
        }
        List<String> csvPodLines = new ArrayList<>();
        logger.trace("{} pod events to process", results.size());
        for (MacoPodEvent row : results) {
            try {
                // The order matters: the already-rejected check avoids database lookups,
                // checkingPodIsBlocked supplies the POD version that the date and calendar checks
                // and updatingPodMaco rely on, and every check runs before anything is saved.
                isAlreadyRejected(rejectedList, row);
                Optional<MacoPodMaco> podMaco = checkingPodIsBlocked(row);
                isEndDateValid(row, podMaco);
                isCalendarChanged(row, podMaco);
                // The line is built before updatingPodMaco, so a counting-device rejection comes
                // before the POD versions and the operation are saved.
                List<String> rowLines = new ArrayList<>();
                generateCsvLine(row, rowLines);
                MacoProcessingOperation operation = updatingPodMaco(row, podMaco);
                csvPodLines.addAll(rowLines);
                success(row);
                successOperation(operation);
                nbOK++;
            } catch (ProfileCalendarChangedException e) {
                nbError++;
                saveToRejected(row, "ERR_TRT_009");
                rejectedList.add(row.getExtId());
                report = report.concat(e.getMessage() + "\r\n");
            } catch (Exception e) {
                report = report.concat(e.getMessage() + "\r\n");
                logger.error(e.getMessage());
                rejectedList.add(row.getExtId());
                nbError++;
            }
        }
        // No file is created when no event succeeded, so an empty run leaves the directory
        // untouched.
        if (!csvPodLines.isEmpty()) {
            logger.trace("generating  {} in {}", csvPodName, csvDir);
            printCsvFile(csvPodLines, csvPodName, csvDir, StringUtils.join(POD_EVENT_HEADER, csvDelimiter), csvDateTimePattern);
        }
        setNbError(nbError);
        setNbOk(nbOK);
        setReport(report);
    }

    /**
     * Receives the Optional returned by checkingPodIsBlocked, which is never empty once that check
     * passes, so orElseThrow does not fire on this path. The far-future end date marks the new or
     * updated version as open-ended.
     */
    private MacoProcessingOperation updatingPodMaco(MacoPodEvent podEvent, Optional<MacoPodMaco> podMaco) throws BusinessException {
        MacoPodMaco oldPodMaco = podMaco.orElseThrow();
        Date validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        // Compares at day precision. Because isEndDateValid already rejects earlier events, this
        // branch is only taken when the event falls on the same day as the current version's
        // start.
        boolean dateEquals = MacoUtils.compareDate(podEvent.getEventDate(), oldPodMaco.getValidityStartDate(), "yyyy-MM-dd") <= 0;
        // Same-day event: the existing version is overwritten in place, and the same saved object
        // is passed as both old and new. Its statuses are therefore equal, so operationPodMaco can
        // only produce RES here, never MES.
        if (dateEquals) {
            oldPodMaco.setValidityStartDate(podEvent.getEventDate());
            oldPodMaco.setValidityEndDate(validityEndDate);
            oldPodMaco.setStatusPod(getStatusByCode(podEvent.getEtatContractuelEnedis()));
            oldPodMaco.setSegmentPrm(podEvent.getSegmentPrm());
            oldPodMaco.setProfile(podEvent.getProfil());
            oldPodMaco.setAdjustedCar(podEvent.getAdjustedCar());
            oldPodMaco.setPitd(podEvent.getPitd());
            oldPodMaco.setZet(podEvent.getZet());
            oldPodMaco.setAdjustedCarType(podEvent.getAdjustedCarType());
            oldPodMaco = macoPodMacoRepository.save(oldPodMaco);
            return operationPodMaco(podEvent, Optional.of(oldPodMaco), Optional.of(oldPodMaco));
        } else {
            // Later event: a copy becomes the new open version starting at the event date. For
            // example, with the current version starting on day D-10 and the event on day D, the
            // copy covers D onward and the old version is closed on D-1.
            MacoPodMaco clonePodMaco = clonePodMaco(oldPodMaco);
            try {
                clonePodMaco.setValidityStartDate(podEvent.getEventDate());
                clonePodMaco.setValidityEndDate(validityEndDate);
                clonePodMaco.setStatusPod(getStatusByCode(podEvent.getEtatContractuelEnedis()));
                clonePodMaco.setSegmentPrm(podEvent.getSegmentPrm());
                clonePodMaco.setProfile(podEvent.getProfil());
                clonePodMaco.setAdjustedCar(podEvent.getAdjustedCar());
                clonePodMaco.setPitd(podEvent.getPitd());
                clonePodMaco.setZet(podEvent.getZet());
                clonePodMaco.setAdjustedCarType(podEvent.getAdjustedCarType());

                String oldPodStatus = Optional.ofNullable(oldPodMaco.getStatusPod()).map(MacoStatus::getCode).orElse(null);
                String clonePodStatus = Optional.ofNullable(clonePodMaco.getStatusPod()).map(MacoStatus::getCode).orElse(null);
                // An INACTIVE to ACTIVE change records the activation date. It uses the creation
                // date of the source XML header, or the integration date of the event when there
                // is no XML event or header.
                if ("INACTIVE".equals(oldPodStatus) && "ACTIVE".equals(clonePodStatus)) {
                    Date creationDate = Optional.ofNullable(podEvent.getIdXmlEvent()).map(MacoDataEvent::getHeaderId).map(MacoDataEventHeader::getCreationDate).orElse(podEvent.getCreationDateIntegration());
                    clonePodMaco.setLastActivationDate(MacoUtils.asLocalDate(creationDate));
                }
                // The clone is saved before the old version is closed; the later code uses the
                // returned entities, not the unsaved copies.
                clonePodMaco = macoPodMacoRepository.save(clonePodMaco);
                oldPodMaco.setValidityEndDate(MacoUtils.addDate(podEvent.getEventDate(), -1, "dd"));
                oldPodMaco = macoPodMacoRepository.save(oldPodMaco);
                return operationPodMaco(podEvent, Optional.of(oldPodMaco), Optional.of(clonePodMaco));
            } catch (Exception e) {
                logger.trace("cannot clone the pod maco {}", e.getMessage());
                logger.trace(e.getMessage(),e);
                throw new ValidationException("cannot clone the pod maco " + e.getMessage());
            }
        }
    }

    /**
     * Builds an operation only for a change to INACTIVE (RES) or from INACTIVE to ACTIVE (MES),
     * and saves it with status TO_TREAT. Otherwise it returns null without saving, and
     * successOperation then does nothing. Start and end dates are both taken from the new
     * version's start date. A missing status maps to an empty code, which matches neither rule.
     */
    private MacoProcessingOperation operationPodMaco(MacoPodEvent podEvent, Optional<MacoPodMaco> oldPodMaco, Optional<MacoPodMaco> clonePodMaco) {
        MacoProcessingOperation operation = new MacoProcessingOperation();
        operation.setPrmId(clonePodMaco.map(MacoPodMaco::getExtId).orElse(null));
        operation.setStartDate(clonePodMaco.map(MacoPodMaco::getValidityStartDate).orElse(null));
        operation.setEndDate(clonePodMaco.map(MacoPodMaco::getValidityStartDate).orElse(null));
        String cloneStatus = clonePodMaco.map(MacoPodMaco::getStatusPod).map(MacoStatus::getCode).orElse("");
        String oldStatus = oldPodMaco.map(MacoPodMaco::getStatusPod).map(MacoStatus::getCode).orElse("");
        operation.setStatusCode(getStatusByCode("TO_TREAT"));
        operation.setCreationDate(new Date());
        operation.setUserCodeCreation(getUser());
        operation.setTypeFlux(podEvent.getTypeFlux());
        operation.setCatClient(podEvent.getCatClient());
        if ("INACTIVE".equals(cloneStatus)) {
            operation.setOperationType(getOperationCode("RES"));
        } else if ("INACTIVE".equals(oldStatus) && "ACTIVE".equals(cloneStatus)) {
            operation.setOperationType(getOperationCode("MES"));
        } else {
            // no operation for other status transitions
            return null;
        }
        return macoProcessingOperationRepository.save(operation);
    }

    /**
     * Looks up the counting device first, because more than one device rejects the event before
     * any POD version is changed. With no device, the meter type and serial number columns are
     * empty strings.
     */
    private void generateCsvLine(MacoPodEvent row, List<String> lines) throws ValidationException {
        Optional<MacoPodCountingDevice> countingDevice = findMacoPodCountingDevice(row);
        String numSerieCompt = countingDevice.map(MacoPodCountingDevice::getNumSerieCompt).orElse("");
        String typeCompt = countingDevice.map(MacoPodCountingDevice::getTypeCompt).orElse("");
        prepareCsvData(row, lines, typeCompt, numSerieCompt);
    }

    /**
     * Marks one device as excluded only when none of them is excluded yet, so replaying the same
     * event does not exclude a second device. The caller guarantees at least two entries, so
     * orElseThrow cannot fire; findFirst keeps list order even on a parallel stream.
     */
    private void excludeOneRowOfDispostifComptage(List<MacoPodCountingDevice> podDispositifList) {
        boolean match = podDispositifList.parallelStream().anyMatch(t -> Boolean.TRUE.equals(t.getExcluded()));
        if (!match) {
            MacoPodCountingDevice dispositifComptage = podDispositifList.parallelStream().findFirst().orElseThrow();
            dispositifComptage.setExcluded(Boolean.TRUE);
            macoPodCountingDeviceRepository.save(dispositifComptage);
        }
    }

    /**
     * Zero devices returns an empty Optional, one device returns it, and more than one rejects the
     * event with ERR_TRT_005 for manual handling.
     */
    private Optional<MacoPodCountingDevice> findMacoPodCountingDevice(MacoPodEvent podEvent) throws ValidationException {
        List<MacoPodCountingDevice> podDispositifList = macoPodCountingDeviceRepository.findByIdHeader(podEvent);
        if (podDispositifList.size() > 1) {
            excludeOneRowOfDispostifComptage(podDispositifList);
            saveToRejected(podEvent, "ERR_TRT_005");
            throw new ValidationException(podEvent.getExtId(), " => Traitement manuel ", "ERR_TRT_005");
        }
        return podDispositifList.stream().findFirst();
    }

    /**
     * Builds a single delimited line with every value passed through MacoUtils.safeQuote. Dates
     * use csv_event_date_format for the event date and csv_date_format for the others, both
     * defaulting to yyyy-MM-dd.
     */
    private void prepareCsvData(MacoPodEvent row, List<String> lines, String typeCompt, String numSerieCompt) {
        String dateFormat = Optional.ofNullable(getParams().get("csv_date_format")).orElse("yyyy-MM-dd");
        String eventDateFormat = Optional.ofNullable(getParams().get("csv_event_date_format")).orElse("yyyy-MM-dd");
        String csvDelimiter = Optional.ofNullable(getParams().get("csv_delimiter")).orElse(";");
        List<String> values = new ArrayList<>();
        values.add(MacoUtils.safeQuote(String.valueOf(row.getId())));
        values.add(MacoUtils.safeQuote(row.getExtId()));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(eventDateFormat, row.getEventDate())));
        values.add(MacoUtils.safeQuote(row.getEventNature()));
        values.add(MacoUtils.safeQuote(row.getGridContract()));
        values.add(MacoUtils.safeQuote(row.getArpEicCode()));
        values.add(MacoUtils.safeQuote(row.getSupplierEicCode()));
        values.add(MacoUtils.safeQuote(row.getAddressStreetNum()));
        values.add(MacoUtils.safeQuote(row.getAddressStreet()));
        values.add(MacoUtils.safeQuote(row.getAddressStaircase()));
        values.add(MacoUtils.safeQuote(row.getAddressFloor()));
        values.add(MacoUtils.safeQuote(row.getLocality()));
        values.add(MacoUtils.safeQuote(row.getZipCode()));
        values.add(MacoUtils.safeQuote(row.getCity()));
        values.add(MacoUtils.safeQuote(row.getCountry()));
        values.add(MacoUtils.safeQuote(row.getCodeInsee()));
        values.add(MacoUtils.safeQuote(row.getEtatContractuelEnedis()));
        // String.valueOf turns a null object into the text "null"; the replaceAll step below
        // clears those cells.
        values.add(MacoUtils.safeQuote(String.valueOf(row.getBorneFixe())));
        values.add(MacoUtils.safeQuote(row.getTypeHebergement()));
        values.add(MacoUtils.safeQuote(row.getFta()));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastFtaUpdate())));
        values.add(MacoUtils.safeQuote(row.getCalFour()));
        values.add(MacoUtils.safeQuote(row.getCalDist()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getPuissSouscrite())));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastPsAugmentation())));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastPsDiminution())));
        values.add(MacoUtils.safeQuote(row.getSegmentPrm()));
        values.add(MacoUtils.safeQuote(row.getNumDepannage()));
        // The meter type and serial number come from the counting device found earlier, not from
        // the event row.
        values.add(MacoUtils.safeQuote(typeCompt));
        values.add(MacoUtils.safeQuote(numSerieCompt));
        values.add(MacoUtils.safeQuote(row.getPptCompt()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getAccessCompt())));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getCoeffLectureCompt())));
        values.add(MacoUtils.safeQuote(row.getIdPlageHeuresCreuses()));
        values.add(MacoUtils.safeQuote(row.getPlageHeuresCreuses()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getIntensiteDisjoncteur())));
        values.add(MacoUtils.safeQuote(row.getCalibreCompt()));
        values.add(MacoUtils.safeQuote(row.getPeriodiciteReleve()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getTeleOper())));
        values.add(MacoUtils.safeQuote(row.getCatClient()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getResidClient())));
        values.add(MacoUtils.safeQuote(row.getNivOuvertCompt()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getAutoproducteur())));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getAutoconsoCollectif())));
        values.add(MacoUtils.safeQuote(row.getEtatAlimPrm()));
        values.add(MacoUtils.safeQuote(row.getDomaineTension()));
        values.add(MacoUtils.safeQuote(row.getTensionLivraison()));
        values.add(MacoUtils.safeQuote(row.getModeAlimentation()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getPuissRaccord())));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getDateCoup())));
        values.add(MacoUtils.safeQuote(row.getMotifCoup()));
        values.add(MacoUtils.safeQuote(row.getLocalCoup()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getPuissLim())));
        values.add(MacoUtils.safeQuote(row.getMotifLim()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getBranchementProvisoire())));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getGpsLongitude())));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getGpsLatitude())));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getGpsAltitudeValeur())));
        values.add(MacoUtils.safeQuote(row.getGpsAltitudeUnite()));
        values.add(MacoUtils.safeQuote(row.getGpsQuality()));
        values.add(MacoUtils.safeQuote(row.getEventType()));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastOtUpdate())));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getDateDerModifPs())));
        values.add(MacoUtils.safeQuote(row.getProfil()));
        values.add(MacoUtils.safeQuote(row.getPuissSouscriteUnite()));
        values.add(MacoUtils.safeQuote(row.getIdStructureHorosaisonniere()));
        values.add(MacoUtils.safeQuote(row.getIdGroupePeriodeMobile()));
        values.add(MacoUtils.safeQuote(row.getPitd()));
        values.add(MacoUtils.safeQuote(row.getZet()));
        values.add(MacoUtils.safeQuote(MacoUtils.jsonToSpecificFormat(row.getAdjustedCar(), "#")));
        values.add(MacoUtils.safeQuote(row.getIdAffaire()));
        // Null fields rendered by String.valueOf as "null" become empty cells.
        values.replaceAll(v -> "\"null\"".equals(v) ? MacoUtils.safeQuote(null) : v);
        lines.add(String.join(csvDelimiter, values));
    }

    /**
     * Upper-cases the name template, replaces DATETIME with the current time formatted with the
     * csv_date_time pattern, and restores a lower-case extension. For example, "pod_DATETIME.csv"
     * becomes "POD_" plus the formatted time plus ".csv". The date is inserted after upper-casing,
     * so its own letters keep their case.
     */
    private void printCsvFile(List<String> csvLines, String csvName, String csvDir, String header, String pattern) {
        String currentDate = MacoUtils.formatDate(pattern, new Date());
        String fileName = csvName.toUpperCase().replace("DATETIME", currentDate).replace(".CSV", ".csv");
        File csvFile = new File(csvDir, fileName);
        // The file is opened in append mode, so an existing file with the same name is extended,
        // and the header line is written again before the new lines.
        try (PrintWriter out = new PrintWriter(new FileWriter(csvFile, StandardCharsets.UTF_8, true))) {
            out.println(header);
            csvLines.forEach(out::println);
        } catch (Exception e) {
            report = report.concat(e.getMessage() + "\r\n");
            logger.error(e.getMessage());
            logger.trace(e.getMessage(),e);
        }
    }

    /**
     * Rejects, with ERR_VRF_000, any event whose POD already failed earlier in this run. The event
     * row is saved as REJECTED before the exception is thrown.
     */
    private void isAlreadyRejected(Set<String> rejectedList, MacoPodEvent row) throws ValidationException {
        if (rejectedList.contains(row.getExtId())) {
            saveToRejected(row, "ERR_VRF_000");
            throw new ValidationException(row.getExtId(), " =>  POD {} is already rejected", "ERR_VRF_000");
        }
    }

    /**
     * Persists the REJECTED status together with the user and processing time. A blank error code
     * leaves the row's existing error code unchanged.
     */
    private void saveToRejected(MacoPodEvent row, String errorCode) {
        row.setStatusCode(getStatusByCode("REJECTED"));
        if (StringUtils.isNotBlank(errorCode))
            row.setErrorCode(getErrorCode(errorCode));
        row.setUserCodeTraitement(getUser());
        row.setCreationDateTraitement(new Date());
        macoPodEventRepository.save(row);
    }

    /**
     * Uses a one-row page, so only the first POD version matching the external id and event date
     * is used. A missing POD is rejected with ERR_TRT_002 and a locked one with ERR_ORD_000. Both
     * are logged and saved before the throw.
     */
    private Optional<MacoPodMaco> checkingPodIsBlocked(MacoPodEvent row) throws ValidationException {
        PageRequest limit = PageRequest.of(0, 1);
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findAllByExtIdAndDate(row.getExtId(), row.getEventDate(), limit).stream().findFirst();
        // A version with a null lock flag counts as unlocked.
        Boolean locked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.FALSE);
        if (podMaco.isEmpty()) {
            traceLogEntry(row, "ERR_TRT_002", "REJECTED");
            saveToRejected(row, "ERR_TRT_002");
            throw new ValidationException(row.getExtId(), " => POD {} inexistant ", "ERR_TRT_002");
        } else if (Boolean.TRUE.equals(locked)) {
            traceLogEntry(row, "ERR_ORD_000", "REJECTED");
            saveToRejected(row, "ERR_ORD_000");
            throw new ValidationException(row.getExtId(), " => Le POD {} est bloqué", "ERR_ORD_000");
        }
        return podMaco;
    }

    /**
     * Rejects an event dated before the start of the current POD version, compared at day
     * precision; an event on the same day passes. The new Date() fallback only applies when no
     * version was found, which the earlier check already rejects.
     */
    private void isEndDateValid(MacoPodEvent row, Optional<MacoPodMaco> macoPodMaco) throws BusinessException {
        Date oldStartdate = macoPodMaco.map(MacoPodMaco::getValidityStartDate).orElse(new Date());
        Date newStartDate = row.getEventDate();
        if (MacoUtils.compareDate(newStartDate, oldStartdate, "yyyy-MM-dd") < 0) {
            saveToRejected(row, "ERR_TRT_002");
            throw new ValidationException(row.getExtId(), "{} => Evénement à la date antérieure", "ERR_TRT_002");
        }
    }

    /**
     * Shallow property copy that leaves out the id; the id is also set to null explicitly, so
     * saving the copy creates a separate record instead of overwriting the source.
     */
    private MacoPodMaco clonePodMaco(MacoPodMaco podMaco) {
        MacoPodMaco clonedPodMaco = new MacoPodMaco();
        BeanUtils.copyProperties(podMaco, clonedPodMaco, "id");
        clonedPodMaco.setId(null);
        return clonedPodMaco;
    }

    /**
     * Marks the event TREATED, clears any earlier error code, records user and time, and logs it
     * with code ERR_PEVENT_900.
     */
    private void success(MacoPodEvent row) {
        traceLogEntry(row, "ERR_PEVENT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setUserCodeTraitement(getUser());
        row.setCreationDateTraitement(new Date());
        macoPodEventRepository.save(row);
    }

    /**
     * Null means operationPodMaco created no operation for this status change, so there is nothing
     * to mark.
     */
    private void successOperation(MacoProcessingOperation row) {
        if (row == null) return;
        saveLogRow(row.getPrmId(), null, null, "ERR_PEVENT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setUserCodeUpdate(getUser());
        row.setUpdateDate(new Date());
        macoProcessingOperationRepository.save(row);
    }

    /**
     * Writes a log entry keyed by the event's external id. The file name and XML id come from the
     * linked XML event and its header, defaulting to an empty name and a null id when they are
     * absent.
     */
    private void traceLogEntry(MacoPodEvent row, String errorCode, String statusCode) {
        Optional<MacoDataEvent> idXmlEvent = Optional.ofNullable(row.getIdXmlEvent());
        String fileName = idXmlEvent.map(MacoDataEvent::getHeaderId).map(MacoDataEventHeader::getFileName).orElse("");
        Long idXml = idXmlEvent.map(MacoDataEvent::getId).orElse(null);
        saveLogRow(row.getExtId(), fileName, idXml, errorCode, statusCode);
    }
}
