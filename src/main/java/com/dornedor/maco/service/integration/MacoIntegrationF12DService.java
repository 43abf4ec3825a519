/*
 * Turns queued F12D fee records into electricity fee rows. runJob loads the rows awaiting
 * treatment, either all of them or the ids listed in cf_job_replay_ids. For each row it calls
 * checkPrmExistence, then parses the XML payload into a SousLot and saves one MacoFee per
 * ElementValorise, then marks the row TREATED. A failed row is logged, marked REJECTED with an
 * error code, and its PRM id is remembered. Later rows for that PRM in the same run are set to
 * WAITING_REJECTION without being mapped. The error and success counters are reset at the start
 * and published at the end.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f12D.Acheminement;
import com.dornedor.maco.dto.xsd.f12D.DonneeSup;
import com.dornedor.maco.dto.xsd.f12D.ElementValorise;
import com.dornedor.maco.dto.xsd.f12D.FraisDivers;
import com.dornedor.maco.dto.xsd.f12D.Option;
import com.dornedor.maco.dto.xsd.f12D.PSPosteHorosaisonnier;
import com.dornedor.maco.dto.xsd.f12D.Prestations;
import com.dornedor.maco.dto.xsd.f12D.SousLot;
import com.dornedor.maco.dto.xsd.f12D.UniteQuantite;
import com.dornedor.maco.exception.BusinessException;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoFee;
import com.dornedor.maco.repository.MacoDataFeeRepository;
import com.dornedor.maco.repository.MacoFeeRepository;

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

@Service
public class MacoIntegrationF12DService extends MacoIntegrationService {

    /**
     * Selects which queued rows are read and is also set as the job's flux name, which
     * getFluxByCode relies on when tagging each saved fee.
     */
    private static final String FLUX_NAME = "F12D";
    private final Logger log = LogManager.getLogger(MacoIntegrationF12DService.class);
    /**
     * Source of the raw XML rows, used both to load the rows to treat and to save their status
     * changes.
     */
    @Autowired
    private MacoDataFeeRepository xmlFeesRepository;
    /**
     * Target of the mapped fees, one saved entity per ElementValorise.
     */
    @Autowired
    private MacoFeeRepository elecFeesRepository;

    /**
     * {@inheritDoc}
     */
    public void runJob(Map<String, String> params) {
        // The params must be stored first because every later lookup reads them through getParams.
        setParams(params);

        // An empty map is rejected as a whole, before any counter or user is set.
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }

        // Resets the counters before the loop increments them.
        setNbError(0);
        setNbOk(0);

        // When no user is passed, the fallback label is stored as the integration and creation
        // user on every row written.
        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-F12D"));
        super.setFluxName(FLUX_NAME);

        // used to know is a rejected PRM already exist
        Set<String> rejectedList = new TreeSet<>();

        // The key must be present, but a blank value is allowed and means "treat everything
        // pending".
        var replayIds = Optional.ofNullable(getParams().get("cf_job_replay_ids")).orElseThrow(() -> new MissingParamException("cf_job_replay_ids"));

        List<MacoDataFee> results;

        if (StringUtils.isBlank(replayIds)) {
            results = xmlFeesRepository.findAllXmlFeesToTreat(FLUX_NAME);
        }
        else {
            // A value such as "12;15" becomes [12, 15]. A token that is not a number, as in
            // "12;x", throws before any row is processed.
            List<Long> ids = Arrays.stream(replayIds.split(";")).map(Long::parseLong).collect(Collectors.toList());
            results = xmlFeesRepository.findAllXmlFeesToTreatById(FLUX_NAME, ids);
        }
        // process
        for (MacoDataFee row : results) {
            // Each row has its own try block, so one failure rejects only that row and the loop
            // goes on.
            try {
                // save only if PRM does not exist on the rejected list
                if (rejectedList.contains(row.getPrmId())) {
                    // Rows A and B share a PRM and A failed earlier in this run, so B is parked as
                    // WAITING_REJECTION with no error code and is never mapped.
                    saveToRejected(row, null, "WAITING_REJECTION");
                    nbError++;
                }
                else {
                    // The order matters: the PRM check runs before mapping, and success runs only
                    // after every fee of the row has been saved.
                    checkPrmExistence(row);
                    mappingXmlToEntities(row);
                    success(row);
                    nbOK++;
                }
            }
            catch (Exception e) {
                // When mappingXmlToEntities fails, it has already saved the row as rejected. This
                // block only logs, counts and remembers the PRM for the rows that follow.
                log.error(e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
                rejectedList.add(row.getPrmId());
            }
        }

        // Publishes the counts gathered in the loop.
        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }

    /**
     * change xml_fees Status to "TREATED" then add a LOG inside macoLOG table
     *
     * @param row xmlFees object
     */
    private void success(MacoDataFee row) {

        // The TREATED log entry uses the fixed code ERR_INT_900 together with the row's PRM, file
        // name and id.
        String fileName = row.getHeaderId().getFileName();
        saveLogRow(row.getPrmId(), fileName, row.getId(), "ERR_INT_900", "TREATED");

        row.setStatusCode(getStatusByCode("TREATED"));
        // Clears any error code still on the row, so a replayed row that was rejected before ends
        // up clean.
        row.setErrorCode(null);
        row.setIntegrationUserCode(getUser());
        row.setStatusUpdateDate(new Date());

        xmlFeesRepository.save(row);
    }

    /**
     * Mapping XML to electricity fees
     *
     * @param row xmlFees object
     * @throws ValidationException if a problem has occured
     */
    private void mappingXmlToEntities(MacoDataFee row) throws ValidationException {
        try {
            // Malformed XML fails here and ends in the generic catch below, with a null error
            // code.
            SousLot sousLot = convertXmlPayloadToObject(row.getPayload(), SousLot.class);

            saveElecFees(row, sousLot);
        }
        catch (PodNotFoundException e) {
            // The log entry takes the PRM, file name and id carried by the exception. The
            // rejection itself is written to the row under ERR_INT_001.
            saveLogRow(e.getPrm(), e.getFileName(), e.getXmlId(), "ERR_INT_001", "REJECTED");
            saveToRejected(row, "ERR_INT_001", "REJECTED");
            throw new ValidationException("Error ERR_INT_001");
        }
        catch (ValidationException e) {
            // The ValidationException carries its own code, for example ERR_INT_048 for an unknown
            // code recap, and that code is reused for both the log and the rejection.
            String fileName = row.getHeaderId().getFileName();
            saveLogRow(row.getPrmId(), fileName, row.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(row, e.getErrorCode(), "REJECTED");
            throw new ValidationException("Error " + e.getErrorCode());
        }
        catch (Exception e) {
            // Any other failure is rejected with no error code. Each of the three branches
            // rethrows a ValidationException so that runJob counts the row as an error.
            log.error("Error saving object, caused by: {}", e.getMessage());
            log.trace(e.getMessage(), e);
            saveLogRow(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), null, "REJECTED");
            saveToRejected(row, null, "REJECTED");
            throw new ValidationException("Error " + e.getMessage());
        }

    }

    /**
     * Saving electricity fees
     *
     * @param row    xmlFees object to process
     * @param sousLot input to read values from
     * @throws BusinessException if a problem has occured
     */
    private void saveElecFees(MacoDataFee row, SousLot sousLot) throws BusinessException {

        // A null SousLot or a null element list produces no fees at all, and the row is still
        // marked TREATED by the caller.
        List<ElementValorise> elementValoriseList = Optional.ofNullable(sousLot).map(SousLot::getElementValorise).orElse(Collections.emptyList());

        for (ElementValorise elem : elementValoriseList) {

            // A null element is wrapped, so every field read from it below falls back to null or
            // its default.
            Optional<ElementValorise> elementValorise = Optional.ofNullable(elem);

            MacoFee elecFees = new MacoFee();

            String prmId = sousLot.getIdPRM();

            // The PRM is checked inside the loop, so a SousLot without elements never reaches this
            // check.
            if (StringUtils.isBlank(prmId)) {
                throw new PodNotFoundException(row.getPrmId(), row.getHeaderId().getFileName(), row.getId(), getFluxName());
            }

            elecFees.setTypeFlux(getFluxByCode());
            elecFees.setPrmId(sousLot.getIdPRM());

            String codeRecap = elementValorise.map(ElementValorise::getCodeRecapitulatif).orElse(null);

            elecFees.setCodeRecap(codeRecap);
            // A blank code recap leaves natureEv unset. A non-blank one must resolve to a nature,
            // or the whole row is rejected with ERR_INT_048.
            if (StringUtils.isNotBlank(codeRecap)) {
                // fetch NatureEv
                String natureEv = getNatureEvByCodeRecap(codeRecap);

                if (StringUtils.isBlank(natureEv)) {
                    throw new ValidationException(codeRecap, "Code Recap inconnu", "ERR_INT_048");
                }
                elecFees.setNatureEv(natureEv);
            }

            String idEv = elementValorise.map(ElementValorise::getIdEV).orElse(null);
            elecFees.setIdEv(idEv);

            Optional<Acheminement> acheminement = elementValorise.map(ElementValorise::getAcheminement);
            Optional<Prestations> prestations = elementValorise.map(ElementValorise::getPrestations);
            Optional<FraisDivers> fraisDivers = elementValorise.map(ElementValorise::getFraisDivers);
            Optional<Option> option = elementValorise.map(ElementValorise::getOption);

            // The subscription date comes from the option, even when another block supplies the
            // amounts further down.
            elecFees.setDateSouscription(option.map(Option::getDateSouscription).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
            elecFees.setDateEffet(prestations.map(Prestations::getDateEffet).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
            elecFees.setDateEnvoi(prestations.map(Prestations::getDateEnvoi).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
            elecFees.setNumDossier(prestations.map(Prestations::getNumDossier).orElse(null));
            elecFees.setTauxTvaApplicable(elementValorise.map(ElementValorise::getTauxTVAApplicable).orElse(null));
            // A null element gives false rather than null for the CSPE flag.
            elecFees.setCspeApplicable(elementValorise.map(ElementValorise::isCSPEApplicable).orElse(Boolean.FALSE));
            elecFees.setCodeDebitCredit(elementValorise.map(ElementValorise::getCodeDebitCredit).orElse(null));

            // Only the first PS poste horosaisonnier is used. With none, the name stays null and
            // the subscribed power is BigDecimal.ZERO.
            Optional<PSPosteHorosaisonnier> pSPosteHorosaisonnier = sousLot.getPSPosteHorosaisonnier().stream().findFirst();
            elecFees.setNomPosteHoro(pSPosteHorosaisonnier.map(PSPosteHorosaisonnier::getNomPosteHorosaisonnier).orElse(null));
            elecFees.setPuissanceSouscrite(pSPosteHorosaisonnier.map(PSPosteHorosaisonnier::getPuissanceSouscrite).map(BigDecimal::new).orElse(BigDecimal.ZERO));

            elecFees.setFormuleTarifaireAcheminement(sousLot.getTarifSouscrit());
            elecFees.setNumSousLot(sousLot.getNumSousLot());

            elecFees.setDateSousLot(Optional.ofNullable(sousLot.getDateSousLot()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));

            elecFees.setTypeFacturation(sousLot.getTypeFacturation());
            elecFees.setMotifRectificationFacture(sousLot.getMotifRectif());
            elecFees.setOrigineRectification(sousLot.getOrigFacture());
            elecFees.setDateFactureOrigin(Optional.ofNullable(sousLot.getDateOrigFacture()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
            elecFees.setCodeCommune(sousLot.getCodeCommune());
            elecFees.setCodeDepartement(sousLot.getCodeDepartement());
            elecFees.setSegmentErdf(sousLot.getCodeSegmentationERDF());
            elecFees.setTypeUtilisateurReseau(sousLot.getTypeUtilisateurReseau());
            elecFees.setTypePrm(sousLot.getTypePRM());
            elecFees.setAutoproducteur(sousLot.isAutoproducteur());
            elecFees.setDateAnniversaire(Optional.ofNullable(sousLot.getDateAnniversaire()).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
            elecFees.setPuissPonderee(sousLot.getPuissancePonderee());
            elecFees.setPeriodeObservationActive(sousLot.isPeriodeObservationActive());
            elecFees.setNumDepannage(sousLot.getNumDepannage());

            // Every fee starts as TO_CHECK, stamped with the job user and linked back to its
            // source row.
            elecFees.setCreationDate(new Date());
            elecFees.setCreationUserCode(getUser());
            elecFees.setStatusCode(getStatusByCode("TO_CHECK"));
            elecFees.setIdXmlFees(row);

            // set amount
            if (acheminement.isPresent()) {
                elecFees.setDateDebut(acheminement.map(Acheminement::getDateDebut).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setDateEnd(acheminement.map(Acheminement::getDateFin).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setQuantite(acheminement.map(Acheminement::getQuantite).orElse(null));
                elecFees.setUniteQuantite(acheminement.map(Acheminement::getUniteQuantite).map(UniteQuantite::value).orElse(null));
                elecFees.setPrixUnitaire(acheminement.map(Acheminement::getPrixUnitaire).orElse(null));
                elecFees.setMontantHt(acheminement.map(Acheminement::getMontantHT).orElse(null));

                // Only the first DonneeSup is kept. Its valeur is truncated by intValue, so 12.7
                // becomes 12, and it becomes 0 when absent.
                Optional<DonneeSup> donneeSup = acheminement.map(Acheminement::getDonneeSup).orElse(Collections.emptyList()).stream().findFirst();

                elecFees.setCode(donneeSup.map(DonneeSup::getCode).orElse(null));
                elecFees.setLibelle(donneeSup.map(DonneeSup::getLibelle).orElse(null));
                elecFees.setValeur(donneeSup.map(DonneeSup::getValeur).map(BigDecimal::intValue).orElse(0));

                String uniteSupp = donneeSup.map(DonneeSup::getUniteQuantite).map(UniteQuantite::value).orElse(null);
                elecFees.setUniteSupp(uniteSupp);

            }
            else if (prestations.isPresent()) {
                // the effect date is used as both start and end date
                elecFees.setDateDebut(prestations.map(Prestations::getDateEffet).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setDateEnd(prestations.map(Prestations::getDateEffet).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                // The quantity, unit, price and amount are read from the prestations block, the
                // same way as for acheminement.
                elecFees.setQuantite(prestations.map(Prestations::getQuantite).orElse(null));
                elecFees.setUniteQuantite(prestations.map(Prestations::getUniteQuantite).map(UniteQuantite::value).orElse(null));
                elecFees.setPrixUnitaire(prestations.map(Prestations::getPrixUnitaire).orElse(null));
                elecFees.setMontantHt(prestations.map(Prestations::getMontantHT).orElse(null));

                // A missing DonneeSup list is treated as empty, which leaves code, libelle and
                // unit null and valeur 0.
                List<DonneeSup> donneeSupList = prestations.map(Prestations::getDonneeSup).orElse(Collections.emptyList());

                Optional<DonneeSup> donneeSup = donneeSupList.stream().findFirst();

                elecFees.setCode(donneeSup.map(DonneeSup::getCode).orElse(null));
                elecFees.setLibelle(donneeSup.map(DonneeSup::getLibelle).orElse(null));
                elecFees.setValeur(donneeSup.map(DonneeSup::getValeur).map(BigDecimal::intValue).orElse(0));

                String uniteSupp = donneeSup.map(DonneeSup::getUniteQuantite).map(UniteQuantite::value).orElse(null);
                elecFees.setUniteSupp(uniteSupp);
            }
            else if (fraisDivers.isPresent()) {
                // The frais divers and option branches set no DonneeSup fields, so code, libelle
                // and uniteSupp stay unset for those fees.
                elecFees.setDateDebut(fraisDivers.map(FraisDivers::getDateDebut).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setDateEnd(fraisDivers.map(FraisDivers::getDateFin).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setQuantite(fraisDivers.map(FraisDivers::getQuantite).orElse(null));
                elecFees.setUniteQuantite(fraisDivers.map(FraisDivers::getUniteQuantite).map(UniteQuantite::value).orElse(null));
                elecFees.setPrixUnitaire(fraisDivers.map(FraisDivers::getPrixUnitaire).orElse(null));
                elecFees.setMontantHt(fraisDivers.map(FraisDivers::getMontantHT).orElse(null));
            }
            else if (option.isPresent()) {
                elecFees.setDateDebut(option.map(Option::getDateDebut).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setDateEnd(option.map(Option::getDateFin).map(MacoUtils.gregorianCalendarToDate()).orElse(null));
                elecFees.setQuantite(option.map(Option::getQuantite).orElse(null));
                elecFees.setUniteQuantite(option.map(Option::getUniteQuantite).map(UniteQuantite::value).orElse(null));
                elecFees.setPrixUnitaire(option.map(Option::getPrixUnitaire).orElse(null));
                elecFees.setMontantHt(option.map(Option::getMontantHT).orElse(null));
            }
            // Each fee is saved as soon as it is built. A failure on a later element therefore
            // interrupts the loop after earlier fees of the same row were already passed to save.
            elecFeesRepository.save(elecFees);
        }
    }
}
