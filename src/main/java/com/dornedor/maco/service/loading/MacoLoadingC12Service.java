/*
 * Loads C12 XML files from an input directory into the database, as one header row plus one event
 * row per PRM element. runJob reads its directory settings from the parameter map. It then moves
 * each file into the processed directory and passes it through name, duplicate, sequence and
 * content checks before saveC12Header stores it and moves it to the output directory. A failing
 * check writes a log row through saveLogRow and throws ValidationException, and a file still in
 * the processed directory is then moved to the rejected directory. The inherited counters nbOK and
 * nbError are reset per run and handed back through setters at the end.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.c12.C12;
import com.dornedor.maco.dto.xsd.c12.Contrat;
import com.dornedor.maco.dto.xsd.c12.EnTeteFlux;
import com.dornedor.maco.dto.xsd.c12.ResponsableEquilibre;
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

@Service
public class MacoLoadingC12Service extends MacoLoadingService {

	private static final String FLUX_NAME = "C12";

	private final Logger log = LogManager.getLogger(MacoLoadingC12Service.class);

	/**
	 * Header repository: it answers the duplicate and sequence lookups and stores one row per
	 * accepted file.
	 */
	@Autowired
	private MacoDataEventHeaderRepository xmlC12HeaderRepository;
	/**
	 * Event repository: it stores one row per PRM, each linked to its saved header row.
	 */
	@Autowired
	private MacoDataEventRepository xmlC12Repository;

	/**
	 * default constructor
	 */
	public MacoLoadingC12Service() {
		
		// Stays empty until runJob calls setParams, and runJob rejects an empty map with
		// MissingParamException.
		params = Collections.emptySortedMap();
	}

	/**
	 * Each run resets both counters. A missing in, out, xsd_dir, rejected, processed or
	 * list_authorized_prefixes entry stops the run before any file is touched, while a missing
	 * user falls back to a fixed label.
	 */
	public void runJob(Map<String, String> params) {
		setParams(params);
		if (this.params.isEmpty())
			throw new MissingParamException();

		this.nbError = 0;
		this.nbOK = 0;
		super.setUser(Optional.ofNullable(params.get("user"))
				.orElse("no-user-found-in-C12"));
		super.setFluxName(FLUX_NAME);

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

		// Runs before the input directory is listed, so files it places there are part of this
		// run's list.
		moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
		List<File> fileNames = readXmlFileNames(inDirectory);

		for (final File fileName : fileNames) {

			// Paths are rebuilt from the bare name so the same name is used in all four
			// directories: X.xml becomes in/X.xml, out/X.xml, processed/X.xml and rejected/X.xml.
			final File inputFile = new File(inDirectory, fileName.getName());
			final File outFile = new File(outDirectory, fileName.getName());
			final File processedFile = new File(processedDirectory, fileName.getName());
			final File rejectedFile = new File(rejectedDirectory, fileName.getName());
			boolean nameStructureChecked = false;

			try {
				// The file is moved first and every later check reads the processed copy. The
				// finally block uses the file's presence there to decide rejection, and a
				// successful save has already moved it to the output directory.
				moveFile(inputFile, processedFile);
				controlFileNameStructure(processedFile, prefixes, "REJECTED");
				nameStructureChecked = true;
				controlFileNameRecipientAndContract(processedFile, "REJECTED");
				// Order matters: the duplicate check uses only the name, the sequence check relies
				// on fields that the name check has validated as five digits, and the content
				// checks run last because they parse the XML.
				controlIsFileLoaded(fileName.getName());
				controlSequence(fileName.getName());
				controlFileContentStructureAndHeader(processedFile, xsdDirectory);
				saveC12Header(processedFile, outFile);
				// Each file adds one to exactly one counter, either here or in a catch block.
				this.nbOK++;
			} catch (ValidationException e) {
				log.error("Caused by : {}", e.getMessage());
				if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
					// A sequence error found after the name check puts the file back into the input
					// directory instead of being rejected, so it is read again on the next run.
					moveFile(processedFile, inputFile);
				}
				this.nbError++;
			} catch (Exception e) {
				log.error("Caused by : {}", e.getMessage());
				log.trace(e.getMessage(), e);
				this.nbError++;
			} finally {
				// This still runs after a sequence error, but the file has already left the processed
				// directory by then, so it is not rejected.
				if (processedFile.exists()) {
					moveFile(processedFile, rejectedFile);
				}
			}
		}

		setNbError(this.nbError);
		setNbOk(this.nbOK);
	}
	/**
	 * control if the file is already loaded or not 
	 * @param fileName
	 * @throws ValidationException
	 */
	private void controlIsFileLoaded(String fileName) throws ValidationException {

		// Counts stored headers with this exact file name. Any match rejects the file with
		// ERR_CHAR_000, so a name that was loaded once is refused on later runs.
		Long count = xmlC12HeaderRepository.fileIsLoaded(fileName);

		if (count > 0L) {
			saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_000");
		}
	}
	/**
	 * control if the sequence is correct
	 * @param fileName
	 * @throws ValidationException
	 */
	private void controlSequence(String fileName) throws ValidationException {

		log.trace("============= control sequence  =============");

		// For example, PFX_C12_RCP_CTR_00003_00001_00002.xml gives recipient RCP, contract CTR,
		// sequence 3, secondary 1 and total 2.
		String[] fields = fileName.replace(".xml", "")
				.split("_");
		String recipient = fields[2];
		String contract = fields[3];

		int seqNumFile = Integer.parseInt(fields[4]);
		int secSeqNumFile = Integer.parseInt(fields[5]);
		int totalNumber = Integer.parseInt(fields[6]);

		// Only the first header that the repository query returns for this recipient, contract and
		// flux is read. When none is stored, all three stored values are passed to
		// controlSequenceNumber as 0.
		List<MacoDataEventHeader> xmlList = xmlC12HeaderRepository.findByRecipientContractAndFlux(recipient, contract,
				getFluxName(), PageRequest.of(0, 1));
		MacoDataEventHeader header = xmlList.isEmpty() ? null : xmlList.get(0);

		int seqNumDB = Optional.ofNullable(header).map(MacoDataEventHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
		int secSeqNumDB = Optional.ofNullable(header).map(MacoDataEventHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
		int total = Optional.ofNullable(header).map(MacoDataEventHeader::getTotalNumber).map(Integer::parseInt).orElse(0);
		controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, seqNumFile, secSeqNumFile, totalNumber);
	}
	
	/**
	 * control file structure fom the xsd, required field should be not null.
	 * @param processedFile
	 * @param xsdDir
	 * @throws ValidationException
	 */
	private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException {

		String errorCode = "ERR_CHAR_200";
		// The file is unmarshalled before XSD validation because the XSD version to validate
		// against is read from its own header. A missing header or a blank version gives
		// ERR_CHAR_200.
		C12 c12 = convertXmlToObject(processedFile, C12.class, "REJECTED");

		String version = Optional.ofNullable(c12.getEnTeteFlux()).map(EnTeteFlux::getVersionXSD).orElse(null);
		log.trace("xsd version found is : {}", version);

		if (StringUtils.isBlank(version)) {
			saveLogRow(processedFile.getName(), errorCode, "REJECTED");
			throw new ValidationException(processedFile.getName(), errorCode);
		}

		isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");

		// The XSD file is chosen from xsdDir by the version just read. A missing XSD gives
		// ERR_CHAR_201 before validation is tried.
		File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);

		validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "REJECTED");

		// compare sender and recipient code data in header vs the code data in body
		String emetteur = c12.getEnTeteFlux().getIdentifiantEmetteur();
		String destinataire = c12.getEnTeteFlux().getIdentifiantDestinataire();
		String contractId = c12.getContrat().getIdentifiant();
		String codeEIC = c12.getContrat().getClientContractant().getCodeEIC();

		// Runs after schema validation. Header sender, header recipient and contract id go to
		// controlFileHeaderContent, then the contracting client's EIC code is checked as a
		// recipient under ERR_CHAR_307.
		controlFileHeaderContent(processedFile, emetteur, destinataire, contractId);
		controlRecipientByCode(processedFile, "REJECTED", codeEIC, "ERR_CHAR_307");
	}
	/**
	 * get file header from _1_2_3_4_5_6 to save in DB and parse it.
	 * @param processedFile
	 * @param outFile
	 * @throws ValidationException
	 */
	private void saveC12Header(File processedFile, File outFile) throws ValidationException {

		// Same underscore split as the name check: PFX_C12_RCP_CTR_00003_00001_00002.xml gives
		// type C12 and reference C12_RCP_CTR.
		String[] fields = processedFile.getName().replace(".xml", "")
				.split("_");

		String typeFlux = fields[1];
		String recipient = fields[2];
		String contractNumber = fields[3];
		String sequenceNumber = fields[4];
		String secondarySequenceNumber = fields[5];
		String totalNumber = fields[6];
		String reference = typeFlux + "_" + recipient + "_"
				+ contractNumber;

		// get ARP_EIC code
		C12 c12 = convertXmlToObject(processedFile, C12.class, "REJECTED");
		// Only the first ResponsableEquilibre entry's EIC code is kept, and an empty list stores
		// null.
		String codeEIC = c12.getContrat().getResponsableEquilibre().stream().findFirst()
				.map(ResponsableEquilibre::getCodeEIC).orElse(null);
		Date creationDate = Optional.ofNullable(c12.getEnTeteFlux().getDateCreation())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null);

		// save record in DB
		MacoDataEventHeader xmlHeader = new MacoDataEventHeader();

		xmlHeader.setTypeFlux(getFluxByCode(typeFlux));
		xmlHeader.setRecipient(recipient);
		xmlHeader.setContractNumber(contractNumber);
		xmlHeader.setReference(reference);
		xmlHeader.setArpEicCode(codeEIC);
		xmlHeader.setCreationDate(creationDate);

		xmlHeader.setSequenceNumber(sequenceNumber);
		xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
		xmlHeader.setTotalNumber(totalNumber);
		xmlHeader.setFileName(processedFile.getName());

		xmlHeader.setLoadingDate(new Date());
		xmlHeader.setLoadingUserCode(getUser());
		// The header is saved first because each event row references the saved header entity.
		xmlHeader = xmlC12HeaderRepository.save(xmlHeader);
		List<MacoDataEvent> savedEvents = new ArrayList<>();

		try {
			
			JAXBContext jaxbContext = JAXBContext.newInstance(C12.class);
			Marshaller marshaller = jaxbContext.createMarshaller();
			// Fragment mode leaves out the XML declaration, so each payload holds only the PRM
			// element.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

			for (Contrat.PRM prm : c12.getContrat().getPRM()) {
				// Each PRM is wrapped in a JAXBElement named after the class's simple name, PRM,
				// which becomes the payload's root tag.
				JAXBElement<Contrat.PRM> rootElement = new JAXBElement<Contrat.PRM>(
						new QName(Contrat.PRM.class.getSimpleName()), Contrat.PRM.class, prm);

				ByteArrayOutputStream payload = new ByteArrayOutputStream();
    			marshaller.marshal(rootElement, payload);

				MacoDataEvent xml = new MacoDataEvent();
				xml.setHeaderId(xmlHeader);
				xml.setPrmId(prm.getIdentifiant());
				xml.setStatusCode(getStatusByCode("TO_TREAT"));
				xml.setPayload(payload.toString(StandardCharsets.UTF_8));
				// Flushed per row so a database error surfaces inside this loop. Saved rows are
				// collected so the catch block can remove them.
				savedEvents.add(xmlC12Repository.saveAndFlush(xml));
			}

			// On success, ERR_CHAR_900 is written with status TREATED; the failure path below
			// throws the same code.
			saveLogRow(processedFile.getName(), "ERR_CHAR_900",
					"TREATED");
			moveFile(processedFile, outFile);
			log.info("File {} is saved with success ", processedFile.getName());
		} catch (JAXBException | RuntimeException e) {
			log.error("Can't saving due to {}", e.getMessage());
			log.error(e);
			// Rolls back by hand, deleting the events and then their header. The
			// ValidationException leaves the file in the processed directory, where runJob moves
			// it to rejected.
			xmlC12Repository.deleteAll(savedEvents);
			xmlC12HeaderRepository.delete(xmlHeader);
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
		}
	}
	/**
	 * control file name thas be correct according to the rule
	 * 1- should contain 7 fields seperated by a underscore
	 * 2- the second contain C12
	 * 3- recipient Length <= 20
	 * 5- contract nb Length <= 20
	 * 6- sequence_number length = 5
	 * 7- secondary_sequence_number length = 5
	 * 8- total_number length = 5
	 *  
	 * @param processedFile
	 * @param prefixes
	 * @param statusCode
	 * @throws ValidationException
	 */

	private void controlFileNameStructure(File processedFile, String prefixes, String statusCode)
			throws ValidationException {
		
		// get file name
		// _1_2_3_4_5_6.xml

		log.trace("============= control file name structure =============");
		final String fileName = processedFile.getName();

		// split discards trailing empty fields, so an empty last field does not count toward the
		// seven.
		String[] fields = fileName.replace(".xml", "").split("_");
		String errCode = "ERR_CHAR_002";
		boolean exit = false;

		// Field count, prefix membership in the authorized list and flux name C12 are checked
		// together under ERR_CHAR_002. The later rules run only when these pass, and only the
		// first failing rule sets errCode.
		if (fields.length != 7 || !MacoUtils.containsValue(fields[0], prefixes)
				|| !getFluxName().equals(fields[1])) {
			log.trace("File name structure error {} ", fileName);
			exit = true;
		} else {
			if (fields[2].length() > 20 || fields[2].length() < 1) {
				log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
				exit = true;
				errCode = "ERR_CHAR_101";
			} else if (fields[3].length() > 20 || fields[3].length() < 1) {
				log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
				exit = true;
				errCode = "ERR_CHAR_102";
			} else if (IntStream.of(4, 5, 6).anyMatch(i -> fields[i].length() != 5 || !StringUtils.isNumeric(fields[i]))) {
				log.trace("{}, {}, {} ==> must be between 5 digits ", fields[4], fields[5], fields[6]);
				exit = true;
				errCode = "ERR_CHAR_100";
			} else if (Integer.parseInt(fields[5]) < 1 || Integer.parseInt(fields[4]) < 1
					|| Integer.parseInt(fields[6]) < Integer.parseInt(fields[5])) {
				log.trace("{}, {}, {} ==> must be greater than 0 ", fields[4], fields[5], fields[6]);
				exit = true;
				errCode = "ERR_CHAR_100";
			}
		}

		// Writes one log row and throws one exception per file, carrying the code of the first
		// rule that failed.
		if (exit) {
			log.error("rejected {} ==> {} ", fileName, errCode);
			saveLogRow(fileName, errCode, statusCode);
			throw new ValidationException(fileName, errCode);
		}
	}
}
