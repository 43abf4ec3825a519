/*
 * Processes one chunk item, a key naming a delivery point (pod) with its list of raw MacoDataFee
 * rows, and returns the rows whose fee records were stored. For each row, process uses a PRM
 * existence check and the header's customer type to decide whether to reject the row or to parse
 * its XML payload. Parsed payloads are validated into DTOs under the key "F", "H" or "I", and
 * saveEntities persists them as MacoFee, MacoFeeHrpm or MacoFeeLateInterest records. Rejections
 * change the row status through MacoDataFeeRepository and add to the ko counter, which afterStep
 * reports as the step's filter count. beforeStep must run before any item, since it sets the user
 * and flux name that every DTO, log row and saved record carries.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.integration.FeesDto;
import com.dornedor.maco.dto.integration.FeesHDto;
import com.dornedor.maco.dto.integration.FeesIDto;
import com.dornedor.maco.dto.xsd.f15d.DonneesPRM;
import com.dornedor.maco.dto.xsd.f15d.DonneesValorisation;
import com.dornedor.maco.dto.xsd.f15d.DonneesValorisation.DetailInteretsRetard;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCustomerType;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.model.MacoFeeHrpm;
import com.dornedor.maco.model.MacoFeeLateInterest;
import com.dornedor.maco.model.MacoStatus;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeHrpmRepository;
import com.dornedor.maco.repository.MacoFeeLateInterestRepository;
import com.dornedor.maco.repository.MacoFeeRepository;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.AfterStep;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.BeanUtils;

/**
 * Step scope gives each step execution its own instance, so the ko count and the job parameters
 * read in beforeStep belong to a single step run.
 */
@StepScope
public class F15DItemProcessor implements ItemProcessor<Map.Entry<String, List<MacoDataFee>>, List<MacoDataFee>> {

    private final Logger log = LogManager.getLogger(F15DItemProcessor.class);
    private final MacoIntegrationService macoIntegrationService;
    /**
     * Number of rows this step marked REJECTED or WAITING_REJECTION; it is reset in both
     * beforeStep and afterStep and changed only through atomic increments.
     */
    private final AtomicInteger ko;
    private final MacoDataFeeRepository macoDataFeeRepository;
    private final MacoFeeRepository macoFeeRepository;
    private final MacoFeeHrpmRepository macoFeeHrpmRepository;
    private final MacoFeeLateInterestRepository macoFeeLateInterestRepository;
    /**
     * Read from the "user" job parameter and passed unchanged to every status update and saved
     * record; it stays null when the job has no such parameter.
     */
    private String currentUser;
    /**
     * Flux code stamped on every DTO, log row and flux lookup; beforeStep falls back to "F15D"
     * when the FLUX_NAME parameter is absent.
     */
    private String fluxName;

    public F15DItemProcessor(MacoIntegrationService macoIntegrationService, MacoDataFeeRepository macoDataFeeRepository,
                             MacoFeeRepository macoFeeRepository, MacoFeeHrpmRepository macoFeeHrpmRepository, MacoFeeLateInterestRepository macoFeeLateInterestRepository) {
        this.macoIntegrationService = macoIntegrationService;
        this.macoDataFeeRepository = macoDataFeeRepository;
        this.macoFeeRepository = macoFeeRepository;
        this.macoFeeHrpmRepository = macoFeeHrpmRepository;
        this.macoFeeLateInterestRepository = macoFeeLateInterestRepository;
        this.ko = new AtomicInteger();
    }

    @BeforeStep
    public void beforeStep(StepExecution stepExecution) {
        log.info("Start F15D ItemProcessor");
        this.ko.set(0);
        this.currentUser = stepExecution.getJobParameters()
                                        .getString("user");
        // JobParameters.getString returns null for a missing key, so the Optional supplies the
        // default and later flux lookups never receive a null code.
        this.fluxName = Optional.ofNullable(stepExecution.getJobParameters()
                                                         .getString("FLUX_NAME"))
                                .orElse("F15D");
    }

    @AfterStep
    public void afterStep(StepExecution stepExecution) {
        log.info("Number of F15D POD rejected : KO {}", this.ko.get());
        // The step's filter count becomes the total of single rejections and pending rejections:
        // for example, one ERR_INT_001 row plus three rows sent to WAITING_REJECTION gives 4.
        stepExecution.setFilterCount(this.ko.get());
        this.ko.set(0);
    }

    @Override
    public List<MacoDataFee> process(final Map.Entry<String, List<MacoDataFee>> row) throws Exception {
        String pod = row.getKey();
        List<MacoDataFee> feesList = row.getValue();
        var successList = new ArrayList<MacoDataFee>();
        var rejectedList = new HashSet<MacoDataFee>();
        // A count of 0 means the point is unknown. Rows whose customer type is not "9" are then
        // rejected, while type "9" rows are still validated and saved. The flag is also set to
        // true after any failing row.
        boolean isRejected = this.macoIntegrationService.checkIfPrmExist(pod) == 0;
        int feesListSize = feesList.size();

        for (int i = 0; i < feesListSize; i++) {
            var fee = feesList.get(i);

            try {
                // A missing header, customer type or code gives null here, and null is treated
                // below like any code other than "9".
                String customerTypeCode = Optional.ofNullable(fee.getHeaderId())
                                                  .map(MacoDataFeeHeader::getCustomerType)
                                                  .map(MacoCustomerType::getCode)
                                                  .orElse(null);

                // Worked case with an unknown PRM and three non-"9" rows: row 0 takes the next
                // branch and becomes REJECTED with ERR_INT_001 (ko 1), while rows 1 and 2 collect
                // here and go to WAITING_REJECTION after the loop (ko 3). The ERR_INT_001 branch
                // is reached only at index 0, so if row 0 is type "9", a non-"9" row 1 still lands
                // in this set.
                if (isRejected && !"9".equals(customerTypeCode) && i > 0) {
                    rejectedList.add(fee);
                } else if (isRejected && !"9".equals(customerTypeCode)) {
                    // if PRM inexistant
                    this.saveFeesToRejected(fee, "ERR_INT_001");
                } else {

                    // Holds at most one entry, keyed by the branch taken in
                    // validateDataBeforeSaving. It stays empty for a type "9" row whose invoice
                    // type is neither "H" nor "I"; nothing is saved for such a row, yet it is
                    // still added to the success list.
                    var validResults = new HashMap<String, List<FeesDto>>();
                    // validate data before saving
                    this.validateDataBeforeSaving(fee, validResults, customerTypeCode);
                    // save entities
                    this.saveEntities(fee, validResults);
                    successList.add(fee);
                }
            } catch (Exception e) {
                // The exception is swallowed so the remaining rows still run, and the failed row
                // stays out of the returned list. Validation marks its failures REJECTED and counts
                // them in ko. Any other failure is marked REJECTED here without an error code and
                // counted.
                this.log.error(e.getMessage());
                this.log.trace(e.getMessage(), e);
                // validateDataBeforeSaving has already marked and counted its own failures, so
                // skipping ValidationException keeps a row from being counted twice. Because that
                // method wraps every failure as a ValidationException, other exceptions here come
                // from saveEntities.
                if (!(e instanceof ValidationException)) {
                    this.saveFeesToRejected(fee, null);
                }
                // From here on, every later non-"9" row at index above 0 goes to the
                // waiting-rejection set instead of being validated, even when the PRM exists.
                isRejected = true;
            }
        }

        // Pending rows are updated in a single call after the loop; an empty set causes no update
        // and leaves ko unchanged.
        this.saveFeesToRejected(rejectedList);
        return successList;
    }

    /**
     * Parses the payload, picks the DTO builder from the customer type and invoice type, and
     * stores the resulting list in validResults. Every failure leaves this method as a
     * ValidationException after the row is already marked REJECTED, so process must not mark it
     * again.
     */
    private void validateDataBeforeSaving(MacoDataFee row, Map<String, List<FeesDto>> validResults, String customerTypeCode) throws ValidationException {
        this.log.trace("validateDataBeforeSaving for row {}", row.getId());

        try {
            DonneesValorisation donneesValorisation = this.macoIntegrationService.convertXmlPayloadToObject(row.getPayload(),
                                                                                                            DonneesValorisation.class);
            // The header is dereferenced without a null check. A NullPointerException here reaches
            // the generic catch, which marks the row rejected and rethrows it as a
            // ValidationException.
            String invoiceType = row.getHeaderId()
                                    .getInvoiceType()
                                    .getCode();

            // Routing: type "9" with invoice "H" builds HRPM DTOs, type "9" with invoice "I"
            // builds late-interest DTOs, and any other customer type, null included, builds
            // ordinary fee DTOs. Type "9" with any other invoice type adds nothing.
            if ("9".equals(customerTypeCode) && "H".equals(invoiceType)) {

                validResults.put("H", this.validateElecFraisF15Hrpm(donneesValorisation));
            } else if ("9".equals(customerTypeCode) && "I".equals(invoiceType)) {

                validResults.put("I", this.validateElecInteretsRetardF15(donneesValorisation));
            } else if (!"9".equals(customerTypeCode)) {

                validResults.put("F", this.validateElecFees(donneesValorisation));
            }

        } catch (ValidationException e) {
            // Only validation failures write a log row with their error code; the file name comes
            // from the same header used to choose the invoice type.
            String fileName = row.getHeaderId()
                                 .getFileName();
            this.macoIntegrationService.saveLogRow(row.getPrmId(),
                                                   fileName,
                                                   row.getId(),
                                                   e.getErrorCode(),
                                                   "REJECTED",
                                                   this.fluxName,
                                                   this.currentUser);
            // save to rejected
            this.saveFeesToRejected(row, e.getErrorCode());
            // Rethrowing makes process skip saveEntities, so the row stays out of the returned
            // list. The message keeps the error code as text.
            throw new ValidationException("Error " + e.getErrorCode());
        } catch (Exception e) {
            // Failures other than validation, such as payload conversion errors, mark the row
            // REJECTED without an error code or log row, and are rethrown.
            this.log.error("Error saving object, caused by: {}", e.getMessage());
            this.log.trace(e.getMessage(), e);
            this.saveFeesToRejected(row, null);
            // Wrapping as a ValidationException lets process recognise that the row is already
            // marked and counted.
            throw new ValidationException("Error " + e.getMessage());
        }
    }

    /**
     * Builds one FeesDto for each valorised element across all groups. A null payload, a null
     * group list or a null element list yields an empty list, so nothing is saved for that row. A
     * null element becomes an empty Optional that the mandatory checks in prepareNewElecFeesDto
     * receive.
     */
    private List<FeesDto> validateElecFees(DonneesValorisation donneesValorisation) throws ValidationException {
        List<FeesDto> feesDtoList = new ArrayList<>();
        List<DonneesValorisation.GroupeValorise> groupValoriseList = Optional.ofNullable(donneesValorisation)
                                                                             .map(DonneesValorisation::getGroupeValorise)
                                                                             .orElse(Collections.emptyList());

        for (DonneesValorisation.GroupeValorise elem : groupValoriseList) {
            Optional<DonneesValorisation.GroupeValorise> groupeValorise = Optional.ofNullable(elem);
            List<DonneesValorisation.GroupeValorise.ElementValorise> elementValoriseList = groupeValorise.map(DonneesValorisation.GroupeValorise::getElementValorise)
                                                                                                         .orElse(Collections.emptyList());

            for (DonneesValorisation.GroupeValorise.ElementValorise elementItem : elementValoriseList) {
                Optional<DonneesValorisation.GroupeValorise.ElementValorise> elementValorise = Optional.ofNullable(elementItem);
                //set basic info to DTO
                FeesDto feesDto = new FeesDto(fluxName);
                // Must run before dateEnd is read below, because prepareNewElecFeesDto is what
                // sets it.
                this.prepareNewElecFeesDto(donneesValorisation, groupeValorise, elementValorise, feesDto);

                // donnees PRM
                Optional<DonneesPRM> donneesPRM = Optional.of(donneesValorisation)
                                                          .map(DonneesValorisation::getDonneesPRM);
                feesDto.setPrmId(donneesPRM.map(DonneesPRM::getIdPRM)
                                           .orElse(null));
                feesDto.setPrixUnitaire(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getPrixUnitaire)
                                                       .orElse(null));
                Date dateFin = feesDto.getDateEnd();
                // When the payload has no DateEffet, the element's end date is used: for an
                // element with DateFin of the 31st, dateEffet is that same 31st.
                Date dateEffet = Optional.ofNullable(donneesValorisation.getDateEffet())
                                         .map(MacoUtils.gregorianCalendarToDate())
                                         .orElse(dateFin);
                feesDto.setDateEffet(dateEffet);

                feesDtoList.add(feesDto);
            }
        }

        return feesDtoList;
    }

    /**
     * Fills the same common fields as validateElecFees, plus rupture, subscribed power and
     * correction origin. Unlike validateElecFees, a missing DateEffet stays null instead of
     * falling back to the end date.
     */
    private List<FeesDto> validateElecFraisF15Hrpm(DonneesValorisation donneesValorisation) throws ValidationException {
        List<FeesDto> feesDtoList = new ArrayList<>();
        List<DonneesValorisation.GroupeValorise> groupValoriseList = Optional.ofNullable(donneesValorisation)
                                                                             .map(DonneesValorisation::getGroupeValorise)
                                                                             .orElse(Collections.emptyList());

        for (DonneesValorisation.GroupeValorise elem : groupValoriseList) {
            Optional<DonneesValorisation.GroupeValorise> groupeValorise = Optional.ofNullable(elem);
            List<DonneesValorisation.GroupeValorise.ElementValorise> elementValoriseList = groupeValorise.map(DonneesValorisation.GroupeValorise::getElementValorise)
                                                                                                         .orElse(Collections.emptyList());

            for (DonneesValorisation.GroupeValorise.ElementValorise elementItem : elementValoriseList) {
                Optional<DonneesValorisation.GroupeValorise.ElementValorise> elementValorise = Optional.ofNullable(elementItem);
                //set basic info to DTO
                FeesHDto feesHDto = new FeesHDto(this.fluxName);
                this.prepareNewElecFeesDto(donneesValorisation, groupeValorise, elementValorise, feesHDto);

                feesHDto.setRupture(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getRupture)
                                                   .orElse(null));
                feesHDto.setDateEffet(Optional.ofNullable(donneesValorisation.getDateEffet())
                                              .map(MacoUtils.gregorianCalendarToDate())
                                              .orElse(null));
                feesHDto.setPuissanceSouscrite(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getPuissanceSouscrite)
                                                              .orElse(null));
                feesHDto.setOrigineRectification(donneesValorisation.getOrigineRectif());
                feesDtoList.add(feesHDto);
            }
        }

        return feesDtoList;
    }

    /**
     * Builds one FeesIDto per DetailInteretsRetard entry without calling prepareNewElecFeesDto, so
     * no EV fields are set. Each mandatory check gets its own error code, from ERR_INT_038 through
     * ERR_INT_044; the HT amount reuses ERR_INT_035 from the element check, and the payload-level
     * fields use ERR_INT_028 and ERR_INT_029. A null payload or a missing detail list gives an
     * empty list.
     */
    private List<FeesDto> validateElecInteretsRetardF15(DonneesValorisation donneesValorisation) throws ValidationException {
        List<FeesDto> feesDtoList = new ArrayList<>();
        List<DonneesValorisation.DetailInteretsRetard> detailInteretsRetardsList = Optional.ofNullable(donneesValorisation)
                                                                                           .map(DonneesValorisation::getDetailInteretsRetard)
                                                                                           .orElse(Collections.emptyList());

        for (DetailInteretsRetard elem : detailInteretsRetardsList) {
            Optional<DetailInteretsRetard> detailInteretsRetard = Optional.ofNullable(elem);
            FeesIDto feesIDto = new FeesIDto(fluxName);

            String numFactureImpayee = macoIntegrationService.validateMandatoryFields(detailInteretsRetard.map(DetailInteretsRetard::getNumFactureImpayee),
                                                                                      "ERR_INT_038",
                                                                                      "Num Facture Impayée   {} absent ");
            feesIDto.setNumFactureImpayee(numFactureImpayee);

            Date dateFctureImpayee = macoIntegrationService.validateMandatoryDateFields(
                    detailInteretsRetard.map(DetailInteretsRetard::getDateFactureImpayee), "ERR_INT_039", "Date Facture Impayée {} absente ");
            feesIDto.setDateFactureImpayee(dateFctureImpayee);

            Date dateEcheanceInitiale = macoIntegrationService.validateMandatoryDateFields(
                    detailInteretsRetard.map(DetailInteretsRetard::getDateEcheanceInitiale), "ERR_INT_040", "Date Echéance Initiale  {} absente ");
            feesIDto.setDateEcheanceInitiale(dateEcheanceInitiale);

            feesIDto.setDatePaiementFacture(detailInteretsRetard.map(DetailInteretsRetard::getDatePaiementFacture)
                                                                .map(MacoUtils.gregorianCalendarToDate())
                                                                .orElse(null));
            Date dateCalculInterets = this.macoIntegrationService.validateMandatoryDateFields(
                    detailInteretsRetard.map(DetailInteretsRetard::getDateCalculInterets), "ERR_INT_041",
                    "Date Calcul Intérêt  {} absente ");
            feesIDto.setDateCalculInterets(dateCalculInterets);
            BigDecimal montantBase = this.macoIntegrationService.validateBigDecimalsFields(detailInteretsRetard.map(DetailInteretsRetard::getMontantBase),
                                                                                           "ERR_INT_042",
                                                                                           "Montant base {} absent ");
            feesIDto.setMontantBase(montantBase);

            // BigInteger.intValue keeps only the low-order 32 bits, so a day count beyond the int
            // range comes out altered. A missing count gives an empty Optional for the mandatory
            // check.
            Optional<Integer> integerValue = detailInteretsRetard.map(DetailInteretsRetard::getNbJours)
                                                                 .map(BigInteger::intValue);

            Integer nbJours = macoIntegrationService.validateMandatoryIntegerFields(integerValue, "ERR_INT_043", "Nombre Jours {} absent ");

            feesIDto.setNbJours(nbJours);
            BigDecimal taux = this.macoIntegrationService.validateBigDecimalsFields(detailInteretsRetard.map(DetailInteretsRetard::getTaux),
                                                                                    "ERR_INT_044",
                                                                                    "taux {} absent ");
            feesIDto.setTaux(taux);
            BigDecimal montantHt = this.macoIntegrationService.validateBigDecimalsFields(detailInteretsRetard.map(DetailInteretsRetard::getMontantHT),
                                                                                         "ERR_INT_035",
                                                                                         "Montant HT {} absent ");
            feesIDto.setMontantHt(montantHt);
            // A missing VAT rate is stored as "0", not null. toPlainString avoids exponent
            // notation, so a rate of 2E+1 is stored as "20".
            BigDecimal tauxTvaApplicable = detailInteretsRetard.map(DetailInteretsRetard::getTauxTVAApplicable)
                                                               .orElse(BigDecimal.ZERO);
            feesIDto.setTauxTvaApplicable(tauxTvaApplicable.toPlainString());

            // Checked again for every detail entry. When the payload has no details, it is never
            // checked and the row saves nothing.
            String numValorisation = macoIntegrationService.validateMandatoryFields(Optional.ofNullable(donneesValorisation.getNumValorisation()),
                                                                                    "ERR_INT_028",
                                                                                    "Num Valorisation {} absent");
            feesIDto.setNumValorisation(numValorisation);

            String typeFacturation = macoIntegrationService.validateMandatoryFields(Optional.ofNullable(donneesValorisation.getTypeFacturation()),
                                                                                    "ERR_INT_029",
                                                                                    "Type Facturation  {} absent ");
            feesIDto.setTypeFacturation(typeFacturation);
            feesIDto.setMotifRectificationFacture(donneesValorisation.getMotifRectifFacture());
            feesIDto.setOrigineRectification(donneesValorisation.getOrigineRectif());
            feesIDto.setIdAffaire(donneesValorisation.getIdAffaire());
            feesDtoList.add(feesIDto);
        }

        return feesDtoList;
    }

    /**
     * Dispatches each validResults entry to the saver for its key; a key other than "F", "H" or
     * "I" is ignored.
     */
    private void saveEntities(MacoDataFee row, Map<String, List<FeesDto>> validResults) {
        this.log.trace("save {} entities for row {}", validResults.size(), row.getId());

        for (var entry : validResults.entrySet()) {
            switch (entry.getKey()) {
                case "F":
                    this.saveElecFees(entry.getValue(), row);
                    break;
                case "H":
                    this.saveElecFeesH(entry.getValue(), row);
                    break;
                case "I":
                    this.saveElecFeesI(entry.getValue(), row);
                    break;
            }
        }
    }


    /**
     * Ordinary fees get status TO_CHECK. The status is looked up once per row and shared by all
     * records saved for it, and each DTO is saved separately.
     */
    private void saveElecFees(List<FeesDto> feesList, MacoDataFee row) {
        this.log.trace("saveElecFees {} entities for row {}", feesList.size(), row.getId());

        MacoStatus statusCode = this.macoIntegrationService.getStatusByCode("TO_CHECK");

        for (FeesDto dto : feesList) {
            MacoFee elecFees = new MacoFee();
            // header id
            elecFees.setIdXmlFees(row);
            // Spring's copyProperties copies properties with matching names and compatible types
            // from the DTO to the entity. The setters called after it override whatever it wrote
            // for those fields.
            BeanUtils.copyProperties(dto, elecFees);
            // flux
            elecFees.setTypeFlux(this.macoIntegrationService.getFluxByCode(dto.getTypeFlux()));
            // status
            elecFees.setStatusCode(statusCode);
            // creation date
            elecFees.setCreationDate(new Date());
            // creation user
            elecFees.setCreationUserCode(this.currentUser);
            // save in DB
            this.macoFeeRepository.save(elecFees);
        }
    }

    private void saveElecFeesH(List<FeesDto> feesList, MacoDataFee row) {
        this.log.trace("saveElecFeesH {} entities for row {}", feesList.size(), row.getId());

        // HRPM records are stored as IGNORED and use the integration date and user fields rather
        // than the creation fields used for ordinary fees.
        MacoStatus statusCode = this.macoIntegrationService.getStatusByCode("IGNORED");

        for (FeesDto dto : feesList) {
            MacoFeeHrpm elecFees = new MacoFeeHrpm();
            // header id
            elecFees.setIdXmlFees(row);
            BeanUtils.copyProperties(dto, elecFees);
            // status
            elecFees.setStatusCode(statusCode);
            // creation date
            elecFees.setCreationDateIntegration(new Date());
            // creation user
            elecFees.setUserCodeIntegration(this.currentUser);
            // save in DB
            this.macoFeeHrpmRepository.save(elecFees);
        }
    }


    private void saveElecFeesI(List<FeesDto> feesList, MacoDataFee row) {
        this.log.trace("saveElecFeesI {} entities for row {}", feesList.size(), row.getId());

        // Late-interest records also get IGNORED and the same integration date and user fields as
        // HRPM records.
        MacoStatus statusCode = this.macoIntegrationService.getStatusByCode("IGNORED");

        for (FeesDto dto : feesList) {
            MacoFeeLateInterest elecFees = new MacoFeeLateInterest();
            // header id
            elecFees.setIdXmlFees(row);
            BeanUtils.copyProperties(dto, elecFees);

            // status
            elecFees.setStatusCode(statusCode);
            // creation date
            elecFees.setCreationDateIntegration(new Date());
            // creation user
            elecFees.setUserCodeIntegration(this.currentUser);
            // save in DB
            this.macoFeeLateInterestRepository.save(elecFees);
        }
    }

    // prepare new fees
    private void prepareNewElecFeesDto(DonneesValorisation donneesValorisation, Optional<DonneesValorisation.GroupeValorise> groupeValorise,
                                       Optional<DonneesValorisation.GroupeValorise.ElementValorise> elementValorise, FeesDto feesDto)
            throws ValidationException {
        // Fills the fields shared by ordinary and HRPM DTOs. Mandatory checks run in this order:
        // ERR_INT_031, 032, 033, 034, 035, 037, 028, 029. If one throws, the later checks do not
        // run, so the recorded code is the first failing field in this order.
        String natureEv = macoIntegrationService.validateMandatoryFields(groupeValorise.map(DonneesValorisation.GroupeValorise::getNatureEV),
                                                                         "ERR_INT_031",
                                                                         "Nature EV {} absente ");
        feesDto.setNatureEv(natureEv);

        String idEv = macoIntegrationService.validateMandatoryFields(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getIdEV),
                                                                     "ERR_INT_032",
                                                                     "Id EV {} absent ");
        feesDto.setIdEv(idEv);

        Date dateDebut = macoIntegrationService.validateMandatoryDateFields(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getDateDebut),
                                                                            "ERR_INT_033",
                                                                            "Date Debut {} absente ");
        feesDto.setDateDebut(dateDebut);

        Date dateFin = macoIntegrationService.validateMandatoryDateFields(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getDateFin),
                                                                          "ERR_INT_034",
                                                                          "Date Fin {} absente ");
        feesDto.setDateEnd(dateFin);
        // Quantity and its unit are optional and stay null when absent.
        feesDto.setQuantite(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getQuantite)
                                           .orElse(null));
        feesDto.setUniteQuantite(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getUniteQuantite)
                                                .orElse(null));

        BigDecimal montantHt = macoIntegrationService.validateBigDecimalsFields(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getMontantHT),
                                                                                "ERR_INT_035",
                                                                                "==> Montant HT {} absent ");
        feesDto.setMontantHt(montantHt);

        // A missing VAT rate is stored as "0", the same way the late-interest builder does it.
        BigDecimal tauxTvaApplicable = elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getTauxTVAApplicable)
                                                      .orElse(BigDecimal.ZERO);
        feesDto.setTauxTvaApplicable(tauxTvaApplicable.toPlainString());

        Date dateTvaApplicable = macoIntegrationService.validateMandatoryDateFields(
                elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getDateTVAApplicable), "ERR_INT_037",
                "==> Date TVA Applicable {} absente ");
        feesDto.setDateTvaApplicable(dateTvaApplicable);
        // Like the day count, the sequence number passes through intValue, which keeps only the
        // low 32 bits; it stays null when absent.
        feesDto.setNumeroSequence(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getNumSequence)
                                                 .map(BigInteger::intValue)
                                                 .orElse(null));

        feesDto.setFormuleTarifaireAcheminement(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getFormuleTarifaireAcheminement)
                                                               .orElse(null));
        feesDto.setControlePuissance(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getControlePuissance)
                                                    .orElse(null));
        feesDto.setRegimeCompteur(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getRegimeCompteur)
                                                 .orElse(null));
        feesDto.setDispositifComptage(elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getDispositifComptage)
                                                     .orElse(null));

        // A payload-level field checked once per element, so a payload missing it fails on its
        // first element.
        String numValorisation = macoIntegrationService.validateMandatoryFields(Optional.ofNullable(donneesValorisation.getNumValorisation()),
                                                                                "ERR_INT_028",
                                                                                "==> Num Valorisation  {} absent ");
        feesDto.setNumValorisation(numValorisation);

        String typeFacturation = macoIntegrationService.validateMandatoryFields(Optional.ofNullable(donneesValorisation.getTypeFacturation()),
                                                                                "ERR_INT_029",
                                                                                "==> Type Facturation  {} absent ");
        feesDto.setTypeFacturation(typeFacturation);
        feesDto.setMotifRectificationFacture(donneesValorisation.getMotifRectifFacture());
        feesDto.setIdAffaire(donneesValorisation.getIdAffaire());
        // Only the code is stored here; saveElecFees later resolves it to a flux entity with
        // getFluxByCode.
        feesDto.setTypeFlux(this.fluxName);

        String libelleEv = elementValorise.map(DonneesValorisation.GroupeValorise.ElementValorise::getLibelleEV)
                                          .orElse(null);
        feesDto.setLibelle(libelleEv);
    }


    /**
     * Marks one row REJECTED with the given code, which is null for failures other than
     * validation, and adds 1 to ko.
     */
    private void saveFeesToRejected(MacoDataFee row, String errorCode) {
        this.log.trace("save to rejected {} ==> {}", row.getId(), errorCode);
        this.macoDataFeeRepository.updateStatusTo(List.of(row.getId()), "REJECTED", errorCode, this.currentUser);
        this.ko.incrementAndGet();
    }

    /**
     * Collects the ids of all pending rows and moves them to WAITING_REJECTION in one update,
     * adding the id count to ko; for example, two pending rows add 2.
     */
    private void saveFeesToRejected(Set<MacoDataFee> row) {
        List<Long> ids = row.stream()
                            .map(MacoDataFee::getId)
                            .collect(Collectors.toList());

        // With no pending rows the repository is not called and ko is unchanged.
        if (!ids.isEmpty()) {
            this.log.trace("save to WAITING_REJECTION {}", ids);
            this.macoDataFeeRepository.updateStatusTo(ids, "WAITING_REJECTION", null, this.currentUser);
            this.ko.addAndGet(ids.size());
        }
    }

}
