/*
 * Loads R15 meter-reading XML files from an input directory into the database as one header row
 * plus one row per reading. runJob reads its required directories, then moves each file into the
 * processed directory and runs checks in a fixed order: name structure, recipient and contract,
 * duplicate load, sequence against the last stored header, then content (XSD version, encoding,
 * schema, header identifiers). A file that passes is stored by saveR15Header and moved to out. A
 * file that fails is left in processed and moved to rejected, except a sequence error raised after
 * the name check, which sends the file back to in. Success and error counts are kept per run and
 * published when the loop ends.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.r15.DonneesReleve;
import com.dornedor.maco.dto.xsd.r15.PRM;
import com.dornedor.maco.dto.xsd.r15.R15;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataMeterReading;
import com.dornedor.maco.model.MacoDataMeterReadingHeader;
import com.dornedor.maco.model.MacoRegionalDirection;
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
 * As a Spring bean with default singleton scope, one instance is shared, so params and the
 * counters persist between runJob calls.
 */
@Service
public class MacoLoadingR15Service extends MacoLoadingService {

	@Autowired
	private MacoDataMeterReadingHeaderRepository xmlR15HeaderRepository;

	@Autowired
	private MacoDataMeterReadingRepository xmlR15Repository;

	private final Logger log = LogManager.getLogger(MacoLoadingR15Service.class);
	private static final String FLUX_NAME = "R15";

	public MacoLoadingR15Service() {
		// Starts with an empty map rather than null, so the isEmpty check in runJob does not need
		// a null check.
		this.params = Collections.emptySortedMap();
	}

	public void runJob(Map<String, String> params) {
		this.setParams(params);
		if (this.params.isEmpty()) {
			throw new MissingParamException();
		}
		// The counters are reset on each run, so the totals set at the end cover only this run.
		nbError = 0;
		nbOK = 0;
		// A missing user does not stop the run. The fixed fallback name is recorded instead.
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-R15"));
		super.setFluxName(FLUX_NAME);

		// Every required parameter is read before any file is touched, so a missing key throws
		// MissingParamException naming that key and leaves the directories as they are.
		String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
		String processedDirectory = Optional.ofNullable(params.get("processed")).orElseThrow(() -> new MissingParamException("processed"));
		String xsdDirectory = Optional.ofNullable(params.get("xsd_dir")).orElseThrow(() -> new MissingParamException("xsd_dir"));
		String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
				.orElseThrow(() -> new MissingParamException("rejected"));
		String prefixes = Optional.ofNullable(params.get("list_authorized_prefixes"))
				.orElseThrow(() -> new MissingParamException("list_authorized_prefixes"));

		String outDirectory = Optional.ofNullable(params.get("out")).orElseThrow(() -> new MissingParamException("out"));

		moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
		List<File> fileNames = readXmlFileNames(inDirectory);
		for (File fileName : fileNames) {
			// The same file name is resolved in all four directories, and the file moves between
			// them as it passes or fails.
			File inputFile = new File(inDirectory, fileName.getName());
			File outFile = new File(outDirectory, fileName.getName());
			File processedFile = new File(processedDirectory, fileName.getName());
			File rejectedFile = new File(rejectedDirectory, fileName.getName());
			boolean nameStructureChecked = false;
			try {
				// The file leaves the in directory before any check runs, so the finally block can
				// find every unfinished file in processed.
				moveFile(inputFile, processedFile);

				// Loading Phase
				controlFileNameStructure(processedFile, prefixes, "REJECTED");
				// Set only once the name has been parsed and checked, so later code knows its
				// parts are well formed.
				nameStructureChecked = true;
				controlFileNameRecipientAndContract(processedFile, "REJECTED");
				controlIsFileLoaded(fileName.getName());
				controlSequence(fileName.getName());
				controlFileContentStructureAndHeader(processedFile, xsdDirectory, prefixes);
				// On success this also moves the file to out, so the finally block finds nothing
				// left in processed.
				saveR15Header(processedFile, outFile);

				nbOK++;
			} catch (ValidationException e) {
				log.error("Caused by : {}", e.getMessage());

				// sequence errors found after the name check put the file back into the in directory
				if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
					// After this move processedFile no longer exists, so the finally block leaves
					// the file in the in directory instead of rejecting it.
					moveFile(processedFile, inputFile);
				}

				nbError++;
			} catch (Exception e) {
				// Errors other than ValidationException also end here, such as a name with fewer
				// than 7 parts. No log row is written for them, and the file is still rejected.
				log.error("Caused by : {}", e.getMessage());
				log.trace(e.getMessage(), e);
				nbError++;
			} finally {
				// The file is still here only if it was neither moved to out nor returned to in.
				if (processedFile.exists()) {
					moveFile(processedFile, rejectedFile);
				}
			}
		}

		setNbError(nbError);
		setNbOk(nbOK);
	}

	private void controlIsFileLoaded(String fileName) throws ValidationException {
		log.info("============= controlIsFileLoaded =============");
		// A count above zero means a header with this exact file name is already stored, so a
		// reloaded file is rejected with ERR_CHAR_000.
		Long count = xmlR15HeaderRepository.fileIsLoaded(fileName);
		if (count > 0) {
			saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_000");
		}
	}

	private void controlSequence(String fileName) throws ValidationException {
		log.info("============= control sequence  =============");
		// Only a lowercase ".xml" is stripped. For example, P_R15_REC_CON_00002_00001_00003.xml
		// gives 7 parts: recipient REC, contract CON, and sequence 00002, secondary 00001, total
		// 00003.
		String[] fields = fileName.replace(".xml", "").split("_");
		String recipient = fields[2];
		String contract = fields[3];
		String dir = null;

		String seqNumFile = fields[4];
		String secSeqNumFile = fields[5];
		String totalNumber = fields[6];

		// An eighth part means a direction sits at index 4 and shifts the numbers by one. For
		// example, P_R15_REC_CON_D1_00002_00001_00003 gives the direction D1.
		if (fields.length > 7) {
			dir = fields[4];
			seqNumFile = fields[5];
			secSeqNumFile = fields[6];
			totalNumber = fields[7];
		}

		// A name without a direction is compared with the last header of its recipient and contract.
		List<MacoDataMeterReadingHeader> xmlList = dir == null
				? xmlR15HeaderRepository.findByRecipientContractAndFlux(recipient, contract, getFluxName(), PageRequest.of(0, 1))
				: xmlR15HeaderRepository.findByRecipientContractDirectionAndFlux(recipient, contract, getFluxName(), dir, PageRequest.of(0, 1));
		// With no stored header, all three stored values below fall back to 0, so the first file
		// for a recipient and contract is compared against 0/0/0.
		MacoDataMeterReadingHeader header = xmlList.stream().findFirst().orElse(null);
		int seqNumDB = Optional.ofNullable(header).map(MacoDataMeterReadingHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
		int secSeqNumDB = Optional.ofNullable(header).map(MacoDataMeterReadingHeader::getSecondarySequenceNumber).map(Integer::parseInt).orElse(0);
		int total = Optional.ofNullable(header).map(MacoDataMeterReadingHeader::getTotalNumber).map(Integer::parseInt).orElse(0);

		// The name parts already passed the five-digit check in controlFileNameStructure, so
		// parsing them here cannot fail.
		controlSequenceNumber(fileName, seqNumDB, secSeqNumDB, total, Integer.parseInt(seqNumFile), Integer.parseInt(secSeqNumFile),
				Integer.parseInt(totalNumber));

	}

	private void controlFileContentStructureAndHeader(File processedFile, String xsdDir, String prefixes) throws ValidationException {
		log.trace("============= controlFileContentStructureAndHeaderR15=============");
		String errorCode = "ERR_CHAR_200";
		// The file must be unmarshalled before schema validation, because the XSD version inside
		// it decides which schema file is used.
		R15 r15 = convertXmlToObject(processedFile, R15.class, "REJECTED");
		String version = Optional.ofNullable(r15.getEnTeteFlux().getVersionXSD()).orElse(null);
		String fileName = processedFile.getName();

		log.trace("xsd version found is : {}", version);

		// A missing or blank version is rejected with ERR_CHAR_200 before the encoding and schema
		// checks.
		if (StringUtils.isBlank(version)) {
			saveLogRow(processedFile.getName(), errorCode, "REJECTED");
			throw new ValidationException(processedFile.getName(), errorCode);
		}

		// control file is utf8 encoded
		isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");

		// control Xsd file exists
		File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);

		// validate schema
		validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "REJECTED");

		// These identifiers are checked only after the schema has validated the file.
		String emetteur = r15.getEnTeteFlux().getIdentifiantEmetteur();
		String destinataire = r15.getEnTeteFlux().getIdentifiantDestinataire();
		String contractId = r15.getEnTeteFlux().getIdentifiantContrat();
		String dirEnedis = r15.getEnTeteFlux().getDIREnedis();
		String instanceGRD = r15.getEnTeteFlux().getInstanceGRD();

		// control sender fixed value and accepted prefix number
		controlTransmitterPrefixe(processedFile, emetteur, prefixes);

		// control that receiver is correct
		controlRecipientByCode(processedFile, "REJECTED", destinataire, "ERR_CHAR_301");

		// control contract ID
		controlContractId(processedFile, "REJECTED", contractId);

		// control if regional instance code exists
		String direction = StringUtils.isBlank(instanceGRD) ? dirEnedis : instanceGRD;
		// A non-blank instanceGRD takes precedence. DIREnedis is checked only when instanceGRD is
		// blank.
		controlDirection("REJECTED", fileName, direction, "ERR_CHAR_303");
	}

	private void saveR15Header(File processedFile, File outFile) throws ValidationException {
		log.trace("============= saveR15Header ============");

		String[] fields = processedFile.getName().replace(".xml", "").split("_");
		String typeFlux = fields[1];
		String recipient = fields[2];
		String contractNumber = fields[3];
		// For a 7-part name this slot holds the sequence number. It is used as a direction only in
		// the 8-part branch.
		String dir = fields[4];
		String sequenceNumber;
		String secondarySequenceNumber;
		String totalNumber;
		MacoRegionalDirection direction;
		if (fields.length > 7) {
			sequenceNumber = fields[5];
			secondarySequenceNumber = fields[6];
			totalNumber = fields[7];
			direction = getDirectionByCode(dir);
		} else {
			sequenceNumber = fields[4];
			secondarySequenceNumber = fields[5];
			totalNumber = fields[6];
			direction = null;
		}
		// For example, type R15, recipient REC and contract CON give the reference R15_REC_CON.
		String reference = typeFlux + "_" + recipient + "_" + contractNumber;
		// The file is parsed again here. Its content has already been validated in
		// controlFileContentStructureAndHeader.
		R15 r15 = convertXmlToObject(processedFile, R15.class, "REJECTED");
		// The creation date is optional, and a missing one is stored as null.
		Date creationDate = Optional.ofNullable(r15.getEnTeteFlux().getDateCreation()).map(MacoUtils.gregorianCalendarToDate()).orElse(null);

		MacoDataMeterReadingHeader xmlHeader = new MacoDataMeterReadingHeader();
		xmlHeader.setTypeFlux(getFluxByCode(typeFlux));
		xmlHeader.setRecipient(recipient);
		xmlHeader.setContractNumber(contractNumber);
		xmlHeader.setRegionalDirNumber(direction);
		xmlHeader.setReference(reference);
		xmlHeader.setSequenceNumber(sequenceNumber);
		xmlHeader.setSecondarySequenceNumber(secondarySequenceNumber);
		xmlHeader.setTotalNumber(totalNumber);
		xmlHeader.setFileName(processedFile.getName());
		xmlHeader.setCreationDate(creationDate);
		xmlHeader.setLoadingDate(new Date());
		xmlHeader.setLoadingUserCode(getUser());

		// save header
		xmlHeader = xmlR15HeaderRepository.save(xmlHeader);

		// save detail
		try {
			// The header is already saved at this point. Any failure from here on is undone by the
			// catch block below.
			JAXBContext jaxbContext = JAXBContext.newInstance(R15.class);
			Marshaller marshaller = jaxbContext.createMarshaller();

			// Fragment mode leaves out the XML declaration, so each payload holds only the PRM
			// element.
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			List<MacoDataMeterReading> xmlList = new ArrayList<>();
			for (PRM prm : r15.getPRM()) {

				for (DonneesReleve donneesReleve : prm.getDonneesReleve()) {
					// Each reading gets its own single-reading PRM copy. For example, a PRM with 3
					// DonneesReleve produces 3 rows that share the same PRM id.
					PRM newPrm = new PRM();
					newPrm.setIdPRM(prm.getIdPRM());
					newPrm.getDonneesReleve().add(donneesReleve);
					// The root element is named "PRM", taken from the class's simple name, with no
					// namespace.
					JAXBElement<PRM> rootElement = new JAXBElement<>(new QName(PRM.class.getSimpleName()), PRM.class, newPrm);
					ByteArrayOutputStream payload = new ByteArrayOutputStream();
					marshaller.marshal(rootElement, payload);
					MacoDataMeterReading xml = new MacoDataMeterReading();
					xml.setHeaderId(xmlHeader);
					xml.setPrmId(prm.getIdPRM());
					xml.setStatusCode(getStatusByCode("TO_TREAT"));
					// Decoded as UTF-8, which is the Marshaller's default output encoding.
					xml.setPayload(payload.toString(StandardCharsets.UTF_8));
					xmlList.add(xml);
				}

			}
			xmlR15Repository.saveAll(xmlList);

			// the file has been treated with success
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
			// Moving the file out of processed marks it as done for runJob's finally block.
			moveFile(processedFile, outFile);
			log.info("File {} is saved with success ", processedFile.getName());
		} catch (JAXBException | RuntimeException e) {
			log.error("Can't saving due to {}", e.getMessage());
			log.trace(e);
			// Removes the header saved above, so the failed load leaves no header row for this
			// file name.
			xmlR15HeaderRepository.delete(xmlHeader);
			// runJob counts this as an error and rejects the file, because it is still in
			// processed.
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
		}
	}

	/**
	 * Checks only the shape of the name and writes a log row with statusCode for any
	 * ValidationException raised here. Index errors from names with too few parts escape to
	 * runJob.
	 */
	private void controlFileNameStructure(File processedFile, String prefixes, String statusCode)
			throws ValidationException {

		log.trace("============= control file name structure =============");
		String fileName = processedFile.getName();

		log.trace("filename {} ", fileName);

		// Parts beyond index 7 are ignored. Only the count decides whether a direction is present.
		String[] fields = fileName.replace(".xml", "").split("_");

		log.trace("fields number {}", fields.length);

		try {
			// control file name structure
			if (!MacoUtils.containsValue(fields[0], prefixes) || !getFluxName().equals(fields[1])) {
				// Part 0 must be one of the authorized prefixes and part 1 must be exactly "R15".
				throw new ValidationException(fileName, String.format("File name structure error %s ", fileName), "ERR_CHAR_002");
			}

			if (fields[2].length() > 20 || fields[2].isEmpty()) {
				throw new ValidationException(fileName, String.format(" %s ==> part[2] must be between 1 and 20 characters ", fields[2]), "ERR_CHAR_101");
			}

			if (fields[3].length() > 20 || fields[3].isEmpty()) {
				throw new ValidationException(fileName, String.format(" %s ==> part[3] must be between 1 and 20 characters ", fields[3]), "ERR_CHAR_102");
			}

			if (fields.length > 7) { // direction regional exist in the name of file
				// The direction must be 1 to 4 characters before it is looked up.
				if (fields[4].length() > 4 || fields[4].isEmpty()) {
					throw new ValidationException(fileName, String.format(" %s ==> part[4] must be between 1 and 4 characters ", fields[4]), "ERR_CHAR_103");
				}

				// A direction of valid length that is not a known code is also reported as
				// ERR_CHAR_103.
				controlDirection("REJECTED", fileName, fields[4], "ERR_CHAR_103");

				String sequenceNumber = fields[5];
				String secSeqNumber = fields[6];
				String total = fields[7];
				controlSequence(fileName, sequenceNumber, secSeqNumber, total);
			} else {
				String sequenceNumber = fields[4];
				String secSeqNumber = fields[5];
				String total = fields[6];
				controlSequence(fileName, sequenceNumber, secSeqNumber, total);
			}
		} catch (ValidationException e) {
			log.error("rejected {} ==> {} ", fileName, e.getMessage());
			// The log row carries the specific code, such as ERR_CHAR_101 for a bad recipient,
			// before the exception is rethrown to runJob.
			saveLogRow(fileName, e.getErrorCode(), statusCode);
			throw e;
		}
	}
	
	/**
	 * Checks only the format of the numbers taken from the name. The comparison with stored
	 * headers is done by the other controlSequence.
	 */
	private void controlSequence(String fileName, String sequenceNumber, String secSeqNumber, String total) throws ValidationException {
		// All three numbers must be exactly 5 digits. For example, "1" fails even though its value
		// is allowed.
		if ((sequenceNumber.length() == 5 && secSeqNumber.length() == 5 && total.length() == 5)
				&& StringUtils.isNumeric(sequenceNumber + secSeqNumber + total)) { // Un nombre de 5 chiffres entre 1 et 99 999
			// The sequence and secondary numbers must be at least 1, and the total must be at
			// least the secondary number. For example, 00003/00002/00002 passes and
			// 00001/00003/00002 fails.
			if (!(Integer.parseInt(secSeqNumber) >= 1 && Integer.parseInt(sequenceNumber) >= 1 && Integer.parseInt(total) >= Integer.parseInt(secSeqNumber))) {
				// Five digits always fit in an int, so these parse calls cannot overflow.
				log.trace("{}, {}, {} ==> must be greater than 0 ", sequenceNumber, secSeqNumber, total);
				String msg = String.format("%s, %s, %s ==> ==> must be greater than 0 ", sequenceNumber, secSeqNumber, total);
				// Raised during the name check, this ERR_CHAR_100 leaves nameStructureChecked
				// false, so runJob rejects the file rather than returning it to in.
				throw new ValidationException(fileName, msg, "ERR_CHAR_100");
			}
		} else {
			String msg = String.format("%s, %s, %s ==> must be between 5 digits ", sequenceNumber, secSeqNumber, total);
			throw new ValidationException(fileName, msg, "ERR_CHAR_100");
		}
	}
}
