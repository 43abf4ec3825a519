/*
 * Integrates pending F12_A fee rows. Each row's XML payload is parsed into a Generales object, and
 * one supplier invoice header plus its VAT lines are saved in a single transaction. The row is
 * then marked TREATED or REJECTED and a log row is written. runJob drives the loop;
 * mappingXmlToEntities parses and saves, and it records any failure on the row before rethrowing
 * it as a ValidationException. runJob counts that failure and puts later rows with the same
 * invoice number on hold. User, flux name and the two counters are set through inherited setters
 * at the start of each run.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f12a.DetailTVA;
import com.dornedor.maco.dto.xsd.f12a.DonneesERDFLegales;
import com.dornedor.maco.dto.xsd.f12a.EnTeteMessage;
import com.dornedor.maco.dto.xsd.f12a.FinMessage;
import com.dornedor.maco.dto.xsd.f12a.Generales;
import com.dornedor.maco.dto.xsd.f12a.ListeDetailFacturation;
import com.dornedor.maco.dto.xsd.f12a.TVA;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataGenFee;
import com.dornedor.maco.model.MacoSupplierInvoiceH;
import com.dornedor.maco.model.MacoVatSupplier;
import com.dornedor.maco.repository.MacoDataGenFeeRepository;
import com.dornedor.maco.repository.MacoVatSupplierRepository;

import java.math.BigDecimal;
import java.math.BigInteger;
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
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class MacoIntegrationF12AService extends MacoIntegrationService {

    /**
     * Serves both as the repository filter for pending rows and as the flux name given to the base
     * class.
     */
    private static final String FLUX_NAME = "F12_A";

    private final Logger log = LogManager.getLogger(MacoIntegrationF12AService.class);

    @Autowired
    private MacoDataGenFeeRepository xmlF12ARepository;

    @Autowired
    private MacoVatSupplierRepository elecVatSupplierRepository;

    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Throws MissingParamException when params is empty or lacks cf_job_replay_ids. A non-numeric
     * replay id makes parseLong throw NumberFormatException before any row is touched.
     */
    public void runJob(Map<String, String> params) {

        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        // The counters are reset so that a second run on this singleton service does not add to
        // the previous totals.
        setNbError(0);
        setNbOk(0);

        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F12_A"));
        super.setFluxName(FLUX_NAME);

        // Invoice numbers that already failed in this run; their remaining rows are put on hold
        Set<String> rejectedList = new HashSet<>();
        // The key must be present even when blank. An absent key throws, while a blank value
        // selects every pending row.
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids"))
                .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        List<MacoDataGenFee> results;

        if (StringUtils.isBlank(replayIds)) {
            results = xmlF12ARepository.findAllXmlGenFeesToTreat(FLUX_NAME);
        } else {
            // A value such as "12;40" becomes the id list [12, 40], so only those rows are
            // replayed.
            List<Long> ids = Arrays.stream(replayIds.split(";"))
                    .map(Long::parseLong)
                    .collect(Collectors.toList());
            results = xmlF12ARepository.findAllXmlGenFeesToTreatById(FLUX_NAME, ids);
        }

        for (MacoDataGenFee row : results) {
            try {
                // Rows are handled in repository order, so only rows that come after the first
                // failure of an invoice are held. Earlier rows of the same invoice stay TREATED. A
                // held row gets no error code and no log row.
                if (rejectedList.contains(row.getInvoiceNumber())) {
                    saveToRejected(row, null, "WAITING_REJECTION");
                    nbError++;
                    continue;
                }
                this.mappingXmlToEntities(row);
                success(row);
                nbOK++;
            } catch (Exception e) {
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
                rejectedList.add(row.getInvoiceNumber());
            }
        }

        // The loop increments the fields directly; these calls pass the final totals through the
        // setters.
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * Clears any error code, so a replayed row that was rejected before no longer carries its old
     * code once treated.
     */
    private void success(MacoDataGenFee row) {
        String fileName = row.getHeaderId().getFileName();
        saveLogRow(row.getInvoiceNumber(), fileName, row.getId(), "ERR_INT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        row.setErrorCode(null);
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        xmlF12ARepository.save(row);
    }

    /**
     * The error code is only overwritten when non-blank, so a null code leaves any code the row
     * already had.
     */
    private void saveToRejected(MacoDataGenFee row, String errorCode, String statusCode) {
        row.setStatusCode(getStatusByCode(statusCode));
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(errorCode);
        }
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        xmlF12ARepository.save(row);
    }

    /**
     * A ValidationException keeps its error code on the log row and the data row, while any other
     * exception is recorded with a null code. Both branches rethrow a new ValidationException
     * whose message is "Error " plus that code or message, without chaining the original cause.
     */
    private void mappingXmlToEntities(MacoDataGenFee row) throws ValidationException {
        try {
            // Parsing sits inside the try, so a payload that fails to parse is also rejected
            // through one of the catch branches.
            Generales generales = this.convertXmlPayloadToObject(row.getPayload(), Generales.class);
            // The header is saved first because every VAT line references the saved header entity.
            // Both saves share one transaction, so a failure leaves neither of them.
            transactionTemplate.executeWithoutResult(status -> {
                MacoSupplierInvoiceH supplierInvoiceH = saveMacoSupplierInvoiceH(row, Optional.ofNullable(generales));
                saveMacoVatSupplierInvoice(supplierInvoiceH, generales);
            });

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
            throw new ValidationException("Error " + e.getMessage());
        }
    }

    /**
     * Region and contract come from the row's header record, and everything else comes from the
     * parsed message. Each Optional chain yields null when any level of the message is missing,
     * except the sub-lot count, which defaults to 0. The saved entity is returned so the VAT lines
     * can reference it.
     */
    private MacoSupplierInvoiceH saveMacoSupplierInvoiceH(MacoDataGenFee row, Optional<Generales> generales) {
        MacoSupplierInvoiceH elecSupplierInvoiceH = new MacoSupplierInvoiceH();

        elecSupplierInvoiceH.setXmlId(row.getId());
        elecSupplierInvoiceH.setFluxType("F12");
        elecSupplierInvoiceH.setDistributor("ERDF");
        elecSupplierInvoiceH.setRegionalDirNumber(row.getHeaderId().getRegionalDirNumber());
        elecSupplierInvoiceH.setIdContract(row.getHeaderId().getContractNumber());

        Optional<EnTeteMessage> enTeteMessage = generales.map(Generales::getEnTeteMessage);

        elecSupplierInvoiceH.setCodeVat(enTeteMessage
                .map(EnTeteMessage::getDonneesERDFLegales)
                .map(DonneesERDFLegales::getCodeTVA).orElse(null));
        elecSupplierInvoiceH.setInvoiceNumber(enTeteMessage.map(EnTeteMessage::getNumFacture).orElse(null));
        elecSupplierInvoiceH.setInvoiceDate(enTeteMessage
                .map(EnTeteMessage::getDateFacture)
                .map(MacoUtils.gregorianCalendarToDate())
                .orElse(null));
        elecSupplierInvoiceH.setInvoiceTitle(enTeteMessage.map(EnTeteMessage::getTypeFacture).orElse(null));
        elecSupplierInvoiceH.setCurrency(enTeteMessage.map(EnTeteMessage::getDevise).orElse(null));
        elecSupplierInvoiceH.setPaymentModeCode(enTeteMessage.map(EnTeteMessage::getCodeModeDeReglement).orElse(null));
        elecSupplierInvoiceH.setSettlementDate(enTeteMessage
                .map(EnTeteMessage::getDateDeReglement)
                .map(MacoUtils.gregorianCalendarToDate())
                .orElse(null));
        String libelleCondsDeReglement = enTeteMessage.map(EnTeteMessage::getLibelleCondsDeReglement).orElse(null);
        elecSupplierInvoiceH.setConditionReglement(libelleCondsDeReglement);

        Optional<ListeDetailFacturation> listeDetailFacturation = generales.map(Generales::getListeDetailFacturation);

        // BigInteger.intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE would
        // wrap.
        elecSupplierInvoiceH.setNbTotalSousLot(listeDetailFacturation
                .map(ListeDetailFacturation::getNbSousLotTotal)
                .map(BigInteger::intValue)
                .orElse(0));

        elecSupplierInvoiceH.setTotalSousTotaux(listeDetailFacturation
                .map(ListeDetailFacturation::getTotalDesSousTotauxHT).orElse(null));

        Optional<FinMessage> finMessage = generales.map(Generales::getFinMessage);

        elecSupplierInvoiceH.setTotalAmountExVat(finMessage.map(FinMessage::getMontantTotalHT).orElse(null));
        elecSupplierInvoiceH.setTotalVatAmount(finMessage.map(FinMessage::getTVA).map(TVA::getMontantTaxe).orElse(null));
        elecSupplierInvoiceH.setTotalAmountWithVat(finMessage.map(FinMessage::getMontantTotalTTC).orElse(null));
        elecSupplierInvoiceH.setIntRetardRate(finMessage.map(FinMessage::getTauxInteretsRetard).orElse(null));
        elecSupplierInvoiceH.setIntRetardTitle(finMessage.map(FinMessage::getLibelleInteretsRetard).orElse(null));
        elecSupplierInvoiceH.setFiscalTitle(finMessage.map(FinMessage::getLibelleFiscal).orElse(null));

        elecSupplierInvoiceH.setIntegrationDate(new Date());
        elecSupplierInvoiceH.setIntegrationUser(getUser());
        // The new header starts as not exported.
        elecSupplierInvoiceH.setExported(false);
        return macoSupplierInvoiceHRepository.save(elecSupplierInvoiceH);
    }

    /**
     * Saves one MacoVatSupplier per DetailTVA element, all linked to the header just saved. If
     * FinMessage, TVA or its list is missing, no line is saved.
     */
    private void saveMacoVatSupplierInvoice(MacoSupplierInvoiceH supplierInvoiceH, Generales generales) {
        List<DetailTVA> detailTVAListList = Optional.ofNullable(generales)
                .map(Generales::getFinMessage)
                .map(FinMessage::getTVA)
                .map(TVA::getDetailTVA)
                .orElse(Collections.emptyList());

        for (DetailTVA elem : detailTVAListList) {
            // A null element still produces a saved line, with rate, base and amount all null.
            Optional<DetailTVA> detailTVA = Optional.ofNullable(elem);

            MacoVatSupplier elecVatSupplier = new MacoVatSupplier();

            elecVatSupplier.setHeaderId(supplierInvoiceH);
            // The rate is stored as BigDecimal.toString, so 20.00 becomes "20.00", while a value
            // such as 2E+1 keeps its exponent form.
            elecVatSupplier.setVatRate(detailTVA.map(DetailTVA::getTaux).map(BigDecimal::toString).orElse(null));
            elecVatSupplier.setVatBase(detailTVA.map(DetailTVA::getMontantHT).orElse(null));
            elecVatSupplier.setAmount(detailTVA.map(DetailTVA::getMontantTaxe).orElse(null));

            elecVatSupplierRepository.save(elecVatSupplier);
        }
    }
}
