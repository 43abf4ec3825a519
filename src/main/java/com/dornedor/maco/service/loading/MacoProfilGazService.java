/*
 * Imports prepared gas profile coefficient CSV files into profile-gas rows, one row per date and
 * profile code. runJob archives old output files, then reads each input file with a BeanIO mapping
 * from the xsdFile parameter. In each file, the first record lists the profile codes and every
 * later record holds one date with coefficients in the same order. Saved files go to output and
 * failed ones go to rejected, with log rows and French report lines. Gaps in the date sequence are
 * reported but do not reject the file.
 */
package com.dornedor.maco.service.loading;

import com.google.common.io.Files;
import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.preparedCoef.PreparedCoefDetails;
import com.dornedor.maco.dto.xsd.preparedCoef.PreparedCoefHeader;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoProfilGaz;
import com.dornedor.maco.repository.MacoProfilGazRepository;

import io.micrometer.core.instrument.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.BeanReader;
import org.beanio.StreamFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacoProfilGazService extends MacoLoadingService {


    private static final String DEFAULT_OVERRIDE_VALUE = "N";
    private static final String FLUX_NAME = "PREPARED_COEF";
    /**
     * Each stored coefficient date is the file date shifted by this amount with unit "HH".
     */
    public static final int PROFIL_STARTING_HOUR = 6;
    private final Logger logger = LogManager.getLogger(MacoProfilGazService.class);

    @Autowired
    private MacoProfilGazRepository macoProfilGazRepository;

    public MacoProfilGazService() {
        super();
        super.setFluxName(FLUX_NAME);
    }

    /**
     * Counters and report are reset each run. The per-file loop swallows file errors, but a bad
     * archive period or a missing XSD aborts the whole job.
     */
    public void runJob(Map<String, String> params) throws ValidationException, IOException {
        logger.info("Starting prepared Coeff Import Job");
        setParams(params);
        super.setUser(Optional.ofNullable(params.get("user"))
                .orElse("no-user-found-in-" + FLUX_NAME));

        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }
        this.nbError = 0;
        this.nbOK = 0;
        this.report = "";
        // Integer.parseInt throws NumberFormatException for a non-numeric value, which escapes
        // runJob.
        final String archivePeriodInDays = Optional.ofNullable(params.get("maco.archive.period.in.days")).orElse("90");
        // Only an exact "Y" turns override on; "y", "yes" or a missing key leave it off.
        final boolean override = "Y".equals(Optional.ofNullable(params.get("override")).orElse(DEFAULT_OVERRIDE_VALUE));
        final String inputDirectory = Optional.ofNullable(params.get("input")).orElseThrow(() -> new MissingParamException("input"));
        final String outputDirectory = Optional.ofNullable(params.get("output")).orElseThrow(() -> new MissingParamException("output"));
        final String rejectedDirectory = Optional.ofNullable(params.get("rejected")).orElseThrow(() -> new MissingParamException("rejected"));
        final String archiveDirectory = Optional.ofNullable(params.get("archive")).orElseThrow(() -> new MissingParamException("archive"));
        final String xsdFilePath = Optional.ofNullable(params.get("xsdFile")).orElseThrow(() -> new MissingParamException("xsdFile"));
        final List<File> files = readXmlFileNames(inputDirectory);
        final File xsdFile = new File(xsdFilePath);

        // Archiving runs before the XSD check, so it happens even when the job then stops for a
        // missing XSD.
        archiveFile(outputDirectory, archiveDirectory, Integer.parseInt(archivePeriodInDays));

        if (!xsdFile.exists()) {
            throw new ValidationException(xsdFile.getName(), "XSD file not found");
        }
        for (final File file : files) {
            final File inputFile = new File(inputDirectory, file.getName());
            final File rejectedFile = new File(rejectedDirectory, file.getName());
            final File outputFile = new File(outputDirectory, file.getName());
            try {
                checkFileExtension(file, inputFile, rejectedFile);
                readAndInsertFile(inputFile, xsdFile, override, outputFile, rejectedFile);
                ++this.nbOK;
            } catch (ValidationException validationException) {
                logger.error("Caused by : {}", validationException.getMessage());
                this.nbError = this.nbError + 1;
            } catch (final Exception exception) {
                logger.error("Caused by : {}", exception.getMessage());
                logger.trace(exception.getMessage(), exception);
                this.nbError = this.nbError + 1;
            }
        }
    }

    /**
     * Guava takes the text after the last dot: "a.CSV" passes, while "a.txt" and "a" (empty
     * extension) are moved to rejected with ERR_CHAR_211 and then throw.
     */
    private void checkFileExtension(File file, File inputFile, File rejectedFile) throws ValidationException {
        String fileName = file.getName();
        String extension = Files.getFileExtension(String.valueOf(file));
        if (!"csv".equalsIgnoreCase(extension)) {
            logger.error("rejected {} ==> {} ", file.getName(), "invalid file format");
            moveFile(inputFile, rejectedFile);
            saveLogRow(fileName, "ERR_CHAR_211", "REJECTED");
            report = report.concat("Extension non supportée sur le ficher " + fileName + "\n");
            throw new ValidationException(fileName + "invalid file format");
        }
    }

    /**
     * Inserts rows as it reads. When any step throws, the file is moved to rejected with
     * ERR_CHAR_204, but rows already saved for it are not removed here.
     */
    private void readAndInsertFile(final File inputFile, final File xsdFile, final Boolean override, File outputFile, File rejectedFile) throws ValidationException {
        BeanReader in = null;
        try {
            final String fileName = inputFile.getName();
            logger.info("Loading file {}", fileName);
            final StreamFactory factory = StreamFactory.newInstance();
            factory.load(xsdFile);
            in = factory.createReader("record", inputFile);
            // The first record must be the header; a file whose first record is some other type
            // fails the cast and is rejected.
            PreparedCoefHeader preparedCoefHeader = (PreparedCoefHeader) in.read();
            List<String> profileCodesList = preparedCoefHeader.getProfileCodes();
            PreparedCoefDetails preparedCoefDetails;
            ArrayList<Date> datesGlobalList = new ArrayList<>();
            while ((preparedCoefDetails = (PreparedCoefDetails) in.read()) != null) {
                // The unshifted date goes into the list, so the gap check works on file dates
                // rather than stored dates.
                datesGlobalList.add(preparedCoefDetails.getDate());
                List<BigDecimal> coefList = preparedCoefDetails.getPreparedCoef();
                Date date = preparedCoefDetails.getDate();
                date = MacoUtils.addDate(date, PROFIL_STARTING_HOUR, "HH");
                for (int i = 0; i < profileCodesList.size(); i++) {
                    Optional<MacoProfilGaz> existentMacoProfileGaz;
                    // With override on, a new row is saved for every code; with it off, a row is
                    // saved only when none exists yet for that shifted date and code. Coefficients
                    // pair with codes by position, so a short coefficient list throws and rejects
                    // the file.
                    if (override || (!(existentMacoProfileGaz = macoProfilGazRepository.findFirstByPtgDateAndPtgProfileCodeOrderByPtgCoefficientValueDesc(date, profileCodesList.get(i))).isPresent())) {
                        MacoProfilGaz macoProfilGaz = new MacoProfilGaz();
                        Date valid_from = new Date();
                        macoProfilGaz.setPtgDate(date);
                        macoProfilGaz.setPtgCoefficientValue(parseBigDecimal(coefList.get(i).toPlainString()));
                        macoProfilGaz.setPtgProfileCode(profileCodesList.get(i));
                        macoProfilGaz.setPtgCoefficientValueValidFrom(valid_from);
                        macoProfilGazRepository.save(macoProfilGaz);
                    }
                }
            }
            // Gaps only add a log row and report lines; the file is still moved to output and
            // logged as TREATED.
            verifyMissingDates(datesGlobalList, inputFile.getName());
            in.close();
            moveFile(inputFile, outputFile);
            saveLogRow(fileName, "ERR_CHAR_900", "TREATED");
        } catch (Exception exception) {
            if (in != null) {
                in.close();
            }
            moveFile(inputFile, rejectedFile);
            saveLogRow(inputFile.getName(), "ERR_CHAR_204", "REJECTED");
            report = report.concat("Csv non conforme sur le fichier " + inputFile.getName() + "\n");
            throw new ValidationException(inputFile.getName(), "Unable to load this file");
        }


    }

    /**
     * Blank input gives zero, and a decimal comma is read as a point: "1,25" becomes 1.25.
     */
    private BigDecimal parseBigDecimal(String value) {
        if (StringUtils.isBlank(value)) {
            return BigDecimal.ZERO;
        }
        value = value.replace(",", ".");
        return new BigDecimal(value);
    }

    /**
     * Walks one day at a time from the earliest to the latest date, both inclusive. For dates {D1,
     * D3} it reports D2. contains compares exact instants, so a date with a different time of day
     * counts as missing. An empty list makes min throw, which rejects the file in the caller.
     */
    private void verifyMissingDates(ArrayList<Date> dates, String fileName) {
        Date minDate = Collections.min(dates, Date::compareTo);
        Date maxDate = Collections.max(dates, Date::compareTo);
        ArrayList<Date> missingDates = new ArrayList<>();
        Date itDate = minDate;

        while (itDate.before(maxDate) || itDate.equals(maxDate)) {
            if (!dates.contains(itDate)) {
                missingDates.add(itDate);
            }
            itDate = MacoUtils.addDate(itDate, 1, "dd");
        }
        if (!missingDates.isEmpty()) {
            saveLogRow(fileName, "ERR_CHAR_314", "REJECTED");
            for (Date date : missingDates) {
                report = report.concat("il manque la date " + date.toString() + " sur le fichier " + fileName + "\n");
            }
        }

    }
}
