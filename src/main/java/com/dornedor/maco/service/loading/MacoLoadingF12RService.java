package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f12R.EnTeteFlux;
import com.dornedor.maco.dto.xsd.f12R.Recap;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataRecapFee;
import com.dornedor.maco.model.MacoDataRecapFeeHeader;
import com.dornedor.maco.repository.MacoDataRecapFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataRecapFeeRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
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
 * 
 * LoadingFile_Flux_F12_R
 *
 */
@Service
public class MacoLoadingF12RService extends MacoLoadingService {

	private final static String FLUX_NAME="F12_R";
	

	private final Logger log = LogManager.getLogger(MacoLoadingF12RService.class);

	@Autowired
	private MacoDataRecapFeeHeaderRepository xmlF12RHeaderRepository;

	@Autowired
	private MacoDataRecapFeeRepository xmlF12RRepository;

	public MacoLoadingF12RService() {

		params = Collections.emptySortedMap();
	}

	public void runJob(Map<String, String> params) {

		setParams(params);
		// An empty parameter map stops the run before any counter is reset or any file is moved.
		if (this.params.isEmpty()) {
			throw new MissingParamException();
		}

		// The counters live on the singleton service. They are reset at every run and published
		// through setNbError and setNbOk at the end.
		nbError = 0;
		nbOK = 0;
		// Without a "user" parameter, the loading user is recorded as "no-user-found-in-F12_R".
		super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + FLUX_NAME));
		// setting fluxName from declared constant
		super.setFluxName(FLUX_NAME);
		// -------------------------------------------------------
		// Read Job parameters
		// -------------------------------------------------------
		String inDirectory = Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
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
		

		// This runs before readXmlFileNames so files returned from the processed directory are in
		// this run's list.
		moveProcessedFilesIntoInDir(processedDirectory, inDirectory);

		List<File> fileNames = readXmlFileNames(inDirectory);

		for (File fileName : fileNames) {
			File inputFile = new File(inDirectory, fileName.getName());
			File outFile = new File(outDirectory, fileName.getName());
			File processedFile = new File(processedDirectory, fileName.getName());
			File rejectedFile = new File(rejectedDirectory, fileName.getName());
			boolean nameStructureChecked = false;

			try {

				// move file from INDIR to PROCESS Dir
				moveFile(inputFile, processedFile);

				// control file naming structure
				controlFileNameStructureF12(processedFile, prefixes, "REJECTED");
				nameStructureChecked = true;

				// control file naming recipient and contract
				controlFileNameRecipientAndContract(processedFile, "REJECTED");

				// control if file is already loaded
				controlIsFileLoaded(fileName.getName());
				// control sequence number
				controlSequence(fileName.getName());

				// control file content structure
				controlFileContentStructureAndHeader(processedFile, xsdDirectory);

				// save file as model
				saveF12RHeader(processedFile, outFile);

				nbOK++;

			} catch (ValidationException e) {
				log.error("Caused by : {}", e.getMessage());
				// ERR_CHAR_100 after the name check is the sequence error code. Such a file goes
				// back to the in directory and is listed again on the next run. Every other failure
				// leaves the file in processed, and the finally block rejects it.
				if (nameStructureChecked && "ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
					moveFile(processedFile, inputFile);
				}
				nbError++;
			} catch (Exception e) {
				log.error("Caused by : {}", e.getMessage());
				log.trace(e.getMessage(), e);
				nbError++;

			} finally {

				// move to REJECTED Dir
				if (processedFile.exists()) {
					// Only files still in processed are rejected. A successful save has already
					// moved the file to out, and a sequence error has moved it back to in.
					moveFile(processedFile, rejectedFile);
				}

			}

		}

		setNbError(nbError);
		setNbOk(nbOK);
	}

	/**
	 * check if file is already loaded into maco db previously
	 * 
	 * @param fileName file name to load
	 * @throws ValidationException
	 */
	private void controlIsFileLoaded(String fileName) throws ValidationException {
		Long count = xmlF12RHeaderRepository.fileIsLoaded(fileName);
		// Any earlier header counted for this file name rejects the file as a duplicate with
		// ERR_CHAR_000.
		if (count > 0) {
			saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_000");
		}
	}

	/**
	 * Verification of sequence consistency
	 * 
	 * @param fileName file name to load
	 * @throws ValidationException
	 */
	private void controlSequence(String fileName) throws ValidationException {
		log.trace("============= control sequence  =============");
		// The name without ".xml" is split on "_". "PFX_F12_REC_CTR_DIR_00005.xml" gives recipient
		// REC, contract CTR, dir DIR and seqNumFile 5. Every ".xml" in the name is removed, not
		// only the suffix.
		String[] fields = fileName.replace(".xml", "").split("_");
		final String recipient = fields[2];
		final String contract = fields[3];
		final String dir = fields[4];
		final int seqNumFile = Integer.parseInt(fields[5]);
		// request db using recipient and contract number
		List<MacoDataRecapFeeHeader> xmlList = xmlF12RHeaderRepository.findByRecipientContractAndFlux(recipient,
				contract, getFluxName(), dir, PageRequest.of(0, 1));

		// Only the first row of a one-row page is used, so the query's ordering decides which
		// stored number is compared. With no earlier header for this recipient, contract and dir,
		// the stored number is 0.
		final MacoDataRecapFeeHeader header = xmlList.isEmpty() ? null : xmlList.get(0);

		// get seqNumDB
		final int seqNumDB = Optional.ofNullable(header).map(MacoDataRecapFeeHeader::getSequenceNumber)
				.map(Integer::parseInt).orElse(0);
		controlSequenceNumber(fileName, seqNumDB, "REJECTED", "ERR_CHAR_100", seqNumFile);
	}

	/**
	 * control file content structure and correct loading of F12R header fields
	 * 
	 * @param processedFile file to load
	 * @param xsdDir        xsd dir
	 * @throws ValidationException
	 */
	private void controlFileContentStructureAndHeader(File processedFile, String xsdDir) throws ValidationException {
		final String errorCode = "ERR_CHAR_200";

		// The XML is parsed before XSD validation because the XSD file is chosen by the version
		// read from EnTeteFlux.
		Recap f12R = convertXmlToObject(processedFile, Recap.class, "REJECTED");

		String version = Optional.ofNullable(f12R.getEnTeteFlux()).map(EnTeteFlux::getVersionXSD).orElse(null);
		log.trace("xsd version found is : {}", version);

		String fileName = processedFile.getName();

		// reject file if version is empty
		if (StringUtils.isBlank(version)) {
			saveLogRow(processedFile.getName(), errorCode, "REJECTED");
			throw new ValidationException(processedFile.getName(), errorCode);
		}
		// check UTF-8 encoding
		isFileEncodedWithUTF8(processedFile, "ERR_CHAR_203", "REJECTED");

		// control validation xml with xsd version
		File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", version, xsdDir);

		validateXmlFileWithXSD(xsdFile, processedFile, "ERR_CHAR_202", "REJECTED");

		// control transmitter, recipient and direction in xml content
		final String emetteur = f12R.getEnTeteFlux().getIdentifiantEmetteur();
		final String destinataire = f12R.getEnTeteFlux().getIdentifiantDestinataire();
		final String agenceERDF = f12R.getRappelEnTete().getAgenceERDF();

		log.trace("============= control recipient,contract and direction in xml content =============");

		// The transmitter must be one of the two listed identifiers. The agency from RappelEnTete
		// is then checked as the direction against the file name.
		controlTransmitter(processedFile, "REJECTED", emetteur, List.of("Enedis", "ERDF"));
		controlRecipientByCode(processedFile, "REJECTED", destinataire, "ERR_CHAR_301");
		controlDirection("REJECTED", fileName, agenceERDF, "ERR_CHAR_303");
	}

	/**
	 * save F12R's Header if there is no error in file
	 * 
	 * @param processedFile file to process
	 * @param outFile       dir out
	 * @throws ValidationException
	 */
	private void saveF12RHeader(File processedFile, File outFile) throws ValidationException {
		String[] fields = processedFile.getName().replace(".xml", "").split("_");
		final String typeFlux = fields[1];
		final String recipient = fields[2];
		final String contractNumber = fields[3];
		final String dir = fields[4];
		final String sequenceNumber = fields[5];
		// reference joins the flux token, recipient and contract, for example "F12_REC_CTR".
		final String reference = typeFlux + "_" + recipient + "_" + contractNumber;

		// The file is parsed a second time here rather than reusing the object from the content
		// control.
		Recap f12R = convertXmlToObject(processedFile, Recap.class, "REJECTED");

		// creationDate stays null when DateCreation is absent.
		Date creationDate = Optional.ofNullable(f12R.getEnTeteFlux().getDateCreation())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null);

		MacoDataRecapFeeHeader xmlHeader = new MacoDataRecapFeeHeader();
		xmlHeader.setTypeFlux(getFluxByCode(getFluxName()));
		xmlHeader.setRecipient(recipient);
		xmlHeader.setContractNumber(contractNumber);
		xmlHeader.setRegionalDirNumber(dir);
		xmlHeader.setReference(reference);

		xmlHeader.setCreationDate(creationDate);
		xmlHeader.setSequenceNumber(sequenceNumber);
		xmlHeader.setFileName(processedFile.getName());

		xmlHeader.setLoadingDate(new Date());
		xmlHeader.setLoadingUserCode(getUser());

		// save header
		xmlHeader = xmlF12RHeaderRepository.save(xmlHeader);

		// The header is saved first because the payload row references the saved header through
		// setHeaderId.
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(Recap.class);
			Marshaller marshaller = jaxbContext.createMarshaller();

			// marshal as fragment, without xml declaration
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			// The root element takes the class simple name "Recap" and has no namespace.
			JAXBElement<Recap> rootElement = new JAXBElement<Recap>(new QName(Recap.class.getSimpleName()), Recap.class,
					f12R);

			// save payload
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			marshaller.marshal(rootElement, payload);

			MacoDataRecapFee xml = new MacoDataRecapFee();
			xml.setHeaderId(xmlHeader);
			xml.setInvoiceNumber(f12R.getRappelEnTete().getNumFacture());
			xml.setStatusCode(getStatusByCode("TO_TREAT"));
			// JAXB marshals in UTF-8 by default, so the bytes are decoded with the same charset.
			xml.setPayload(payload.toString(StandardCharsets.UTF_8));

			// The file moves to out only after the payload is flushed. Once moved, runJob's
			// finally block no longer finds it in processed.
			xmlF12RRepository.saveAndFlush(xml);

			// logging loaded file in db
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");

			// move file to OUT Dir
			moveFile(processedFile, outFile);

			log.info("File {} is saved with success ", processedFile.getName());

		} catch (JAXBException | RuntimeException e) {
			// A marshalling or saving failure reuses ERR_CHAR_900, the code logged with TREATED on
			// success. The header saved above is removed here.
			log.error("Can't saving due to {}", e.getMessage());
			log.error(e);
			xmlF12RHeaderRepository.delete(xmlHeader);
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");

		}

	}

}
