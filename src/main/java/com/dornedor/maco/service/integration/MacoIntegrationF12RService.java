/*
 * Integrates pending F12_R recap-fee XML rows. runJob picks the rows, either every pending one or
 * only those listed by id. Each row's payload is parsed into a Recap, and one supplier invoice
 * line is saved for each Recapitulatif under the first TypeTarif and under AutresMontants. A row
 * that succeeds is marked TREATED with an ERR_INT_900 log row. A row that fails is marked
 * REJECTED, and its invoice number is remembered so later rows with the same number in this run
 * become WAITING_REJECTION without being parsed. The inherited nbOK/nbError counters tally the
 * outcomes and are passed back through the setters at the end.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.dto.xsd.f12R.AutresMontants;
import com.dornedor.maco.dto.xsd.f12R.RappelEnTete;
import com.dornedor.maco.dto.xsd.f12R.Recap;
import com.dornedor.maco.dto.xsd.f12R.Recapitulatif;
import com.dornedor.maco.dto.xsd.f12R.TypeTarif;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataRecapFee;
import com.dornedor.maco.model.MacoSupplierInvoiceL;
import com.dornedor.maco.repository.MacoDataRecapFeeRepository;
import com.dornedor.maco.repository.MacoSupplierInvoiceLRepository;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationF12RService extends MacoIntegrationService {

    /**
     * Used both as the flux name on the parent service and as the filter for the repository
     * queries, so both must agree.
     */
    private static final String FLUX_NAME = "F12_R";
    private final Logger log = LogManager.getLogger(MacoIntegrationF12RService.class);
    @Autowired
    private MacoDataRecapFeeRepository xmlRecapFeesRepository;
    @Autowired
    private MacoSupplierInvoiceLRepository elecSupplierInvoiceLRepository;

    /**
     * Parameters must not be empty, and the key cf_job_replay_ids must be present, though its
     * value may be blank. A non-numeric id makes parseLong throw before any row is handled.
     */
    public void runJob(Map<String, String> params) {
        // Get job params, including user and record ids to be treated
        setParams(params);
        if(getParams().isEmpty()){
            throw new MissingParamException(" ALL ");
        }
        setNbError(0);
        setNbOk(0);
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F12_R"));
        super.setFluxName(FLUX_NAME);
        // Holds invoice numbers of rows that failed in this run. Because it fills as the loop
        // advances, only rows later in the result order are held back; earlier rows with the same
        // number keep their outcome.
        Set<String> rejectedList = new HashSet<>();

        // Presence of the key is required, not a value: "" selects every pending row, while
        // "12;15" becomes ids [12, 15].
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() ->  new MissingParamException("cf_job_replay_ids"));

        List<MacoDataRecapFee> results;

        if (StringUtils.isBlank(replayIds)) {
            results = xmlRecapFeesRepository.findAllXmlFeesToTreat(FLUX_NAME);
        } else {
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = xmlRecapFeesRepository.findAllXmlFeesToTreatById(FLUX_NAME, ids);
        }

        for (MacoDataRecapFee row : results) {
            try {
                // A HashSet accepts null, so once a row with a null invoice number fails, later
                // rows with a null number are also set to WAITING_REJECTION.
                if (rejectedList.contains(row.getInvoiceNumber())) {
                    saveToRejected(row, null, "WAITING_REJECTION");
                    this.nbError++;
                    continue;
                }
                mappingXmlToEntities(row);
                this.success(row);
                this.nbOK++;
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
                rejectedList.add(row.getInvoiceNumber());
            }
        }
        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }

    /**
     * Update XmlRecapsFees object for valid XMLs and save a log row
     *
     * @param row XmlRecapsFees object
     */
    private void success(MacoDataRecapFee row) {
        String fileName = row.getHeaderId().getFileName();
        // ERR_INT_900 is logged alongside the TREATED status for every successful row.
        saveLogRow(row.getInvoiceNumber(), fileName, row.getId(), "ERR_INT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        // Clears any error code left from an earlier rejected attempt, so a replayed row that now
        // succeeds carries no stale error.
        row.setErrorCode(null);
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        xmlRecapFeesRepository.save(row);
    }

    /**
     * @param row a row of repository results
     */
    private void mappingXmlToEntities(MacoDataRecapFee row) throws ValidationException {
        try {
            Recap recap = convertXmlPayloadToObject(row.getPayload(), Recap.class);
            saveSupplierInvoice(row, recap);
        } catch (ValidationException e) {
            String fileName = row.getHeaderId().getFileName();
            saveLogRow(row.getInvoiceNumber(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(row, e.getErrorCode(), "REJECTED");
            throw new ValidationException("Error " + e.getErrorCode());
        } catch (Exception e) {
            log.error("Error saving object, caused by: {}", e.getMessage());
            log.trace(e.getMessage(), e);
            saveLogRow(row.getInvoiceNumber(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
            saveToRejected(row, null, "REJECTED");
            // The rethrown exception carries only the message, prefixed with "Error ".
            throw new ValidationException("Error " + e.getMessage());
        }
    }

    /**
     * Create a supplier invoice for each row in 'recapitulatif list from type tarif' and in 'recapitulatif list from autres montants'
     *
     * @param recap Recap
     * @param row   row in XmlRecapsFees repository
     * @throws ValidationException if no invoice matches the invoice number
     */
    private void saveSupplierInvoice(MacoDataRecapFee row, Recap recap) throws ValidationException {
        // Lines for TypeTarif are saved before lines for AutresMontants. A failure in the first
        // stops the second from running.
        createSupplierInvoiceForTypeTarif(row, recap);
        createSupplierInvoiceForAutresMontants(row, recap);
    }

    /**
     * Create a supplier invoice for each item in the 'Recapitulatif list' of the first TypeTarif
     *
     * @param row   row in XmlRecapsFees repository
     * @param recap Recap
     * @throws ValidationException if no invoice matches the invoice number
     */
    private void createSupplierInvoiceForTypeTarif(MacoDataRecapFee row, Recap recap) throws ValidationException {
        // Only the first TypeTarif is read; any further ones are ignored. If getTypeTarif()
        // returns null, the stream call throws, and the row is rejected through the generic branch
        // with no error code.
        TypeTarif typeTarif = recap.getTypeTarif().stream().findFirst().orElse(null);
        Optional<TypeTarif> typeTarifOpt = Optional.ofNullable(typeTarif);
        List<Recapitulatif> recapitulatifList = typeTarifOpt.map(TypeTarif::getRecapitulatif).orElse(Collections.emptyList());

        // An empty list saves no lines and skips the invoice check entirely, so such a recap is
        // still marked TREATED.
        for (Recapitulatif elem: recapitulatifList) {
            Optional<Recapitulatif> recapitulatif = Optional.ofNullable(elem);

            MacoSupplierInvoiceL supplierInvoiceL = new MacoSupplierInvoiceL();
            supplierInvoiceL.setXmlRecapId(row);

            // set headerId
            String numFacture = Optional.ofNullable(recap).map(Recap::getRappelEnTete).map(RappelEnTete::getNumFacture).orElse(null);
            if (StringUtils.isNotBlank(numFacture)) {
                long exists = checkIfFactureExist(numFacture);
                // A count of zero means no matching invoice, which raises ERR_INT_049.
                // mappingXmlToEntities then records that code on the rejected row.
                if (exists == 0)
                    throw new ValidationException("", "Aucune facture trouvée", "ERR_INT_049");
                supplierInvoiceL.setHeaderId(getHeaderIdByInvoice(numFacture));
            }

            String codeRecap = recapitulatif.map(Recapitulatif::getCodeRecapitulatif).orElse(null);
            // The code may be null when the element or its code is absent; it is passed through as
            // is.
            String eventNature = getNatureEvByCodeRecap(codeRecap);
            supplierInvoiceL.setEventNature(eventNature);
            supplierInvoiceL.setEventId(codeRecap);
            supplierInvoiceL.setEventLabel(recapitulatif.map(Recapitulatif::getLibelleRecapitulatif).orElse(null));
            supplierInvoiceL.setAmountExcVat(recapitulatif.map(Recapitulatif::getSousTotalHT).orElse(null));
            // Stored as BigDecimal.toString text, so 20.0 becomes "20.0", and a value with
            // negative scale prints in exponent form such as "2E+1".
            supplierInvoiceL.setVatRate(recapitulatif.map(Recapitulatif::getTauxTVAApplicable).map(BigDecimal::toString).orElse(null));
            elecSupplierInvoiceLRepository.save(supplierInvoiceL);
        }

    }

    /**
     * Create a supplier invoice for each item in 'Recapitulatif list from AutresMontants'
     *
     * @param recap Recap
     * @param row   row in XmlRecapsFees repository
     * @throws ValidationException if no invoice matches the invoice number
     */
    private void createSupplierInvoiceForAutresMontants(MacoDataRecapFee row, Recap recap) throws ValidationException {
        // A missing AutresMontants yields an empty list, so this step adds no lines.
        Optional<AutresMontants> autresMontants = Optional.ofNullable(recap).map(Recap::getAutresMontants);
        List<Recapitulatif> recapitulatifList = autresMontants.map(AutresMontants::getRecapitulatif).orElse(Collections.emptyList());

        for (Recapitulatif elem: recapitulatifList) {
            MacoSupplierInvoiceL supplierInvoiceL = new MacoSupplierInvoiceL();
            Optional<Recapitulatif> recapitulatif = Optional.ofNullable(elem);
            supplierInvoiceL.setXmlRecapId(row);

            // set headerId
            String numFacture = Optional.ofNullable(recap).map(Recap::getRappelEnTete).map(RappelEnTete::getNumFacture).orElse(null);
            // Repeats the same invoice check as the TypeTarif step, so a bad invoice number fails
            // on whichever list holds the first element.
            if (StringUtils.isNotBlank(numFacture)) {
                long exists = checkIfFactureExist(numFacture);
                if (exists == 0)
                    throw new ValidationException("", "Aucune facture trouvée", "ERR_INT_049");
                supplierInvoiceL.setHeaderId(getHeaderIdByInvoice(numFacture));
            }

            String codeRecap = recapitulatif.map(Recapitulatif::getCodeRecapitulatif).orElse(null);
            String eventNature = getNatureEvByCodeRecap(codeRecap);
            supplierInvoiceL.setEventNature(eventNature);
            supplierInvoiceL.setEventId(codeRecap);
            supplierInvoiceL.setEventLabel(recapitulatif.map(Recapitulatif::getLibelleRecapitulatif).orElse(null));
            supplierInvoiceL.setAmountExcVat(recapitulatif.map(Recapitulatif::getSousTotalHT).orElse(null));
            supplierInvoiceL.setVatRate(recapitulatif.map(Recapitulatif::getTauxTVAApplicable).map(BigDecimal::toString).orElse(null));
            elecSupplierInvoiceLRepository.save(supplierInvoiceL);
        }
    }

    /**
     * Update XmlRecapsFees object by status and error code
     *
     * @param row       XmlRecapsFees object
     * @param errorCode error code if not null
     * @param status    new status
     */
    private void saveToRejected(MacoDataRecapFee row, String errorCode, String status) {
        // The status is always replaced. The error code is only overwritten when a non-blank code
        // is given, so WAITING_REJECTION and generic failures keep any earlier error code on the
        // row.
        row.setStatusCode(getStatusByCode(status));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(getErrorCode(errorCode));
        }
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        xmlRecapFeesRepository.save(row);
    }
}
