/*
 * Integrates queued R14 meter-reading XML rows. runJob selects the rows to treat, then for each
 * one checks the PRM, parses the payload into a Corps object, builds a header DTO with one detail
 * per time-class consumption, and either saves it or records a rejection. The header and details
 * are built from only the first DonneesIndex in the payload. Every failure inside
 * mappingXmlToEntities is logged and saved as rejected before it is rethrown, so runJob only
 * counts it and blocks that PRM's later rows for the rest of the run. User, flux name and counters
 * are state held through the MacoIntegrationService parent.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.ElecMeterReadingDetailDto;
import com.dornedor.maco.dto.integration.ElecMeterReadingHeaderDto;
import com.dornedor.maco.dto.xsd.r14.ConsoParClasseTemporelleType;
import com.dornedor.maco.dto.xsd.r14.Corps;
import com.dornedor.maco.dto.xsd.r14.DonneesIndex;
import com.dornedor.maco.dto.xsd.r14.DonneesParTypeMesure;
import com.dornedor.maco.dto.xsd.r14.IndexParClasseTemporelle;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCalendar;
import com.dornedor.maco.model.MacoDataMeterReading;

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
public class MacoIntegrationR14Service extends MacoIntegrationService {

    private static final String FLUX_NAME = "R14";

    private final Logger log = LogManager.getLogger(MacoIntegrationR14Service.class);

    @Override
    public void runJob(Map<String, String> params) {

        setParams(params);
        setNbError(0);
        setNbOk(0);

        // An empty parameter map is refused outright; a map that lacks only the replay key fails a
        // few lines below.
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        super.setUser(Optional
                              .ofNullable(getParams().get("user"))
                              .orElse("no-user-found-in-R14"));
        super.setFluxName(FLUX_NAME);

        List<MacoDataMeterReading> results = null;
        // PRM ids that have failed earlier in this run.
        Set<String> rejectedList = new TreeSet<>();

        // The replay key must be present but may be blank. Blank selects every row waiting for
        // R14; otherwise it holds ids separated by semicolons, e.g. "12;15" gives [12, 15]. A
        // non-numeric id throws NumberFormatException before any row is handled.
        String replayIds = Optional
                .ofNullable(getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        // Find Datameterreadings to treat 
        // If replayIds filled in, use that list else use default list
        if (StringUtils.isBlank(replayIds)) {
            results = macoDataMeterReadingRepository.findAllXmlMeterReadingToTreat(FLUX_NAME);
        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = macoDataMeterReadingRepository.findAllXmlMeterReadingToTreatById(FLUX_NAME, ids);
        }

        // treat every row in the list
        for (MacoDataMeterReading row : results) {
            // Each row has its own try, so one failure does not stop the loop. The order of
            // results decides which of a PRM's rows are processed before that PRM is blocked.
            try {
                // if current prm is in rejected list, go to next row
                if (rejectedList.contains(row.getPrmId())) {
                    // Once any row of a PRM fails, its later rows in this run are parked as
                    // WAITING_REJECTION with no reason code and counted as errors.
                    saveToRejected(row, null, "WAITING_REJECTION");
                    nbError++;
                    continue;
                }

                // check if prm exist in datasource
                checkPrmExistence(row);

                // fill distributor tables
                mappingXmlToEntities(row);

                success(row);

                nbOK++;
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);

                // Failures from mappingXmlToEntities have already written their rejection rows;
                // here the failure is counted and the PRM blocked for the rest of the run.
                nbError++;

                // put prm in rejection list
                rejectedList.add(row.getPrmId());
            }
        }

        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * A missing PRM id is logged and rejected with ERR_INT_001 here, then rethrown as a ValidationException.
     */
    private void mappingXmlToEntities(MacoDataMeterReading row) throws ValidationException {
        // The payload is parsed, then the header and then the details are validated, and the
        // reading is saved only if all of them pass; a failed detail therefore leaves no reading
        // saved by this method.
        try {
            Corps prm = convertXmlPayloadToObject(row.getPayload(), Corps.class);
            ElecMeterReadingHeaderDto header = validateMeterReadingHeader(row, prm);
            validateMeterReadingDetail(header, prm);
            // Rectifying or cancelled readings (relCorrective) go to manual treatment; all others
            // are saved as TO_CHECK.
            String statusCode = Boolean.TRUE.equals(header.getRelCorrective()) ? "TO_TREAT_MANUALLY" : "TO_CHECK";
            saveElecMeterReading(header, row, statusCode, getFluxByCode());
        } catch (PodNotFoundException e) {
            saveLogRow(e.getPrm(), e.getFileName(), e.getXmlId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new ValidationException(e.getMessage());
        } catch (ValidationException e) {
            String fileName = row.getHeaderId().getFileName();
            saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(row, e.getErrorCode(), "REJECTED");
            throw e;
        } catch (Exception e) {
            log.error("Error saving object, caused by: {}", e.getMessage(), e);
            saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
            saveToRejected(row, null, "REJECTED");
            throw new ValidationException("Error " + e.getMessage());
        }
    }


    /**
     * Builds the header from the Corps root and its first DonneesIndex only; any other
     * DonneesIndex entries are ignored. With an empty list every reading field stays null and
     * relCorrective is false. Throws PodNotFoundException, carrying the stored row's PRM id, when
     * the XML PRM id is blank.
     */
    private ElecMeterReadingHeaderDto validateMeterReadingHeader(MacoDataMeterReading row, Corps prm) throws BusinessException {
        ElecMeterReadingHeaderDto headerDto = new ElecMeterReadingHeaderDto();
        String prmId = prm.getIdPRM();

        if (StringUtils.isBlank(prmId)) {
            throw new PodNotFoundException(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), getFluxName());
        } else {
            headerDto.setPrmId(prmId);
        }

        Optional<DonneesIndex> releveDonnee = prm.getDonneesReleve().stream().findFirst();

        // The reading date is the end of the measure period; the start of the period becomes the
        // previous reading date further down.
        headerDto.setDateReleve(releveDonnee.map(DonneesIndex::getDateFinMesure).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
       
        headerDto.setStatutReleve(releveDonnee.map(DonneesIndex::getStatutMesure).orElse(null));
        headerDto.setNatureConsommation(releveDonnee.map(DonneesIndex::getNatureMesure).orElse(null));
        headerDto.setProcessusRel(releveDonnee.map(DonneesIndex::getMotifReleveNouveau).orElse(null));
        headerDto.setNatureIndex(releveDonnee.map(DonneesIndex::getNatureIndexNouveaux).orElse(null));
        headerDto.setNatureIndexPrec(releveDonnee.map(DonneesIndex::getNatureIndexPrecedents).orElse(null));
        headerDto.setMotifRectification(releveDonnee.map(DonneesIndex::getMotifRectif).orElse(null));

        Date datedebutMesure = releveDonnee.map(DonneesIndex::getDateDebutMesure).map(MacoUtils.gregorianCalendarToDate()).orElse(null);
        headerDto.setDateRelevePrec(datedebutMesure);
        
        headerDto.setMotifRelevePrec(releveDonnee.map(DonneesIndex::getMotifRelevePrecedent).orElse(null));

        String statusMesure = releveDonnee.map(DonneesIndex::getStatutMesure).orElse(null);
        // The status is compared case-insensitively: "RECTIFICATIF" or "annule" give true, and
        // anything else, including null, gives false. This flag picks the save status in
        // mappingXmlToEntities.
        headerDto.setRelCorrective("RECTIFICATIF".equalsIgnoreCase(statusMesure) || "ANNULE".equalsIgnoreCase(statusMesure));

        headerDto.setNumSousLot(prm.getNumSousLot());
        headerDto.setDateSousLot(Optional.ofNullable(prm.getDateSousLot()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
        headerDto.setSegmentPrm(prm.getSegment());
        
        headerDto.setFta(releveDonnee.map(DonneesIndex::getTarifSouscrit).orElse(null));
        // BigInteger.intValue keeps only the low 32 bits, so the programming type is expected to
        // fit in an int.
        headerDto.setProgrammationCompt(releveDonnee.map(DonneesIndex::getTypeProgrammationCompteur).map(BigInteger::intValue).orElse(null));

        return headerDto;
    }


    /**
     * Rejects the reading with ERR_INT_046 when the subscribed tariff of the first DonneesIndex is
     * not known (count 0), before any detail is built.
     */
    private void validateMeterReadingDetail(ElecMeterReadingHeaderDto meterReadingHeader, Corps prm) throws ValidationException {
        Optional<DonneesIndex> donnereleve = prm.getDonneesReleve().stream().findFirst();

        String tarifSouscrit = donnereleve.map(DonneesIndex::getTarifSouscrit).orElse(null);
        long exists = checkIfFtaExist(tarifSouscrit);
        if (exists == 0) {
            throw new ValidationException(tarifSouscrit,"Code FTA inconnu","ERR_INT_046");
        }
        validateMeterReadingDetailsForDistributor(meterReadingHeader, donnereleve);
    }

    /**
     * Adds one detail to the header for each time-class consumption of each measure type. Each
     * detail takes its calendar from the PRM, FTA and class, and its index from the matching index
     * entry. Throws on the first consumption with a blank class (ERR_INT_021) or no index
     * (ERR_INT_022), which leaves the details already added on the header.
     */
    private void validateMeterReadingDetailsForDistributor(ElecMeterReadingHeaderDto meterReadingHeader, Optional<DonneesIndex> donnereleve) throws ValidationException {
        List<DonneesParTypeMesure> donneesParTypeMesureList = donnereleve.map(DonneesIndex::getDonneesParTypeMesure).orElse(Collections.emptyList());
        for (DonneesParTypeMesure elem : donneesParTypeMesureList) {
            Optional<DonneesParTypeMesure> donneesParTypeMesure = Optional.ofNullable(elem);
            String uniteMesure = donneesParTypeMesure.map(DonneesParTypeMesure::getUniteMesure).orElse(null);

            String typeMesure = donneesParTypeMesure.map(DonneesParTypeMesure::getTypeMesure).orElse(null);
            String fta = donnereleve.map(DonneesIndex::getTarifSouscrit).orElse(null);
            List<ConsoParClasseTemporelleType> consList = donneesParTypeMesure.map(DonneesParTypeMesure::getConsoParClasseTemporelle).orElse(Collections.emptyList());

            // map indexes to quantiteMesure, as a backup plan, see QuantiteMesure = NewIndex - OldIndex
            List<IndexParClasseTemporelle> indexList = donneesParTypeMesure.map(DonneesParTypeMesure::getIndexParClasseTemporelle)
                    .orElse(Collections.emptyList());

            // Maps each index entry to its new index minus its previous index, counting nulls as
            // zero; e.g. 1500 and 1200 give 300. Collectors.toMap throws if two entries have equal
            // Index keys.
            Map<IndexParClasseTemporelle.Index, java.math.BigDecimal> indexMap = indexList.parallelStream()
                    .collect(Collectors.toMap(IndexParClasseTemporelle::getIndex, idx -> {
                        IndexParClasseTemporelle.Index index = idx.getIndex();
                        java.math.BigDecimal indexNouveau = Optional.ofNullable(index.getIndexNouveau()).orElse(java.math.BigDecimal.ZERO);
                        java.math.BigDecimal indexPrecedent = Optional.ofNullable(index.getIndexPrecedent()).orElse(java.math.BigDecimal.ZERO);
                        return indexNouveau.subtract(indexPrecedent);
                    }));
            
            // Groups the index entries by time class so that each consumption can find its own;
            // groupingBy throws on a null class.
            Map<String, List<IndexParClasseTemporelle>> valeurByClassMap = indexList.parallelStream()
                    .collect(Collectors.groupingBy(IndexParClasseTemporelle::getClasseTemporelle));

            for (ConsoParClasseTemporelleType elem1 : consList) {
                ElecMeterReadingDetailDto distDestail = new ElecMeterReadingDetailDto();

                Optional<ConsoParClasseTemporelleType> consoParClasseTemporelle = Optional.ofNullable(elem1);
                String classTempo = consoParClasseTemporelle.map(ConsoParClasseTemporelleType::getClasseTemporelle).orElse(null);

                if (StringUtils.isBlank(classTempo)) {
                    throw new ValidationException("", "Id Classe Temporelle absent", "ERR_INT_021");
                }

                // When no calendar matches, the type, cadran and conso ids stay null instead of
                // the reading failing.
                Optional<MacoCalendar> calendrier = getTypeCalendrierByFtaAndIdClasseTempo(meterReadingHeader.getPrmId(), fta, classTempo);

                distDestail.setTypeCalendrier(calendrier.map(MacoCalendar::getTypeCalendrier).orElse(null));
                distDestail.setIdClasseTemporelle(classTempo);

                distDestail.setIdCadran(calendrier.map(MacoCalendar::getIdCadranIndex).orElse(null));
                distDestail.setIdConso(calendrier.map(MacoCalendar::getIdConso).orElse(null));

                // A missing quantity is stored as "0".
                java.math.BigInteger quantiteMesure = consoParClasseTemporelle.map(ConsoParClasseTemporelleType::getQuantiteMesure).orElse(java.math.BigInteger.ZERO);
                distDestail.setConsommation(quantiteMesure.toString());

                distDestail.setUniteMesure(uniteMesure);
                distDestail.setTypeMesure(typeMesure);

                // By default the first index entry of the same class is used, if any.
                Optional<IndexParClasseTemporelle.Index> indexParClasseTemporelle = valeurByClassMap.getOrDefault(classTempo, Collections.emptyList()).stream().map(IndexParClasseTemporelle::getIndex).findFirst();

                // use quantiteMesure = NewIndex - OldIndex as backup plan
                if (consList.size() != indexList.size() && ("EA".equals(typeMesure) || "ER".equals(typeMesure))) {
                    log.debug("consList.size() : {} != from indexList.size() : {}, quantiteMesure : {}", consList.size(), indexList.size(), quantiteMesure);
                    // When consumptions and index entries differ in count for an EA or ER measure,
                    // the class match is replaced by the first index whose difference equals the
                    // quantity; e.g. a quantity of 300 picks the 1500/1200 entry. compareTo
                    // ignores scale, so 300.00 also matches. The search runs over indexMap, whose
                    // order is not the document's. If nothing matches, the choice is emptied and
                    // the reading fails with ERR_INT_022 even when a class entry exists.
                    indexParClasseTemporelle = indexMap.entrySet().stream()
                            .filter(e -> e.getValue().compareTo(java.math.BigDecimal.valueOf(quantiteMesure.longValue())) == 0)
                            .map(Map.Entry::getKey)
                            .findFirst();
                }

                // BigDecimal.intValue drops the fraction, e.g. 1500.7 becomes 1500.
                Integer indexVal = indexParClasseTemporelle.map(IndexParClasseTemporelle.Index::getIndexNouveau).map(java.math.BigDecimal::intValue).orElse(null);

                if (indexVal == null) {
                    throw new ValidationException("", "Index absent", "ERR_INT_022");
                }

                distDestail.setIndexVal(indexVal);

                // Taken from the same entry as indexVal, so it follows the fallback choice; it is
                // null if that entry has no previous index.
                Integer indexPrecedent = indexParClasseTemporelle.map(IndexParClasseTemporelle.Index::getIndexPrecedent).map(java.math.BigDecimal::intValue).orElse(null);
                distDestail.setIndexPrecedent(indexPrecedent);

                // The forfait value always comes from the first entry of the class, not from the
                // fallback entry.
                distDestail.setValeurForfait(valeurByClassMap.getOrDefault(classTempo, Collections.emptyList()).stream().findFirst().map(IndexParClasseTemporelle::getValeurForfait).map(java.math.BigInteger::intValue).orElse(null));

                // Details accumulate on the header in consumption order within each measure type.
                meterReadingHeader.getDetails().add(distDestail);
            }
        }
    }

}
