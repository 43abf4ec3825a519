/*
 * Turns pending AFAC_A fee rows into MacoFee records. runJob loads the BeanIO mapping once, then
 * for each row checks the PRM through podCache, unmarshals the payload, accepts only general terms
 * 0080 and 9080, validates VAT and price fields, and saves a fee whose labels come from the
 * AFAC_TERME_DETAIL and AFAC_TERME_GENERAL lists, cached in macoListMapCache. Any failure rejects
 * the row and blocks later rows of the same PRM. Those later rows are gathered and moved to
 * WAITING_REJECTION in batches after the loop. Both caches are cleared at the start and end of
 * each run.
 */
package com.dornedor.maco.service.integration;

import com.google.common.collect.Lists;
import com.dornedor.maco.dto.xsd.afac.a.AfacAContent;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoList;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.repository.MacoFlowRepository;
import com.dornedor.maco.repository.MacoListRepository;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.StreamFactory;
import org.beanio.Unmarshaller;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationAFACAService extends MacoIntegrationService {

    private static final String FLUX_NAME = "AFAC_A";
    private final Logger logger = LogManager.getLogger(MacoIntegrationAFACAService.class);
    /**
     * List entries keyed "LISTTYPE:code", e.g. "AFAC_TERME_GENERAL:0080"; only successful lookups
     * are stored.
     */
    private final Map<String, MacoList> macoListMapCache = new HashMap<>();
    /**
     * PRM id to existence result; both true and false results are kept, so each PRM is queried at
     * most once per run.
     */
    private final Map<String, Boolean> podCache = new HashMap<>();
    @Autowired
    private MacoDataFeeRepository macoDataFeeRepository;
    @Autowired
    private MacoListRepository macoListRepository;
    @Autowired
    private MacoFeeRepository macoFeeRepository;
    @Autowired
    private MacoFlowRepository macoFlowRepository;

    /**
     * Requires a non-empty params map with an "xsd" entry; "user" falls back to a fixed marker
     * string.
     */
    public void runJob(Map<String, String> params) throws ValidationException {
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);
        setReport("");
        macoListMapCache.clear();
        podCache.clear();
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-AFAC_A"));
        super.setFluxName("AFAC_A");

        final String xsdDir = Optional.ofNullable(params.get("xsd")).orElseThrow(() -> new MissingParamException("xsd"));
        // Unlike the ADIF job, any ValidationException puts the PRM here, including list, term and
        // field errors.
        Set<String> rejectedList = new TreeSet<>();
        // Ids collected here are updated in one batch pass after the loop instead of one save per
        // row.
        List<Long> waitingRejection = new ArrayList<>();
        int nbWainting = 0;
        List<MacoDataFee> results = macoDataFeeRepository.findAllXmlFeesToTreat("AFAC_A");
        Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());
        // The mapping is resolved and loaded once, and the same unmarshaller serves every row.
        File xsdFile = isXsdFileExists("REJECTED", flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);
        StreamFactory factory = StreamFactory.newInstance();
        factory.load(xsdFile);
        Unmarshaller unmarshaller = factory.createUnmarshaller("record");
        for (MacoDataFee row : results) {

            try {
                if (rejectedList.contains(row.getPrmId())) {
                    // Rows already in WAITING_REJECTION are not collected again, yet still count
                    // as errors.
                    if (!"WAITING_REJECTION".equals(row.getStatusCode().getCode())) {
                        waitingRejection.add(row.getId());
                        nbWainting++;
                    }
                    this.nbError++;
                    continue;
                }
                // checkPodExistence logs and rejects the row itself before throwing, so the catch
                // below only reports and counts.
                checkPodExistence(row);
                // mapping PAYLOAD to AFAC_A entity
                mappingPayloadToEntity(row, unmarshaller);
                success(row);
                this.nbOK++;

            } catch (ValidationException e) {
                // A NumberFormatException from amount parsing is not a ValidationException, so it
                // leaves runJob without this handling.
                report = report.concat(e.getMessage() + "\r\n");
                rejectedList.add(row.getPrmId());
                logger.error(e.getMessage());
                logger.trace(e.getMessage(), e);
                nbError++;
            }
        }
        logger.info("Total number of rows waiting rejection: {}", nbWainting);
        // Runs even when the list is empty; updateAllToStatus then makes no repository call.
        updateAllToStatus(waitingRejection, "WAITING_REJECTION");
        logger.info("PRM not found en cache : {}", podCache.size());
        setNbError(nbError);
        setNbOk(nbOK);
        setReport(report);
        // clear caches
        macoListMapCache.clear();
        podCache.clear();
    }

    /**
     * A blank PCE id surfaces as PodNotFoundException and is turned into ERR_INT_001; every other
     * ValidationException is rejected with its own code.
     */
    private void mappingPayloadToEntity(MacoDataFee dataFee, Unmarshaller unmarshaller) throws ValidationException {
        logger.trace("============= Start {} Integration  =============", getFluxName());
        try {
            Object content = unmarshaller.unmarshal(dataFee.getPayload());
            AfacAContent afacAContent = (AfacAContent) content;
            // Only the general term types "0080" and "9080" are integrated; any other value, null
            // included, gives ERR_INT_052, caught just below.
            if (!Objects.equals(afacAContent.getTypeGeneralTerm(), "0080") && !Objects.equals(afacAContent.getTypeGeneralTerm(), "9080")) {
                throw new ValidationException(afacAContent.getTypeGeneralTerm(), "Type de terme general {} non pris en charge", "ERR_INT_052");
            }
            saveGazFees(dataFee, afacAContent);
        } catch (PodNotFoundException e) {
            saveLogRow(e.getPrm(), e.getFileName(), e.getXmlId(), "ERR_INT_001", "REJECTED");
            saveToRejected(dataFee, "ERR_INT_001", "REJECTED");
            // Rethrown as ValidationException so runJob adds the PRM to rejectedList.
            throw new ValidationException("ERR_INT_001 : PRM {" + e.getPrm() + "} not found ");
        } catch (ValidationException e) {
            String fileName = dataFee.getHeaderId().getFileName();
            saveLogRow(dataFee.getPrmId(), fileName, dataFee.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(dataFee, e.getErrorCode(), "REJECTED");
            throw new ValidationException(e.getMessage());
        }
    }


    /**
     * Quantity is parsed before validation, so an unparsable quantity fails before the VAT and
     * price checks.
     */
    private void saveGazFees(MacoDataFee dataFee, AfacAContent afacAContent) throws ValidationException, PodNotFoundException {
        MacoFee gazFees = new MacoFee();

        String prmId = afacAContent.getPceId();
        String tauxTva = afacAContent.getTvaRates();
        String prixUnitaire = afacAContent.getUnitPrice();
        String prixTotal = afacAContent.getPrice();
        BigDecimal quantity = checkBigDecimal(afacAContent.getQuantity());
        validateFieldsGazFees(dataFee, prmId, tauxTva, prixUnitaire, prixTotal, quantity);

        gazFees.setPrmId(prmId);
        // The detail list is checked before the general list, so an unknown detail code is
        // reported first.
        MacoList termDetail = checkMacoListTermDetail(dataFee, afacAContent.getTypeDetailTerm());
        gazFees.setIdEv(afacAContent.getTypeDetailTerm());
        gazFees.setDateDebut(afacAContent.getInitialDate());
        gazFees.setDateEnd(afacAContent.getFinalDate());
        gazFees.setQuantite(quantity);
        MacoList termGeneral = checkMacoListTermGeneral(dataFee, afacAContent.getTypeGeneralTerm());
        gazFees.setUniteQuantite(termGeneral.getLibelle2());
        gazFees.setPrixUnitaire(checkBigDecimal(afacAContent.getUnitPrice()));
        gazFees.setMontantHt(checkBigDecimal(afacAContent.getPrice()));
        gazFees.setTauxTvaApplicable(afacAContent.getTvaRates());
        gazFees.setDateTvaApplicable(afacAContent.getFinalDate());
        gazFees.setDateEffet(afacAContent.getFinalDate());
        // Client label is the detail code plus its list label, e.g. "X1 - label".
        gazFees.setLibelleClient(afacAContent.getTypeDetailTerm() + " - " + termDetail.getLibelle());
        gazFees.setClientCharge(true);
        gazFees.setOperationType("FRAIS_SEUL");
        gazFees.setCreationDate(new Date());
        gazFees.setCreationUserCode(getUser());
        gazFees.setStatusCode(getStatusByCode("TO_TREAT"));
        gazFees.setIdXmlFees(dataFee);
        gazFees.setTypeFlux(dataFee.getHeaderId().getTypeFlux());
        // Uses the same trailing-minus convention as checkBigDecimal: "3.5-" becomes -3.5.
        BigDecimal puissPonderee = afacAContent.getProrataTemporisApplied().endsWith("-") ? new BigDecimal(afacAContent.getProrataTemporisApplied().replace("-", "")).negate() : new BigDecimal(afacAContent.getProrataTemporisApplied());
        gazFees.setPuissPonderee(puissPonderee);

        macoFeeRepository.save(gazFees);
    }

    /**
     * The blank PCE id case reports the data fee's own PRM id. One of unit price or total price is
     * enough to pass.
     */
    private void validateFieldsGazFees(MacoDataFee dataFee, String prmId, String tauxTva, String prixUnitaire, String prixTotal, BigDecimal quantity) throws ValidationException, PodNotFoundException {
        if (StringUtils.isBlank(prmId)) {
            throw new PodNotFoundException(dataFee.getPrmId(), dataFee.getHeaderId().getFileName(), dataFee.getId(), getFluxName());
        }
        if (StringUtils.isBlank(tauxTva)) {
            throw new ValidationException(dataFee.getId().toString(), "TVA not found  on data fee id {}", "ERR_INT_060");
        }
        if (StringUtils.isBlank(prixUnitaire) && StringUtils.isBlank(prixTotal)) {
            throw new ValidationException(dataFee.getId().toString(), "Unit Price / Price not found on data fee id {}", "ERR_INT_059");
        }
    }

    /**
     * A failed lookup is not cached, so an unknown code is queried again on each row that carries
     * it.
     */
    private MacoList checkMacoListTermDetail(MacoDataFee dataFee, String code) throws ValidationException {
        String cacheKey = "AFAC_TERME_DETAIL:" + code;
        if (!macoListMapCache.containsKey(cacheKey)) {
            Optional<MacoList> macoList = macoListRepository.findByListTypeAndCode("AFAC_TERME_DETAIL", code);
            if (macoList.isEmpty()) {
                throw new ValidationException(code, "Code de terme détaillé {} non défini dans la liste AFAC_TERME_DETAIL", "ERR_INT_050");
            }
            macoListMapCache.put(cacheKey, macoList.get());
        }
        return macoListMapCache.get(cacheKey);
    }

    private MacoList checkMacoListTermGeneral(MacoDataFee dataFee, String code) throws ValidationException {
        String cacheKey = "AFAC_TERME_GENERAL:" + code;
        if (!macoListMapCache.containsKey(cacheKey)) {
            Optional<MacoList> macoList = macoListRepository.findByListTypeAndCode("AFAC_TERME_GENERAL", code);
            if (macoList.isEmpty()) {
                throw new ValidationException(code, "Code de terme général {} non défini dans la liste AFAC_TERME_GENERAL", "ERR_INT_051");
            }
            macoListMapCache.put(cacheKey, macoList.get());
        }
        return macoListMapCache.get(cacheKey);
    }

    /**
     * Empty string gives null. A trailing minus marks a negative: "150.25-" gives -150.25, and
     * "-7" is parsed directly as -7.
     */
    private BigDecimal checkBigDecimal(String value) {
        BigDecimal bigDecimalValue = null;
        if (!Objects.equals(value, "")) {
            bigDecimalValue = value.endsWith("-") ? new BigDecimal(value.replace("-", "")).negate() : new BigDecimal(value);
        }
        return bigDecimalValue;
    }

    /**
     * Marks the data fee TREATED with code ERR_INT_900 in the log and clears any previous error
     * code.
     */
    private void success(MacoDataFee row) {
        String fileName = row.getHeaderId().getFileName();
        saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setIntegrationUserCode(this.getUser());
        row.setStatusUpdateDate(new Date());
        macoDataFeeRepository.save(row);
    }

    public void checkPodExistence(MacoDataFee row) throws ValidationException {
        String prmId = row.getPrmId();
        // checkIfPrmExist returns a count-like value; any non-zero result means the PRM exists.
        boolean exists = podCache.computeIfAbsent(prmId, k -> this.checkIfPrmExist(k) != 0L);
        // The rejection is saved here, and runJob's catch then adds the PRM to rejectedList.
        if (!exists) {
            saveLogRow(prmId, row.getHeaderId().getFileName(), row.getId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new ValidationException("ERR_INT_001 : PRM {" + prmId + "} not found ");
        }
    }

    private void updateAllToStatus(List<Long> ids, String status) {
        // Ids are sent in chunks of 1000: 2500 ids give three updates of 1000, 1000 and 500.
        List<List<Long>> partitions = Lists.partition(new ArrayList<>(ids), 1000);
        for (List<Long> partition : partitions) {
            logger.trace("update {} to {}", partition, status);
            // Each chunk is updated with a null error code and the inherited currentUser.
            macoDataFeeRepository.updateStatusTo(partition, status, null, currentUser);
        }
    }
}
