/*
 * Loads C15 XML files from an input directory into the database as one header row plus one event
 * row per PRM element. runJob reads six required parameters, then takes each XML file through a
 * fixed order: move to the processed directory, name checks, already-loaded check, sequence check,
 * content and XSD checks, then saveC15Header. A successful save moves the file to the out
 * directory. A file still in the processed directory after its iteration is moved to rejected.
 * Success and error counts go back to the parent class when the run ends.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.c15.C15;
import com.dornedor.maco.dto.xsd.c15.EnTeteFlux;
import com.dornedor.maco.dto.xsd.c15.PRM;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataEvent;
import com.dornedor.maco.model.MacoDataEventHeader;
import com.dornedor.maco.repository.MacoDataEventHeaderRepository;
import com.dornedor.maco.repository.MacoDataEventRepository;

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
 * Spring singleton that inherits its helpers and the params, counter, user and flux-name state
 * from MacoLoadingService, so runJob resets that state at the start of each run.
 */
@Service
public class MacoLoadingC15Service extends MacoLoadingService {
	
    /**
     * Set as the flux name in runJob; controlFileNameStructure then requires it as the second
     * underscore field of every file name.
     */
    private static final String FLUX_NAME = "C15";

    private final Logger log = LogManager.getLogger(MacoLoadingC15Service.class);

    /**
     * Used to detect already-loaded file names, fetch the header used for the sequence check, and
     * save or delete headers.
     */
    @Autowired
    private MacoDataEventHeaderRepository xmlC15HeaderRepository;

    /**
     * Holds one row per PRM, each linked to the saved header.
     */
    @Autowired
    private MacoDataEventRepository xmlC15Repository;

    public MacoLoadingC15Service() {
        // Starts params as an empty map rather than null.
        params = Collections.emptySortedMap();
    }

    public void runJob(Map<String, String> params) {
        // The emptiness test reads the stored field after setParams, and an empty map fails with a
        // MissingParamException that names no key.
        setParams(params);
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        // Counters are reset because this bean is shared across runs.
        nbError = 0;
        nbOK = 0;
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-C15"));
        super.setFluxName(FLUX_NAME);
        // Each required key that is absent throws MissingParamException naming that key, before
        // any file is touched.
        String inDirectory = Optional.ofNullable(params.get("in"))
                .orElseThrow(() -> new MissingParamException("in"));
        String outDirectory = Optional.ofNullable(params.get("out"))
                .orElseThrow(() -> new MissingParamException("out"));
        String xsdDirectory = Optional.ofNullable(params.get("xsd_dir"))
                .orElseThrow(() -> new MissingParamException("xsd_dir"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
                .orElseThrow(() -> new MissingParamException("rejected"));
        String processedDirectory = Optional.ofNullable(params.get("processed"))
                .orElseThrow(() -> new MissingParamException("processed"));
        String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
                .orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

        // Called before the input directory is listed, so anything it places there joins this
        // run's file list.
        moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
        List<File> fileNames = readXmlFileNames(inDirectory);
        for (File fileName : fileNames) {
            // Separates failures of the name check from later failures for the ValidationException
            // handler.
            boolean nameStructureChecked = false;
            // Only the listed file's name is reused, to build the same name in each of the four
            // directories.
            File inputFile = new File(inDirectory, fileName.getName());
            File outFile = new File(outDirectory, fileName.getName());
            File processedFile = new File(processedDirectory, fileName.getName());
            File rejectedFile = new File(rejectedDirectory, fileName.getName());
            
            try {
                // Moving first means every later check and the save read the copy in the processed
                // directory.
                moveFile(inputFile, processedFile);
                controlFileNameStructure(processedFile,prefixes);
                nameStructureChecked = true;
                controlFileNameRecipientAndContract(processedFile, "REJECTED");
                controlIsFileLoaded(fileName.getName());
                controlSequence(fileName.getName());
                controlFileContentStructureAndHeader(processedFile, xsdDirectory, prefixes);
                saveC15Header(processedFile,outFile);
                nbOK++;
            }catch (ValidationException e) {
                log.error("Caused by : {}", e.getMessage());
                // A sequence error found after the name check sends the file back to the in
                // directory, so the finally block no longer finds it and it is not rejected.
                if(nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode()))
                	moveFile(processedFile, inputFile);
                nbError++;
            } catch (Exception e) {
                log.error("Caused by : {}", e.getMessage());
                log.trace(e.getMessage(),e);
                nbError++;
            } finally {
                // A successful save has already moved the file to out, and the ERR_CHAR_100 branch
                // has moved it back to in; only files that are still in processed are rejected
                // here.
                if (processedFile.exists()) {
                    moveFile(processedFile, rejectedFile);
                }
            }
    }
        // Totals reach the parent only once every file has been handled.
        setNbError(nbError);
        setNbOk(nbOK);
    }

    /**
     * check if there is an existing header with the same file name
     *
     * @param fileName: xml file name to check
     * @throws ValidationException
     */
    private void controlIsFileLoaded(String fileName) throws ValidationException {
        Long count = xmlC15HeaderRepository.fileIsLoaded(fileName);
        // Any header already recorded under this exact file name rejects the file with
        // ERR_CHAR_000.
        if (count > 0) {
            saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
            throw new ValidationException(fileName, "ERR_CHAR_000");
        }
    }

    /**
     * control the sequence numbers of the file name Prefix_FluxType_VendorId_CustomerNumber_RegionalDirNumber_SequenceNumber_SequenceSecondaryNumber_TotalNumber.xml
     * against the last loaded header
     *
     * @param fileName: xml file name to control
     * @throws ValidationException
     */
    private void controlSequence(String fileName) throws ValidationException {

        log.trace("============= control sequence  =============");
        // For "AB_C15_R1_K2_D1_00003_00001_00002.xml", fields 2 to 4 are R1, K2 and D1, and the
        // parsed numbers are 3, 1 and 2; the name check already required five digits, so parseInt
        // cannot fail here.
        String[] fields = fileName.replace(".xml", "").split("_");
        String recipient = fields[2];
        String contract = fields[3];
        String dir = fields[4];
        int seqNumFile = Integer.parseInt(fields[5]);
        int secSeqNumFile = Integer.parseInt(fields[6]);
        int totalNumber = Integer.parseInt(fields[7]);

        // Requests a page of size one, so only the first header the repository query returns is
        // used for comparison.
        List<MacoDataEventHeader> xmlList = xmlC15HeaderRepository.findByRecipientContractDirectionAndFlux(
                recipient, contract, getFluxName(), dir, PageRequest.of(0,1));
        Optional<MacoDataEventHeader> header = xmlList.isEmpty() ? Optional.empty() : Optional.of(xmlList.get(0));

        // With no earlier header, all three stored values default to 0, so the first file for a
        // recipient, contract and direction is compared against 0, 0 and 0.
        int seqNumDB = header.map(MacoDataEventHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
        int secSeqNumDB = header.map(MacoDataEventHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
        int total = header.map(MacoDataEventHeader::getTotalNumber).map(Integer::parseInt).orElse(0);

        // The accept or reject decision on the numbers is made by the inherited
        // controlSequenceNumber.
        controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);
        
    }

    /**
     * Parses the file, requires an XSD version in the header, checks encoding and schema, then
     * checks the transmitter, recipient, contract and direction values found inside the file.
     */
    private void controlFileContentStructureAndHeader(File processedFile, String xsdDir, String prefixes)
            throws ValidationException {

        // Parsed before schema validation because the header's version selects which XSD file is
        // used.
        C15 c15 = convertXmlToObject(processedFile, C15.class, "REJECTED");
        String version = Optional
                            .ofNullable(c15.getEnTeteFlux())
                            .map(EnTeteFlux::getVersionXSD)
                            .orElse(null);
        String fileName = processedFile.getName();
        log.trace("xsd version found is : {}", version);
        // A missing header, missing version or blank version rejects the file with ERR_CHAR_200.
        if (StringUtils.isBlank(version)) {
            saveLogRow(processedFile.getName(), "ERR_CHAR_200", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_200");
        }

        // Encoding, schema presence and schema validation run in that order, each with its own
        // error code passed to the shared helper.
        isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");
        File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);
        validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "REJECTED");
        // Header and contract values are read only after the file has passed schema validation.
        String emetteur = c15.getEnTeteFlux().getIdentifiantEmetteur();
        String destinataire = c15.getEnTeteFlux().getIdentifiantDestinataire();
        String contractId = c15.getContrat().getIdentifiant();
        String codeEIC = c15.getContrat().getCodeEICFournisseur();
        String dir = c15.getEnTeteFlux().getDIREnedis();
        String instanceGRD = c15.getEnTeteFlux().getInstanceGRD();
        String contractNature = c15.getContrat().getNatureContrat();
        controlTransmitterPrefixe(processedFile, emetteur, prefixes);
        controlRecipientByCode(processedFile,"REJECTED",destinataire,"ERR_CHAR_301");	  
        controlContractId(processedFile, "REJECTED", contractId);
        Long counts = elecContractsRepository.countByContractId(contractId);
        // The contract must already exist and its nature must be exactly "GRD-F"; otherwise the
        // file is rejected with ERR_CHAR_302.
        if(counts!=0 && "GRD-F".equals(contractNature)) {
            // A non-blank InstanceGRD takes precedence over DIREnedis; for example, a blank
            // InstanceGRD and a DIREnedis of "D1" means "D1" is checked.
            String direction = StringUtils.isBlank(instanceGRD) ? dir : instanceGRD;
            controlDirection("REJECTED", fileName, direction, "ERR_CHAR_303");
            // The supplier EIC code goes through the same recipient check as the addressee, but
            // fails with ERR_CHAR_307.
            controlRecipientByCode(processedFile,"REJECTED",codeEIC,"ERR_CHAR_307");
        }else {
        	saveLogRow(processedFile.getName(), "ERR_CHAR_302", "REJECTED");
            throw new ValidationException(processedFile.getName(), "ERR_CHAR_302");
        }
        
    }
    /**
     * Persists the header from the file name and content, then one event per PRM; any failure
     * while writing events deletes what was written and surfaces as ERR_CHAR_900.
     */
    private void saveC15Header(File processedFile, File outFile) throws ValidationException {
    	 log.trace("============= saveC15Header ============");

         String[] fields = processedFile.getName().replace(".xml", "").split("_");
         String typeFlux = fields[1];
         String recipient = fields[2];
         String contractNumber = fields[3];
         // For the name above, the reference is "C15_R1_K2".
         String reference = typeFlux + "_" + recipient +  "_" + contractNumber;
         String dir = fields[4];
         String sequenceNumber = fields[5];
         String secondarySequenceNumber = fields[6];
         String totalNumber = fields[7];

         // The file is parsed again here instead of reusing the object from the content check.
         C15 c15 = convertXmlToObject(processedFile, C15.class, "REJECTED");
         String codeEIC = c15.getContrat().getCodeEICFournisseur();
         // Stays null when the file header carries no creation date.
         Date creationDate = Optional
		                         .ofNullable(c15.getEnTeteFlux().getDateCreation())
		                         .map(MacoUtils.gregorianCalendarToDate())
		                         .orElse(null);
         
         MacoDataEventHeader xmlHeader = new MacoDataEventHeader();
         xmlHeader.setTypeFlux(getFluxByCode(typeFlux));
         xmlHeader.setRecipient(recipient);
         xmlHeader.setContractNumber(contractNumber);
         xmlHeader.setRegionalDirNumber(getDirectionByCode(dir));
         xmlHeader.setReference(reference);
         xmlHeader.setArpEicCode(codeEIC);
         xmlHeader.setCreationDate(creationDate);
         // Stored as the zero-padded strings from the name; controlSequence parses them back with
         // Integer.parseInt on the next file.
         xmlHeader.setSequenceNumber(sequenceNumber);
         xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
         xmlHeader.setTotalNumber(totalNumber);
         xmlHeader.setFileName(processedFile.getName());
         xmlHeader.setLoadingDate(new Date());
         xmlHeader.setLoadingUserCode(getUser());
         // The saved instance is kept so that each event references the persisted header.
         xmlHeader=xmlC15HeaderRepository.save(xmlHeader);
         // Tracks events already flushed so they can be removed if a later PRM fails.
         List<MacoDataEvent> savedEvents = new ArrayList<>();
         
 		try {
		    JAXBContext jaxbContext = JAXBContext.newInstance(C15.class);
	        Marshaller marshaller = jaxbContext.createMarshaller();
	        // Fragment mode leaves out the XML declaration, so each payload holds only the PRM
	        // element.
	        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

			for (PRM prm : c15.getPRM()) {
				// Each PRM is wrapped as a root element named "PRM" with no namespace so that it
				// can be marshalled on its own.
				JAXBElement<PRM> rootElement = new JAXBElement<>(new QName(PRM.class.getSimpleName()), PRM.class, prm);
		        ByteArrayOutputStream payload = new ByteArrayOutputStream();
		        marshaller.marshal(rootElement, payload);
		        
		        MacoDataEvent xml = new MacoDataEvent();
		        xml.setHeaderId(xmlHeader);
		        xml.setPrmId(prm.getIdPRM());
		        xml.setStatusCode(getStatusByCode("TO_TREAT"));
		        xml.setPayload(payload.toString(StandardCharsets.UTF_8));
		        // Each event is flushed as it is saved, one PRM at a time.
		        savedEvents.add(xmlC15Repository.saveAndFlush(xml));
		    }
			// Success is logged with status TREATED under the same code that a failed save
			// reports.
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
			// The move sits inside the try, so a runtime failure while moving also triggers the
			// deletes below.
			moveFile(processedFile, outFile);
			log.info("File {} is saved with success ",processedFile.getName());
		
		} catch (JAXBException | RuntimeException e) {
			log.error("Can't saving due to {}",e.getMessage());
			log.error(e);
			// Events are deleted before the header they reference.
			xmlC15Repository.deleteAll(savedEvents);
			xmlC15HeaderRepository.delete(xmlHeader);
			// This code is not ERR_CHAR_100, so runJob leaves the file in processed and its
			// finally block moves it to rejected.
			throw new ValidationException(processedFile.getName(),"ERR_CHAR_900");
		}

    }
    
    /**
     * Control the structure of the file names
     *
     * @param processedFile : fileName to validate
     * @param prefixes : authorized prefixes
     * @throws ValidationException : validation exception
     */
    private void controlFileNameStructure(File processedFile, String prefixes) throws ValidationException{

        log.trace("============= control file name structure =============");
        String fileName = processedFile.getName();
        // Any ".xml" in the name is removed before splitting on underscores.
        String[] fields = fileName.replace(".xml", "").split("_");
        // Default code for a wrong field count, an unauthorized prefix or a wrong flux name.
        String errCode = "ERR_CHAR_002";
        boolean exit = false;
        // Field 1 must be exactly "C15". The prefix in field 0 must appear in the
        // authorized list.
        if (fields.length != 8 || !MacoUtils.containsValue(fields[0], prefixes) ||
                !getFluxName().equals(fields[1])) {
            log.trace("File name structure error {} ", fileName);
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
        } else{
            // The direction is looked up only when every length is valid, and that lookup can
            // itself reject with ERR_CHAR_103.
            controlDirection("REJECTED", fileName, fields[4], "ERR_CHAR_103");
        }
        // The digit checks run only when every earlier check has passed.
        if (!exit) {
            // Fields 5 to 7 must each be exactly five digits, for example 00001.
            if(IntStream.of(5, 6, 7).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))){
                log.trace("{}, {}, {} ==> must be between 5 digits ", fields[5], fields[6], fields[7]);
                exit = true;
                errCode = "ERR_CHAR_100";
            }else if (Integer.parseInt(fields[6]) < 1
                    || (Integer.parseInt(fields[5]) < 1)
                    || (Integer.parseInt(fields[7]) < Integer.parseInt(fields[6]))) {

                log.trace("{}, {}, {} ==> must be greater than 0 ", fields[5], fields[6], fields[7]);
                exit = true;
                errCode = "ERR_CHAR_100";
            }
        }

        // Single exit point: every rule failure is logged, recorded as a REJECTED row and thrown
        // with its code.
        if (exit) {

        	log.error("rejected {} ==> {} ", fileName, errCode);
	  		saveLogRow(fileName, errCode,"REJECTED"); 
	  		throw new ValidationException(fileName, errCode);
        }
    }
}
