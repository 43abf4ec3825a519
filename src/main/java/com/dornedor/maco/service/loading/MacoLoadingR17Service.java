package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r17.Corps;
import com.dornedor.maco.dto.xsd.r17.DonneesIndex;
import com.dornedor.maco.dto.xsd.r17.IndexC2C3C4;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;
import com.dornedor.maco.repository.MacoDataMeterReadingHeaderRepository;
import com.dornedor.maco.repository.MacoDataMeterReadingRepository;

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
public class MacoLoadingR17Service extends MacoLoadingService {
	private static final String FLUX_NAME = "R17";
	private final Logger log = LogManager.getLogger(MacoLoadingR17Service.class);

	@Autowired
	private MacoDataMeterReadingHeaderRepository xmlR17HeaderRepository;
	@Autowired
	private MacoDataMeterReadingRepository xmlR17Repository;

	public MacoLoadingR17Service() {
		// An empty map until setParams, so runJob throws when it gets no parameters.
		this.params = Collections.emptySortedMap();
	}

	/**
	 * Method for job execution
	 * 
	 * @throws MissingParamException
	 */
	@Override
	public void runJob(Map<String, String> params) {
		this.setParams(params);
		if (this.params.isEmpty()) {
			throw new MissingParamException();
		} else {
			// Counters are reset for each run and only published once the loop finishes.
			this.nbError = 0;
			nbOK = 0;
			// Getting misc params
			super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R17"));

			super.setFluxName(FLUX_NAME);

			// Getting directories
			String inDirectory = Optional.ofNullable(params.get("in"))
					.orElseThrow(() -> new MissingParamException("in"));
			String processedDirectory = Optional.ofNullable(params.get("processed"))
					.orElseThrow(() -> new MissingParamException("processed"));
			String xsdDirectory = Optional.ofNullable(params.get("xsd_dir"))
					.orElseThrow(() -> new MissingParamException("xsd_dir"));
			String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
					.orElseThrow(() -> new MissingParamException("rejected"));

			// Getting authorized prefixes
			String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
					.orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

			String outDirectory = Optional.ofNullable(params.get("out"))
					.orElseThrow(() -> new MissingParamException("out"));

			// Runs before listing, so the files it moves are part of this run's list.
			moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
			List<File> fileNames = readXmlFileNames(inDirectory);
			// loop on XML files
			for (File fileName : fileNames) {
				File inputFile = new File(inDirectory, fileName.getName());
				File outFile = new File(outDirectory, fileName.getName());
				File processedFile = new File(processedDirectory, fileName.getName());
				File rejectedFile = new File(rejectedDirectory, fileName.getName());
				boolean nameStructureChecked = false;

				// Order matters: the file is moved into the processed directory first, so whatever
				// is still there when a step fails is moved to rejected by the finally block. On
				// success, step 7 has already moved it to out.
				try {

					// 1- move file ===> treated
					moveFile(inputFile, processedFile);

					// 2- check file name structure
					controlFileNameStructure(processedFile, prefixes, "REJECTED");
					nameStructureChecked = true;

					// 3- control contract number and recipient
					controlFileNameRecipientAndContract(processedFile, "REJECTED");

					// 4- is file already loaded
					controlIsFileLoaded(fileName.getName());
					// 5- control sequence of file
					controlSequence(fileName.getName());
					// 6- file content is OK
					controlFileContentStructureAndHeader(processedFile, xsdDirectory);
					// 7- save header and payload into DB+ move from treated directory
					saveR17Header(processedFile, outFile);
					nbOK++;
				} catch (ValidationException e) {
					log.error("Caused by : {}", e.getMessage());
					// case of sequence error
					if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
						// A sequence error found after the name check returns the file to the input
						// directory instead of rejecting it. Since processedFile then no longer
						// exists, the finally block leaves it alone.
						moveFile(processedFile, inputFile);
					}
					this.nbError++;
				} catch (Exception e) {
					log.error("Caused by : {}", e.getMessage());
					log.trace(e.getMessage(), e);
					this.nbError++;
				} finally {
					// Only failed files are still here. Success moves the file to out, and a
					// sequence error moves it back to in.
					if (processedFile.exists())
						moveFile(processedFile, rejectedFile);
				}
			}
		}
		setNbError(nbError);
		setNbOk(nbOK);
	}

	/**
	 * Method to control if this file is already loaded
	 * 
	 * @param fileName file name
	 * @throws ValidationException
	 */
	private void controlIsFileLoaded(String fileName) throws ValidationException {
		log.info("============= controlIsFileLoaded =============");
		// is file existed in DB
		Long count = xmlR17HeaderRepository.fileIsLoaded(fileName);
		// Any earlier header with the same file name rejects the file, whatever its status.
		if (count > 0) {
			saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_000");
		}

	}

	/**
	 * Method to controle sequence number
	 * 
	 * @param fileName file name
	 * @throws ValidationException if error occurs
	 */
	private void controlSequence(String fileName) throws ValidationException {
		log.info("============= control sequence  =============");
		// Expects PREFIX_R17_recipient_contract_seq_secondary_total.xml, already checked by
		// controlFileNameStructure. For example, X_R17_AB_C1_00003_00001_00002.xml gives recipient
		// AB, contract C1 and 3/1/2.
		String[] fields = fileName.replace(".xml", "").split("_");
		String recipient = fields[2];
		String contract = fields[3];
		int seqNumFile = Integer.parseInt(fields[4]);
		int secSeqNumFile = Integer.parseInt(fields[5]);
		int totalNumber = Integer.parseInt(fields[6]);

		// Only the first row of the repository's ordering is compared.
		List<MacoDataMeterReadingHeader> xmlList = xmlR17HeaderRepository.findByRecipientContractAndFlux(recipient,
				contract, getFluxName(), PageRequest.of(0, 1));
		MacoDataMeterReadingHeader header = xmlList.isEmpty() ? null : xmlList.get(0);

		// With no earlier header for this recipient, contract and flux, the previous sequence,
		// secondary sequence and total all count as 0.
		int seqNumDB = Optional.ofNullable(header).map(MacoDataMeterReadingHeader::getSequenceNumber)
				.map(Integer::parseInt).orElse(0);

		int secSeqNumDB = Optional.ofNullable(header).map(MacoDataMeterReadingHeader::getSecondarySequenceNumber)
				.map(Integer::parseInt).orElse(0);
		int total = Optional.ofNullable(header).map(MacoDataMeterReadingHeader::getTotalNumber).map(Integer::parseInt)
				.orElse(0);

		controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);
	}

	/**
	 * method for file content control
	 * 
	 * @param processedFile file
	 * @param xsdDir        xsd dir
	 * @throws ValidationException if error occurs
	 */
	private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException {
		log.trace("============= controlFileContentStructureAndHeaderR17=============");
		// error by default ERR_CHAR_200
		String errorCode = "ERR_CHAR_200";

		// convert file to object
		IndexC2C3C4 indexC2C3C4 = convertXmlToObject(processedFile, IndexC2C3C4.class, "REJECTED");

		String version = Optional.ofNullable(indexC2C3C4.getEnTeteFlux().getVersionXSD()).orElse(null);
		log.trace("xsd version found is : {}", version);

		// is xsd version found
		if (StringUtils.isBlank(version)) {
			// A blank version is rejected with ERR_CHAR_200 before the encoding, XSD and header
			// checks run.
			saveLogRow(processedFile.getName(), errorCode, "REJECTED");
			throw new ValidationException(processedFile.getName(), errorCode);
		}

		// check UTF-8 ==> ERR_CHAR_203
		isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");

		// is Xsd file existed ==> ERR_CHAR_201
		File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);

		// validate Xml File With Xsd
		validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "REJECTED");

		// control header content
		String emetteur = indexC2C3C4.getEnTeteFlux().getIdentifiantEmetteur();
		String destinataire = indexC2C3C4.getEnTeteFlux().getIdentifiantDestinataire();
		String contractId = indexC2C3C4.getEnTeteFlux().getIdentifiantContrat();
		controlFileHeaderContent(processedFile, emetteur, destinataire, contractId);

	}

	/**
	 * Pars payload and save into data base
	 * 
	 * @param processedFile file to parsing
	 * @param outFile       destination of the file once saved
	 * @throws ValidationException if error occurs
	 */
	private void saveR17Header(File processedFile, File outFile) throws ValidationException {
		log.trace("============= saveR17Header ============");
		// The name fields are stored as strings with their zeros kept, such as "00003".
		// controlSequence parses them back to ints.
		String[] fields = processedFile.getName().replace(".xml", "").split("_");
		String typeFlux = fields[1];
		String recipient = fields[2];
		String contractNumber = fields[3];
		String sequenceNumber = fields[4];
		String secondarySequenceNumber = fields[5];
		String totalNumber = fields[6];
		// For example R17_AB_C1: the prefix and sequence fields are left out.
		String reference = typeFlux + "_" + recipient + "_" + contractNumber;
		// get data
		IndexC2C3C4 indexC2C3C4 = convertXmlToObject(processedFile, IndexC2C3C4.class, "REJECTED");

		// get creationDate
		Date creationDate = Optional.ofNullable(indexC2C3C4.getEnTeteFlux().getDateCreation())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null);

		// save header
		MacoDataMeterReadingHeader xmlHeader = new MacoDataMeterReadingHeader();
		// get type flux
		xmlHeader.setTypeFlux(getFluxByCode(typeFlux));
		xmlHeader.setRecipient(recipient);
		xmlHeader.setContractNumber(contractNumber);
		xmlHeader.setReference(reference);
		xmlHeader.setSequenceNumber(sequenceNumber);
		xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
		xmlHeader.setTotalNumber(totalNumber);
		xmlHeader.setFileName(processedFile.getName());
		xmlHeader.setCreationDate(creationDate);
		// save loading date
		xmlHeader.setLoadingDate(new Date());
		xmlHeader.setLoadingUserCode(this.getUser());
		// The header is saved first so each reading row can reference its saved entity.
		xmlHeader = xmlR17HeaderRepository.save(xmlHeader);
		List<MacoDataMeterReading> savedReadings = new ArrayList<>();

		// save Payload as xml, one row per reading
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(IndexC2C3C4.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			// Fragment mode leaves out the XML declaration, so each payload holds only the
			// element.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			for (Corps prm : indexC2C3C4.getCorpsPRM()) {
				for (DonneesIndex donneesIndex : prm.getDonneesReleve()) {
					// Each reading gets its own copy of its PRM's fields holding just that
					// reading. A PRM with three readings gives three rows with the same PRM id.
					Corps newPrm = new Corps();
					newPrm.setIdPRM(prm.getIdPRM());
					newPrm.setDateSousLot(prm.getDateSousLot());
					newPrm.setTypePRM(prm.getTypePRM());
					newPrm.setIdHistorique(prm.getIdHistorique());
					newPrm.setSegment(prm.getSegment());
					newPrm.setNumSousLot(prm.getNumSousLot());
					newPrm.getDonneesReleve().add(donneesIndex);
					// The element name is the simple class name, Corps, with no namespace.
					JAXBElement<Corps> rootElement = new JAXBElement<Corps>(new QName(Corps.class.getSimpleName()),
							Corps.class, newPrm);
					ByteArrayOutputStream payload = new ByteArrayOutputStream();
					marshaller.marshal(rootElement, payload);

					// save item
					MacoDataMeterReading xml = new MacoDataMeterReading();
					xml.setHeaderId(xmlHeader);
					xml.setPrmId(prm.getIdPRM());
					xml.setStatusCode(getStatusByCode("TO_TREAT"));
					xml.setPayload(payload.toString(StandardCharsets.UTF_8));
					savedReadings.add(xmlR17Repository.save(xml));

				}
			}
			// ERR_CHAR_900 is logged with status TREATED on success. The same code is thrown on a
			// marshalling failure.
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
			// Moving the file to out removes it from processed, so the finally block in runJob
			// does not reject it.
			moveFile(processedFile, outFile);
			log.info("File {} is saved with success ", processedFile.getName());
		} catch (JAXBException | RuntimeException e) {
			log.error("Can't saving due to {}", e.getMessage());
			log.trace(e);
			xmlR17Repository.deleteAll(savedReadings);
			xmlR17HeaderRepository.delete(xmlHeader);
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
		}

	}

	/**
	 * Method to controle file name
	 * 
	 * @param processedFile file to control
	 * @param prefixes      prefixes list
	 * @param statusCode    statusCode
	 * @throws ValidationException if error occurs
	 */
	private void controlFileNameStructure(File processedFile, String prefixes, String statusCode)
			throws ValidationException {

		log.trace("============= control file name structure =============");

		// get file Name from params and process treated folder
		String fileName = processedFile.getName();
		log.trace("filename {} ", fileName);
		String[] fields = fileName.replace(".xml", "").split("_");

		log.trace("fields number {}", fields.length);

		String errCode = "ERR_CHAR_002";
		boolean exit = false;
		// The name must have exactly 7 fields, an authorized prefix and this flux name. Otherwise
		// ERR_CHAR_002 is used.
		if (fields.length == 7 && MacoUtils.containsValue(fields[0], prefixes) && getFluxName().equals(fields[1])) {

			if (fields[2].length() > 20 || fields[2].length() < 1) {
				log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
				exit = true;
				errCode = "ERR_CHAR_101";
			} else if (fields[3].length() > 20 || fields[3].length() < 1) {
				log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
				exit = true;
				errCode = "ERR_CHAR_102";
			}
			// 4- sequence length = 5 and > 0
			else if (IntStream.of(4, 5, 6).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {
				log.trace("{}, {}, {} ==> must be between 5 digits ", fields[4], fields[5], fields[6]);
				exit = true;
				errCode = "ERR_CHAR_100";
			} else if (Integer.parseInt(fields[6]) < 1 || Integer.parseInt(fields[4]) < 1
					|| Integer.parseInt(fields[5]) < 1 || Integer.parseInt(fields[5]) > Integer.parseInt(fields[6])) {
				log.trace("{}, {}, {} ==> must be greater than 0 ", fields[4], fields[5], fields[6]);
				exit = true;
				errCode = "ERR_CHAR_100";
			}

		} else {
			log.trace("File name structure error {} ", fileName);
			exit = true;
		}

		if (exit) {
			log.error("rejected {} ==> {} ", fileName, errCode);
			saveLogRow(fileName, errCode, statusCode);
			throw new ValidationException(fileName, errCode);
		}
	}

}
