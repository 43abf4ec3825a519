package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r151.DonneesReleve;
import com.dornedor.maco.dto.xsd.r151.EnTeteFlux;
import com.dornedor.maco.dto.xsd.r151.PRM;
import com.dornedor.maco.dto.xsd.r151.R151;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataDailyMeterReady;
import com.dornedor.maco.model.MacoDataDailyMeterReadyHeader;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyHeaderRepository;
import com.dornedor.maco.repository.MacoDataDailyMeterReadyRepository;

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

@Service
public class MacoLoadingR151Service extends MacoLoadingService {

    private final Logger log = LogManager.getLogger(MacoLoadingR151Service.class);

    private static final String FLUX_NAME = "R151";

    @Autowired
    private MacoDataDailyMeterReadyHeaderRepository xmlR151HeaderRepository;

    @Autowired
    private MacoDataDailyMeterReadyRepository xmlR151Repository;

    /**
     * This starts with an empty map so params is never null before setParams runs.
     */
    public MacoLoadingR151Service() {
        this.params = Collections.emptySortedMap();
    }

    /**
     * 1. get all parameters from the job
     * 2. list the xml files of the in directory
     * 3. Move file to processed directory
     * 4. file name controls
     * 5. check if file was not loaded before (seq num check)
     * 6. xml content control
     * 7. save header : MacoDataDailyMeterReadyHeader
     * 8. save payload : MacoDataDailyMeterReady
     * 9. move files to out directory
     *
     * @param params the parameters of the job
     */
    @Override
    public void runJob(Map<String, String> params) {

        setParams(params);

        // An empty parameter map stops the job before any directory is read.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        // The counters restart at 0 on each run and are published once all files are done.
        this.nbError = 0;
        this.nbOK = 0;

        // Without a "user" parameter, loading rows are recorded under a fixed placeholder user.
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R151"));
        super.setFluxName(FLUX_NAME);

        String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
                .orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

        // Files left in the processed directory are put back into the in directory first, so this
        // run lists them again.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);

        // 1. list the files to treat into the in directory
        List<File> fileNames = readXmlFileNames(inDirectory);

        for (File fileName : fileNames) {
            // Paths are rebuilt from the bare name, so only the name of the listed file is used in
            // each directory.
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            boolean nameStructureChecked = false;

            // The file is moved to the processed directory before any check, so every control and
            // the final save read the processed copy.
            try {
                // move the input file to processed directory
                moveFile(inputFile, processedFile);

                // 2. control the file name structure
                controlFileNameStructure(processedFile, prefixes, "REJECTED");
                nameStructureChecked = true;

                // 2.1 control recipient and contractId
                controlFileNameRecipientAndContract(processedFile, "REJECTED");

                // 3. check if the file was treated before
                controlIsFileLoaded(fileName.getName());

                // 4. check if there is a sequence
                controlSequence(fileName.getName());

                // 5. control the xml content structure
                controlFileContentStructureAndHeader(processedFile, xsdDirectory);

                // 6. save the header and the payloads
                saveR151Header(processedFile, outFile);

                this.nbOK++;
            } catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // After the name check, ERR_CHAR_100 comes from the sequence check. Such a file goes
                // back to the in directory instead of rejected, so the next run reads it again.
                if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode()))
                    moveFile(processedFile, inputFile);
                this.nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(), e);
                this.nbError++;
            } finally {
                // Any file still in the processed directory here has not reached the out directory
                // or been sent back to the in directory, so it ends up in the rejected directory.
                // This covers both validation failures and unexpected exceptions.
                if (processedFile.exists())
                    moveFile(processedFile, rejectedFile);
            }
        }

        setNbError(this.nbError);
        setNbOk(this.nbOK);
    }

    /**
     * is exists value of fileName in  MacoDataDailyMeterReadyHeader.fileName
     *
     * @param fileName is the name of the file
     * @throws ValidationException is exists
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        Long count = xmlR151HeaderRepository.fileIsLoaded(fileName);

        // A file name already stored on a header counts as already loaded, so a duplicate is
        // rejected with ERR_CHAR_000.
        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * control the sequence (seqNum, secondarySeqNum, and totalNum)
     *
     * @param fileName is the name of the file
     * @throws ValidationException if sequence is wrong
     */
    private void controlSequence(String fileName) throws ValidationException {
        log.trace("============= control sequence  =============");
        // This relies on controlFileNameStructure having passed first: 10 fields, with fields 5, 7
        // and 8 made of 5 characters. Otherwise the indexes or parseInt would throw.
        String[] fields = fileName.replace(".xml", "").split("_");
        String recipient = fields[2];
        String contract = fields[3];
        String subscriptionNumber = fields[4];
        int seqNumFile = Integer.parseInt(fields[5]);
        int secSeqNumFile = Integer.parseInt(fields[7]);
        int totalNumber = Integer.parseInt(fields[8]);

        List<MacoDataDailyMeterReadyHeader> xmlList =
                xmlR151HeaderRepository.findByRecipientContractSubscriptionNumAndFlux(recipient, contract, 
                        subscriptionNumber, getFluxName(),
                        PageRequest.of(0, 1));
        // The page size of 1 keeps at most one earlier header, and an empty result becomes an
        // empty Optional.
        Optional<MacoDataDailyMeterReadyHeader> header = Optional.ofNullable(xmlList.isEmpty() ? null : xmlList.get(0));

        // With no earlier header for this recipient, contract and subscription, all three stored
        // values count as 0.
        int seqNumDB = header.map(MacoDataDailyMeterReadyHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        int secSeqNumDB = header.map(MacoDataDailyMeterReadyHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
        int total = header.map(MacoDataDailyMeterReadyHeader::getTotalNumber).map(Integer::parseInt).orElse(0);

        controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);
    }

    /**
     * control the file name structure
     *
     * @param processedFile are name of the file
     * @param prefixes is the prefix of the file
     * @param statusCode is the status code of the file
     * @throws ValidationException if the file name structure is wrong
     */
    private void controlFileNameStructure(File processedFile, String prefixes, String statusCode) throws ValidationException {
        log.trace("============= control file name structure =============");
        String fileName = processedFile.getName();
        String[] fields = fileName.replace(".xml", "").split("_");
        // This code is kept for the field count, prefix, flux, "Q" and timestamp failures. The
        // other branches replace it.
        String errCode = "ERR_CHAR_002";
        boolean exit = false;

        // Expected name:
        // prefix_flux_recipient_contract_subscription_seq_Q_secSeq_total_timestamp.xml, giving 10
        // fields once ".xml" is removed. Field 1 must equal the flux name "R151".
        if (fields.length != 10
                || !MacoUtils.containsValue(fields[0], prefixes)
                || !getFluxName().equals(fields[1])) {
            log.trace("File name structure error {} ", fileName);
            exit = true;
        } else if (fields[2].length() > 20 || fields[2].length() < 1) {
            log.trace("{} ===> must be between 1 and 20 characters ", fields[2]);
            errCode = "ERR_CHAR_101";
            exit = true;
        } else if (fields[3].length() > 20 || fields[3].length() < 1) {
            log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
            errCode = "ERR_CHAR_102";
            exit = true;
        } else if (fields[4].length() > 20 || fields[4].length() < 1) {
            log.trace("{} ==> must be between 1 and 20 characters ", fields[4]);
            errCode = "ERR_CHAR_104";
            exit = true;
        } else if (IntStream.of(5, 7, 8).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {
            log.trace("{}, {}, {} ==> must be between 5 digits ", fields[5], fields[7], fields[8]);
            errCode = "ERR_CHAR_100";
            exit = true;
        } else if (!fields[6].equals("Q")) {
            log.trace("{} ==> must be Q ", fields[6]);
            exit = true;
        } else if (Integer.parseInt(fields[7]) < 1
                || Integer.parseInt(fields[5]) < 1
                || Integer.parseInt(fields[8]) < Integer.parseInt(fields[7])) {
            log.trace("{}, {}, {} ==> must be greater than 0 ", fields[5], fields[7], fields[8]);
            errCode = "ERR_CHAR_100";
            exit = true;
        } else if (checkingTimestamp(fields[9], "yyyyMMddHHmmss")) {
            exit = true;
        }

        if (exit) {
            log.error("rejected {} ==> {} ", fileName, errCode);
            saveLogRow(fileName, errCode, statusCode);
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * control the content of xml file
     *
     * @param processedFile is the name of the file
     * @param xsdDir         is the directory of xsd file
     * @throws ValidationException if there is error in xml content file
     */
    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException {
        // ERR_CHAR_200 is raised only when the XSD version is null or blank.
        String errorCode = "ERR_CHAR_200";

        // 1. converting xml to object
        R151 r151 = convertXmlToObject(processedFile, R151.class, "REJECTED");

        // 2. control xsd version
        log.trace("========================== control xsd version ===============");
        String version = Optional.ofNullable(r151.getEnTeteFlux().getVersionXSD()).orElse(null);

        log.trace("xsd version found is : {}", version);
        if (StringUtils.isBlank(version)) {
            saveLogRow(processedFile.getName(), errorCode, "REJECTED");
            throw new ValidationException(processedFile.getName(), errorCode);
        }

        // 3. control encoding UTF-8
        isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");

        // 4 search for a xsd file based on version found
        File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);

        // 5. validate xml file
        validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "REJECTED");

        // 6. control the emetteur, destinataire and id contrat
        String emetteur = r151.getEnTeteFlux().getIdentifiantEmetteur().toString();
        String destinataire = r151.getEnTeteFlux().getIdentifiantDestinataire();
        String contractId = r151.getEnTeteFlux().getIdentifiantContrat();
        log.info("============= control transmitter, recipient and contract  in xml content =============");
        // Only "Enedis" or "ERDF" are accepted as the transmitter.
        controlTransmitter(processedFile, "REJECTED", emetteur, List.of("Enedis", "ERDF"));
        controlRecipientByCode(processedFile, "REJECTED", destinataire, "ERR_CHAR_301");
        controlContractId(processedFile, "REJECTED", contractId);
    }

    /**
     * save data into MacoDataDailyMeterReadyHeader and MacoDataDailyMeterReady
     *
     * @param processedFile is the name of the file
     * @param outFile       is the name of the file that contain the data
     * @throws ValidationException if saving fails
     */
    private void saveR151Header(File processedFile, File outFile) throws ValidationException {
        log.trace("========================== saveR151Header ===============");
        String[] fields = processedFile.getName().replace(".xml", "").split("_");
        String recipient = fields[2];
        String contractNumber = fields[3];
        String subscriptionNum = fields[4];
        String sequenceNumber = fields[5];
        String secondarySequenceNumber = fields[7];
        String totalNumber = fields[8];
        String reference = recipient + "_" + contractNumber + "_" + subscriptionNum;

        // The file is unmarshalled again here; the object built during the content check is not
        // reused.
        R151 r151 = convertXmlToObject(processedFile, R151.class, "REJECTED");

        Optional<EnTeteFlux> enTeteFlux = Optional.ofNullable(r151.getEnTeteFlux());
        Date creationDate = enTeteFlux.map(EnTeteFlux::getDateCreation).map(MacoUtils.gregorianCalendarToDate()).orElse(null);
        String uniteMesureIndex = enTeteFlux.map(EnTeteFlux::getUniteMesureIndex).orElse(null);
        String uniteMesurePuissance = enTeteFlux.map(EnTeteFlux::getUniteMesurePuissance).orElse(null);

        MacoDataDailyMeterReadyHeader xmlHeader = new MacoDataDailyMeterReadyHeader();
        xmlHeader.setTypeFlux(getFluxByCode(getFluxName()));
        xmlHeader.setRecipient(recipient);
        xmlHeader.setContractNumber(contractNumber);
        xmlHeader.setSubscriptionNumber(subscriptionNum);
        xmlHeader.setReference(reference);
        xmlHeader.setCreationDate(creationDate);
        xmlHeader.setSequenceNumber(sequenceNumber);
        xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
        xmlHeader.setTotalNumber(totalNumber);
        xmlHeader.setFileName(processedFile.getName());
        xmlHeader.setUniteMesureIndex(uniteMesureIndex);
        xmlHeader.setUniteMesurePuissance(uniteMesurePuissance);
        xmlHeader.setLoadingDate(new Date());
        xmlHeader.setLoadingUserCode(getUser());

        // save the header
        xmlHeader = xmlR151HeaderRepository.save(xmlHeader);

        // The header is saved above before any payload is marshalled, and each payload row refers
        // to that saved header.
        Marshaller marshaller;
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(R151.class);
            marshaller = jaxbContext.createMarshaller();
            // omit the xml declaration in the payloads
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

            List<PRM> prmList = r151.getPRM();

            log.trace("saving {} releves for {}", prmList.size(), processedFile.getName());

            // one payload per releve of each prm
            List<com.dornedor.maco.model.MacoDataDailyMeterReady> xmlList = new ArrayList<>();

            for (PRM prm : prmList) {
                List<DonneesReleve> releves = prm.getDonneesReleve();

                for (DonneesReleve donneesReleve : releves) {
                    PRM newPrm = new PRM();
                    newPrm.setIdPRM(prm.getIdPRM());
                    newPrm.getDonneesReleve().add(donneesReleve);
                    // Each payload wraps a copy of the PRM holding a single DonneesReleve, under a
                    // root element named "PRM". Example: a PRM with 3 releves gives 3 rows sharing
                    // the same prmId.
                    JAXBElement<PRM> rootElement = new JAXBElement<>(new QName(PRM.class.getSimpleName()), PRM.class, newPrm);

                    ByteArrayOutputStream payload = new ByteArrayOutputStream();
                    marshaller.marshal(rootElement, payload);

                    MacoDataDailyMeterReady xml = new MacoDataDailyMeterReady();
                    xml.setHeaderId(xmlHeader);
                    xml.setPrmId(prm.getIdPRM());
                    xml.setStatusCode(getStatusByCode("TO_TREAT"));
                    // The marshaller writes UTF-8 by default, which matches the charset used to
                    // decode the bytes.
                    xml.setPayload(payload.toString(StandardCharsets.UTF_8));

                    // add to the list
                    xmlList.add(xml);
                }
            }

            // When the file has no PRM or no releve, the list is empty, yet the header stays saved
            // and the file still moves to out.
            xmlR151Repository.saveAll(xmlList);
            // ERR_CHAR_900 is logged with TREATED on success. The same code is thrown on a JAXB
            // failure below.
            saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");

            // move file to out directory
            moveFile(processedFile, outFile);

            log.info("File {} is saved with success ", processedFile.getName());
        } catch (JAXBException | RuntimeException e) {
            log.error("Can't saving due to {}", e.getMessage());
            log.error(e);
            xmlR151HeaderRepository.delete(xmlHeader);
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
        }
    }
}
