/*
 * Loads F15_D XML files named with "_FL_" from a working directory into the database, using
 * helpers inherited from MacoLoadingService. runJob first gathers new files and any left in the
 * processed directory into the in directory. It then moves each file to the processed directory
 * and runs the checks in a fixed order: file name, duplicate load, sequence, then XML content and
 * header. A file that passes gets one header row plus one fee row per DonneesValorisation element,
 * and is moved to the out directory. Any file still in the processed directory after its checks is
 * moved to the rejected directory. The nbOK and nbError counters are published when the run ends.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f15d.DetailFacturation;
import com.dornedor.maco.dto.xsd.f15d.DonneesPRM;
import com.dornedor.maco.dto.xsd.f15d.DonneesValorisation;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.repository.MacoDataFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataFeeRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring service that shares the params, user, flux name and counters with its parent; file moves,
 * log rows and code lookups are the parent's methods.
 */
@Service
public class MacoLoadingF15DService extends MacoLoadingService {

    private final Logger log = LogManager.getLogger(MacoLoadingF15DService.class);

    /**
     * controlFileNameStructure accepts a second name field that this string starts with, so both
     * "F15" and "F15_D" pass that test.
     */
    private static final String FLUX_NAME = "F15_D";

    @Autowired
    private MacoDataFeeHeaderRepository xmlF15DHeaderRepository;

    @Autowired
    private MacoDataFeeRepository xmlF15dRepository;

    /**
     * An empty map keeps params non-null, so runJob can call isEmpty on it after setParams.
     */
    public MacoLoadingF15DService() {
        params = Collections.emptySortedMap();
    }

    @Override
    public void runJob(Map<String, String> params) {
        // The empty check comes before the counters are reset, so a call with no params leaves the
        // previous counts untouched.
        setParams(params);
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        // The counters are cleared on each run because one bean instance serves every call.
        nbError = 0;
        nbOK = 0;
        setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-F15_D"));
        setFluxName(FLUX_NAME);

        // A missing key throws MissingParamException naming that key before any file has been
        // moved.
        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes")).orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));
        moveFtpFilesToInDir(inDirectory, ".*_FL_.*\\.xml");
        // Files left in the processed directory are put back into the in directory so that they
        // are processed again.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        List<File> fileNames = readXmlFileNames(inDirectory);
        for (File fileName : fileNames) {
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            // Records whether the name checks passed, which decides how an ERR_CHAR_100 error is
            // handled.
            boolean nameStructureChecked = false;
            try {
                // The file is moved first, so any failure after this point leaves it in the
                // processed directory, where the finally block finds it.
                moveFile(inputFile, processedFile);
                // The name checks must run before controlSequence, which indexes fields 2 to 12
                // and parses 9, 11 and 12 without checking them.
                controlFileNameStructure(processedFile, prefixes, "REJECTED");
                nameStructureChecked = true;
                controlFileNameRecipientAndContract(processedFile, "REJECTED");
                controlIsFileLoaded(fileName.getName());
                controlSequence(fileName.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory, prefixes);

                // On success this moves the file to the out directory, so the finally block finds
                // nothing to reject.
                saveF15dHeader(processedFile, outFile);
                nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // A sequence error found after the name check puts the file back into the in
                // directory, so the finally block finds nothing to reject and the file is read
                // again on a later run.
                if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
                    moveFile(processedFile, inputFile);
                }
                nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                nbError++;
            } finally {
                if (processedFile.exists())
                    moveFile(processedFile, rejectedFile);

            }
        }

        setNbError(nbError);
        setNbOk(nbOK);

    }

    /**
     * A count above zero means a header row for this file name already exists; the file is logged
     * and rejected with ERR_CHAR_000.
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {

        Long count = xmlF15DHeaderRepository.fileIsLoaded(fileName);
        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /*
     * Contrôle de la séquence du fichier (numéro de séquence, numéro secondaire et total)
     * par rapport au dernier en-tête chargé pour le même destinataire, contrat, direction,
     * type facturé, fréquence de facturation et type de client.
     */
    private void controlSequence(String fileName) throws ValidationException {
        log.trace("============= control sequence  =============");
        // Example: "P1_F15_R1_C1_D1_T1_M_C_E_00003_FL_00001_00002.xml" splits into 13 fields;
        // field 9 is 00003, field 11 is 00001 and field 12 is 00002.
        String[] fields = fileName.replace(".xml", "").split("_");

        String recipient = fields[2];
        String contract = fields[3];
        String dir = fields[4];
        String invoiceType = fields[5];
        String billingFrequency = fields[6];
        String customerType = fields[7];
        int seqNumFile = Integer.parseInt(fields[9]);
        int secSeqNumFile = Integer.parseInt(fields[11]);
        int totalNumber = Integer.parseInt(fields[12]);

        // Only the first row the repository returns for this key is read.
        List<MacoDataFeeHeader> xmlList = xmlF15DHeaderRepository.findByRecipientContractFluxDirInvTypeBillFreqCusType(recipient, contract, getFluxName(), dir, invoiceType, billingFrequency, customerType, PageRequest.of(0, 1));
        MacoDataFeeHeader header = xmlList.isEmpty() ? null : xmlList.get(0);
        // When no matching header exists, all three stored values default to 0, and the file's
        // numbers are compared against 0/0/0.
        int seqNumDB = Optional.ofNullable(header).map(MacoDataFeeHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        int secSeqNumDB = Optional.ofNullable(header).map(MacoDataFeeHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
        int total = Optional.ofNullable(header).map(MacoDataFeeHeader::getTotalNumber).map(Integer::parseInt).orElse(0);

        controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);

    }

    /*
     * Contrôle du format du nom de fichier :
     * [PREFIXE]_[VERSION]_[Destinataire]_[Code contrat]_[Code direction]_[Type facturé]_[Fréquence de
     * facturation]_[Type de client]_[Dématérialisation]_[Numéro de séquence]_FL_[Numéro secondaire]_[Total].xml
     * puis contrôle des valeurs de direction, type facturé, fréquence, type de client et dématérialisation.
     */

    private void controlFileNameStructure(File processedFile, String prefixes, String statusCode) throws ValidationException {

        log.trace("============= control file name structure =============");

        String fileName = processedFile.getName();
        // replace removes every ".xml" in the name, not only the one at the end, before splitting
        // on underscores.
        String[] fields = fileName.replace(".xml", "").split("_");
        String errCode = "ERR_CHAR_002";
        boolean exit = false;
        // The length test is evaluated first, so the later index lookups only run on names that
        // have exactly 13 fields.
        if (fields.length != 13 || !MacoUtils.containsValue(fields[0], prefixes) || !getFluxName().startsWith(fields[1])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        } else if (!"FL".equals(fields[10])) {
            log.trace("{} ==> Not FL file  ", fields[10]);
            exit = true;
        } else if (fields[2].length() > 20 || fields[2].length() < 1) {
            log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
            exit = true;
            errCode = "ERR_CHAR_101";
        } else if (fields[3].length() > 20 || fields[3].length() < 1) {
            log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
            exit = true;
            errCode = "ERR_CHAR_102";
        } else if (fields[4].length() > 4 || fields[4].length() < 1) {
            log.trace("{} ==> must be between 1 and 4 characters ", fields[4]);
            exit = true;
            errCode = "ERR_CHAR_103";
        } else if (IntStream.of(9, 11, 12).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {
            log.trace("{}, {}, {} ==> must be between 5 digits ", fields[9], fields[11], fields[12]);
            exit = true;
            // runJob sets its flag only after this method returns, so an ERR_CHAR_100 thrown here
            // sends the file to the rejected directory.
            errCode = "ERR_CHAR_100";
        } else if (Integer.parseInt(fields[11]) < 1 || Integer.parseInt(fields[9]) < 1 || Integer.parseInt(fields[12]) < Integer.parseInt(fields[11])) {
            log.trace("{}, {}, {} ==> must be greater than 0 ", fields[9], fields[11], fields[12]);
            exit = true;
            errCode = "ERR_CHAR_100";
        }
        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            throw new ValidationException(fileName, errCode);
        } else {
            // The value checks run only after the structure is valid, and each one reports its own
            // error code.
            controlDirection("REJECTED", fileName, fields[4], "ERR_CHAR_103");
            controlTypeFacture(statusCode, fileName, fields[5], "ERR_CHAR_105");
            controlFrequenceFacturation(statusCode, fileName, fields[6], "ERR_CHAR_106");
            controlTypeClient(statusCode, fileName, fields[7], "ERR_CHAR_107");
            controlDematerialization(statusCode, fileName, fields[8], "ERR_CHAR_108");
        }

    }

    /*
     * Contrôle de second niveau effectué sur le contenu du fichier lors de son
     * chargement : structure du fichier XML et en-tête du flux.
     */

    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir, String prefixes) throws ValidationException {
        // The file is parsed here only to read its header for the inherited check. saveF15dHeader
        // parses the same file again.
        DetailFacturation f15d = convertXmlToObject(processedFile, DetailFacturation.class, "REJECTED");
        controlFileContentStructureAndHeader(processedFile, xsdDir, prefixes, f15d.getEnTeteFlux());
    }

    private void saveF15dHeader(File processedFile, File outFile) throws ValidationException {
        MacoDataFeeHeader xmlHeader;
        DetailFacturation f15d;
        String[] fields = processedFile.getName().replace(".xml", "").split("_");
        String recipient = fields[2], contractNumber = fields[3], dir = fields[4], sequenceNumber = fields[9], secondarySequenceNumber = fields[11], totalNumber = fields[12],
                invoiceType = fields[5], billingFrequency = fields[6], customerType = fields[7], sendingMode = fields[8];

        // For the sample name above, the reference is "R1_C1_D1_T1_M_C".
        String reference = recipient + "_" + contractNumber + "_" + dir + "_" + invoiceType + "_" + billingFrequency + "_" + customerType;

        f15d = convertXmlToObject(processedFile, DetailFacturation.class, "REJECTED");
        // A missing creation date in the XML header is stored as null.
        Date creationDate = Optional.ofNullable(f15d.getEnTeteFlux().getDateCreation()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);

        xmlHeader = new MacoDataFeeHeader();
        xmlHeader.setTypeFlux(getFluxByCode(getFluxName()));
        xmlHeader.setRecipient(recipient);
        xmlHeader.setContractNumber(contractNumber);
        xmlHeader.setRegionalDirNumber(getDirectionByCode(dir));
        xmlHeader.setReference(reference);
        xmlHeader.setSequenceNumber(sequenceNumber);
        xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
        xmlHeader.setTotalNumber(totalNumber);
        xmlHeader.setFileName(processedFile.getName());
        xmlHeader.setCreationDate(creationDate);
        xmlHeader.setLoadingDate(new Date());
        xmlHeader.setLoadingUserCode(getUser());
        xmlHeader.setInvoiceType(getInvoiceType(invoiceType));
        xmlHeader.setBillingFrequency(getBillingFrequency(billingFrequency));
        xmlHeader.setCustomerType(getCustomerType(customerType));
        xmlHeader.setSendingMode(getTypeSendingInvoice(sendingMode));
        // The header is flushed before the loop so every fee row can point to the saved header.
        // The returned instance replaces the local one.
        xmlHeader = xmlF15DHeaderRepository.saveAndFlush(xmlHeader);
        // Keeps the fee rows saved so far, so that a failure can delete them together with the
        // header.
        List<MacoDataFee> savedFees = new ArrayList<>();

        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(DetailFacturation.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            // Fragment mode leaves out the XML declaration, so each payload holds only the
            // element.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

            for (DonneesValorisation prm : f15d.getDonneesValorisation()) {
                // The element name comes from the simple class name and has no namespace, so each
                // payload's root element is DonneesValorisation.
                JAXBElement<DonneesValorisation> rootElement = new JAXBElement<>(new QName(DonneesValorisation.class.getSimpleName()), DonneesValorisation.class, prm);
                ByteArrayOutputStream payload = new ByteArrayOutputStream();
                marshaller.marshal(rootElement, payload);

                MacoDataFee xml = new MacoDataFee();
                String donneesPrm = Optional.ofNullable(prm.getDonneesPRM()).map(DonneesPRM::getIdPRM).orElse(null);
                // A missing or blank PRM id removes the rows already saved for this file and the
                // header, then rejects the file with ERR_CHAR_308.
                if (StringUtils.isBlank(donneesPrm)) {
                    saveLogRow(processedFile.getName(), "ERR_CHAR_308", "REJECTED");
                    xmlF15dRepository.deleteAll(savedFees);
                    xmlF15DHeaderRepository.delete(xmlHeader);
                    throw new ValidationException(processedFile.getName(), "ERR_CHAR_308");
                }
                xml.setHeaderId(xmlHeader);
                xml.setHeaderId(xmlHeader);
                xml.setPrmId(prm.getDonneesPRM().getIdPRM());
                xml.setPrmId(prm.getDonneesPRM().getIdPRM());
                // Every fee row starts with the TO_TREAT status.
                xml.setStatusCode(getStatusByCode("TO_TREAT"));
                // Converts the marshalled bytes to a string using UTF-8, the marshaller's default
                // encoding.
                xml.setPayload(payload.toString(StandardCharsets.UTF_8));
                savedFees.add(xmlF15dRepository.save(xml));
            }

            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
            // The move is inside the try block, so a runtime failure while moving also removes the
            // saved rows.
            moveFile(processedFile, outFile);
            log.info("File {} is saved with success ", processedFile.getName());

        } catch (JAXBException | RuntimeException e) {
            log.error("Can't saving due to {}", e.getMessage());
            log.error(e);
            xmlF15dRepository.deleteAll(savedFees);
            xmlF15DHeaderRepository.delete(xmlHeader);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }
}
