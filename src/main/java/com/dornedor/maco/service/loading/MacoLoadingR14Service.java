/*
 * Loads incoming R14 XML meter-reading files from an input directory into the database, one file
 * at a time. runJob reads the directory settings from its parameters and stages each file in the
 * processed directory. It then runs the name, contract, duplicate, sequence and content checks in
 * that order and finally stores the data through saveR14Header. The processed directory is the
 * shared staging area: a file left there after its checks ends up in the rejected directory, and
 * at the start of the next run any leftovers are moved back to the input directory. The error and
 * success counters are reset for each run and published when it ends.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r14.Corps;
import com.dornedor.maco.dto.xsd.r14.DonneesIndex;
import com.dornedor.maco.dto.xsd.r14.Entete;
import com.dornedor.maco.dto.xsd.r14.IndexC1;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoContract;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;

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
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingR14Service extends MacoLoadingService {
	/**
	 * Used both as the flux name recorded for the run and as the exact second name field that
	 * controlFileNameStructure requires.
	 */
	private static final String FLUX_NAME = "R14";

	private final Logger log = LogManager.getLogger(MacoLoadingR14Service.class);

	/**
	 * Params stay an empty map until runJob supplies them, so calling runJob with no entries fails
	 * with MissingParamException.
	 */
	public MacoLoadingR14Service() {
		super();
		this.params = Collections.emptySortedMap();
	}

	/**
	 * Every directory parameter and the prefix list are required and throw MissingParamException
	 * when absent; only "user" has a fallback. Each file goes through the checks in a fixed order,
	 * and the first ValidationException or other exception stops that file, counts one error and
	 * moves on to the next file.
	 */
	public void runJob(Map<String, String> params) {
		setParams(params);
		if (this.params.isEmpty()) {
			throw new MissingParamException();
		}

		this.nbError = 0;
		this.nbOK = 0;
		String inDirectory = null, processedDirectory = null, xsdDirectory = null, rejectedDirectory = null,
				prefixes = null, outDirectory = null;

		// get user from params
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R14"));
		super.setFluxName(FLUX_NAME);
		inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
		processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
		xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));
		rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
		prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
				.orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));
		outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));

		// Moves back all files that were being processed to inDirectory
		moveProcessedFilesIntoInDir(processedDirectory, inDirectory);

		List<File> fileNames = readXmlFileNames(inDirectory);
		for (File fileName : fileNames) {

			File inputFile = new File(inDirectory, fileName.getName());
			File outFile = new File(outDirectory, fileName.getName());
			File processedFile = new File(processedDirectory, fileName.getName());
			File rejectedFile = new File(rejectedDirectory, fileName.getName());
			boolean nameStructureChecked = false;

			try {
				// The file is staged before any check runs, so a run that stops part-way leaves it
				// in the processed directory, where the next run picks it up again.
				moveFile(inputFile, processedFile);
				controlFileNameStructure(processedFile, prefixes);
				// The flag separates an ERR_CHAR_100 raised by the name check itself, which goes
				// to rejected, from one raised by a later check after the name was accepted.
				nameStructureChecked = true;
				controlFileNameIdentifierCard(processedFile);
				controlIsFileLoaded(fileName.getName());
				controlSequence(fileName.getName());
				controlFileContentStructureAndHeader(processedFile, xsdDirectory);
				saveR14Header(processedFile, outFile);
				nbOK++;
			} catch (ValidationException e) {
				log.error("Caused by : {}", e.getMessage());
				//Moves back file to source directory so that it is not skipped
				if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
					// Returning the file to the input directory lets a later run retry it, and
					// finally then finds nothing to reject.
					moveFile(processedFile, inputFile);
				}
				nbError++;
			} catch (Exception e) {
				// Any failure that is not a ValidationException is only counted and logged, and
				// the file is rejected in finally.
				log.error("Caused by : {}", e.getMessage());
				log.trace(e.getMessage(),e);
				nbError++;
			} finally {
				// On success saveR14Header has already moved the file to the out directory, and on
				// a sequence error it was moved back to in. Any other failure leaves it here, so it
				// ends up in the rejected directory.
				if (processedFile.exists()) {
					moveFile(processedFile, rejectedFile);
				}
			}
		}
		// The local counters are copied out only after the loop, so they describe the whole run.
		this.setNbError(nbError);
		this.setNbOk(nbOK);
	}

	/**
	 * A positive count means a file with this exact name was already loaded, so loading it again
	 * is refused with ERR_CHAR_000.
	 */
	private void controlIsFileLoaded(String fileName) throws ValidationException {
		log.info("============= controlIsFileLoaded =============");
		Long count = xmlMeterReadingHeaderRepository.fileIsLoaded(fileName);
		if (count > 0) {
			saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_000");
		}
	}

	/**
	 * It relies on controlFileNameStructure having already passed, so the name has six fields and
	 * three 5-digit numbers. For example, "PFX_R14_REC01_00003_00002_00005.xml" gives contract
	 * REC01, sequence 3, secondary 2 and total 5. These are compared with the header that the
	 * repository returns first for that contract and flux.
	 */
	private void controlSequence(String fileName) throws ValidationException {
		log.info("============= control sequence  =============");

		// <prefix>_R14_<recipient>_<sequence>_<secondary sequence>_<total>.xml
		String fields[] = fileName.replace(".xml", "").split("_");
		String contract = fields[2];
		int seqNumFile = Integer.parseInt(fields[3]);
		int secSeqNumFile = Integer.parseInt(fields[4]);
		int totalNumber = Integer.parseInt(fields[5]);

		Optional<MacoDataMeterReadingHeader> optionalHeader = xmlMeterReadingHeaderRepository
				.findByContractAndTypeFlux(contract, getFluxName(), PageRequest.of(0, 1))
				.stream().findFirst();
		// When no header exists for the contract, all three stored values default to 0, which is
		// what a first file is compared against.
		int seqNumDB   = optionalHeader.map(MacoDataMeterReadingHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
		int secSeqNumDB   = optionalHeader.map(MacoDataMeterReadingHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
		int total   = optionalHeader.map(MacoDataMeterReadingHeader::getTotalNumber).map(Integer::parseInt).orElse(0);

		controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);
	}

	/**
	 * The file is unmarshalled before XSD validation because the XSD version named in its header
	 * decides which schema file is used. The checks stop at the first failure: blank version, then
	 * encoding, then a missing XSD file, then schema validation, then the transmitter, recipient
	 * and contract identifiers.
	 */
	private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException{

		log.trace("============= controlFileContentStructureAndHeaderR14=============");
		final String errorCode = "ERR_CHAR_200";
		// XML Validation with XSD
		IndexC1 indexC1 = convertXmlToObject(processedFile, IndexC1.class, "REJECTED");
		Entete enTeteFlux = indexC1.getEnTeteFlux();
		String version = Optional.ofNullable(enTeteFlux.getVersionXSD()).orElse(null);
		log.trace("xsd version found is : {}", version);

		if(StringUtils.isBlank(version)) {
			saveLogRow(processedFile.getName(), errorCode, "REJECTED");
			throw new ValidationException(processedFile.getName(), errorCode);
		}
		isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");

		File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);
		validateXmlFileWithXSD(xsdFile, processedFile,
				"ERR_CHAR_202", "REJECTED");

		String transmitter = enTeteFlux.getIdentifiantEmetteur();
		String recipient = enTeteFlux.getIdentifiantDestinataire();
		String contractId = enTeteFlux.getIdentifiantContrat();

		// Only one transmitter value is accepted here.
		controlTransmitter(processedFile, "REJECTED", transmitter, List.of("Enedis"));
		controlRecipientByCode(processedFile, "REJECTED", recipient, "ERR_CHAR_301");
		controlRecipientByCode(processedFile, "REJECTED", contractId, "ERR_CHAR_302");
		
	}
	
	/**
	 * The header row is saved first so that every reading row can point to it. Each DonneesIndex
	 * becomes its own row: its PRM fields are copied into a new Corps holding just that one
	 * reading. For example, two PRMs with 3 and 1 readings produce 4 rows.
	 */
	private void saveR14Header(File processedFile, File outFile) throws ValidationException {

		log.trace("============= save R14 Header and payload============");
		MacoDataMeterReadingHeader xmlHeader;
		MacoDataMeterReading xml;
		String[] fields = processedFile.getName().replace(".xml", "").split("_");
		String typeFlux = fields[1];
		String recipient = fields[2];
		String sequenceNumber = fields[3];
		String secondarySequenceNumber = fields[4];
		String totalNumber = fields[5];
		// The reference is the flux type and recipient from the file name, for example
		// "R14_REC01".
		String reference = typeFlux + "_" + recipient;

		//Get file header values
		IndexC1 indexC1 = convertXmlToObject(processedFile, IndexC1.class, "REJECTED");
		Entete enTeteFlux = indexC1.getEnTeteFlux();
		String contractNumber = enTeteFlux.getIdentifiantContrat();
		Date creationDate = Optional.ofNullable(enTeteFlux.getDateCreation())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null);
		xmlHeader = new MacoDataMeterReadingHeader();
		xmlHeader.setTypeFlux(getFluxByCode(typeFlux));
		xmlHeader.setRecipient(recipient);
		xmlHeader.setContractNumber(contractNumber);
		xmlHeader.setReference(reference);
		xmlHeader.setSequenceNumber(sequenceNumber);
		xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
		xmlHeader.setTotalNumber(totalNumber);
		xmlHeader.setFileName(processedFile.getName());
		xmlHeader.setCreationDate(creationDate);
		xmlHeader.setLoadingDate(new Date());
		xmlHeader.setLoadingUserCode(getUser());
		xmlHeader = xmlMeterReadingHeaderRepository.save(xmlHeader);
		List<MacoDataMeterReading> savedReadings = new ArrayList<>();
		
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(IndexC1.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			// JAXB_FRAGMENT leaves out the XML declaration, so each payload is a bare Corps
			// element.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			
			for ( Corps prm : indexC1.getCorpsPRM()) {
				for ( DonneesIndex donneesIndex : prm.getDonneesReleve()) {
					
					Corps newPrm = new Corps();
					newPrm.setIdPRM(prm.getIdPRM());
					newPrm.setDateSousLot(prm.getDateSousLot());
					newPrm.setTypePRM(prm.getTypePRM());
					newPrm.setIdHistorique(prm.getIdHistorique());
					newPrm.setSegment(prm.getSegment());
					newPrm.setNumSousLot(prm.getNumSousLot());
					newPrm.getDonneesReleve().add(donneesIndex);
					
					// The element is named after the class's simple name with no namespace,
					// because Corps is wrapped by hand rather than marshalled as a root type.
					JAXBElement<Corps> rootElement = new JAXBElement<Corps>(new QName(Corps.class.getSimpleName()), Corps.class, newPrm);
					ByteArrayOutputStream payload = new ByteArrayOutputStream();
					marshaller.marshal(rootElement, payload);

					xml = new MacoDataMeterReading();
					xml.setHeaderId(xmlHeader);
					xml.setPrmId(prm.getIdPRM());
					xml.setStatusCode(getStatusByCode("TO_TREAT"));
					xml.setPayload(payload.toString(StandardCharsets.UTF_8));
					savedReadings.add(xmlMeterReadingRepository.save(xml));
				}
			}

			// ERR_CHAR_900 with status TREATED is written as the success log row; the same code is
			// used below for a failed save.
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
			
			// Because the move is inside the try, a runtime failure while moving also removes the
			// rows that were just saved.
			moveFile(processedFile, outFile);
			log.info("File {} is saved with success ", processedFile.getName());

		} catch (JAXBException | RuntimeException e) {
			log.error("Can't saving due to {}", e.getMessage());
			log.trace(e);
			// Readings are deleted before their header because they reference it. The file stays
			// in processed, so runJob's finally moves it to rejected.
			xmlMeterReadingRepository.deleteAll(savedReadings);
			xmlMeterReadingHeaderRepository.delete(xmlHeader);
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
		}
		
	}

	/**
	 * Name checks are applied in order. A wrong field count, an unknown prefix or a flux other
	 * than R14 gives ERR_CHAR_002. A recipient outside 1 to 20 characters gives ERR_CHAR_101.
	 * Sequence, secondary and total must each be exactly five digits, with total and sequence at
	 * least 1 and secondary between 1 and total; otherwise ERR_CHAR_100 is raised. For example,
	 * "_00001_00003_00002" fails because secondary 3 is greater than total 2.
	 */
	private void controlFileNameStructure(File processedFile, String prefixes) throws ValidationException {
		log.trace("============= control file name structure =============");
		// <prefix>_R14_<recipient>_<sequence>_<secondary sequence>_<total>.xml
		String errCode = null;
		String fileName = processedFile.getName();
		log.trace("filename {} ", fileName);

		// split drops trailing empty strings, so a name ending in "_" has fewer fields and fails
		// the count check.
		String[] fields = fileName.replace(".xml", "").split("_");
		log.trace("fields number {}", fields.length);

		if (fields.length != 6 || !MacoUtils.containsValue(fields[0],prefixes) || !getFluxName().equals(fields[1])) {
			log.trace("File name structure error {} ", fileName);
			errCode = "ERR_CHAR_002";
		} else {
			if (fields[2].length() > 20 || fields[2].length() < 1) {
				log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
				errCode = "ERR_CHAR_101";
			} else if (IntStream.of(3, 4, 5).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {
				log.trace("{}, {}, {} ==> must be between 5 digits ", fields[3], fields[4], fields[5]);
				errCode = "ERR_CHAR_100";
			} else {
				if (Integer.parseInt(fields[5]) < 1 || Integer.parseInt(fields[3]) < 1
						|| Integer.parseInt(fields[4]) < 1 || Integer.parseInt(fields[4]) > Integer.parseInt(fields[5])) {
					log.trace("{}, {}, {} ==> must be greater than 0 ", fields[3], fields[4], fields[5]);
					errCode = "ERR_CHAR_100";
				}

			}
		}

		if (errCode != null) {
			log.error("rejected {} ==> {} ", fileName, errCode);
			saveLogRow(fileName, errCode, "REJECTED");
			throw new ValidationException(fileName, errCode);
		}
	}

	/**
	 * The recipient field of the name must equal, ignoring case, the recipient id of at least one
	 * stored contract. All contracts are loaded for each file to run this check.
	 */
	private void controlFileNameIdentifierCard(File processedFile) throws ValidationException {
		log.info("============= control CARD identifiant =============");

		// <prefix>_R14_<recipient>_<sequence>_<secondary sequence>_<total>.xml
		String currentFilepath = processedFile.getName();
		String fields[] = currentFilepath.replace(".xml", "").split("_");
		String recipient = Optional.ofNullable(fields[2]).orElse("");

		List<MacoContract> contractsList = elecContractsRepository.findAll();
		boolean match = contractsList.parallelStream()
				.anyMatch( e -> recipient.equalsIgnoreCase(e.getRecipientId()));
		if(!match) {
			saveLogRow(currentFilepath, "ERR_CHAR_101", "REJECTED");
			throw new ValidationException(currentFilepath, "ERR_CHAR_101");
		}
	}
}
