/*
 * Runs a batch job that loads pod events waiting for treatment in the C12 and/or C15 flows and
 * checks each one against the pod's current MacoPodMaco period. When an event brings new values,
 * the job updates that period in place or closes it and opens a new one, then exports the accepted
 * events to CSV files. runJob drives one loop in which each event either succeeds (status TREATED
 * plus a CSV line), is ignored, or is rejected. The check methods save the error code and status
 * on the event before they throw, and an extId rejected once makes every later event with that
 * extId in the same run rejected too. C12 events also copy subscribed-power rows onto the period
 * and feed a separate PS file. The inherited counters nbOK and nbError and the report text are
 * shared between runJob and printCsvFile, which puts events back to TO_TREAT when their file
 * cannot be written.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.IgnoredException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ProfileCalendarChangedException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoDataEventHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoPodCountingDevice;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.model.MacoPodMaco;
import com.dornedor.maco.model.MacoPodMacoPs;
import com.dornedor.maco.model.MacoPodSubscribedPower;
import com.dornedor.maco.model.MacoReadingRange;
import com.dornedor.maco.repository.MacoPodCountingDeviceRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;
import com.dornedor.maco.repository.MacoPodMacoPsRepository;
import com.dornedor.maco.repository.MacoPodSubscribedPowerRepository;
import com.dornedor.maco.repository.MacoReadingRangeRepository;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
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
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Per-run state (params, user, counters, report) lives in inherited fields of this one Spring bean
 * and is reset at the start of runJob, so runs on the same instance share those fields.
 */
@Service
public class MacoTreatmentPodEventService extends MacoTreatmentService {

    /**
     * Column names of the C12 pod file, joined with the run's delimiter. prepareCsvData adds
     * values in exactly this order for C12, so a column added or moved here needs the same change
     * there.
     */
    private static final String[] POD_HEADER_C12 = {"EVENT_ID", "EXT_ID", "EVENT_DATE", "EVENT_NATURE", "GRID_CONTRACT",
            "ARP_EIC_CODE", "SUPPLIER_EIC_CODE", "ADDRESS_STREET_NUM",
            "ADDRESS_STREET", "ADDRESS_STAIRCASE", "ADDRESS_FLOOR", "LOCALITY",
            "ZIP_CODE", "CITY", "COUNTRY", "CODE_INSEE", "ETAT_CONTRACTUEL_ENEDIS", "BORNE_FIXE",
            "TYPE_HEBERGEMENT", "FTA", "DATE_DER_MODIF_FTA", "CAL_FOUR", "CAL_DIST", "PUISS_SOUSCRITE",
            "DATE_DER_AUGMENT_PS", "DATE_DER_DIMINU_PS", "SEGMENT_PRM", "NUM_DEPANNAGE", "TYPE_COMPTEUR",
            "NUM_SERIE", "PPT_COMPT", "ACCESS_COMPT", "COEFF_LECTURE_COMPT", "ID_PLAGE_HEURES_CREUSES",
            "PLAGE_HEURES_CREUSES", "INTENSITE_DISJONCTEUR", "CALIBRE_DISJONCTEUR", "PERIODICITE_RELEVE",
            "TELE_OPER", "CAT_CLIENT", "RESID_CLIENT", "NIV_OUVERT_COMPT", "AUTOPRODUCTEUR", "AUTOCONSO_COLLECTIF",
            "ETAT_ALIM_PRM", "DOMAINE_TENSION", "TENSION_LIVRAISON", "MODE_ALIMENTATION", "PUISS_RACCORD",
            "DATE_COUP", "MOTIF_COUP", "LOCAL_COUP", "PUISS_LIM", "MOTIF_LIM", "BRANCHEMENT_PROVISOIRE",
            "GPS_LONGITUDE",  "GPS_LATITUDE",  "GPS_ALTITUDEVALEUR",  "GPS_ALTITUDEUNITE",  "GPS_QUALITE",
            "EVENT_TYPE",  "LAST_OT_UPDATE",  "DATE_DER_MODIF_PS",  "PROFIL",  "PUISS_SOUSCRITE_UNITE",  "ID_STRUCTURE_HOROSAISONNIERE",
            "ID_GROUPE_PERIODE_MOBILE",  "SENSIBLE_PRM",  "PLAGE_REL",  "MODE_TRAIT_COMPT",  "TRANS_COURANT_POSITION",
            "CAR", "ID_AFFAIRE"};

    /**
     * Column names of the C15 pod file. It differs from C12 in three ways: SENSIBLE_PRM sits right
     * after RESID_CLIENT and prepareCsvData fills it with an empty value; the columns from
     * LAST_OT_UPDATE to TRANS_COURANT_POSITION are absent apart from PROFIL; and CONTEXTE and
     * FORFAIT come before ID_AFFAIRE.
     */
    private static final String[] POD_HEADER_C15 = {"EVENT_ID", "EXT_ID", "EVENT_DATE", "EVENT_NATURE", "GRID_CONTRACT",
            "ARP_EIC_CODE", "SUPPLIER_EIC_CODE", "ADDRESS_STREET_NUM",
            "ADDRESS_STREET", "ADDRESS_STAIRCASE", "ADDRESS_FLOOR", "LOCALITY",
            "ZIP_CODE", "CITY", "COUNTRY", "CODE_INSEE", "ETAT_CONTRACTUEL_ENEDIS", "BORNE_FIXE",
            "TYPE_HEBERGEMENT", "FTA", "DATE_DER_MODIF_FTA", "CAL_FOUR", "CAL_DIST", "PUISS_SOUSCRITE",
            "DATE_DER_AUGMENT_PS", "DATE_DER_DIMINU_PS", "SEGMENT_PRM", "NUM_DEPANNAGE", "TYPE_COMPTEUR",
            "NUM_SERIE", "PPT_COMPT", "ACCESS_COMPT", "COEFF_LECTURE_COMPT", "ID_PLAGE_HEURES_CREUSES",
            "PLAGE_HEURES_CREUSES", "INTENSITE_DISJONCTEUR", "CALIBRE_DISJONCTEUR", "PERIODICITE_RELEVE",
            "TELE_OPER", "CAT_CLIENT", "RESID_CLIENT", "SENSIBLE_PRM", "NIV_OUVERT_COMPT", "AUTOPRODUCTEUR", "AUTOCONSO_COLLECTIF",
            "ETAT_ALIM_PRM", "DOMAINE_TENSION", "TENSION_LIVRAISON", "MODE_ALIMENTATION", "PUISS_RACCORD",
            "DATE_COUP", "MOTIF_COUP", "LOCAL_COUP", "PUISS_LIM", "MOTIF_LIM", "BRANCHEMENT_PROVISOIRE",
            "GPS_LONGITUDE",  "GPS_LATITUDE",  "GPS_ALTITUDEVALEUR",  "GPS_ALTITUDEUNITE",  "GPS_QUALITE",
            "EVENT_TYPE",  "PROFIL",  "CAR",
            "CONTEXTE", "FORFAIT", "ID_AFFAIRE"};

    /**
     * Header of the subscribed-power file. generateCsvPsLine writes its six values in this same
     * order.
     */
    private static final String[] PS_HEADER = {"ID", "ID_HEADER", "TYPE", "LIBELLE", "CLASSE_TEMPORELLE", "PS"};

    private final Logger log = LogManager.getLogger(MacoTreatmentPodEventService.class);

    /**
     * Source of the pending events. It is also where every status change on an event is saved.
     */
    @Autowired
    private MacoPodEventRepository elecPodEventRepository;

    /**
     * Counting-device rows attached to an event. When an event has several rows, one of them may
     * be flagged excluded and saved back.
     */
    @Autowired
    private MacoPodCountingDeviceRepository elecPodDispositifComptageRepository;

    /**
     * Subscribed-power rows attached to an event header. They are read both for the PS file and
     * for the copy onto the period.
     */
    @Autowired
    private MacoPodSubscribedPowerRepository elecPodPuissanceSouscriteRepository;

    /**
     * Subscribed-power rows attached to a pod period, compared with and filled from the event's
     * rows.
     */
    @Autowired
    private MacoPodMacoPsRepository elecPodMacoPsRepository;

    /**
     * Reading ranges looked up by their code. Each range gives the billing day and the delay set
     * on a period.
     */
    @Autowired
    private MacoReadingRangeRepository macoReadingRangeRepository;




    /**
     * Entry point of the job. Nothing is processed unless params is non-empty and holds
     * cf_job_replay_ids plus the four csv_* keys checked by validateMissingParams; otherwise a
     * MissingParamException is thrown first. On return, nbError, nbOk and the report hold the
     * outcome of the run.
     */
    public void runJob(Map<String, String> params) {
        // Params are stored before the empty check, so later getParams calls in this run see them
        // even when the check throws.
        this.setParams(params);

        if (this.getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        // The inherited counters survive between runs on this singleton bean, so they are reset
        // before the loop adds to them.
        this.setNbError(0);
        this.setNbOk(0);
        StringBuilder reportBuilder = new StringBuilder();
        int nbIgnored = 0;
        // Every status saved in this run is stamped with this user, or with the fallback text when
        // the param is absent.
        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));
        // Holds the extIds rejected so far in this run. A set keeps each extId once even though
        // the catch blocks may add it again.
        Set<String> rejectedList = new TreeSet<>();
        // get job params
        String replayIds = Optional.ofNullable(this.getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        // Runs after the replay-ids check, so a missing cf_job_replay_ids is reported before any
        // missing csv_* key.
        validateMissingParams();
        // The same default delimiter is read again inside prepareCsvData, so both places must
        // agree.
        String csvDelimiter = Optional.ofNullable(this.getParams().get("csv_delimiter")).orElse(";");
        String flux = this.getParams().get("cf_type_flux");
        // Narrows the query to one flow when cf_type_flux names one, and otherwise keeps both
        // flows.
        List<String> fluxList = getFluxList(flux);
        // find the list of all concerned events
        List<MacoPodEvent> results = getMacoPodEventsToProcess(replayIds, fluxList);

        // generate the csv lines
        List<String> csvPodLines = new ArrayList<>();
        // PS lines are produced only for C12 events; C15 events never add to this list.
        List<String> csvPsLines = new ArrayList<>();
        List<String> c15Lines = new ArrayList<>();
        // Events are kept per flow so that printCsvFile can put exactly that flow's events back to
        // TO_TREAT if writing its file fails.
        List<MacoPodEvent> c12Events = new ArrayList<>();
        List<MacoPodEvent> c15Events = new ArrayList<>();

        // processing each event
        log.info("{} pod events to processing", results.size());
        // Events are handled in the order the repository returns them. That order decides which
        // event of an extId fails first and so causes the following events of the same extId to be
        // held with ERR_VRF_000.
        for (MacoPodEvent row : results) {
            String extId = row.getExtId();
            try {
                // An event with no flow, or with a code other than C12 or C15, falls to the last
                // branch. It is only logged, still counted in nbOK, and its stored status is left
                // unchanged.
                String fluxType = Optional.ofNullable(row.getTypeFlux()).map(MacoFlow::getCode).orElse(null);
                log.trace("processing {} {} {}", row.getId(), extId, fluxType);
                // check if the pod extId is already rejected
                isAlreadyRejected(rejectedList, row);
                // For C12 the order is: lock and existence check, sequence check, period update,
                // CSV line, PS lines, and then the TREATED status. Any step that throws stops the
                // steps after it for this event.
                if ("C12".equals(fluxType)) {
                    Optional<MacoPodMaco> podMaco = checkingPodIsBlocked(row);
                    isContractCanceled(row);
                    // update current pod infos
                    updatingPodMacoForC12(row, podMaco);
                    // generate a csv line
                    String line = generateCsvLine(row);
                    // Appends one line per subscribed-power row of the event straight to
                    // csvPsLines; an event with no rows adds none.
                    generateCsvPsLine(row, csvDelimiter, csvPsLines);
                    // Saves the event as TREATED. printCsvFile later relies on that status to find
                    // the events to revert when a file fails.
                    success(row);
                    csvPodLines.add(line);
                    c12Events.add(row);

                } else if ("C15".equals(fluxType)) {
                    // ignore the event when the origin flag = 1
                    if ("1".equalsIgnoreCase(row.getOrigineEvenement())) {
                        // Caught below: the event gets status IGNORED without an error code, and
                        // its extId is not added to the rejected set.
                        throw new IgnoredException("origin event equals 1");
                    }
                    // A C15 event needs an existing period; when none is found, the event is
                    // rejected with ERR_TRT_002.
                    MacoPodMaco podMaco = checkingPodExists(row);
                    // sync profil
                    syncProfile(row, podMaco);
                    // controles et mise a jour des informations
                    controlAndUpdatePodMaco(row, podMaco);
                    // generation de csv
                    String line = prepareCsvData(row, row.getTypeCompt(), row.getNumSerieCompt(), null, null, null);
                    // prepareCsvData reads plageRel, modeTraitCompt and transCourantPosition only
                    // on its C12 path, so the nulls passed for C15 are never written.
                    success(row);
                    c15Lines.add(line);
                    c15Events.add(row);

                } else {
                    log.trace("code flux type is different {}", fluxType);
                }
                // Also counts events whose flow matched neither branch.
                nbOK++;
            } catch (IgnoredException e) {
                // Ignored events count neither as OK nor as errors; they appear only in the
                // summary sentence appended at the end.
                nbIgnored++;
                saveToStatus(row, null, "IGNORED");
            } catch (ProfileCalendarChangedException e) {
                // erreur fonctionnelle ajouter au message d'error
                nbError++;
                // Unlike the generic branch below, this branch saves the REJECTED status itself
                // with ERR_TRT_009.
                saveToStatus(row, "ERR_TRT_009", "REJECTED");
                // add the extid to the reject list to ignore the next blocking pods
                rejectedList.add(extId);
                reportBuilder = reportBuilder.append(e.getMessage()).append("\r\n");
            } catch (Exception e) {
                // No status is saved in this branch. The check methods save REJECTED with their
                // own code before throwing, so any other exception leaves the event's stored
                // status as it was.
                log.error("error for {} / {} due to {}", row.getId(), extId, e.getMessage());
                log.trace(e.getMessage(), e);
                reportBuilder = reportBuilder.append(e.getMessage()).append("\r\n");
                nbError++;
                // add the extid to the reject list to ignore the next blocking pods
                rejectedList.add(extId);
            }
        }
        // generate the csv files c12/c15
        generateCsv(csvDelimiter, csvPodLines, csvPsLines, c15Lines, c12Events, c15Events, reportBuilder);
        // These are read after generateCsv because printCsvFile moves reverted events from nbOK to
        // nbError.
        this.setNbError(nbError);
        this.setNbOk(nbOK);

        // The summary of ignored events always comes last in the report, after any error messages
        // and file failures.
        if (nbIgnored > 0) {
            reportBuilder = reportBuilder.append(nbIgnored).append(" pod event ignor\u00e9s (Origin \u00e9v\u00e8nement = 1)");
        }
        this.setReport(reportBuilder.toString());
    }

    /**
     * Tests only that each key is present; an empty value passes. The first missing key, in list
     * order, is the one reported.
     */
    private void validateMissingParams() {
        List<String> mandatoryParams = Arrays.asList("csv_pod_name", "csv_ps_name", "csv_date_time", "csv_dir");
        mandatoryParams.forEach(p -> {
            if (!this.getParams().containsKey(p)) {
                throw new MissingParamException(p);
            }
        });
    }

    /**
     * The C12 pod file and the PS file are both written only when at least one C12 line exists, so
     * the PS file can hold just its header. Both files get the C12 event list, so a failure on
     * either one reverts the C12 events. The C15 file reuses csv_pod_name and is told apart only
     * by its C15_ prefix.
     */
    private void generateCsv(String csvDelimiter, List<String> csvPodLines, List<String> csvPsLines, List<String> c15Lines,
                             List<MacoPodEvent> c12Events, List<MacoPodEvent> c15Events, StringBuilder reportBuilder) {
        String csvPodName = this.getParams().get("csv_pod_name");
        String csvPsName = this.getParams().get("csv_ps_name");
        String csvDir = this.getParams().get("csv_dir");
        String csvDateTimePattern = this.getParams().get("csv_date_time");
        log.trace("generating  {} in {} ,  c12 size {} , c15 size {} ", csvPodName, csvDir, csvPodLines.size(), c15Lines.size());
        if (!csvPodLines.isEmpty()) {
            // generate only if we have one valid pod event
            printCsvFile(csvPodLines, csvPodName, csvDir, StringUtils.join(POD_HEADER_C12, csvDelimiter), "C12_", csvDateTimePattern, c12Events, reportBuilder);
            log.trace("generating pod ps {} in {}", csvPsName, csvDir);
            printCsvFile(csvPsLines, csvPsName, csvDir, StringUtils.join(PS_HEADER, csvDelimiter), "", csvDateTimePattern, c12Events, reportBuilder);
        }
        if (!c15Lines.isEmpty()) {
            printCsvFile(c15Lines, csvPodName, csvDir, StringUtils.join(POD_HEADER_C15, csvDelimiter), "C15_", csvDateTimePattern, c15Events, reportBuilder);
        }
    }

    /**
     * A blank replay list selects every pending event of the chosen flows. Otherwise ids are split
     * on ";", so "12;15" selects events 12 and 15.
     */
    private List<MacoPodEvent> getMacoPodEventsToProcess(String replayIds, List<String> fluxList) {
        List<MacoPodEvent> results;
        if (StringUtils.isBlank(replayIds)) {
            results = elecPodEventRepository.findAllToTreatPodEvent(fluxList);
        } else {
            // Any piece that is not a number stops the whole run with NumberFormatException before
            // the loop. That includes the empty piece in "12;;15".
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = elecPodEventRepository.findAllToTreatPodEventByIds(ids, fluxList);
        }
        return results;
    }

    /**
     * Defaults to both flows. The param replaces that default only when MacoUtils.containsValue
     * accepts it against "C12;C15", and it is trimmed and upper-cased only after that test.
     */
    private List<String> getFluxList(String flux) {
        List<String> fluxList = new ArrayList<>(List.of("C12", "C15"));
        if (StringUtils.isNotBlank(flux) && MacoUtils.containsValue(flux, String.join(";", fluxList))) {
            // The single accepted flow replaces the default pair, so the query then covers only
            // that flow.
            fluxList.clear();
            fluxList.add(flux.trim().toUpperCase());
        } else {
            log.trace("unknown flux : {}", flux);
        }
        log.trace("processing a list of flux : {}", fluxList);
        return fluxList;
    }

    // controles et mise a jour C15
    private void controlAndUpdatePodMaco(MacoPodEvent row, MacoPodMaco pod) throws BusinessException {
        // verification de dateFin d'abonnement
        isContractCanceled(row);
        // check ManuelEvent
        isManual(row);

        // check if it's equals
        boolean isMes = MacoUtils.containsValue(row.getEventNature(), "MES;CFNE;PMES");
        // These four equalities matter only for a MES-type event, whose nature is tested against
        // MES;CFNE;PMES. That list differs from the MES;CFNE;CFN;PMES used by checkEventNature on
        // the C12 path.
        var segmentEquals = Objects.equals(row.getSegmentPrm(), pod.getSegmentPrm());
        var catClientEquals = Objects.equals(row.getCatClient(), pod.getCatClient());
        var nivOuvertComptEquals = Objects.equals(row.getNivOuvertCompt(), pod.getNivOuvertCompt());
        // for comparing dates , transform to date
        var eventDateEquals = MacoUtils.compareDate(row.getEventDate(),
                Optional.ofNullable(pod.getLastActivationDate())
                        .map(d -> MacoUtils.asDate(d.atStartOfDay()))
                        .orElse(null),
                "yyyy-MM-dd"
        ) == 0;
        // True only when segment, customer category, opening level and activation date all already
        // match the period. A MES event with all four equal and no other difference changes
        // nothing.
        var equalsMes = segmentEquals && catClientEquals && nivOuvertComptEquals && eventDateEquals;
        log.trace(
                "isMes : {} => {} , equalsMes : {} ==> segmentEquals {} ,catClientEquals {} ,nivOuvertComptEquals {} ,eventDateEquals {}",
                isMes, row.getEventNature(), equalsMes,
                segmentEquals, catClientEquals, nivOuvertComptEquals, eventDateEquals
        );
        // check if the pod current period have differences with the pod event
        int different = checkStringIsEqualsIfNotEmpty(row.getCalDist(), pod.getCalDist());
        // Each field where the event value is non-null and differs from the period adds one; a
        // null event value never counts. For example, calDist "A" against "B" with every other
        // field equal or null gives different = 1.
        different += checkStringIsEqualsIfNotEmpty(row.getCalFour(), pod.getCalFour());
        different += checkStringIsEqualsIfNotEmpty(row.getNumSerieCompt(), pod.getNumSerieCompt());
        different += checkStringIsEqualsIfNotEmpty(row.getFta(), pod.getFta());
        different += checkStringIsEqualsIfNotEmpty(row.getTypeCompt(), pod.getCompteurType());
        // BigDecimal equality includes scale, so 6.0 against 6.00 counts as a difference here.
        different += checkDecimalIsEqualsIfNotEmpty(row.getPuissSouscrite(), pod.getPuissSouscrite());
        different += checkDecimalIsEqualsIfNotEmpty(row.getCoeffLectureCompt(), pod.getCoeffLectureCompt());

        // && binds tighter than ||, so this reads as different > 0 || (isMes && !equalsMes).
        if (different > 0 || isMes && !equalsMes) {
            // check the date of the event is equals to the date of the current period
            boolean dateEquals = MacoUtils.compareDate(row.getEventDate(), pod.getValidityStartDate(), "yyyy-MM-dd") == 0;
            // check the date of the event is bigger than the current startDate to create a new period
            boolean evenDateIsRecent = MacoUtils.compareDate(row.getEventDate(), pod.getValidityStartDate(), "yyyy-MM-dd") > 0;

            // Both formatted dates are used only in the trace messages below.
            String eventDate = MacoUtils.formatIsoDate(row.getEventDate());
            String endDate = MacoUtils.formatIsoDate(pod.getValidityStartDate());
            // Three cases: an event on the period's start day updates that period; a later event
            // closes it and opens a new one; an earlier event changes nothing, yet the event still
            // goes on to be exported as TREATED.
            if (dateEquals) {
                // update le period current au lieu de creer une nouvelle period

                log.trace("==> event date {} equals validityStartDate {}", eventDate, endDate);
                // checkPlageReleve inside may throw ERR_TRT_006 after some fields were already set
                // on pod; in that case the save below is not reached.
                updateCurrentPodMaco(row, pod, isMes);
                this.macoPodMacoRepository.save(pod);

            } else if (evenDateIsRecent) {
                // fermeture du period current et creation d'une nouvelle period

                log.trace("==> event date {} is bigger than validityStartDate {}", eventDate, endDate);
                // The clone is taken before pod is changed, so the new period starts from the old
                // values with a null id and is inserted rather than updated on save.
                MacoPodMaco clonedPodMaco = clonePodMaco(pod);
                // closing the current period
                // cloturer le period courant
                pod.setValidityEndDate(MacoUtils.addDate(row.getEventDate(), -1, "dd"));
                // Only the closed period loses its planned and maximum treatment dates; the clone
                // keeps the values it copied.
                pod.setPlannedTreatmentDate(null);
                pod.setMaxTreatmentDate(null);
                macoPodMacoRepository.save(pod);
                // on update le maco clone a la date (event date)
                clonedPodMaco.setValidityStartDate(row.getEventDate());
                // 9999-12-31 marks the open-ended period. checkingPodExists and
                // updatingPodMacoForC12 use it to recognise the current period.
                clonedPodMaco.setValidityEndDate(MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd"));
                // The event values go onto the new period, while the closed one keeps its former
                // values.
                updateCurrentPodMaco(row, clonedPodMaco, isMes);
                this.macoPodMacoRepository.save(clonedPodMaco);
            }
        }
    }

    /**
     * The check* results are ignored here. Each is called for its side effect of copying a
     * non-null, differing event value onto podMaco.
     */
    private void updateCurrentPodMaco(MacoPodEvent row, MacoPodMaco podMaco, boolean isMes) throws ValidationException {
        // check calDist, calFour, coeff, numSerie, puissance souscrite, fta, compteur type
        checkCalDist(row, podMaco);
        checkCalFour(row, podMaco);
        checkCoeffLectureCompt(row, podMaco);
        checkNumSerieCompt(podMaco, row.getNumSerieCompt());
        checkPuissSouscrite(row, podMaco);
        checkFta(row, podMaco);
        checkCompteurType(podMaco, row.getTypeCompt());

        // Unlike checkEventNature on the C12 path, a null segment, category or level on the event
        // never overwrites the period here.
        if (isMes) {
            if (row.getSegmentPrm() != null) {
                podMaco.setSegmentPrm(row.getSegmentPrm());
            }
            if (row.getCatClient() != null) {
                podMaco.setCatClient(row.getCatClient());
            }
            if (row.getNivOuvertCompt() != null) {
                podMaco.setNivOuvertCompt(row.getNivOuvertCompt());
            }
            if (row.getEventDate() != null) {
                // The event Date becomes a LocalDate through LocalDateTime, because the period
                // stores its activation date as a day.
                podMaco.setLastActivationDate(MacoUtils.asLocalDateTime(row.getEventDate()).toLocalDate());
            }
        }
        // update plage releve
        String jourFixeReleve = row.getJourFixeReleve();
        if (StringUtils.isNotBlank(row.getSegmentPrm()) && StringUtils.isNotBlank(jourFixeReleve)) {
            // The code is the segment followed by the fixed reading day padded to two digits. For
            // example, segment "C5" with day "7" gives "C507".
            String plageReleveCode = row.getSegmentPrm() + StringUtils.leftPad(jourFixeReleve, 2, "0");
            // Its 0/1 result is ignored here. An unknown code still rejects the event with
            // ERR_TRT_006.
            checkPlageReleve(row, podMaco, plageReleveCode);
        } else {
            log.trace("plageReleveCode is null {}{} ", row.getSegmentPrm(), jourFixeReleve);
        }
    }

    /**
     * Looks up the event's period for extId, using the event date and the open-end date as the
     * bounds of the repository query. When none is found, the event is saved as REJECTED with
     * ERR_TRT_002 and the exception stops its processing.
     */
    private MacoPodMaco checkingPodExists(MacoPodEvent row) throws ValidationException {
        var validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        Optional<MacoPodMaco> podMaco = macoPodMacoRepository.findByExtIdAndDateBetween(row.getExtId(), row.getEventDate(), validityEndDate);
        if (podMaco.isEmpty()) {
            log.trace("Le POD {} is already rejected with event date {}", row.getExtId(), row.getEventDate());
            saveToStatus(row, "ERR_TRT_002", "REJECTED");
            throw new ValidationException(row.getExtId(), " => Le POD {} is already rejected", "ERR_TRT_002");
        }
        return podMaco.get();
    }

    private void isAlreadyRejected(Set<String> rejectedList, MacoPodEvent row) throws ValidationException {
        // Only extIds rejected earlier in this same run are held; the set starts empty on each
        // run.
        if (rejectedList.contains(row.getExtId())) {
            // Such an event gets status WAITING_REJECTION with ERR_VRF_000 rather than REJECTED.
            saveToStatus(row, "ERR_VRF_000", "WAITING_REJECTION");
            throw new ValidationException(row.getExtId(), " => Le POD {} is already rejected", "ERR_VRF_000");
        }
    }

    private void isContractCanceled(MacoPodEvent row) throws ValidationException {
        // reject when numSequence is 0 or missing
        var numSequence = Optional.ofNullable(row.getNumSequence()).orElse(0);
        // Shared by both flows. For C12 it runs after the lock check; for C15 it runs inside
        // controlAndUpdatePodMaco, after the period lookup and the profile sync.
        if (0 == numSequence) {
            saveToStatus(row, "ERR_TRT_004", "REJECTED");
            throw new ValidationException(row.getExtId(), " => Le POD {} is canceled", "ERR_TRT_004");
        }
    }

    /**
     * All changes are first made on a clone of the period, and the period is saved only when at
     * least one counted field differs. The subscribed-power copy then attaches to whichever period
     * is current after that step.
     */
    private void updatingPodMacoForC12(MacoPodEvent podEvent, Optional<MacoPodMaco> elecPodMaco) throws BusinessException {
        // reject the event when the pod period is already closed
        Date date = elecPodMaco.map(MacoPodMaco::getValidityEndDate).orElse(new Date());
        Date validityEndDate = MacoUtils.parseDateWithPattern("9999-12-31", "yyyy-MM-dd");
        // Only the open-ended period may take a C12 update. When the period found for the event
        // date is already closed, a later change exists and the event is rejected with
        // ERR_TRT_002.
        if (MacoUtils.diffDate(validityEndDate, date, "dd") != 0) {
            saveToStatus(podEvent, "ERR_TRT_002", "REJECTED");
            throw new ValidationException(podEvent.getExtId(), " => Ev\u00e9nement \u00e0 la date ant\u00e9rieure", "ERR_TRT_002");
        }

        // The profile sync just below acts on the stored period before it is cloned, so the clone
        // carries the new profile too.
        MacoPodMaco podMaco = elecPodMaco.orElseThrow();
        // sync profil
        syncProfile(podEvent, podMaco);
        // cloner le pod op courant pour comparer
        MacoPodMaco clonePodMaco = clonePodMaco(podMaco);
        // update MacoPodmaco => compare and save the updated maco in a temp object before saving
        var updated = checkCalFour(podEvent, clonePodMaco);
        // Each check returns 0 or 1 and writes the event value into the clone. For example, a new
        // calFour and a new fta with everything else equal give updated = 2.
        updated += checkIdGroupeMobile(podEvent, clonePodMaco);
        // update dispositifComptage values
        Optional<MacoPodCountingDevice> countingDevice = findMacoPodCountingDevice(podEvent);
        // With no counting device, null is passed and the meter fields never count. More than one
        // device rejects the event with ERR_TRT_005 before any period is saved.
        updated += checkNumSerieCompt(clonePodMaco, countingDevice.map(MacoPodCountingDevice::getNumSerieCompt).orElse(null));
        updated += checkRegimeCompt(clonePodMaco, countingDevice);
        updated += checkCompteurType(clonePodMaco, countingDevice.map(MacoPodCountingDevice::getTypeCompt).orElse(null));
        // update current pod
        updated += checkFta(podEvent, clonePodMaco);
        // A MES-type nature counts as a change and sets the activation date, segment and customer
        // category on the clone.
        updated += checkEventNature(podEvent, clonePodMaco);
        updated += checkIdStructureHorosaisonniere(podEvent, clonePodMaco);
        updated += checkNivOuvertCompt(podEvent, clonePodMaco);
        // The device's plageRel is used as the lookup code as it stands, unlike the C15 path that
        // builds it from segment and day. An unknown code throws ERR_TRT_006 before any period is
        // saved.
        updated += checkPlageReleve(podEvent, clonePodMaco, countingDevice.map(MacoPodCountingDevice::getPlageRel).orElse(null));

        MacoPodMaco newPodMaco;
        // A profile change alone is not counted in updated, so when nothing else differs this
        // method saves no period.
        if (updated > 0) {
            log.debug("updated {}", updated);
            // clore l'enregistrement precedent, dupliquer la ligne et associer les informations correspondantes
            newPodMaco = updateOrCreateNewPeriodForC12(podMaco, clonePodMaco, podEvent, validityEndDate);
        } else {
            // An unchanged period still serves as the header for the subscribed-power copy below.
            newPodMaco = podMaco;
        }
        // copy PS
        List<MacoPodSubscribedPower> psEventList = elecPodPuissanceSouscriteRepository.findByIdHeader(podEvent);
        // if the PS event not equals to the PS maco then copy to the newPodMaco
        var missingPS = checkPuissanceSouscrite(newPodMaco, psEventList);
        // When one row is missing, every event row is copied onto the period, not only the missing
        // one.
        if (missingPS > 0) {
            for (MacoPodSubscribedPower ps : psEventList) {
                MacoPodMacoPs macoPs = new MacoPodMacoPs();
                // id and idHeader are left out so that the save inserts a new row whose header is
                // the period instead of the event.
                BeanUtils.copyProperties(ps, macoPs, "id", "idHeader");
                macoPs.setIdHeader(newPodMaco);
                elecPodMacoPsRepository.save(macoPs);
            }
        }
    }

    /**
     * Returns 0 for a null period or an empty event list; otherwise it stops at the first
     * unmatched event row.
     */
    private int checkPuissanceSouscrite(MacoPodMaco podMaco, List<MacoPodSubscribedPower> psEventList) {
        if (podMaco == null) {
            return 0;
        }
        List<MacoPodMacoPs> psMacoList = this.elecPodMacoPsRepository.findByIdHeader(podMaco);
        for (MacoPodSubscribedPower ps : psEventList) {
            Predicate<MacoPodMacoPs> predicate =
                    pe -> {
                        var podTypeEquals = Objects.equals(pe.getPodType(), ps.getPodType());
                        var classTemporelleEqual = Objects.equals(pe.getClasseTemporelle(), ps.getClasseTemporelle());
                        var psEqual = Objects.equals(pe.getPs(), ps.getPs());
                        return classTemporelleEqual && podTypeEquals && psEqual;
                    };
            var notFound = psMacoList.stream().noneMatch(predicate);
            if (notFound) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Acts only when the period's majPlageRel flag is TRUE (a null flag counts as false) and the
     * code is non-null and differs from the period's plageRel. Otherwise it returns 0 without a
     * lookup.
     */
    private int checkPlageReleve(MacoPodEvent podEvent, MacoPodMaco clonePodMaco, String plageReleveCode) throws ValidationException {
        // si majPlageRel == true
        Boolean majPlageRel = Optional.ofNullable(clonePodMaco.getMajPlageRel()).orElse(Boolean.FALSE);
        String macoPlageRel = clonePodMaco.getPlageRel();
        boolean condition = Boolean.TRUE.equals(majPlageRel) &&
                plageReleveCode != null && !plageReleveCode.equals(macoPlageRel);
        log.trace(
                "checkPlageReleve condition {} = majPlageRel {} plageReleveCode {} macoPlageRel {} ",
                condition, majPlageRel, plageReleveCode,  macoPlageRel
                );
        if (condition) {
            //recherche de la plage de relevee dans la table Plage_Rel
            Optional<MacoReadingRange> plageReleve = macoReadingRangeRepository.findById(plageReleveCode);
            // A known range sets the code, billing day and delay on the period and returns 1. An
            // unknown one saves the event as REJECTED and throws, and the run moves on to the next
            // event.
            if (plageReleve.isPresent()) {
                Integer aboDay = plageReleve.map(MacoReadingRange::getAboDate).orElse(null);
                Integer dateDelay = plageReleve.map(MacoReadingRange::getDelay).orElse(null);
                // update values
                clonePodMaco.setPlageRel(plageReleveCode);
                // The billing day is padded to two digits, so a day of 5 becomes "05"; a null day
                // clears the field.
                clonePodMaco.setBillingReferenceDay(aboDay != null ? String.format("%02d", aboDay) : null);
                clonePodMaco.setDelay(dateDelay);
                // An existing billing month is kept; "01" is filled in only when the month is
                // blank.
                if (StringUtils.isBlank(clonePodMaco.getBillingReferenceMonth())) {
                    clonePodMaco.setBillingReferenceMonth("01");
                }
                return 1;
            } else {
                //  The entry is rejected with the ERR_TRT_006 error, the flow continues.
                saveToStatus(podEvent, "ERR_TRT_006", "REJECTED");
                throw new ValidationException(podEvent.getExtId(), " => Plage releve incounu ", "ERR_TRT_006");
            }
        }
        return 0;
    }

    private int checkNivOuvertCompt(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        // Acts only for events whose flow code is C15, compared without case. It copies a non-null
        // level that differs from the period's.
        if ("C15".equalsIgnoreCase(podEvent.getTypeFlux().getCode())) {
            String macoNivOuvertCompt = podMaco.getNivOuvertCompt();
            String nivOuvertCompt = podEvent.getNivOuvertCompt();
            if (nivOuvertCompt != null && !nivOuvertCompt.equals(macoNivOuvertCompt)) {
                podMaco.setNivOuvertCompt(nivOuvertCompt);
                log.trace("niv_ouvert_compt is different PE [{}] != PM [{}]", nivOuvertCompt, macoNivOuvertCompt);
                return 1;
            }
        }
        return 0;
    }

    private int checkIdStructureHorosaisonniere(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        // Acts only for C12 events. A null event value keeps the period's structure id.
        if ("C12".equalsIgnoreCase(podEvent.getTypeFlux().getCode())) {
            String macoIdStructure = podMaco.getIdStructureHorosaisonniere();
            String idStruct = podEvent.getIdStructureHorosaisonniere();
            if (idStruct != null && !idStruct.equals(macoIdStructure)) {
                podMaco.setIdStructureHorosaisonniere(idStruct);
                log.trace("IdStructureHorosaisonniere is different PE [{}] != PM [{}]", idStruct, macoIdStructure);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Acts only for C12 events. A null nature becomes an empty string, which never matches the MES
     * list.
     */
    private int checkEventNature(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        if ("C12".equalsIgnoreCase(podEvent.getTypeFlux().getCode())) {
            String eventNature = Optional.ofNullable(podEvent.getEventNature()).orElse("").toUpperCase();
            log.trace("checking event nature {} is in the MES list {}", eventNature, "MES;CFNE;CFN;PMES");
            List<String> eventNatureList = List.of(eventNature);
            // the event nature can hold several natures separated by "_"
            if (eventNature.contains("_")) {
                // A compound nature is split on "_" and each part is tested. For example,
                // "XYZ_MES" gives ["XYZ", "MES"], and the second part matches.
                eventNatureList = List.of(eventNature.split("_"));
            }
            for (String nature : eventNatureList) {
                // si l'evenementNature est une MES, on met a jour la date d'activation, le segment et la categorie client
                boolean isMes = MacoUtils.containsValue(nature, "MES;CFNE;CFN;PMES");
                if (isMes) {
                    // On the first matching part, the activation date, segment and customer
                    // category are copied, including null segment or category, and 1 is returned
                    // at once.
                    podMaco.setLastActivationDate(MacoUtils.asLocalDateTime(podEvent.getEventDate()).toLocalDate());
                    podMaco.setSegmentPrm(podEvent.getSegmentPrm());
                    podMaco.setCatClient(podEvent.getCatClient());
                    return 1;
                }
            }
        }
        return 0;
    }

    private int checkFta(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        // check fta
        String macoFta = podMaco.getFta();
        String fta = podEvent.getFta();
        // As in every string check here, a null event value keeps the period value, and the
        // comparison is case-sensitive.
        if (fta != null && !fta.equals(macoFta)) {
            podMaco.setFta(fta);
            log.trace("fta is different PE [{}] != PM [{}]", fta, macoFta);
            return 1;
        }
        return 0;
    }

    /**
     * The caller supplies the value: the counting device's type on the C12 path, the event's own
     * type on the C15 path.
     */
    private int checkCompteurType(MacoPodMaco podMaco, String typeCompt) {
        // check compteur type
        String macoCompteurType = podMaco.getCompteurType();
        if (typeCompt != null && !typeCompt.equals(macoCompteurType)) {
            podMaco.setCompteurType(typeCompt);
            log.trace("typeCompt is different PE [{}] != PM [{}]", typeCompt, macoCompteurType);
            return 1;
        }
        return 0;
    }

    private int checkRegimeCompt(MacoPodMaco podMaco, Optional<MacoPodCountingDevice> countingDevice) {
        //  valeur de la colonne REGIME_PROPRIETE de la table Dispositif_Comptage
        String regimeDePropriete = countingDevice.map(MacoPodCountingDevice::getRegimeDePropriete).orElse(null);
        String macoPptCompt = podMaco.getPptCompt();
        if (regimeDePropriete != null && !regimeDePropriete.equals(macoPptCompt)) {
            podMaco.setPptCompt(regimeDePropriete);
            log.trace("PptCompt is different PE [{}] != PM [{}]", regimeDePropriete, macoPptCompt);
            return 1;
        }
        return 0;
    }

    /**
     * The caller supplies the serial number: from the counting device for C12, from the event for
     * C15.
     */
    private int checkNumSerieCompt(MacoPodMaco podMaco, String numSerieCompte) {
        // check numSerie
        String macoNumSerieCompte = podMaco.getNumSerieCompt();
        if (numSerieCompte != null && !numSerieCompte.equals(macoNumSerieCompte)) {
            podMaco.setNumSerieCompt(numSerieCompte);
            log.trace("NumSerieCompt is different PE [{}] != PM [{}]", numSerieCompte, macoNumSerieCompte);
            return 1;
        }
        return 0;
    }

    private int checkIdGroupeMobile(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        // Called only on the C12 path, on the cloned period.
        String macoIdGroupePeriodeMobile = podMaco.getIdGroupePeriodeMobile();
        String idGroupePeriodeMobile = podEvent.getIdGroupePeriodeMobile();
        if (idGroupePeriodeMobile != null &&
                !idGroupePeriodeMobile.equals(macoIdGroupePeriodeMobile)) {
            podMaco.setIdGroupePeriodeMobile(idGroupePeriodeMobile);
            log.trace(
                    "idGroupePeriodeMobile is different PE [{}] != PM [{}]", idGroupePeriodeMobile, macoIdGroupePeriodeMobile);
            return 1;
        }
        return 0;
    }

    private int checkCalFour(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        // Used by both flows: on the clone for C12 and on the live period for C15.
        String macoCalFour = podMaco.getCalFour();
        String calFour = podEvent.getCalFour();
        if (calFour != null && !calFour.equals(macoCalFour)) {
            podMaco.setCalFour(calFour);
            log.trace("cal four is different PE [{}] != PM [{}]", calFour, macoCalFour);
            return 1;
        }
        return 0;
    }

    private int checkCalDist(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        // Used only on the C15 path, through updateCurrentPodMaco.
        String macoCalDist = podMaco.getCalDist();
        String calDist = podEvent.getCalDist();
        if (calDist != null && !calDist.equals(macoCalDist)) {
            podMaco.setCalDist(calDist);
            log.trace("cal dist is different PE [{}] != PM [{}]", calDist, macoCalDist);
            return 1;
        }
        return 0;
    }

    private int checkCoeffLectureCompt(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        BigDecimal macoCoeffLectureCompt = podMaco.getCoeffLectureCompt();
        BigDecimal calCoeffLectureCompt = podEvent.getCoeffLectureCompt();
        // BigDecimal.equals includes scale, so 1 and 1.0 count as different and the period takes
        // the event's scale.
        if (calCoeffLectureCompt != null && !calCoeffLectureCompt.equals(macoCoeffLectureCompt)) {
            podMaco.setCoeffLectureCompt(calCoeffLectureCompt);
            log.trace("CoeffLectureCompt is different PE [{}] != PM [{}]", calCoeffLectureCompt, macoCoeffLectureCompt);
            return 1;
        }
        return 0;
    }

    private int checkPuissSouscrite(MacoPodEvent podEvent, MacoPodMaco podMaco) {
        BigDecimal macoPuissSouscrite = podMaco.getPuissSouscrite();
        BigDecimal calPuissSouscrite = podEvent.getPuissSouscrite();
        // Same scale rule as above: 6.0 against 6.00 replaces the stored value.
        if (calPuissSouscrite != null && !calPuissSouscrite.equals(macoPuissSouscrite)) {
            podMaco.setPuissSouscrite(calPuissSouscrite);
            log.trace("PuissSouscrite is different PE [{}] != PM [{}]", calPuissSouscrite, macoPuissSouscrite);
            return 1;
        }
        return 0;
    }

    /**
     * Chooses between updating the same period and starting a new one. Date.equals compares exact
     * milliseconds, so only a start date identical to the event date updates the old row; any
     * other date closes the old period the day before the event and inserts the clone.
     */
    private MacoPodMaco updateOrCreateNewPeriodForC12(MacoPodMaco oldPodMaco,
                                                      MacoPodMaco clonedPodMaco, MacoPodEvent podEvent, Date validityEndDate) throws ValidationException {
        // update the oldPodMaco, or close it and save the cloned one as a new period
        if (oldPodMaco.getValidityStartDate().equals(podEvent.getEventDate())) {
            // The id is read before the copy so that the old row keeps its identity whatever the
            // clone holds.
            long id = oldPodMaco.getId();
            // The clone's values overwrite the old period; the id is excluded here and restored
            // just below, so save updates the existing row.
            BeanUtils.copyProperties(clonedPodMaco, oldPodMaco, "id");
            // keep the id so the entity is updated and not inserted
            oldPodMaco.setId(id);
            return this.macoPodMacoRepository.save(oldPodMaco);
        } else {
            try {
                // As in the C15 path, an event dated day D closes the old period on day D-1.
                oldPodMaco.setValidityEndDate(MacoUtils.addDate(podEvent.getEventDate(), -1, "dd"));
                // Only the closed period loses its planned and maximum treatment dates; the clone
                // keeps them.
                oldPodMaco.setPlannedTreatmentDate(null);
                oldPodMaco.setMaxTreatmentDate(null);
                this.macoPodMacoRepository.save(oldPodMaco);
                clonedPodMaco.setValidityStartDate(podEvent.getEventDate());
                clonedPodMaco.setValidityEndDate(validityEndDate);
                // The saved clone becomes the header for the subscribed-power rows copied by the
                // caller.
                return this.macoPodMacoRepository.save(clonedPodMaco);
            } catch (Exception e) {
                log.trace("cannot clone the pod maco {}", e.getMessage());
                log.trace(e.getMessage(), e);
                // Any failure here is rethrown with the original message; runJob's generic catch
                // then counts it as an error.
                throw new ValidationException("cannot clone the pod maco " + e.getMessage());
            }
        }
    }

    /**
     * Returns empty for no device and the single row for one device. Several devices lead to one
     * being flagged excluded and the event being rejected with ERR_TRT_005. The C12 path calls
     * this twice for the same event, once for the period update and once for the CSV line.
     */
    private Optional<MacoPodCountingDevice> findMacoPodCountingDevice(MacoPodEvent podEvent) throws ValidationException {
        List<MacoPodCountingDevice> podDispositifList = this.elecPodDispositifComptageRepository.findByIdHeader(podEvent);
        if (podDispositifList.size() > 1) {
            excludeOneRowOfDispostifComptage(podDispositifList);
            saveToStatus(podEvent, "ERR_TRT_005", "REJECTED");
            throw new ValidationException(podEvent.getExtId(), " => Traitement manuel ", "ERR_TRT_005");
        }
        return podDispositifList.stream().findFirst();
    }

    private void success(MacoPodEvent row) {
        // A log row with ERR_PEVENT_900 is written together with the TREATED status.
        this.addLogRow(row, "ERR_PEVENT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        // The error code is cleared so that a replayed event that once failed no longer carries
        // its old code.
        row.setErrorCode(null);
        row.setUserCodeTraitement(this.getUser());
        row.setCreationDateTraitement(new Date());
        elecPodEventRepository.save(row);
    }

    /**
     * A blank or null error code leaves the event's existing error code in place. For example, a
     * TO_TREAT revert keeps the null that success had set.
     */
    private void saveToStatus(MacoPodEvent row, String errorCode, String statusCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setUserCodeTraitement(this.getUser());
        row.setCreationDateTraitement(new Date());
        elecPodEventRepository.save(row);
    }

    private Optional<MacoPodMaco> checkingPodIsBlocked(MacoPodEvent row) throws ValidationException {
        // A page of size one keeps only the first period the repository returns for this extId and
        // event date.
        PageRequest limit = PageRequest.of(0, 1);
        // get the current pod by event date
        Optional<MacoPodMaco> podMaco = this.macoPodMacoRepository.findAllByExtIdAndDate(row.getExtId(), row.getEventDate(), limit).stream().findFirst();
        // A null lock flag is treated as unlocked.
        Boolean locked = podMaco.map(MacoPodMaco::getTreatmentLock).orElse(Boolean.FALSE);
        // check if pod not found
        if (podMaco.isEmpty()) {
            // Both outcomes here write a log row and also save the status on the event.
            addLogRow(row, "ERR_TRT_002", "REJECTED");
            saveToStatus(row, "ERR_TRT_002", "REJECTED");
            log.error("No POD {} found at this event date {} ", row.getExtId(), row.getEventDate());
            throw new ValidationException(row.getExtId(), " => POD {} not found ", "ERR_TRT_002");
        }
        // check if pod bloque
        if (Boolean.TRUE.equals(locked)) {
            // A locked period rejects the event with ERR_ORD_000 before any field is compared.
            addLogRow(row, "ERR_ORD_000", "REJECTED");
            saveToStatus(row, "ERR_ORD_000", "REJECTED");
            throw new ValidationException(row.getExtId(), " => POD {} is blocked", "ERR_ORD_000");
        }
        return podMaco;
    }

    /**
     * Spring's BeanUtils copies property values by reference, so the clone shares any nested
     * objects with the source. The null id makes the clone's save an insert.
     */
    private MacoPodMaco clonePodMaco(MacoPodMaco podMaco) {
        MacoPodMaco clonedPodMaco = new MacoPodMaco();
        BeanUtils.copyProperties(podMaco, clonedPodMaco, "id");
        clonedPodMaco.setId(null);
        return clonedPodMaco;
    }

    private void printCsvFile(List<String> csvLines, String csvName, String csvDir, String header, String flux, String pattern,
                              List<MacoPodEvent> events, StringBuilder reportBuilder) {
        // The file name is upper-cased first, then DATETIME is replaced by the formatted current
        // time and .CSV is set back to .csv. For example, name "pod_DATETIME.csv" with prefix
        // "C12_" gives "C12_POD_" followed by the time and ".csv".
        String currentDate = MacoUtils.formatDate(pattern, new Date());
        String fileName = csvName.toUpperCase().replace("DATETIME", currentDate).replace(".CSV", ".csv");
        File csvFile = new File(csvDir, flux.concat(fileName));
        // Missing directories are created; a false result is not checked.
        csvFile.getParentFile().mkdirs();
        log.trace("generating {} lines in {}", csvLines.size(), csvFile.getAbsolutePath());
        // The writer appends. If a file with the same name already exists, a second header and the
        // new lines follow its old content.
        try (PrintWriter out = new PrintWriter(new FileWriter(csvFile, StandardCharsets.UTF_8, true))) {
            out.println(header);
            csvLines.forEach(out::println);
            // PrintWriter hides write errors. checkError flushes and reports them, and the
            // IOException sends the failure to the catch below.
            if (out.checkError()) {
                throw new IOException("Error writing " + csvFile);
            }
        } catch (Exception e) {
            log.error(e.getMessage());
            log.trace(e.getMessage(), e);
            // The failure message goes into the report shared with runJob.
            reportBuilder.append(e.getMessage()).append("\r\n");
            // The file's events go back to TO_TREAT and count as errors, so that a later run exports
            // them again. An event already set back by its other file (POD or PS) is not counted twice.
            events.stream().filter(row -> "TREATED".equals(row.getStatusCode().getCode())).forEach(row -> {
                // No error code is passed, so the null set by success stays on the event.
                saveToStatus(row, null, "TO_TREAT");
                // The event moves from the OK count to the error count.
                nbOK--;
                nbError++;
            });
        }
    }

    /**
     * A missing counting device gives empty strings rather than null for its five columns, so
     * those cells stay empty instead of being quoted as null.
     */
    private String generateCsvLine(MacoPodEvent row) throws ValidationException {
        // get the pod counting device
        Optional<MacoPodCountingDevice> countingDevice = findMacoPodCountingDevice(row);
        String numSerieCompt = countingDevice.map(MacoPodCountingDevice::getNumSerieCompt).orElse("");
        String typeCompt = countingDevice.map(MacoPodCountingDevice::getTypeCompt).orElse("");
        String plageRel = countingDevice.map(MacoPodCountingDevice::getPlageRel).orElse("");
        String modeTraitCompt = countingDevice.map(MacoPodCountingDevice::getModeTraitCompt).orElse("");
        String transCourantPosition = countingDevice.map(MacoPodCountingDevice::getTransCourantPosition).orElse("");
        return prepareCsvData(row, typeCompt, numSerieCompt, plageRel, modeTraitCompt, transCourantPosition);
    }

    /**
     * The PS file takes one line per subscribed-power row, with its own id and the event header's
     * id first.
     */
    private void generateCsvPsLine(MacoPodEvent podEvent, String csvDelimiter, List<String> lines) {
        List<MacoPodSubscribedPower> psEventList = elecPodPuissanceSouscriteRepository.findByIdHeader(podEvent);
        for (MacoPodSubscribedPower ps : psEventList) {
            List<String> values = new ArrayList<>();
            values.add(String.valueOf(ps.getId()));
            values.add(String.valueOf(ps.getIdHeader().getId()));
            values.add(ps.getPodType());
            values.add(ps.getLibelle());
            values.add(ps.getClasseTemporelle());
            values.add(String.valueOf(ps.getPs()));
            // Columns follow PS_HEADER. String.valueOf turns a null into the text null, which is
            // blanked here.
            values.replaceAll(v -> v == null || "null".equals(v) ? "" : v);
            // Fields are joined unquoted, unlike the pod lines built in prepareCsvData.
            lines.add(String.join(csvDelimiter, values));
        }
    }

    /**
     * The format params are read on each call. A csv_decimal_scale that is not a number throws
     * NumberFormatException for this event, which runJob then counts as an error.
     */
    private String prepareCsvData(MacoPodEvent row, String typeCompt, String numSerieCompt, String plageRel, String modeTraitCompt, String transCourantPosition) {
        String dateFormat = Optional.ofNullable(this.getParams().get("csv_date_format")).orElse("yyyy-MM-dd");
        String csvDelimiter = Optional.ofNullable(this.getParams().get("csv_delimiter")).orElse(";");
        int scale = Optional.ofNullable(this.getParams().get("csv_decimal_scale")).map(Integer::parseInt).orElse(2);
        List<String> values = new ArrayList<>();
        // Every value goes through safeQuote. String.valueOf turns a null into the text null,
        // which is handled at the end.
        values.add(MacoUtils.safeQuote(String.valueOf(row.getId())));
        values.add(MacoUtils.safeQuote(row.getExtId()));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getEventDate())));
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
        values.add(MacoUtils.safeQuote(String.valueOf(row.getBorneFixe())));
        values.add(MacoUtils.safeQuote(row.getTypeHebergement()));
        values.add(MacoUtils.safeQuote(row.getFta()));
        // check if row type flux is equals to C12
        if ("C12".equalsIgnoreCase(row.getTypeFlux().getCode())) {
            values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastFtaUpdate())));
        }
        if ("C15".equalsIgnoreCase(row.getTypeFlux().getCode())) {
            values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastFtaUpdate())));
        }
        values.add(MacoUtils.safeQuote(row.getCalFour()));
        values.add(MacoUtils.safeQuote(row.getCalDist()));
        // formatDecimal applies the csv_decimal_scale read above, 2 by default.
        values.add(MacoUtils.safeQuote(formatDecimal(row.getPuissSouscrite(), scale)));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastPsAugmentation())));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastPsDiminution())));
        values.add(MacoUtils.safeQuote(row.getSegmentPrm()));
        values.add(MacoUtils.safeQuote(row.getNumDepannage()));
        values.add(MacoUtils.safeQuote(typeCompt));
        values.add(MacoUtils.safeQuote(numSerieCompt));
        values.add(MacoUtils.safeQuote(row.getPptCompt()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getAccessCompt())));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getCoeffLectureCompt(), scale)));
        values.add(MacoUtils.safeQuote(row.getIdPlageHeuresCreuses()));
        values.add(MacoUtils.safeQuote(row.getPlageHeuresCreuses()));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getIntensiteDisjoncteur(), scale)));
        values.add(MacoUtils.safeQuote(row.getCalibreDisjoncteur()));
        values.add(MacoUtils.safeQuote(row.getPeriodiciteReleve()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getTeleOper())));
        values.add(MacoUtils.safeQuote(row.getCatClient()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getResidClient())));
        // Placeholder for the SENSIBLE_PRM column, which sits right after RESID_CLIENT in the C15
        // header.
        if ("C15".equalsIgnoreCase(row.getTypeFlux().getCode())) {
            values.add(MacoUtils.safeQuote(""));
        }
        values.add(MacoUtils.safeQuote(row.getNivOuvertCompt()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getAutoproducteur())));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getAutoconsoCollectif())));
        values.add(MacoUtils.safeQuote(row.getEtatAlimPrm()));
        values.add(MacoUtils.safeQuote(row.getDomaineTension()));
        values.add(MacoUtils.safeQuote(row.getTensionLivraison()));
        values.add(MacoUtils.safeQuote(row.getModeAlimentation()));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getPuissRaccord(), scale)));
        values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getDateCoup())));
        values.add(MacoUtils.safeQuote(row.getMotifCoup()));
        values.add(MacoUtils.safeQuote(row.getLocalCoup()));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getPuissLim(), scale)));
        values.add(MacoUtils.safeQuote(row.getMotifLim()));
        values.add(MacoUtils.safeQuote(String.valueOf(row.getBranchementProvisoire())));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getGpsLongitude(), scale)));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getGpsLatitude(), scale)));
        values.add(MacoUtils.safeQuote(formatDecimal(row.getGpsAltitudeValeur(), scale)));
        values.add(MacoUtils.safeQuote(row.getGpsAltitudeUnite()));
        values.add(MacoUtils.safeQuote(row.getGpsQuality()));
        values.add(MacoUtils.safeQuote(row.getEventType()));
        // C12 closes with ten columns, LAST_OT_UPDATE to TRANS_COURANT_POSITION, taking the last
        // three from the counting device. C15 gets only PROFIL at this place.
        if ("C12".equalsIgnoreCase(row.getTypeFlux().getCode())) {
            values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getLastOtUpdate())));
            values.add(MacoUtils.safeQuote(MacoUtils.formatDate(dateFormat, row.getDateDerModifPs())));
            values.add(MacoUtils.safeQuote(row.getProfil()));
            values.add(MacoUtils.safeQuote(row.getPuissSouscriteUnite()));
            values.add(MacoUtils.safeQuote(row.getIdStructureHorosaisonniere()));
            values.add(MacoUtils.safeQuote(row.getIdGroupePeriodeMobile()));
            values.add(MacoUtils.safeQuote(String.valueOf(row.getSensiblePrm())));
            values.add(MacoUtils.safeQuote(plageRel));
            values.add(MacoUtils.safeQuote(modeTraitCompt));
            values.add(MacoUtils.safeQuote(transCourantPosition));
        } else {
            values.add(MacoUtils.safeQuote(row.getProfil()));
        }
        // The CAR column is built from the event's adjusted CAR through jsonToSpecificFormat with
        // "#" as the argument.
        values.add(MacoUtils.safeQuote(MacoUtils.jsonToSpecificFormat(row.getAdjustedCar(), "#")));
        // This test is case-sensitive, unlike the other flow tests in this method.
        if ("C15".equals(row.getTypeFlux().getCode())) {
            values.add(MacoUtils.safeQuote(row.getContexte()));
            values.add(MacoUtils.safeQuote(row.getForfait()));
        }
        values.add(MacoUtils.safeQuote(row.getIdAffaire()));
        // Any value whose quoted form is the text null in quotes is replaced by safeQuote(null),
        // including a field that really holds the word null.
        values.replaceAll(v -> "\"null\"".equals(v) ? MacoUtils.safeQuote(null) : v);
        return String.join(csvDelimiter, values);
    }

    private void excludeOneRowOfDispostifComptage(List<MacoPodCountingDevice> podDispositifList) {
        // Nothing is flagged when some row is already excluded, so a replay does not exclude a
        // second row.
        boolean match = podDispositifList.parallelStream().anyMatch(t -> Boolean.TRUE.equals(t.getExcluded()));
        if (!match) {
            // findFirst on a list stream keeps encounter order even in parallel, so the first
            // listed row is the one flagged and saved.
            MacoPodCountingDevice dispositifComptage = podDispositifList.parallelStream().findFirst().orElseThrow();
            dispositifComptage.setExcluded(Boolean.TRUE);
            elecPodDispositifComptageRepository.save(dispositifComptage);
        }
    }

    private void isManual(MacoPodEvent row) throws ValidationException {
        // A nature of MDCTR, compared without case, rejects the C15 event with ERR_TRT_005. The
        // exception carries the nature rather than the extId.
        boolean isManuel = "MDCTR".equalsIgnoreCase(row.getEventNature());
        if (isManuel) {
            saveToStatus(row, "ERR_TRT_005", "REJECTED");
            throw new ValidationException(row.getEventNature(), " => EventNature {} equals MDCTR", "ERR_TRT_005");
        }
    }

    private void syncProfile(MacoPodEvent row, MacoPodMaco podMaco) {
        // Only a non-blank profile overwrites the period's; nothing is saved here, the callers'
        // later saves persist it.
        if (StringUtils.isNotBlank(row.getProfil())) {
            podMaco.setProfile(row.getProfil());
        }
    }

    private int checkStringIsEqualsIfNotEmpty(String valueXml, String valueMaco) {
        // A null event value never counts as a difference, while a null period value against a
        // non-null event value counts as 1.
        if (valueXml != null && !Objects.equals(valueXml, valueMaco)) {
            return 1;
        }
        return 0;
    }

    private int checkDecimalIsEqualsIfNotEmpty(BigDecimal valueXml, BigDecimal valueMaco) {
        // Objects.equals on BigDecimal includes scale, so 6.0 against 6.00 counts as 1.
        if (valueXml != null && !Objects.equals(valueXml, valueMaco)) {
            return 1;
        }
        return 0;
    }

    private void addLogRow(MacoPodEvent row, String errorCode, String statusCode) {
        // Every step is null-safe. A missing source event, header or flow gives null for the file
        // name, id or flow code in the log row.
        Optional<MacoDataEvent> idXmlEvent = Optional.ofNullable(row.getIdXmlEvent());
        String fileName = idXmlEvent.map(MacoDataEvent::getHeaderId).map(MacoDataEventHeader::getFileName).orElse(null);
        Long id = idXmlEvent.map(MacoDataEvent::getId).orElse(null);
        String codeFlux = Optional.ofNullable(row.getTypeFlux()).map(MacoFlow::getCode).orElse(null);
        // The log row records the extId, the source file name, the source event id and the run's
        // user with the given codes.
        saveLogRow(row.getExtId(), fileName, id, errorCode, statusCode, codeFlux, this.getUser());
    }
}
