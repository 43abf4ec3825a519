package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.f15a.DonneesGenerales;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataGenFee;
import com.dornedor.maco.model.MacoDataGenFeeHeader;
import com.dornedor.maco.repository.MacoDataGenFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataGenFeeRepository;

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
 * LoadingFile_Flux_F15_A
 *
 */
@Service
public class MacoLoadingF15AService extends MacoLoadingService {

	private final static String FLUX_NAME="F15_A";
	

	private final Logger log = LogManager.getLogger(MacoLoadingF15AService.class);

	@Autowired
	private MacoDataGenFeeHeaderRepository xmlF15AHeaderRepository;

	@Autowired
	private MacoDataGenFeeRepository xmlF15ARepository;

	public MacoLoadingF15AService() {

		params = Collections.emptySortedMap();
	}

	public void runJob(Map<String, String> params) {

		setParams(params);
		if (this.params.isEmpty()) {
			throw new MissingParamException();
		}

		// The counters are reset on each run because the singleton service keeps them between
		// runs.
		nbError = 0;
		nbOK = 0;
		// Without a "user" parameter, the loading user is recorded as "no-user-found-in-F15_A".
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

		// Only names matching the pattern, those ending in "_FA.xml", are moved. This step, like
		// the move back from processed, runs before the listing so those files are in this run.
		moveFtpFilesToInDir(inDirectory, ".*_FA\\.xml");

		moveProcessedFilesIntoInDir(processedDirectory, inDirectory);
		

		List<File> fileNames = readXmlFileNames(inDirectory);

		for (File fileName : fileNames) {
			File inputFile = new File(inDirectory, fileName.getName());
			File outFile = new File(outDirectory, fileName.getName());
			File processedFile = new File(processedDirectory, fileName.getName());
			File rejectedFile = new File(rejectedDirectory, fileName.getName());
			boolean nameStructureChecked = false;

			try {

				//move file from INDIR to PROCESS Dir
				moveFile(inputFile, processedFile);

				// control structure and file name
				controlFileNameStructureF15A(processedFile, prefixes, "REJECTED");
				nameStructureChecked = true;

				// control file naming recipient and contract
				controlFileNameRecipientAndContract(processedFile, "REJECTED");

				//control if file is already loaded
				controlIsFileLoaded(fileName.getName());
				// control sequence number
				controlSequence(fileName.getName());

				// control file content structure and header
				controlFileContentStructureAndHeader(processedFile, xsdDirectory, prefixes);

				// save file as model
				saveF15AHeader(processedFile, outFile);

				nbOK++;

			} catch (ValidationException e) {
				log.error("Caused by : {}", e.getMessage());
				// As in F12_R, an ERR_CHAR_100 failure after the name control sends the file back to
				// the in directory for a later run instead of to rejected.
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
					// A file is rejected only while it is still in processed. Success has moved it
					// to out, and ERR_CHAR_100 has moved it back to in.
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
		Long count = xmlF15AHeaderRepository.fileIsLoaded(fileName);
		// A file name already counted in the header table is rejected as a duplicate with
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
		// Take "PFX_F15_REC_CTR_DIR_T_F_C_M_00007_FA.xml". Its fields are recipient REC, contract
		// CTR, dir DIR, invoice type T, billing frequency F, customer type C and seqNumFile 7.
		// fields[8], the sending mode, is not part of the sequence key.
		String[] fields = fileName.replace(".xml", "").split("_");
		final String contract = fields[3];
		final String recipient = fields[2];
		final String dir = fields[4];
		final String invoiceType = fields[5];
		final String billingFrequency = fields[6];
		final String customerType = fields[7];
		final int seqNumFile = Integer.parseInt(fields[9]);

		List<MacoDataGenFeeHeader> xmlList = xmlF15AHeaderRepository.findByRecipientContractFluxF15(recipient, contract,
				getFluxName(), dir, invoiceType, billingFrequency, customerType, PageRequest.of(0, 1));

		// Only the first row of a one-row page is compared. With no earlier header for the
		// six-part key, the stored number is 0.
		final MacoDataGenFeeHeader header = xmlList.isEmpty() ? null : xmlList.get(0);

		// get seqNumDB from last line in db
		final int seqNumDB = Optional.ofNullable(header).map(MacoDataGenFeeHeader::getSequenceNumber)
				.map(Integer::parseInt).orElse(0);
		

		controlSequenceNumber(fileName, seqNumDB, "REJECTED", "ERR_CHAR_100", seqNumFile);
	}

	/**
	 * control file content structure and correct loading of F15A header fields
	 * 
	 * @param processedFile file to load
	 * @param xsdDir        xsd dir
	 * @param prefixes      list of prefixes
	 * @throws ValidationException
	 */

	private void controlFileContentStructureAndHeader(File processedFile, String xsdDir, String prefixes)
			throws ValidationException {

		// The check of EnTeteFlux against the file naming is done by the inherited four-argument
		// overload.
		DonneesGenerales f15A = convertXmlToObject(processedFile, DonneesGenerales.class, "REJECTED");

		// control EnTeteFlux with file naming
		controlFileContentStructureAndHeader(processedFile, xsdDir, prefixes, f15A.getEnTeteFlux());
	}

	/**
	 * save F15A's Header if there is no error in file
	 * 
	 * @param processedFile file to process
	 * @param outFile       dir out
	 * @throws ValidationException
	 */
	private void saveF15AHeader(File processedFile, File outFile) throws ValidationException {

		String[] fields = processedFile.getName().replace(".xml", "").split("_");
		final String recipient = fields[2];
		final String contractNumber = fields[3];
		final String dir = fields[4];
		final String invoiceType = fields[5];
		final String billingFrequency = fields[6];
		final String customerType = fields[7];
		final String sendingMode = fields[8];
		final String sequenceNumber = fields[9];
		// reference leaves out sending mode and sequence number. The example name gives
		// "REC_CTR_DIR_T_F_C".
		final String reference = recipient + "_" + contractNumber + "_" + dir + "_" + invoiceType + "_"
				+ billingFrequency + "_" + customerType;

		// The file is parsed again here. The object from the content control is not kept.
		DonneesGenerales f15A = convertXmlToObject(processedFile, DonneesGenerales.class, "REJECTED");

		Date creationDate = Optional.ofNullable(f15A.getEnTeteFlux().getDateCreation())
				.map(MacoUtils.gregorianCalendarToDate()).orElse(null);

		MacoDataGenFeeHeader xmlHeader = new MacoDataGenFeeHeader();
		xmlHeader.setTypeFlux(getFluxByCode(getFluxName()));
		xmlHeader.setRecipient(recipient);
		xmlHeader.setContractNumber(contractNumber);
		xmlHeader.setRegionalDirNumber(dir);
		xmlHeader.setInvoiceType(invoiceType);
		xmlHeader.setBillingFrequency(billingFrequency);
		xmlHeader.setCustomerType(customerType);
		xmlHeader.setSendingMode(sendingMode);
		xmlHeader.setReference(reference);

		xmlHeader.setCreationDate(creationDate);
		xmlHeader.setSequenceNumber(sequenceNumber);
		xmlHeader.setFileName(processedFile.getName());

		xmlHeader.setLoadingDate(new Date());
		xmlHeader.setLoadingUserCode(getUser());

		xmlHeader = xmlF15AHeaderRepository.save(xmlHeader);

		// The header must be saved before this block, since the payload row points to it through
		// setHeaderId.
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(DonneesGenerales.class);
			Marshaller marshaller = jaxbContext.createMarshaller();

			// marshal as fragment, without xml declaration
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
			// The root element takes the class simple name "DonneesGenerales" and has no
			// namespace.
			JAXBElement<DonneesGenerales> rootElement = new JAXBElement<DonneesGenerales>(
					new QName(DonneesGenerales.class.getSimpleName()), DonneesGenerales.class, f15A);

			// save payload
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			marshaller.marshal(rootElement, payload);

			MacoDataGenFee xml = new MacoDataGenFee();
			xml.setHeaderId(xmlHeader);
			// The invoice number comes from EnTeteMessage, not from EnTeteFlux.
			xml.setInvoiceNumber(f15A.getEnTeteMessage().getNumFacture());
			xml.setStatusCode(getStatusByCode("TO_TREAT"));
			// Decoded as UTF-8 to match the marshaller's default encoding.
			xml.setPayload(payload.toString(StandardCharsets.UTF_8));

			// The file moves to out only after this flush, which keeps it out of runJob's
			// rejection step.
			xmlF15ARepository.saveAndFlush(xml);

			// logging loaded file in db
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");

			// move file to OUT Dir
			moveFile(processedFile, outFile);

			log.info("File {} is saved with success ", processedFile.getName());

		} catch (JAXBException | RuntimeException e) {
			log.error("Can't saving due to {}", e.getMessage());
			log.error(e);
			// The same ERR_CHAR_900 code is thrown on failure as is logged with TREATED on
			// success. The saved header is removed here.
			xmlF15AHeaderRepository.delete(xmlHeader);
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");

		}

	}
	

	
	/**
	 * Control name structure and content
	 * 
	 * @param processedFile file to process
	 * @param prefixes      prefixes
	 * @param statusCode    literal status
	 * @throws ValidationException
	 */
	protected void controlFileNameStructureF15A(File processedFile, String prefixes, String statusCode)
			throws ValidationException {
		// Checks stop at the first failure and report a single code. A name with the wrong shape
		// keeps the default ERR_CHAR_002.
		log.trace("============= control file name structure =============");
		String fileName = processedFile.getName();
		// fields holds the name tokens once ".xml" is removed. The example name gives 11
		// tokens: prefix, flux, recipient, contract, dir, four one-character codes, a
		// five-character sequence and a last token that is not checked here.
		String[] fields = fileName.replace(".xml", "").split("_");
		String errCode = "ERR_CHAR_002";
		boolean exit = false;

		// The prefix must be accepted by MacoUtils.containsValue against prefixes. The second
		// token must start the flux name, so "F15" matches "F15_A".
		if (fields.length == 11 && MacoUtils.containsValue(fields[0], prefixes)
				&& getFluxName().startsWith(fields[1])) {
			if (fields[2].length() <= 20 && fields[2].length() >= 1) {
				if (fields[3].length() <= 20 && fields[3].length() >= 1) {
					if (fields[4].length() <= 6 && fields[4].length() >= 1) {

						if (fields[5].length() != 1) {
							log.trace("{} ==>must be 1 characters ", fields[5]);
							exit = true;
							errCode = "ERR_CHAR_105";
						} else if (fields[6].length() != 1) {
							log.trace("{} ==> must be 1 characters  ", fields[6]);
							exit = true;
							errCode = "ERR_CHAR_106";
						} else if (fields[7].length() != 1) {
							log.trace("{} ==> must be 1 characters ", fields[7]);
							exit = true;
							errCode = "ERR_CHAR_107";
						} else if (fields[8].length() != 1) {
							log.trace("{} ==> must be 1 characters ", fields[8]);
							exit = true;
							errCode = "ERR_CHAR_108";
						} else if (fields[9].length() != 5 || !StringUtils.isNumeric(fields[9])) {
							log.trace("{} ==> must be between 5 digits ", fields[9]);
							exit = true;
							errCode = "ERR_CHAR_100";
						} else if (Integer.parseInt(fields[9]) < 1) {
							log.trace("{} ==> must be greater than 0 ", fields[9]);
							exit = true;
							errCode = "ERR_CHAR_100";
						}

					} else {
						log.trace("{} ==> must be between 1 and 6 characters ", fields[4]);
						exit = true;
						errCode = "ERR_CHAR_103";
					}
				} else {
					log.trace("{} ==> must be between 1 and 20 characters ", fields[3]);
					exit = true;
					errCode = "ERR_CHAR_102";
				}

			} else {
				log.trace("{} ==> must be between 1 and 20 characters ", fields[2]);
				exit = true;
				errCode = "ERR_CHAR_101";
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

		// These value checks run only after every length check has passed. They reuse the error
		// codes of the matching length checks.
		controlDirection(statusCode, fileName, fields[4], "ERR_CHAR_103");

		controlTypeFacture(statusCode, fileName, fields[5], "ERR_CHAR_105");

		controlFrequenceFacturation(statusCode, fileName, fields[6], "ERR_CHAR_106");

		controlTypeClient(statusCode, fileName, fields[7], "ERR_CHAR_107");

		controlDematerialization(statusCode, fileName, fields[8], "ERR_CHAR_108");

	}

}
