/*
 * Imports K1/K2 Excel coefficient files from an input directory into MacoCoefficientBouclage rows.
 * runJob reads the parameters, archives old output, checks that the mapping file exists, then runs
 * validateFile and loadFile on each file, counting each outcome in nbOK or nbError and appending
 * errors to the shared report. loadFile converts the workbook to a CSV beside it and reads it with
 * a BeanIO reader: a header record of dates, then one content record per zone. It saves one entity
 * per zone and non-null date column, then moves the source to output and deletes the CSV. Grid,
 * zone type and coefficient type come from the underscore-separated parts of the file name.
 */
package com.dornedor.maco.service.loading;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.xsd.k1k2.BouclageContent;
import com.dornedor.maco.dto.xsd.k1k2.BouclageHeader;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.exception.ValidationException;
import com.dornedor.maco.model.MacoCoefficientBouclage;
import com.dornedor.maco.repository.MacoCoefficientBouclageRepository;
import com.dornedor.maco.utils.ExcelToCsv;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.beanio.BeanReader;
import org.beanio.StreamFactory;
import org.springframework.stereotype.Service;

@Service
public class BouclageCoeffService extends MacoLoadingService {
    /**
     * Set on the base class at the start of each run.
     */
    public static final String FLUX_NAME = "BOUCLAGE";
    /**
     * Without an "override" parameter, existing rows for the same date, grid, zone and coefficient
     * type are left untouched.
     */
    private static final String DEFAULT_OVERRIDE_VALUE = "N";
    private static final String CSV_SEPARATOR = ";";
    private static final String ZET_VALUE = "ZET";
    private static final String PITD_VALUE = "PITD";
    private static final String FILE_SEPARATOR = "_";
    private static final String GRDF_VALUE = "GRDF";
    private final Logger logger = LogManager.getLogger(BouclageCoeffService.class);
    private final MacoCoefficientBouclageRepository macoCoefficientBouclageRepository;

    public BouclageCoeffService(MacoCoefficientBouclageRepository macoCoefficientBouclageRepository) {
        this.macoCoefficientBouclageRepository = macoCoefficientBouclageRepository;
    }

    /**
     * Linear scan keeping the latest date; returns null for a null or empty list, and because
     * after() is strict, equal dates keep the earliest-listed one.
     */
    public static Date findMostRecentDate(List<Date> dates) {
        if (dates == null || dates.isEmpty()) {
            return null;
        }
        Date mostRecentDate = dates.get(0);
        for (int i = 1; i < dates.size(); i++) {
            Date dateCourante = dates.get(i);
            if (dateCourante.after(mostRecentDate)) {
                mostRecentDate = dateCourante;
            }
        }
        return mostRecentDate;
    }

    @Override
    public void runJob(Map<String, String> params) throws ValidationException, IOException {
        logger.info("Starting Bouclage Coeff Import Job");
        super.setFluxName(FLUX_NAME);
        super.setNbError(0);
        super.setNbOk(0);
        super.setReport("");
        setParams(params);
        super.setUser(Optional.ofNullable(params.get("user")).orElse("no-user-found-in-" + FLUX_NAME));

        // Checks the map stored by setParams rather than the argument.
        if (this.params.isEmpty()) {
            throw new MissingParamException();
        }

        // Defaults to 90 days; a non-numeric value throws NumberFormatException from
        // Integer.parseInt before any file is touched.
        String archivePeriodInDays = Optional.ofNullable(params.get("maco.archive.period.in.days"))
            .orElse("90");

        boolean override = "Y".equals(Optional.ofNullable(params.get("override"))
            .orElse(DEFAULT_OVERRIDE_VALUE));
        String inputDirectory = Optional.ofNullable(params.get("input"))
            .orElseThrow(() -> new MissingParamException("input"));
        String outputDirectory = Optional.ofNullable(params.get("output"))
            .orElseThrow(() -> new MissingParamException("output"));
        String rejectedDirectory = Optional.ofNullable(params.get("rejected"))
            .orElseThrow(() -> new MissingParamException("rejected"));
        String archiveDirectory = Optional.ofNullable(params.get("archive"))
            .orElseThrow(() -> new MissingParamException("archive"));
        String xsdFilePath = Optional.ofNullable(params.get("xsdFile"))
            .orElseThrow(() -> new MissingParamException("xsdFile"));

        String validFromDateString = params.get("validFromDate");
        // The pattern accepts a bare yyyy-MM-dd or one followed by a time with optional seconds,
        // milliseconds and offset; an unparseable or absent value falls back to the current time.
        Date validFromDate = MacoUtils.parseDateWithPattern(validFromDateString, "yyyy-MM-dd[[ ]['T']HH:mm[:ss][.SSS][XXX][ZZZ]]");
        if (validFromDate == null) {
            validFromDate = new Date();
        }

        // The file list is read before archiving, so archiving does not change which input files
        // are processed.
        List<File> coeffFiles = readXmlFileNames(inputDirectory);

        // Archive
        archiveFile(outputDirectory, archiveDirectory, Integer.parseInt(archivePeriodInDays));

        File xsdFile = new File(xsdFilePath);
        // Checked after archiving but before the loop, so a missing mapping file stops the run
        // without moving any input file.
        if (!xsdFile.exists()) {
            throw new ValidationException(xsdFile.getName(),
                                          "XSD file not found");
        }

        for (File file : coeffFiles) {
            // Each file's reject, input and output paths are rebuilt from its name in each
            // directory.
            File rejectedFile = new File(rejectedDirectory, file.getName());
            File currentFile = new File(inputDirectory, file.getName());
            File outputFile = new File(outputDirectory, file.getName());
            try {
                validateFile(currentFile, rejectedFile);
                loadFile(rejectedFile, currentFile, outputFile, xsdFile, validFromDate, override);
                this.nbOK++;
            } catch (ValidationException e) {
                logger.error("Caused by : {}", e.getMessage());
                report = report.concat("Error on file " + file.getName() + " : " + e.getMessage() + "\n");
                this.nbError++;
            } catch (Exception e) {
                logger.error("Caused by : {}", e.getMessage());
                report = report.concat("Error on file " + file.getName() + " : " + e.getMessage() + "\n");
                logger.trace(e.getMessage(), e);
                this.nbError++;
            }
        }
    }


    /**
     * Converts, parses and saves one file, moving it to rejectFile on failure or to outputFile on
     * success; every failure reaches the caller as a ValidationException.
     */
    private void loadFile(File rejectFile, File currentFile, File outputFile, File xsdFile, Date validFromDate, boolean override) throws ValidationException {
        try {

            String fileName = currentFile.getName();


            logger.info("Loading file {}", fileName);

            // CONVERSION TO CSV
            ExcelToCsv excelToCsv = new ExcelToCsv();
            // The converter writes the CSV into the source's directory, under the name computed
            // below.
            convertExcelToCsv(currentFile, rejectFile, excelToCsv);

            // The extension includes the dot, so "K1_ZET_a.xlsx" gives ".xlsx" and the CSV is read
            // from "K1_ZET_a.csv".
            String currentFileExtension = fileName.substring(fileName.lastIndexOf("."));
            File csvFile = new File(currentFile.getParent(), fileName.replace(currentFileExtension, ".csv"));

            StreamFactory factory = StreamFactory.newInstance();
            // The BeanIO mapping is loaded from the xsdFile path for each file; it must define a
            // stream named "record".
            factory.load(xsdFile);

            BeanReader in = factory.createReader("record", csvFile);
            try {
                // headerDates keeps its nulls so indexes line up with the value columns; only the
                // filtered copy is used for the gap check.
                BouclageHeader header = (BouclageHeader) in.read();
                List<Date> headerDates = header.getDates();
                List<Date> dates = headerDates.stream().filter(Objects::nonNull).collect(Collectors.toList());

                // Missing days are only logged and reported; loading continues.
                verifyMissingDates(dates, fileName);

                BouclageContent bouclageContent;
                while ((bouclageContent = (BouclageContent) in.read()) != null) {
                    List<BigDecimal> coeffs = bouclageContent.getValues().stream().filter(Objects::nonNull).collect(Collectors.toList());

                    // A row with no non-null value is skipped; a row with values but no zone code
                    // rejects the whole file.
                    if (bouclageContent.getBouclageZoneCode().isEmpty() || coeffs.isEmpty()) {
                        if (!coeffs.isEmpty()) {
                            // Cleanup happens here because the ValidationException catch below
                            // rethrows without deleting the CSV or moving the source.
                            Files.delete(csvFile.toPath());
                            moveFile(currentFile, rejectFile);
                            throw new ValidationException(currentFile.getName(), "BouclageZoneCode is required on line " + in.getLineNumber());
                        } else {
                            continue;
                        }
                    }

                    // Column i of the row pairs with header date i; null header cells and columns
                    // beyond the row's values are skipped.
                    for (int i = 0; i < headerDates.size(); i++) {
                        if (headerDates.get(i) == null || i >= bouclageContent.getValues().size()) {
                            continue;
                        }
                        // Add 6 hours to bouclageDate
                        Date bouclageDate = MacoUtils.addDate(headerDates.get(i), 6, "HH");

                        // Derived from the file name, so these three values are the same for every
                        // cell of the file.
                        String grid = getBouclageGrid(fileName);
                        String zoneType = getZoneType(fileName);
                        String coefficientType = getCoefficientType(fileName);

                        Boolean isBouclageExist;
                        // With override the cell is always written; otherwise only when
                        // existsByInfo returns false or null. The existence check ignores
                        // validFromDate, while findByInfo includes it, so a write updates the row
                        // with the same validFrom or creates a new one.
                        if (override || (isBouclageExist = macoCoefficientBouclageRepository.existsByInfo(bouclageDate, grid, zoneType, bouclageContent.getBouclageZoneCode(), coefficientType)) == null || !isBouclageExist) {
                            // Find or create a MacoCoefficientBouclage entity
                            MacoCoefficientBouclage macoCoefficientBouclage = macoCoefficientBouclageRepository.findByInfo(bouclageDate, grid, zoneType, bouclageContent.getBouclageZoneCode(), coefficientType, validFromDate)
                                .orElse(new MacoCoefficientBouclage());

                            // Set Bouclage attributes
                            macoCoefficientBouclage.setBouclageDate(bouclageDate);
                            macoCoefficientBouclage.setBouclageGrid(grid);
                            macoCoefficientBouclage.setBouclageZoneType(zoneType);
                            macoCoefficientBouclage.setBouclageZoneCode(bouclageContent.getBouclageZoneCode());
                            macoCoefficientBouclage.setBouclageCoefficientType(coefficientType);
                            macoCoefficientBouclage.setBouclageCoefficientValue(bouclageContent.getValues().get(i));
                            macoCoefficientBouclage.setBouclageCoefficientValueValidFrom(validFromDate);

                            // Save the Bouclage entity to the repository
                            macoCoefficientBouclageRepository.save(macoCoefficientBouclage);
                        }
                    }
                }


            } catch (ValidationException e) {
                // Already cleaned up where it was thrown, so it passes through unchanged.
                throw e;
            } catch (Exception e) {
                // Any other error, such as a missing underscore part in the name or an empty
                // header, deletes the CSV, rejects the source and is wrapped with its message.
                Files.delete(csvFile.toPath());
                moveFile(currentFile, rejectFile);
                throw new ValidationException(currentFile.getName(), e.getMessage());
            } finally {
                // Runs on every path, so the reader is closed before the CSV is deleted or the
                // source moved.
                in.close();
            }
            // Reached only when every row was read without error; the file is logged as TREATED
            // with ERR_CHAR_900.
            moveFile(currentFile, outputFile);
            Files.delete(csvFile.toPath());
            saveLogRow(fileName, "ERR_CHAR_900", "TREATED");
        } catch (IOException e) {
            throw new ValidationException(currentFile.getName(), "Unable to convert file to CSV");
        }
    }

    /**
     * Walks one day at a time from the earliest to the latest header date and reports each day not
     * present. For dates on days 1, 2 and 4 it reports day 3 and logs ERR_CHAR_314. contains()
     * uses Date.equals, so a date matches only when its timestamp is exactly equal. An empty list
     * makes Collections.min throw, and loadFile turns that into a rejection.
     */
    private void verifyMissingDates(List<Date> dates, String fileName) {
        Date minDate = Collections.min(dates, Date::compareTo);
        Date maxDate = Collections.max(dates, Date::compareTo);
        ArrayList<Date> missingDates = new ArrayList<>();
        for (Date itDate = minDate; itDate.before(maxDate) ||
            itDate.equals(maxDate); itDate = MacoUtils.addDate(itDate, 1, "dd")) {
            if (!dates.contains(itDate)) {
                missingDates.add(itDate);
            }
        }
        if (!missingDates.isEmpty()) {
            saveLogRow(fileName, "ERR_CHAR_314", "REJECTED");
            for (Date date : missingDates) {
                report = report.concat("il manque la date " + date.toString() + " sur le fichier " + fileName + "\n") ;
            }
        }
    }

    /**
     * The second name part "ZET" gives ZET and any other value gives PITD: "K1_ZET_a" gives ZET,
     * while "K1_ABC_a" gives PITD.
     */
    private String getZoneType(String fileName) {
        String[] splitFileName = fileName.split(FILE_SEPARATOR);
        return (ZET_VALUE.equals(splitFileName[1]) ? ZET_VALUE : PITD_VALUE);
    }

    /**
     * The second name part is the grid unless it is PITD or ZET, which map to GRDF: "K1_ABC_a"
     * gives ABC, while "K1_PITD_a" gives GRDF.
     */
    private String getBouclageGrid(String fileName) {
        String[] splitFileName = fileName.split(FILE_SEPARATOR);
        return (!PITD_VALUE.equals(splitFileName[1]) && !ZET_VALUE.equals(splitFileName[1])) ?
            splitFileName[1] : GRDF_VALUE;
    }

    private String getCoefficientType(String fileName) {
        // After validateFile, the first part before "_" is K1 or K2, so these two characters are
        // exactly that prefix.
        return fileName.substring(0, 2);
    }


    /**
     * Applies two checks in order, and only the first failure's code is used. A failing file is
     * moved to rejected, logged as REJECTED and raised with the code as its message.
     */
    private void validateFile(File file, File rejectedFile) throws ValidationException {
        boolean exit = false;
        String errCode = "";
        String fileName = file.getName();


        // Extension
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (!"xls".equals(extension) && !"xlsx".equals(extension)) {
            exit = true;
            errCode = "ERR_CHAR_211";
            report = report.concat("Extension not supported on file " + fileName + "\n");
        }

        // Filename
        String[] splitFileName = fileName.split(FILE_SEPARATOR);
        // The part before the first "_" must be exactly K1 or K2; this check is skipped once the
        // extension has failed.
        if (!exit && (splitFileName.length == 0 || (!"K1".equals(splitFileName[0]) && !"K2".equals(splitFileName[0])))) {
            exit = true;
            errCode = "ERR_CHAR_002";
        }

        if (exit) {
            logger.error("rejected {} ==> {} ", fileName, errCode);
            moveFile(file, rejectedFile);
            saveLogRow(fileName, errCode, "REJECTED");
            throw new ValidationException(fileName, errCode);
        }
    }

    /**
     * A failed conversion moves the source to the rejected directory and throws.
     */
    private void convertExcelToCsv(File currentFile, File rejectFile, ExcelToCsv excelToCsv) throws ValidationException {
        try {
            // The CSV is written next to the source using ";" as the separator.
            excelToCsv.convertExcelToCSV(currentFile.getAbsolutePath(),
                                         currentFile.getParent(),
                                         CSV_SEPARATOR);
        } catch (Exception e) {
            moveFile(currentFile, rejectFile);
            throw new ValidationException(currentFile.getName(), "Unable to convert file to CSV");
        }
    }
}
