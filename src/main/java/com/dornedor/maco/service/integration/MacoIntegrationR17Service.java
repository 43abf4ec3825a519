/*
 * Integrates pending R17 meter-reading rows: runJob loads them for the R17 flux, either every
 * waiting row or only the ids given for a replay, and processes them one by one. For each row, the
 * PRM's existence is checked once per PRM and the XML payload is unmarshalled into a Corps object.
 * A header DTO is built and validated from the first reading block, distributor and then supplier
 * detail DTOs are appended to it, and the result is saved with an action. A failure marks the PRM
 * as rejected for the rest of the run, so later rows of that PRM are set aside without parsing,
 * and the OK and error counts go to the inherited counters.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.dto.xsd.r17.ConsoParClasseTemporelleFournisseur;
import com.dornedor.maco.dto.xsd.r17.ConsoParClasseTemporelleType;
import com.dornedor.maco.dto.xsd.r17.Corps;
import com.dornedor.maco.dto.xsd.r17.DonneesIndex;
import com.dornedor.maco.dto.xsd.r17.DonneesParTypeMesure;
import com.dornedor.maco.dto.xsd.r17.DonneesParTypeMesureFournisseur;
import com.dornedor.maco.dto.xsd.r17.IndexParClasseTemporelle;
import com.dornedor.maco.dto.xsd.r17.IndexParClasseTemporelleFournisseur;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataMeterReading;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationR17Service extends MacoIntegrationService {

    /**
     * The flux code selects rows from the repository and is also set as the service's flux name,
     * which a PodNotFoundException carries.
     */
    private static final String FLUX_NAME = "R17";
    private final Logger log = LogManager.getLogger(MacoIntegrationR17Service.class);

    /**
     * Throws MissingParamException if the map is empty or cf_job_replay_ids is absent; a failing
     * row never ends the loop, it only raises the error count and rejects its PRM.
     */
    public void runJob(Map<String, String> params) {
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);
        super.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found-in-R17"));
        super.setFluxName(FLUX_NAME);

        // Sorted sets of PRM ids shared by the whole loop: okList remembers PRMs already checked,
        // so the existence query runs once per PRM, and rejectedList holds PRMs with a failed row.
        final Set<String> rejectedList = new TreeSet<>();
        final Set<String> okList = new TreeSet<>();
        List<MacoDataMeterReading> results;
        String replayIds = Optional.ofNullable(this.getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        // The key must be present but may be blank: blank selects every waiting R17 row, otherwise
        // the value is a ';'-separated id list, e.g. "12;15" gives [12, 15]; a non-numeric token
        // throws NumberFormatException here, before any row is processed.
        if (StringUtils.isBlank(replayIds)) {
            results = macoDataMeterReadingRepository.findAllXmlMeterReadingToTreat(FLUX_NAME);

        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoDataMeterReadingRepository.findAllXmlMeterReadingToTreatById(FLUX_NAME, ids);
        }

        for (final MacoDataMeterReading row : results) {
            try {
                log.info("------- processing {}/{}", row.getId(), row.getPrmId());
                // Because this check runs before processing, the order of results matters: once
                // one row of a PRM fails, each later row of that PRM is saved with status
                // WAITING_REJECTION and counted as an error, while its earlier successful rows
                // stay saved.
                if (rejectedList.contains(row.getPrmId())) {
                    saveToRejected(row, null, "WAITING_REJECTION");
                    nbError++;
                    continue;
                }
                // check PRM existence
                if (!okList.contains(row.getPrmId())) {
                    checkPrmExistence(row);
                    // Added only after checkPrmExistence returns normally; if it throws, the catch
                    // below puts the PRM in rejectedList instead.
                    okList.add(row.getPrmId());
                }
                // convert xml to objects
                mappingXmlToEntities(row);

                // mark the row as successfully processed
                success(row);

                nbOK++;
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
                // A failure inside mappingXmlToEntities has already saved its own log row and
                // rejection; this step only records the PRM so that its next rows are set aside.
                rejectedList.add(row.getPrmId());
            }
        }
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * Transforms an XML table to an Object
     *
     * @param row object containing the Payload string.
     * @throws ValidationException
     */
    private void mappingXmlToEntities(MacoDataMeterReading row) throws ValidationException {
        // Every header and detail rule runs before the save, so a payload that breaks any of them
        // is never written as a reading; each exception path writes a log row and a rejection for
        // the row and then throws ValidationException, which runJob counts as an error.
        try {
            // unmarshal the payload column of MacoDataMeterReading entity
            Corps prm = convertXmlPayloadToObject(row.getPayload(), Corps.class);
            ElecMeterReadingHeaderDto header = validateMeterReadingHeader(row, prm);
            validateMeterReadingDetail(header, prm);

            // Save the meter reading header
            String action;
            // Corrective readings, those whose status is RECTIFICATIF or ANNULE, are routed to
            // manual handling; all other readings go to checking.
            if (Boolean.TRUE.equals(header.getRelCorrective()))
                action = "TO_TREAT_MANUALLY";
            else
                action = "TO_CHECK";
            saveElecMeterReading(header, row, action, getFluxByCode());

        } catch (PodNotFoundException e) {
            // The identifiers come from the exception, which validateMeterReadingHeader fills from
            // the stored row when the XML has no PRM id; the error code is fixed to ERR_INT_001.
            saveLogRow(e.getPrm(), e.getFileName(), e.getXmlId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new ValidationException("Error " + e.getMessage());

        } catch (ValidationException e) {
            String fileName = row.getHeaderId().getFileName();
            saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(row, e.getErrorCode(), "REJECTED");
            // Rethrown unchanged so the caller keeps the original error code.
            throw e;

        } catch (Exception e) {
            log.error("Error saving object, caused by: {}", e.getMessage());
            log.trace(e.getMessage(), e);
            // Any other exception, for instance the IllegalStateException that toMap raises for a
            // time class listed twice, is rejected with a null error code.
            saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
            saveToRejected(row, null, "REJECTED");
            throw new ValidationException("Error " + e.getMessage());
        }
    }

    /**
     * Performs validation rules on R17 fields and set them in the @code ElecMeterReadingHeaderDto
     *
     */
    private ElecMeterReadingHeaderDto validateMeterReadingHeader(MacoDataMeterReading row, Corps prm) throws BusinessException {
        // Only the first DonneesIndex block of the payload is read; if that list is empty, every
        // reading field below stays null and RelCorrective becomes false.
        ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();

        String prmId = prm.getIdPRM();
        // A blank PRM id in the XML raises PodNotFoundException, built from the stored row's PRM
        // id, file name and id, which the caller logs as ERR_INT_001.
        if (StringUtils.isBlank(prmId))
            throw new PodNotFoundException(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), getFluxName());

        headerDto.setPrmId(prmId);
        Optional<DonneesIndex> releveDonnee = prm.getDonneesReleve().stream().findFirst();

        headerDto.setDateReleve(releveDonnee.map(DonneesIndex::getDateFinMesure).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
        headerDto.setIdCalendrierFourEnedis(releveDonnee.map(DonneesIndex::getCodeStructureFournisseur).orElse(null));

        String calFour = releveDonnee.map(DonneesIndex::getCodeStructureFournisseur).orElse(null);
        // A supplier structure code, when present, must match a known calendar (ERR_INT_004) and
        // also a calendar of type Fournisseur (ERR_INT_009); a blank code skips both checks and
        // leaves idCalendrierF unset.
        if (StringUtils.isNotBlank(calFour)) {

            String idCalendrierF = getCalendriersFournissuerByCode(calFour);
            if (StringUtils.isBlank(idCalendrierF)) {
                throw new ValidationException(calFour, "Calendrier Fournisseur inconnu {} not found in maco_p_calendar", "ERR_INT_004");
            }

            if (StringUtils.isBlank(getCalendriersFournissuerByCodeAndType(calFour, "Fournisseur"))) {
                throw new ValidationException("Combinaison Type/Calendrier/Classe Temporelle inconnue", "ERR_INT_009");
            }

            headerDto.setIdCalendrierF(idCalendrierF);
        }
        headerDto.setNatureIndexPrec(releveDonnee.map(DonneesIndex::getNatureIndexPrecedents).orElse(null));
        headerDto.setStatutReleve(releveDonnee.map(DonneesIndex::getStatutMesure).orElse(null));
        headerDto.setNatureConsommation(releveDonnee.map(DonneesIndex::getNatureMesure).orElse(null));
        headerDto.setProcessusRel(releveDonnee.map(DonneesIndex::getMotifReleveNouveau).orElse(null));
        headerDto.setNatureIndex(releveDonnee.map(DonneesIndex::getNatureIndexNouveaux).orElse(null));
        headerDto.setMotifRectification(releveDonnee.map(DonneesIndex::getMotifRectif).orElse(null));

        Date datedebutMesure = releveDonnee.map(DonneesIndex::getDateDebutMesure).map(MacoUtils.gregorianCalendarToDate()).orElse(null);
        // The measurement start date is stored as the previous reading date.
        headerDto.setDateRelevePrec(datedebutMesure);
        headerDto.setMotifRelevePrec(releveDonnee.map(DonneesIndex::getMotifRelevePrecedent).orElse(null));

        String statusMesure = releveDonnee.map(DonneesIndex::getStatutMesure).orElse(null);
        // The comparison ignores case, so "annule" also counts; a null status gives false.
        headerDto.setRelCorrective("RECTIFICATIF".equalsIgnoreCase(statusMesure) || "ANNULE".equalsIgnoreCase(statusMesure));

        headerDto.setNumSousLot(prm.getNumSousLot());

        headerDto.setDateSousLot(Optional.ofNullable(prm.getDateSousLot()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));

        headerDto.setSegmentPrm(prm.getSegment());
        headerDto.setFta(releveDonnee.map(DonneesIndex::getTarifSouscrit).orElse(null));
        // BigInteger.intValue keeps only the low-order 32 bits, so a value beyond int range does
        // not keep its numeric value.
        headerDto.setProgrammationCompt(releveDonnee.map(DonneesIndex::getTypeProgrammationCompteur).map(BigInteger::intValue).orElse(null));

        return headerDto;
    }

    /**
     * Validate  and set R17 fields inside he end @code ElecMeterReadingDetailDto
     *
     * @param meterReadingHeader
     * @param prm
     * @throws ValidationException
     */
    private void validateMeterReadingDetail(ElecMeterReadingHeaderDto meterReadingHeader, Corps prm) throws ValidationException {
        // Reads the same first reading block that the header used.
        Optional<DonneesIndex> donnereleve = prm.getDonneesReleve().stream().findFirst();

        String tarifSouscrit = donnereleve.map(DonneesIndex::getTarifSouscrit).orElse(null);
        // The subscribed tariff (FTA) must be known: a count of 0 rejects the reading with
        // ERR_INT_046 before any detail is built.
        long exists = checkIfFtaExist(tarifSouscrit);

        if (exists == 0)
            throw new ValidationException(tarifSouscrit, "Code FTA {} inconnu", "ERR_INT_046");

        // A non-blank PRM type lets distributor measure types that have no index entries be built
        // from consumption alone.
        boolean isTypePrmPresent = StringUtils.isNotBlank(prm.getTypePRM());

        // Both validators append to the same detail list, distributor details first and supplier
        // details after them.
        validateMeterReadingDetailsForDistributor(meterReadingHeader, donnereleve, isTypePrmPresent);
        validateMeterReadingDetailsForFournisseur(meterReadingHeader, donnereleve);
    }


    private void validateMeterReadingDetailsForFournisseur(ElecMeterReadingHeaderDto meterReadingHeader, Optional<DonneesIndex> donneesIndex) throws ValidationException {

        // Builds one detail for each supplier index entry of each measure type and pairs it with
        // that type's consumption for the same time class.
        List<DonneesParTypeMesureFournisseur> donneesParTypeMesureFournisseurList =
                donneesIndex.map(DonneesIndex::getDonneesParTypeMesureFournisseur).orElse(Collections.emptyList());

        for (DonneesParTypeMesureFournisseur elem : donneesParTypeMesureFournisseurList) {

            final Optional<DonneesParTypeMesureFournisseur> typeMesureFournisseur = Optional.ofNullable(elem);

            final String uniteMesure = typeMesureFournisseur.map(DonneesParTypeMesureFournisseur::getUniteMesure).orElse(null);
            final String typeMesure = typeMesureFournisseur.map(DonneesParTypeMesureFournisseur::getTypeMesure).orElse(null);
            final List<IndexParClasseTemporelleFournisseur> indexParClasseTemporelleFournisseurList = typeMesureFournisseur.map(DonneesParTypeMesureFournisseur::getIndexParClasseTemporelle).orElse(Collections.emptyList());
            // Consumption keyed by time class: a time class that appears twice in one measure type
            // makes toMap throw IllegalStateException, and a null quantity throws
            // NullPointerException; the caller rejects both as unexpected errors.
            final Map<String, BigInteger> consoMap = typeMesureFournisseur.map(DonneesParTypeMesureFournisseur::getConsoParClasseTemporelle)
                    .orElse(Collections.emptyList()).parallelStream()
                    .collect(Collectors.toMap(ConsoParClasseTemporelleFournisseur::getClasseTemporelle, ConsoParClasseTemporelleFournisseur::getQuantiteMesure));

            for (IndexParClasseTemporelleFournisseur indexFour : indexParClasseTemporelleFournisseurList) {

                ElecMeterReadingDetailDto detailFournisseur = new ElecMeterReadingDetailDto();

                detailFournisseur.setUniteMesure(uniteMesure);
                detailFournisseur.setTypeMesure(typeMesure);

                Optional<IndexParClasseTemporelleFournisseur> indexParClasseTemporelleFournisseur = Optional.ofNullable(indexFour);
                String classTempo = indexParClasseTemporelleFournisseur.map(IndexParClasseTemporelleFournisseur::getClasseTemporelle).orElse(null);

                // A blank time class rejects the whole reading with ERR_INT_021.
                if (StringUtils.isBlank(classTempo)) {
                    throw new ValidationException("", "Id Classe Temporelle absent", "ERR_INT_021");
                }
                detailFournisseur.setIdClasseTemporelle(classTempo);

                String codeStructureFour = donneesIndex.map(DonneesIndex::getCodeStructureFournisseur).orElse(null);

                // The calendar is looked up by the supplier structure code, not by the time class,
                // so every supplier detail of a reading gets the same calendar fields; an unknown
                // code leaves them null.
                Optional<MacoCalendar> calendrierEnedis = macoCalendarRepository.findDistinctFirstByIdCalendrierEnedis(codeStructureFour);
                detailFournisseur.setTypeCalendrier(calendrierEnedis.map(MacoCalendar::getTypeCalendrier).orElse(null));
                detailFournisseur.setIdConso(calendrierEnedis.map(MacoCalendar::getIdConso).orElse(null));
                detailFournisseur.setIdCadran(calendrierEnedis.map(MacoCalendar::getIdCadranIndex).orElse(null));
                detailFournisseur.setValeurForfait(indexParClasseTemporelleFournisseur
                        .map(IndexParClasseTemporelleFournisseur::getValeurForfait)
                        .map(BigInteger::intValue)
                        .orElse(null));

                Optional<IndexParClasseTemporelleFournisseur.Index> index = indexParClasseTemporelleFournisseur.map(IndexParClasseTemporelleFournisseur::getIndex);

                Integer indexVal = controlIndexVal(typeMesure, index.map(IndexParClasseTemporelleFournisseur.Index::getIndexNouveau));

                detailFournisseur.setIndexVal(indexVal);

                // BigDecimal.intValue drops the fractional part of the previous index.
                detailFournisseur.setIndexPrecedent(index.map(IndexParClasseTemporelleFournisseur.Index::getIndexPrecedent)
                        .map(BigDecimal::intValue)
                        .orElse(null));

                // A time class with no consumption entry gets "0": with consumptions {HP=120}, an
                // index of class HC gets "0" and one of class HP gets "120".
                String conso = Optional.ofNullable(consoMap.get(classTempo)).orElse(BigInteger.ZERO).toString();
                detailFournisseur.setConsommation(conso);

                meterReadingHeader.getDetails().add(detailFournisseur);
            }
        }
    }

    private void validateMeterReadingDetailsForDistributor(ElecMeterReadingHeaderDto meterReadingHeader, Optional<DonneesIndex> donnereleve, boolean isTypePrmPresent) throws ValidationException {
        // Builds distributor details for each measure type from its index entries, or from its
        // consumption entries when the PRM type is present and the type has no index.
        List<DonneesParTypeMesure> donneesParTypeMesureList = donnereleve.map(DonneesIndex::getDonneesParTypeMesure).orElse(Collections.emptyList());

        for (DonneesParTypeMesure elem : donneesParTypeMesureList) {

            Optional<DonneesParTypeMesure> donneesParTypeMesure = Optional.ofNullable(elem);

            String uniteMesure = donneesParTypeMesure.map(DonneesParTypeMesure::getUniteMesure).orElse(null);
            String typeMesure = donneesParTypeMesure.map(DonneesParTypeMesure::getTypeMesure).orElse(null);
            String fta = donnereleve.map(DonneesIndex::getTarifSouscrit).orElse(null);

            List<IndexParClasseTemporelle> indexList = donneesParTypeMesure.map(DonneesParTypeMesure::getIndexParClasseTemporelle).orElse(Collections.emptyList());
            List<ConsoParClasseTemporelleType> consList = donneesParTypeMesure.map(DonneesParTypeMesure::getConsoParClasseTemporelle).orElse(Collections.emptyList());

            // With a PRM type and no index entries, only EA measure types produce details, one per
            // consumption entry; any other type is skipped entirely.
            if (isTypePrmPresent && indexList.isEmpty()) {
                if ("EA".equalsIgnoreCase(typeMesure)) {
                    mapDetailsFromConso(meterReadingHeader, consList, typeMesure, uniteMesure, fta);
                }
                continue;
            }

            // Consumption keyed by time class after PM is renamed to Pointe; the rename changes
            // the consumption objects themselves, and duplicate keys or null quantities make toMap
            // throw as on the supplier side.
            final Map<String, BigInteger> consoMap = consList
                    .parallelStream()
                    .map(this::renameClassedTemporelle)
                    .collect(Collectors.toMap(ConsoParClasseTemporelleType::getClasseTemporelle, ConsoParClasseTemporelleType::getQuantiteMesure));

            for (IndexParClasseTemporelle elem1 : indexList) {
                final ElecMeterReadingDetailDto distDestail = new ElecMeterReadingDetailDto();

                distDestail.setUniteMesure(uniteMesure);
                distDestail.setTypeMesure(typeMesure);

                Optional<IndexParClasseTemporelle> indexParClasseTemporelle = Optional.ofNullable(elem1);
                Optional<IndexParClasseTemporelle.Index> index = indexParClasseTemporelle.map(IndexParClasseTemporelle::getIndex);

                Integer indexVal = controlIndexVal(typeMesure, index.map(IndexParClasseTemporelle.Index::getIndexNouveau));

                distDestail.setIndexVal(indexVal);

                distDestail.setIndexPrecedent(index.map(IndexParClasseTemporelle.Index::getIndexPrecedent)
                        .map(BigDecimal::intValue)
                        .orElse(null));

                String classtempo = indexParClasseTemporelle.map(IndexParClasseTemporelle::getClasseTemporelle).orElse(null);

                // Checked only after the index value is computed, so an exception from
                // controlIndexVal comes first; a blank class rejects the reading with ERR_INT_021.
                if (StringUtils.isBlank(classtempo)) {
                    throw new ValidationException("", "Id Classe Temporelle absent", "ERR_INT_021");
                }

                // When an EA or ER measure, matched case-sensitively here unlike the EA test
                // above, lists different numbers of consumption and index entries, the time class
                // is re-derived from the consumption map and the index values, with a missing
                // index counting as 0. The chosen class then drives the calendar lookup and the
                // consumption below.
                if (consList.size() != indexList.size() && ("EA".equals(typeMesure) || "ER".equals(typeMesure))) {
                    int indexNew = index.map(IndexParClasseTemporelle.Index::getIndexNouveau)
                            .map(BigDecimal::intValue)
                            .orElse(0);
                    int indexPrec = index.map(IndexParClasseTemporelle.Index::getIndexPrecedent)
                            .map(BigDecimal::intValue)
                            .orElse(0);

                    classtempo = findConsByQuantity(classtempo, consoMap, indexNew, indexPrec);
                }

                distDestail.setIdClasseTemporelle(classtempo);

                // Unlike the supplier side, the calendar is resolved from the PRM, the FTA and the
                // time class; an empty result leaves the calendar fields null.
                Optional<MacoCalendar> calendrier = getTypeCalendrierByFtaAndIdClasseTempo(meterReadingHeader.getPrmId(), fta, classtempo);
                distDestail.setTypeCalendrier(calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null));
                distDestail.setIdConso(calendrier.map(MacoCalendar::getIdConso).orElse(null));
                distDestail.setIdCadran(calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null));
                distDestail.setValeurForfait(indexParClasseTemporelle
                        .map(IndexParClasseTemporelle::getValeurForfait)
                        .map(BigInteger::intValue)
                        .orElse(null));

                // A class with no consumption entry is stored as "0".
                BigInteger quantiteMesure = Optional.ofNullable(consoMap.get(classtempo)).orElse(BigInteger.ZERO);
                distDestail.setConsommation(quantiteMesure.toString());

                meterReadingHeader.getDetails().add(distDestail);
            }
        }
    }

    private void mapDetailsFromConso(ElecMeterReadingHeaderDto meterReadingHeader, List<ConsoParClasseTemporelleType> consList, String typeMesure, String uniteMesure, String fta) throws ValidationException {
        // One detail per consumption entry; the index and flat-rate fields stay null because this
        // measure type has no index, and a null quantity is stored as "0".
        for (ConsoParClasseTemporelleType conso : consList) {
            // Renaming also changes the object held in consList, since the same instance is
            // returned.
            ConsoParClasseTemporelleType renamed = renameClassedTemporelle(conso);
            String classTempo = renamed.getClasseTemporelle();

            if (StringUtils.isBlank(classTempo)) {
                throw new ValidationException("", "Id Classe Temporelle absent", "ERR_INT_021");
            }

            final ElecMeterReadingDetailDto detail = new ElecMeterReadingDetailDto();
            detail.setUniteMesure(uniteMesure);
            detail.setTypeMesure(typeMesure);
            detail.setIdClasseTemporelle(classTempo);

            Optional<MacoCalendar> calendrier = getTypeCalendrierByFtaAndIdClasseTempo(meterReadingHeader.getPrmId(), fta, classTempo);
            detail.setTypeCalendrier(calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null));
            detail.setIdConso(calendrier.map(MacoCalendar::getIdConso).orElse(null));
            detail.setIdCadran(calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null));
            detail.setConsommation(Optional.ofNullable(renamed.getQuantiteMesure()).orElse(BigInteger.ZERO).toString());
            detail.setIndexVal(null);
            detail.setIndexPrecedent(null);
            detail.setValeurForfait(null);

            meterReadingHeader.getDetails().add(detail);
        }
    }

    private ConsoParClasseTemporelleType renameClassedTemporelle(ConsoParClasseTemporelleType consoParClasseTemporelleType) {
        String classeTemporelle = consoParClasseTemporelleType.getClasseTemporelle();

        // Only the exact value PM becomes Pointe; "pm" or any other class passes through
        // unchanged, and the argument itself is changed and returned.
        if (StringUtils.isNotBlank(classeTemporelle) && classeTemporelle.equals("PM")) {
            consoParClasseTemporelleType.setClasseTemporelle("Pointe");
        }
        return consoParClasseTemporelleType;
    }
}
