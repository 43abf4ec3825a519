/*
 * Imports pending F15_A rows, turning each row's XML payload into a supplier invoice header with
 * its VAT rows and invoice lines, and marks each row TREATED, REJECTED or WAITING_REJECTION.
 * runJob sets the parameters, user and flux name on the base class first, because getUser() is
 * read later whenever a row or header is written. It then selects rows and sends each one through
 * mappingXmlToEntities and, if that does not throw, through success(). Any failure blocks the
 * row's invoice number for the rest of the run. The inherited nbOK and nbError counters are reset
 * at the start and published at the end.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f15a.DonneesGRDLegales;
import com.dornedor.maco.dto.xsd.f15a.DonneesGenerales;
import com.dornedor.maco.dto.xsd.f15a.EnTeteMessage;
import com.dornedor.maco.dto.xsd.f15a.FinMessage;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataGenFee;
import com.dornedor.maco.model.MacoDataGenFeeHeader;
import com.dornedor.maco.model.MacoImputationGroup;
import com.dornedor.maco.model.MacoSupplierInvoiceH;
import com.dornedor.maco.model.MacoSupplierInvoiceL;
import com.dornedor.maco.model.MacoVatSupplier;
import com.dornedor.maco.repository.MacoDataGenFeeRepository;
import com.dornedor.maco.repository.MacoImputationGroupRepository;
import com.dornedor.maco.repository.MacoSupplierInvoiceLRepository;
import com.dornedor.maco.repository.MacoVatSupplierRepository;

import java.math.BigDecimal;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Service for handling the integration of f15 xml to db
 */
@Service
public class MacoIntegrationF15AService extends MacoIntegrationService {

    /**
     * Used both as the flux filter in the row queries and as the flux name given to the base
     * class.
     */
    private static final String FLUX_NAME = "F15_A";
    
    private final Logger log = LogManager.getLogger(MacoIntegrationF15AService.class);

    /**
     * Serves both sides of the job: it reads the rows to treat and saves their status changes.
     */
    @Autowired
    private MacoDataGenFeeRepository xmlF15ARepository;

    @Autowired
    private MacoVatSupplierRepository elecVatSupplierRepository;

    @Autowired
    private MacoSupplierInvoiceLRepository elecSupplierInvoiceLRepository;

    @Autowired
    private MacoImputationGroupRepository elecImputationGroupRepository;

    /**
     * Wraps the header, VAT and line saves so that they commit or roll back together.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * called from job
     *
     * @param params string parameters where cf_job_replay_ids is string delimited with ; or empty if not a replay
     */
    @Override
    public void runJob(Map<String, String> params) {
        // Must run before getParams() is read. An empty map is rejected before any counter or user
        // is touched.
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        // Spring beans are singletons by default, so the counters are zeroed here so that they do
        // not carry totals from an earlier run.
        setNbError(0);
        setNbOk(0);
        // A missing "user" key falls back to a fixed marker, so rows and headers never get a null
        // integration user.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F15_A"));
        super.setFluxName(FLUX_NAME);

        // Invoice numbers rejected during this run; later rows with the same number are not imported
        final Set<String> rejectedList = new java.util.HashSet<>();
        
        // cf_job_replay_ids is required, a blank value means all rows to treat
        String replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids"))
                                    .orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));
        
        List<MacoDataGenFee>  results;
        // isBlank also treats whitespace-only values such as "  " as blank, which means a full run
        // over every pending F15_A row.
        if (StringUtils.isBlank(replayIds)) {
            // If replayIds is blank, it means we launch the replay for all F15_A
            results = xmlF15ARepository.findAllXmlGenFeesToTreat(FLUX_NAME);
            
        } else {
            // Ids are split on ";". For example, "12;15" gives [12, 15], and "12;" gives [12]
            // because split drops trailing empty strings. "12;;15" or "12;x" throws
            // NumberFormatException out of runJob before any row is processed.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = xmlF15ARepository.findAllXmlGenFeesToTreatById(FLUX_NAME, ids);
        }
            
        // Parsing each row to treat
        for (MacoDataGenFee row : results) {
            // The try is per row, so one bad row only raises nbError and blocks its invoice
            // number. The loop then moves on to the next row.
            try {
                // Set the row as "waiting for rejection" if its invoiceNumber
                // already had an anomaly.
                if (rejectedList.contains(row.getInvoiceNumber())) {
                    // A passed null error code leaves any existing errorCode on the row unchanged.
                    // No log row is written for this status, unlike a REJECTED row.
                    saveToRejected(row, null, "WAITING_REJECTION");
                    // Skipped rows count as errors too. For example, three rows sharing one
                    // invoice number where the first fails give nbError = 3.
                    this.nbError++;
                    continue;
                }

                // convert from XML to entities
                mappingXmlToEntities(row);

                // store succeed to data base
                success(row);
                // Counted only after success() has saved the TREATED status. An exception there
                // falls into the catch below instead.
                this.nbOK++;
            } catch (Exception e) {
                // mappingXmlToEntities has already saved the REJECTED status before rethrowing, so
                // this catch only counts the row and blocks its number.
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
                // HashSet accepts null. After one failed row with a null invoice number, every
                // later row with a null number is also set to WAITING_REJECTION.
                rejectedList.add(row.getInvoiceNumber());
            }
        }

        // The totals gathered in the inherited fields during the loop are published through the
        // setters once all rows are done.
        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }

    /**
     * Processing a TREATED row.
     *
     * @param row
     */
    private void success(MacoDataGenFee row) {
        // A TREATED row gets both a log row (code ERR_INT_900) and a status update on the source
        // row.
        String fileName = row.getHeaderId().getFileName();
        saveLogRow(row.getInvoiceNumber(), fileName, row.getId(), "ERR_INT_900", "TREATED");
        row.setStatusCode(getStatusByCode("TREATED"));
        // The error code is cleared so that a row rejected in an earlier run and now replayed
        // successfully carries no stale code.
        row.setErrorCode(null);
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        xmlF15ARepository.save(row);
    }

    /**
     * Processing a REJECTED or WAITING_REJECTION row.
     *
     * @param row
     * @param errorCode
     * @param statusCode
     */
    private void saveToRejected(MacoDataGenFee row, String errorCode, String statusCode) {
        // Shared by the REJECTED and WAITING_REJECTION paths. Only the status, user and date
        // always change.
        row.setStatusCode(getStatusByCode(statusCode));
        // A null or blank code keeps whatever error code the row already had instead of
        // overwriting it with null.
        if (StringUtils.isNotBlank(errorCode)) {
            row.setErrorCode(errorCode);
        }
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());
        xmlF15ARepository.save(row);
    }

    /**
     * mapping Xml to entities rows
     *
     * @param row
     * @throws ValidationException
     */
    private void mappingXmlToEntities(MacoDataGenFee row) throws ValidationException {
        // Any exception marks the row REJECTED and writes a log row. Both paths rethrow so runJob
        // counts the row and blocks its invoice number.
        try {
            //  payload contains the f15a xml converted to string
            DonneesGenerales generals = convertXmlPayloadToObject(row.getPayload(), DonneesGenerales.class);
            // The header is saved first because the VAT rows and invoice lines reference the saved
            // header. A null parse result still yields a header filled only from the row and its
            // file header. The three saves share one transaction, so a failure leaves none of them.
            transactionTemplate.executeWithoutResult(status -> {
                // The header takes an Optional, while the VAT and line savers take the raw,
                // possibly null object and wrap it themselves. Either way, a null parse gives
                // empty child lists.
                MacoSupplierInvoiceH supplierInvoiceH = saveMacoSupplierInvoiceH(row, Optional.ofNullable(generals));
                saveMacoVatSupplierInvoice(supplierInvoiceH, generals);
                saveMacoSupplierInvoiceL(supplierInvoiceH, generals, row);
            });
        } catch (ValidationException e) {
            // Save rejected code
            String fileName = row.getHeaderId().getFileName();
            // The error code carried by the ValidationException is written to both the log row and
            // the row itself.
            saveLogRow(row.getInvoiceNumber(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(row, e.getErrorCode(), "REJECTED");
            // The rethrown exception carries only the code in its message, and runJob logs that
            // message.
            throw new ValidationException("Error " + e.getErrorCode());
        } catch (Exception e) {
            // Any other failure, such as a parse error or a database error inside the transaction,
            // is rejected with no error code. The message is logged, and the full stack trace only
            // at trace level.
            log.error("Error saving object, caused by: {}", e.getMessage());
            log.trace(e.getMessage(), e);
            saveLogRow(row.getInvoiceNumber(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
            saveToRejected(row, null, "REJECTED");
            throw new ValidationException("Error " + e.getMessage());
        }

    }

    /**
     * Saving data from XML to MacoSupplierInvoiceH
     *
     * @param row
     * @param generals
     */
    private MacoSupplierInvoiceH saveMacoSupplierInvoiceH(MacoDataGenFee row, Optional<DonneesGenerales> generals) {
        // A new header entity is built for every row, so replaying a row creates another header
        // rather than updating a previous one.
        MacoSupplierInvoiceH elecSupplierInvoiceH = new MacoSupplierInvoiceH();
        elecSupplierInvoiceH.setXmlId(row.getId());
        // The flux type and distributor are fixed values, not read from the XML.
        elecSupplierInvoiceH.setFluxType("F15");
        elecSupplierInvoiceH.setDistributor("Enedis");

        // The file header on the source row supplies the regional directorate and contract number.
        // It must be non-null here and in the log calls.
        MacoDataGenFeeHeader genFeeHeader = row.getHeaderId();
        elecSupplierInvoiceH.setRegionalDirNumber(genFeeHeader.getRegionalDirNumber());
        elecSupplierInvoiceH.setIdContract(genFeeHeader.getContractNumber());

        // Each header field below becomes null when the payload did not parse, when EnTeteMessage
        // is absent, or when the field itself is null.
        Optional<EnTeteMessage> enTeteMessage = generals.map(DonneesGenerales::getEnTeteMessage);
        // The VAT code sits one level deeper, under DonneesGRDLegales, so a missing legal-data
        // block gives a null VAT code.
        elecSupplierInvoiceH.setCodeVat(enTeteMessage.map(EnTeteMessage::getDonneesGRDLegales)
                                                     .map(DonneesGRDLegales::getCodeTVA).orElse(null));
        elecSupplierInvoiceH.setInvoiceNumber(enTeteMessage.map(EnTeteMessage::getNumFacture).orElse(null));
        elecSupplierInvoiceH.setAssignment(enTeteMessage.map(EnTeteMessage::getAffectation).orElse(null));
        elecSupplierInvoiceH.setInvoiceDate(enTeteMessage.map(EnTeteMessage::getDateFacture)
                .map(MacoUtils.gregorianCalendarToDate()).orElse(null));
        elecSupplierInvoiceH.setInvoiceTitle(enTeteMessage.map(EnTeteMessage::getIntituleFacture).orElse(null));
        elecSupplierInvoiceH.setInvoiceType(enTeteMessage.map(EnTeteMessage::getTypeFacture).orElse(null));
        elecSupplierInvoiceH.setCurrency(enTeteMessage.map(EnTeteMessage::getDevise).orElse(null));
        elecSupplierInvoiceH.setPaymentModeCode(enTeteMessage.map(EnTeteMessage::getCodeModeReglement).orElse(null));
        elecSupplierInvoiceH.setSettlementDate(enTeteMessage.map(EnTeteMessage::getDateReglement)
                .map(MacoUtils.gregorianCalendarToDate()).orElse(null));
        // The payment term is converted into a BigDecimal through its constructor.
        elecSupplierInvoiceH.setPaymentTerm(enTeteMessage.map(EnTeteMessage::getDelaiReglement)
                                                         .map(BigDecimal::new).orElse(null));
        elecSupplierInvoiceH.setBillingFrequency(enTeteMessage.map(EnTeteMessage::getFrequenceFacturation)
                                                              .orElse(null));
        elecSupplierInvoiceH.setCustomerType(enTeteMessage.map(EnTeteMessage::getTypeClient).orElse(null));
        elecSupplierInvoiceH.setSendingMode(enTeteMessage.map(EnTeteMessage::getDematerialisation).orElse(null));

        // The totals come from the message trailer and follow the same null-propagation as the
        // header fields.
        Optional<FinMessage> finMessage = generals.map(DonneesGenerales::getFinMessage);
        elecSupplierInvoiceH.setTotalAmountExVat(finMessage.map(FinMessage::getMontantTotalHT).orElse(null));
        elecSupplierInvoiceH.setTotalContributionAmount(finMessage.map(FinMessage::getMontantTotalContributions).orElse(null));
        elecSupplierInvoiceH.setTotalVatAmount(finMessage.map(FinMessage::getMontantTotalTVA).orElse(null));
        elecSupplierInvoiceH.setTotalAmountWithVat(finMessage.map(FinMessage::getMontantTotalTTC).orElse(null));
        elecSupplierInvoiceH.setTotalInstanceNumber(finMessage.map(FinMessage::getNbDonneesValorisationTotal)
                .map(BigDecimal::new).orElse(null));

        elecSupplierInvoiceH.setIntegrationDate(new Date());
        elecSupplierInvoiceH.setIntegrationUser(getUser());
        // Every new header starts as not exported.
        elecSupplierInvoiceH.setExported(false);
        // The entity returned by save is what the VAT rows and invoice lines link to, so they
        // point at the persisted header.
        return macoSupplierInvoiceHRepository.save(elecSupplierInvoiceH);
    }

    /**
     * Saving data from XML to MacoVatSupplier
     *
     * @param supplierInvoiceH
     * @param generals
     */
    private void saveMacoVatSupplierInvoice(MacoSupplierInvoiceH supplierInvoiceH, DonneesGenerales generals) {
        // A null parse result, a missing FinMessage or a null DetailTVA list all give an empty
        // list, so the header is saved with no VAT rows.
        List<FinMessage.DetailTVA> detailTVAListList = Optional.ofNullable(generals).map(DonneesGenerales::getFinMessage)
                .map(FinMessage::getDetailTVA).orElse(Collections.emptyList());

        for (FinMessage.DetailTVA elem : detailTVAListList) {
            // A null entry in the list still produces a VAT row, linked to the header, with a null
            // rate, base and amount.
            Optional<FinMessage.DetailTVA> detailTVA = Optional.ofNullable(elem);

            MacoVatSupplier elecVatSupplier = new MacoVatSupplier();
            elecVatSupplier.setHeaderId(supplierInvoiceH);
            elecVatSupplier.setVatRate(detailTVA.map(FinMessage.DetailTVA::getTauxTVAApplicable).orElse(null));
            elecVatSupplier.setVatBase(detailTVA.map(FinMessage.DetailTVA::getAssiette).orElse(null));
            elecVatSupplier.setAmount(detailTVA.map(FinMessage.DetailTVA::getMontant).orElse(null));
            // One VAT row is saved for each DetailTVA entry, in list order.
            elecVatSupplierRepository.save(elecVatSupplier);
        }
    }

    /**
     * Saving data from XML to MacoSupplierInvoiceL
     *
     * @param supplierInvoiceH
     * @param generals
     */
    private void saveMacoSupplierInvoiceL(MacoSupplierInvoiceH supplierInvoiceH, DonneesGenerales generals, MacoDataGenFee xmlGenId) {
        // Lines are produced per summary element, not per group. A group with no elements adds no
        // lines.
        List<FinMessage.GroupeRecapitulatif> gropeRecapitulateList = Optional.ofNullable(generals)
                .map(DonneesGenerales::getFinMessage)
                .map(FinMessage::getGroupeRecapitulatif)
                .orElse(Collections.emptyList());

        for (FinMessage.GroupeRecapitulatif elem : gropeRecapitulateList) {
            // A null group maps to an empty element list, so it adds no lines.
            Optional<FinMessage.GroupeRecapitulatif> gropeRecapitulate = Optional.ofNullable(elem);
            List<FinMessage.GroupeRecapitulatif.ElementRecapitulatif> elementRecapitulateList = gropeRecapitulate
                    .map(FinMessage.GroupeRecapitulatif::getElementRecapitulatif)
                    .orElse(Collections.emptyList());

            for (FinMessage.GroupeRecapitulatif.ElementRecapitulatif elem1 : elementRecapitulateList) {
                // A null element still produces a line that carries only the group's event nature
                // and the header and source links.
                Optional<FinMessage.GroupeRecapitulatif.ElementRecapitulatif> elementRecapitulate = Optional.ofNullable(elem1);

                MacoSupplierInvoiceL elecSupplierInvoiceL = new MacoSupplierInvoiceL();
                elecSupplierInvoiceL.setHeaderId(supplierInvoiceH);

                String eventNature = gropeRecapitulate.map(FinMessage.GroupeRecapitulatif::getNatureEV).orElse(null);
                elecSupplierInvoiceL.setEventNature(eventNature);

                String eventId = elementRecapitulate.map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getIdEV).orElse(null);
                elecSupplierInvoiceL.setEventId(eventId);

                elecSupplierInvoiceL.setEventLabel(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getLibelleEV).orElse(null));
                elecSupplierInvoiceL.setInvoiceType(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getTypeFacturation).orElse(null));
                elecSupplierInvoiceL.setPriceStartDate(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getDateDebutPrix)
                        .map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecSupplierInvoiceL.setPriceEndDate(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getDateFinPrix)
                        .map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecSupplierInvoiceL.setPrice(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getPrixUnitaire).orElse(null));
                elecSupplierInvoiceL.setQuantity(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getQuantite).orElse(null));
                elecSupplierInvoiceL.setQuantityUnit(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getUniteQuantite).orElse(null));
                elecSupplierInvoiceL.setAmountExcVat(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getMontantHT).orElse(null));
                elecSupplierInvoiceL.setVatRate(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getTauxTVAApplicable).orElse(null));
                elecSupplierInvoiceL.setVatRateDate(elementRecapitulate
                        .map(FinMessage.GroupeRecapitulatif.ElementRecapitulatif::getDateTVAApplicable)
                        .map(MacoUtils.gregorianCalendarToDate()).orElse(null));

                // Candidates are loaded by event nature. The first one whose code is "*", or is a
                // prefix of the event id, wins, so repository order decides between them. For
                // example, eventId "ABC12" matches code "AB" or "*". A null eventId can only match
                // "*".
                Optional<MacoImputationGroup> distinctFirstByEventNature = elecImputationGroupRepository
                        .findByEventNature(eventNature)
                        .stream()
                        .filter(i -> "*".equals(i.getImputCode()) || (eventId != null && eventId.startsWith(i.getImputCode())))
                        .findFirst();
                String imputCode = distinctFirstByEventNature.map(MacoImputationGroup::getImputCode).orElse(null);
                String imputGroup = distinctFirstByEventNature.map(MacoImputationGroup::getImputGroup).orElse(null);
                log.trace("eventNature {}, imputCode {}, imputGroup {} eventId {}", eventNature, imputCode, imputGroup, eventId);
                // With no matching candidate, the line is stored with the fixed group "UNDEFINED"
                // rather than null.
                if (distinctFirstByEventNature.isPresent()) {
                    elecSupplierInvoiceL.setImputationGroup(imputGroup);
                } else {
                    elecSupplierInvoiceL.setImputationGroup("UNDEFINED");
                }

                // Besides the header link, each line keeps a direct link to the source XML row.
                elecSupplierInvoiceL.setXmlGenId(xmlGenId);
                elecSupplierInvoiceLRepository.save(elecSupplierInvoiceL);
            }
        }
    }

}
