/*
 * Loads AFAC_A fee files in stages, driven by a map of directory parameters. runJob first checks
 * the names of the files in the to-unzip directory, then unzips, then moves anything left in the
 * processing directory back to input, and last loads every input file. loadCsvFiles moves each
 * file into the processing directory and runs the controls in a fixed order. saveAFACAHeader then
 * persists one header and one fee row per content record. Each loaded file ends in treated,
 * rejected, unmanaged or back in input, and adds to either nbOK or nbError and to the report text
 * inherited from the base service.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.dto.xsd.afac.a.AfacAContent;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoDataFee;
import com.dornedor.maco.model.MacoDataFeeHeader;
import com.dornedor.maco.model.MacoFlow;
import com.dornedor.maco.repository.MacoDataFeeHeaderRepository;
import com.dornedor.maco.repository.MacoDataFeeRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.BeanReader;
import org.beanio.Marshaller;
import org.beanio.StreamFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoLoadingAFACAService extends MacoLoadingService {

	/**
	 * Flow code registered through setFluxName; controlFileContentStructureAndHeader and
	 * saveAFACAHeader read it back to find the flow, its XSD version and the header reference.
	 */
	private static final String FLUX_NAME = "AFAC_A";
	private final Logger logger = LogManager.getLogger(MacoLoadingAFACAService.class);
	
    @Autowired
    private MacoDataFeeHeaderRepository macoDataFeeHeaderRepository;
    @Autowired
    private MacoDataFeeRepository macoDataFeeRepository;


    /**
     * Starts params as an empty map so the field is never null before runJob calls setParams.
     */
    public MacoLoadingAFACAService() {
        params = Collections.emptySortedMap();
    }

	@Override
    public void runJob(Map<String, String> params) {
		setParams(params);

	    if (this.params.isEmpty()) {
	      throw new MissingParamException();
	    }

	    // Counters and report are reset on every run because a Spring service is a singleton by
	    // default, and these fields would otherwise carry over between runs.
	    this.nbError = 0;
	    this.nbOK = 0;
	    this.report = "";

	    // A missing user falls back to a fixed marker instead of failing; every key read below is
	    // mandatory and throws MissingParamException naming that key.
	    super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-AFAC_A"));
	    super.setFluxName(FLUX_NAME);
	    String inDirectory 				= Optional.ofNullable(params.get("in")).orElseThrow(() -> new MissingParamException("in"));
	    String processedDirectory 		= Optional.ofNullable(params.get("to_treat")).orElseThrow(() -> new MissingParamException("to_treat"));
	    String treatedDirectory 		= Optional.ofNullable(params.get("treated")).orElseThrow(() -> new MissingParamException("treated"));
	    String rejectedDirectory 		= Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
	    String unmanagedDirectory 		= Optional.ofNullable(params.get("unmanaged")).orElseThrow(() -> new MissingParamException("unmanaged"));
	    String toUnzipDirectory 		= Optional.ofNullable(params.get("to_unzip")).orElseThrow(() -> new MissingParamException("to_unzip"));
	    String toUnzipSuccessDirectory 	= Optional.ofNullable(params.get("unzip_success")).orElseThrow(() -> new MissingParamException("unzip_success"));
	    String toUnzipErrorDirectory 	= Optional.ofNullable(params.get("unzip_error")).orElseThrow(() -> new MissingParamException("unzip_error"));
	    String xsdDirectory 			= Optional.ofNullable(params.get("xsd")).orElseThrow(() -> new MissingParamException("xsd"));

	    File toUnzipDIR 		 	= new File(toUnzipDirectory);
	    File toUnzipSuccessDIR 		= new File(toUnzipSuccessDirectory);
	    File toUnzipErrorDIR 		= new File(toUnzipErrorDirectory);
	    File inputDIR 				= new File(inDirectory);
	    
	    List<File> fileNames = readXmlFileNames(toUnzipDirectory);
        // Each file is checked on its own, so one failure never stops the loop; every failure is
        // counted in nbError.
        for (File fileName : fileNames) {
        	// The structure check gets rejectedFile as its destination, while the flow/version and
        	// contract checks get unmanagedFile, so a failing name is routed by which control
        	// rejected it.
        	File rejectedFile		= new File(rejectedDirectory, fileName.getName());
        	File unmanagedFile		= new File(unmanagedDirectory, fileName.getName());
        	File toUnzipFile		= new File(toUnzipDirectory, fileName.getName());
        	try {
				controlGazFileNameStructure(toUnzipFile, "REJECTED", rejectedFile);
				controlFlowNameAndVersion(toUnzipFile, "REJECTED", unmanagedFile);
				controlGazFileNameContract(toUnzipFile, "REJECTED", unmanagedFile);
			} catch (ValidationException e) {
				report = report.concat(e.getMessage() + "\r\n");
				logger.error("Caused by : {}", e.getMessage());
				nbError++;
			} catch (Exception e) {
				report = report.concat(e.getMessage() + "\r\n");
				logger.error("Caused by : {}", e.getMessage());
				logger.trace(e.getMessage(), e);
				nbError++;
			}
		}
        
        unzippingFiles(FLUX_NAME, toUnzipDIR, inputDIR, toUnzipSuccessDIR, toUnzipErrorDIR);
        
        // Any file found in the processing directory at this point is logged as ERR_CHAR_001 and
        // moved back to input, so loadCsvFiles picks it up again in the same run.
        List<File> processedFiles = readXmlFileNames(processedDirectory);
		for (File fileName : processedFiles) {
			File inputFile = new File(inDirectory, fileName.getName());
			File processedFile = new File(processedDirectory, fileName.getName());
			if(processedFile.exists()) {
				saveLogRow(fileName.getName(), "ERR_CHAR_001", "REJECTED");
			}
			moveFile(processedFile, inputFile);
		}

	    // Runs last so it sees both freshly unzipped files and files just returned from the
	    // processing directory.
	    loadCsvFiles(inDirectory, processedDirectory, treatedDirectory, rejectedDirectory, unmanagedDirectory, xsdDirectory);

	    setNbError(nbError);
	    setNbOk(nbOK);
	}
	
	/**
	 * Each input file goes through the checks in order: flow known, not already loaded, sequence,
	 * then content, followed by the save; the first failing step ends that file. The finally block
	 * sends whatever is still in the processing directory to rejected. A file escapes that only
	 * when a step has already moved it: to treated on success, to unmanaged for ERR_CHAR_208, or
	 * back to input for ERR_CHAR_100.
	 */
	private void loadCsvFiles (String inDirectory, String processedDirectory, String treatedDirectory, String rejectedDirectory, String unmanagedDirectory, String xsdDirectory) {	
	    List<File> csvNames = readXmlFileNames(inDirectory);
		for (File file : csvNames) {
			File inputFile 		= new File(inDirectory, file.getName());
	    	File processedFile 	= new File(processedDirectory, file.getName());
	    	File treatedFile 	= new File(treatedDirectory, file.getName());
	    	File rejectedFile 	= new File(rejectedDirectory, file.getName());
	    	File unmanagedFile 	= new File(unmanagedDirectory, file.getName());
    		try {
    			// The file is moved first so every control and the save operate on the file in the
    			// processing directory, which the finally block relies on.
    			moveFile(inputFile, processedFile);
    			controlIsFlowAnnexManaged(processedFile, unmanagedFile);
    			controlIsFileLoaded(file.getName());
				controlSequence(file.getName());
				controlFileContentStructureAndHeader(processedFile, xsdDirectory);
    			saveAFACAHeader(processedFile, treatedFile, xsdDirectory);
        			
				nbOK++;
			} catch (ValidationException e) {
				report = report.concat(e.getMessage() + "\r\n");
				logger.error("Caused by : {}", e.getMessage());
				nbError++;
				//Revert to input folder for sequence errors (potential processing continuation)
				if("ERR_CHAR_100".equalsIgnoreCase(e.getErrorCode())) {
					moveFile(processedFile, inputFile);
				}
			} catch (Exception e) {
				report = report.concat(e.getMessage() + "\r\n");
				logger.error("Caused by : {}", e.getMessage());
				logger.trace(e.getMessage(), e);
				nbError++;
    		} finally {
    			if(processedFile.exists())
    				moveFile(processedFile, rejectedFile);
    		}
		}
	}
	
	/**
	 * Rejects a name already recorded on a saved header: any count above zero logs ERR_CHAR_000
	 * and throws, and loadCsvFiles then rejects the file.
	 */
	private void controlIsFileLoaded (String fileName) throws ValidationException {
		logger.trace("============= control is file loaded  =============");
		Long count = macoDataFeeHeaderRepository.fileIsLoaded(fileName);
		if (count > 0 ) {
			saveLogRow(fileName, "ERR_CHAR_000", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_000");
		}
	}
	
	/**
	 * The flow id is the first two underscore-separated parts of the name, so a name starting
	 * AFAC_A_ looks up AFAC_A. An unknown flow moves the file to unmanaged before throwing, which
	 * keeps loadCsvFiles' finally block from sending it to rejected.
	 */
	private void controlIsFlowAnnexManaged (File processedFile, File unmanagedFile) throws ValidationException {
		logger.trace("============= control is flow annex managed  =============");
		String fileName = processedFile.getName();
		String[] fields = fileName.replace(".csv", "").split("_");
		Optional<MacoFlow> flow = macoFlowRepository.findById(fields[0] + "_" + fields[1]);
		if (flow.isEmpty() ) { 
			moveFile(processedFile, unmanagedFile);
			saveLogRow(fileName, "ERR_CHAR_208", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_208");
		}
		return;
	}
	
	
	/**
	 * Name parts after dropping .csv are 3 version, 4 contract, 5 recipient and 7 sequence number.
	 * The last header returned for the same recipient, contract, flow and version gives the stored
	 * sequence, or 0 when there is none. The file's number must be exactly one higher unless the
	 * stored value is 0: stored 4 accepts 5 and rejects 7 with ERR_CHAR_100, while no stored
	 * header accepts any number. A non-numeric part 7 throws NumberFormatException, which
	 * loadCsvFiles treats as a generic error.
	 */
	private void controlSequence (String fileName) throws ValidationException {
		logger.trace("============= control sequence  =============");
		String[] fields = fileName.replace(".csv", "").split("_");
		String fluxCode = fields[0] + "_" + fields[1];
		String recipient = fields[5];
		String contract = fields[4];
		String version = fields[3];
		int seqNumFile = Integer.parseInt(fields[7]);
		List<MacoDataFeeHeader> csvList = macoDataFeeHeaderRepository.findByRecipientAndContractNumberAndTypeFluxAndVersionFile(recipient, contract, getFluxByCode(fluxCode), version);
		
		Optional<MacoDataFeeHeader> header = csvList.isEmpty()?Optional.empty():Optional.of(csvList.get(csvList.size() - 1));
		
		int seqNumDB = header.map(MacoDataFeeHeader::getSequenceNumber).map(Integer::parseInt).orElse(0);
		//if there is no header in db for this record , it is ok ==> the first =) 
		if (seqNumDB + 1 != seqNumFile && seqNumDB != 0){
			saveLogRow(fileName, "ERR_CHAR_100", "REJECTED");
			throw new ValidationException(fileName, "ERR_CHAR_100");
		}
		return;
	}
	
	/**
	 * Checks in three steps against the XSD for the AFAC_A flow's file version: the XSD file
	 * lookup, the field count against AFAC_LENGTH, then a BeanIO pass over the content. An absent
	 * flow passes a null version to the lookup.
	 */
	private void controlFileContentStructureAndHeader (File processedFile, String xsdDir) throws ValidationException, IOException {
		Optional<MacoFlow> flow = macoFlowRepository.findById(getFluxName());
		
		File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", flow.map(MacoFlow::getVersionFile).orElse(null), xsdDir);
		checkFieldsNumber(processedFile, AFAC_LENGTH);
		validateCsvFileWithBeanio(processedFile, xsdFile);
	}
	
	/**
	 * Persists the header before reading any record so each fee row can reference it. On any
	 * failure the catch deletes the fee rows saved so far and the header, then rethrows as
	 * ERR_CHAR_900 so the caller rejects the file.
	 */
	private void saveAFACAHeader (File processedFile, File treatedFile, String xsdDir) throws ParseException, ValidationException {
		logger.trace("============= Start saving AFAC_A csv  =============");
		// Name parts used here are 2 total, 3 version, 4 contract, 5 recipient, 6 creation time as
		// yyyyMMddHHmm and 7 sequence number; a parse failure on part 6 throws before anything is
		// saved.
		String[] fields = processedFile.getName().replace(".csv", "").split("_");
		String contract 			= fields[4];
		String recipient		 	= fields[5];
		String versionFile		 	= fields[3];
		// Built as recipient_contract_AFAC_A; for recipient R and contract C this gives
		// R_C_AFAC_A.
		String reference 			= recipient + "_" + contract + "_" + getFluxName();
		String sequenceNumber 		= fields[7];
		String total 				= fields[2];
		SimpleDateFormat formatter 	= new SimpleDateFormat("yyyyMMddHHmm");
		Date creationDate  			= formatter.parse(fields[6]);
		Date loadingDate	  		= new Date();
		String loadingUserCode 		= getUser(); 
	
		MacoDataFeeHeader header = new MacoDataFeeHeader();
		header.setRecipient(recipient);
		header.setContractNumber(contract);
		header.setReference(reference);
		header.setSequenceNumber(sequenceNumber);
		header.setTotalNumber(total);
		header.setFileName(processedFile.getName());
		header.setCreationDate(creationDate);
		header.setLoadingDate(loadingDate);
		header.setLoadingUserCode(loadingUserCode);
		header.setTypeFlux(getFluxByCode(fields[0] + "_" + fields[1]));
		header.setVersionFile(versionFile);
		header.setSecondarySequenceNumber("");
		
		header = macoDataFeeHeaderRepository.save(header);

		BeanReader in = null;
		List<MacoDataFee> savedFees = new ArrayList<>();
		try {
			// The file returned by isXsdFileExists is loaded as the BeanIO mapping that defines
			// the record stream read below.
			File xsdFile = isXsdFileExists(processedFile, "ERR_CHAR_201", "REJECTED", getFluxByCode(getFluxName()).getVersionFile(), xsdDir);
			StreamFactory factory 	= StreamFactory.newInstance();
			factory.load(xsdFile);
			in 						= factory.createReader("record", new InputStreamReader(new FileInputStream(processedFile), StandardCharsets.ISO_8859_1));
			Marshaller marshaller 	= factory.createMarshaller("record");
			Object record;
	        
	        
	        while ((record = in.read()) != null) {
	        	// Only records named content become fee rows; other record types are read and
	        	// skipped.
	        	if ("content".equals(in.getRecordName())) {
					AfacAContent afacAContent 	= (AfacAContent) record;
					MacoDataFee dataFee 		= new MacoDataFee();

					dataFee.setHeaderId(header);
					dataFee.setPrmId(afacAContent.getPceId());
					// The payload is the parsed record marshalled back to text with the same
					// mapping, not the raw input line.
					String payload 				= marshaller.marshal(afacAContent).toString();
	        		
					dataFee.setPayload(payload);
					dataFee.setIntegrationUserCode(getUser());
					dataFee.setStatusUpdateDate(new Date());	
					dataFee.setStatusCode(getStatusByCode("TO_TREAT"));
	        		savedFees.add(macoDataFeeRepository.save(dataFee));
				}
	        }
	        in.close();
	        in = null;

			// Success is logged under ERR_CHAR_900 with status TREATED; the same code is used for
			// the failure thrown below.
			saveLogRow(processedFile.getName(), "ERR_CHAR_900", "TREATED");
	
			moveFile(processedFile, treatedFile);

				
	        logger.info("File {} is saved with success ", processedFile.getName());
	        
		} catch (Exception e) {
			logger.error("Can't saving due to {}", e.getMessage());
			logger.error(e);
			// in is reset to null after the normal close, so this close only runs when reading
			// stopped partway.
			if (in != null) {
				in.close();
			}
			// Deleting the fees before the header removes the rows that reference it first,
			// undoing the partial load.
			macoDataFeeRepository.deleteAll(savedFees);
			macoDataFeeHeaderRepository.delete(header);
			throw new ValidationException(processedFile.getName(), "ERR_CHAR_900");
		}
	}	
}
