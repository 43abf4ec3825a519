/*
 * Turns pending ADIF data events into pod events. runJob reads the run parameters, fetches the
 * data events waiting for ADIF treatment and, for each one, checks its PRM, unmarshals the XML
 * payload with a BeanIO mapping chosen from the flow's version file and the xsd directory, then
 * builds and saves a MacoPodEvent. The contract state and customer category of that pod event come
 * from the CHANGE_TYPE and RESIDENCE lists. Error and success counts and the report text live in
 * inherited state and are written back at the end of the run.
 */
package com.dornedor.maco.service.integration;

import com.dornedor.maco.dto.xsd.adif.AdifContent;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.PodNotFoundException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.model.MacoList;
import com.dornedor.maco.model.MacoPodEvent;
import com.dornedor.maco.repository.MacoListRepository;
import com.dornedor.maco.repository.MacoPodEventRepository;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.StreamFactory;
import org.beanio.Unmarshaller;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoIntegrationADIFService extends MacoIntegrationService {
    private static final String FLUX_NAME = "ADIF";
    private final Logger logger = LogManager.getLogger(MacoIntegrationADIFService.class);
    @Autowired
    MacoPodEventRepository macoPodEventRepository;
    @Autowired
    MacoListRepository macoListRepository;

    /**
     * Requires a non-empty params map holding an "xsd" entry; the optional "user" entry falls back
     * to a fixed marker string.
     */
    public void runJob(Map<String, String> params) {
        setParams(params);
        if (getParams().isEmpty()) {
            throw new MissingParamException(" ALL ");
        }
        // Counters and report are reset before the loop so a second run on the same bean starts
        // from zero.
        setNbError(0);
        setNbOk(0);
        setReport("");

        super.setUser(Optional.ofNullable(getParams().get("user")).orElse("no-user-found-in-ADIF"));
        super.setFluxName("ADIF");

        final String xsdDir = Optional.ofNullable(params.get("xsd")).orElseThrow(() -> new MissingParamException("xsd"));
        // PRMs whose existence check failed earlier in this run; TreeSet keeps lookups by PRM id
        // simple.
        Set<String> rejectedList = new TreeSet<>();
        List<MacoDataEvent> results = macoDataEventRepository.findAllXmlEventToTreat("ADIF");
        for (MacoDataEvent row : results) {
            try {
                // A later row of an already missing PRM is rejected with a null error code and
                // status WAITING_REJECTION, without a new lookup.
                if (rejectedList.contains(row.getPrmId())) {
                    saveToRejected(row, null, "WAITING_REJECTION");
                    this.nbError++;
                    continue;
                }
                checkPrmExistence(row);
                // Mapping PAYLOAD to ADIF entity
                mappingPayloadToEntity(row, xsdDir);
                success(row);
                this.nbOK++;

            } catch (PodNotFoundException e) {
                report = report.concat(e.getMessage() + "\r\n");
                rejectedList.add(row.getPrmId());
                nbError++;
            } catch (ValidationException e) {
                report = report.concat(e.getMessage() + "\r\n");
                logger.error(e.getMessage());
                logger.trace(e.getMessage(), e);
                nbError++;
            }
        }
        // The loop increments the inherited fields directly; the setters write the final values
        // back.
        setNbError(nbError);
        setNbOk(nbOK);
        setReport(report);
    }

    /**
     * Any ValidationException is logged and the row rejected here, so runJob only counts it and
     * adds the message to the report.
     */
    private void mappingPayloadToEntity(MacoDataEvent dataEvent, String xsdDir) throws ValidationException {
        logger.trace("============= Start {} Integration  =============", getFluxName());
        try {
            Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());
            // When no MacoFlow row exists, null is passed as the version file and isXsdFileExists
            // decides the outcome.
            File xsdFile = isXsdFileExists("REJECTED", flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);
            // The BeanIO factory and the "record" unmarshaller are built again for every row, from
            // the same file.
            StreamFactory factory = StreamFactory.newInstance();
            factory.load(xsdFile);
            Unmarshaller unmarshaller = factory.createUnmarshaller("record");
            Object content = unmarshaller.unmarshal(dataEvent.getPayload());

            AdifContent adifContent = (AdifContent) content;

            saveDataEvent(dataEvent, adifContent);

        } catch (ValidationException e) {
            String fileName = dataEvent.getHeaderId().getFileName();
            saveLogRow(dataEvent.getPrmId(), fileName, dataEvent.getId(), e.getErrorCode(), "REJECTED");
            saveToRejected(dataEvent, e.getErrorCode(), "REJECTED");
            // Only the message is carried over; the error code was already stored by saveLogRow
            // and saveToRejected.
            throw new ValidationException(e.getMessage());
        }
    }

    /**
     * Nothing is persisted until savePodEvent, so a lookup failure or a null pdla id leaves no pod
     * event behind.
     */
    private void saveDataEvent(MacoDataEvent dataEvent, AdifContent adifContent) throws ValidationException {

        MacoPodEvent podEvent = new MacoPodEvent();
        podEvent.setIdXmlEvent(dataEvent);
        podEvent.setExtId(adifContent.getPceId());
        // The raw change type goes into eventType, while its CHANGE_TYPE libelle2 becomes the
        // contract state.
        MacoList changeType = checkMacoListChangeType(dataEvent, adifContent.getChangeType());
        podEvent.setEtatContractuelEnedis(changeType.getLibelle2());
        podEvent.setPeriodiciteReleve(adifContent.getFrequency());
        podEvent.setEventType(adifContent.getChangeType());
        podEvent.setEventDate(adifContent.getChangeDate());
        podEvent.setIdAffaire(adifContent.getBusinessProviderNum());
        podEvent.setAddressStreetNum(adifContent.getPceNumAddress());
        podEvent.setAddressStreet(adifContent.getPceStreetAddress());
        podEvent.setAddressBuilding(adifContent.getPceAdditionalAddress());
        podEvent.setCity(adifContent.getPceMunicipalityAddress());
        podEvent.setCodeInsee(adifContent.getPceInseeAddress());
        podEvent.setSegmentPrm(adifContent.getRoutingPrice());
        MacoList residence = checkMacoListResidence(dataEvent, adifContent.getCustomerSegmentIndicator());
        podEvent.setCatClient(residence.getLibelle2());
        podEvent.setZet(adifContent.getZetId());
        podEvent.setPitd(adifContent.getPitdId());

        // The single CAR value is stored under the key "D_BASE".
        Map<String, Long> adjustedCarMap = new HashMap<>();
        adjustedCarMap.put("D_BASE", adifContent.getCar());
        podEvent.setAdjustedCar(adjustedCarMap);

        podEvent.setAdjustedCarType(adifContent.getCurrentCarType());
        // Checked after both list lookups, so an unknown list code is reported before a missing
        // pdla id.
        if (adifContent.getPdlaId() == null) {
            throw new ValidationException(adifContent.getPdlaId(), "PITD {} inexistant ", "ERR_INT_054");
        }
        podEvent.setPdlaId(adifContent.getPdlaId());
        podEvent.setProfil(adifContent.getProfileType());
        savePodEvent(podEvent);
    }

    /**
     * Unlike AFAC_A, this lookup has no cache, so it runs one query per row. An unknown code is
     * thrown as ERR_INT_055, which mappingPayloadToEntity logs and rejects.
     */
    private MacoList checkMacoListChangeType(MacoDataEvent dataEvent, String code) throws ValidationException {
        Optional<MacoList> macoList = macoListRepository.findByListTypeAndCode("CHANGE_TYPE", code);
        if (macoList.isEmpty()) {
            throw new ValidationException(code, "Code {} non défini dans la liste CHANGE_TYPE", "ERR_INT_055");
        }
        return macoList.get();
    }

    /**
     * Same pattern as the change type lookup: one query per row, and ERR_INT_056 when the
     * residence code is unknown.
     */
    private MacoList checkMacoListResidence(MacoDataEvent dataEvent, String code) throws ValidationException {
        Optional<MacoList> macoList = macoListRepository.findByListTypeAndCode("RESIDENCE", code);
        if (macoList.isEmpty()) {
            throw new ValidationException(code, "Code de résidence {} non défini dans la liste RESIDENCE", "ERR_INT_056");
        }
        return macoList.get();
    }

    private void savePodEvent(MacoPodEvent row) {

        String fileName = row.getIdXmlEvent().getHeaderId().getFileName();
        // Logged before saving, keyed on the PCE id from the payload rather than on the data
        // event's PRM id.
        saveLogRow(row.getExtId(), fileName, row.getIdXmlEvent().getId(), "ERR_INT_900", "TREATED");
        // A missing flow row leaves typeFlux null; the status is TO_TREAT with no error code.
        row.setTypeFlux(macoFlowRepository.findById(getFluxName()).orElse(null));
        row.setStatusCode(getStatusByCode("TO_TREAT"));
        row.setErrorCode(null);
        row.setUserCodeIntegration(getUser());
        row.setCreationDateIntegration(new Date());
        macoPodEventRepository.save(row);
    }

}
