/*
 * Exports pending CDRs, selected with the "GAZ" argument, as delimited text files. There are two
 * sets: regular CDRs, written to csv_dir, and one-shot CDRs, written to csv_oneshot_dir, both
 * under the csv_cdr_name pattern. generateCsv builds one line per CDR and marks that row SENT at
 * once. generateCsvFile then writes the lines of each set. If a write fails, that set's rows move
 * from the ok count to the error count and go back to TO_SEND. Failure messages pile up in the
 * report, one per line.
 */
package com.dornedor.maco.service.treatment;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.exception.MissingParamException;
import com.dornedor.maco.model.MacoCdr;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class MacoExportCDR extends MacoTreatmentService {

	private final Logger log = LogManager.getLogger(MacoExportCDR.class);

	@Override
	public void runJob(Map<String, String> params) {
		this.setParams(params);

		if (this.getParams().isEmpty()) {
			throw new MissingParamException(" ALL ");
		}
		setNbError(0);
		setNbOk(0);
		setReport("");

		// 1. Cheking user
		this.setUser(Optional.ofNullable(this.getParams().get("user")).orElse("no-user-found"));

		// 2. Getting params
		String csvCdrName = Optional.ofNullable(this.getParams().get("csv_cdr_name")).orElseThrow(() -> new MissingParamException(
				"csv_cdr_name " + "= CDR_YYYYMMdd_HHmmss.csv"));
		// A missing csv_cdr_name, csv_dir or csv_oneshot_dir throws before any CDR is queried; the
		// delimiter defaults to ";".
		String csvDir = Optional.ofNullable(this.getParams().get("csv_dir")).orElseThrow(() -> new MissingParamException("csv_dir"));

		String csvOneShotDir = Optional.ofNullable(this.getParams().get("csv_oneshot_dir")).orElseThrow(() ->
				new MissingParamException("csv_oneshot_dir"));

		String csvDelimiter = Optional.ofNullable(this.getParams().get("csv_delimiter")).orElse(";");

		// 3. Generating CSV CDR file for regular meter reading
		List<String> csvCdrLines = new ArrayList<>();
		List<String> csvOneShotCdrLines = new ArrayList<>();
		File csvDirectory = new File(csvDir);
		File csvOneshotDirectory = new File(csvOneShotDir);
		// create directories if not existing
		if (!csvDirectory.exists()) {
			// Missing directories are created together with their parents before any CDR is read.
			csvDirectory.mkdirs();
		}
		if (!csvOneshotDirectory.exists()) {
			csvOneshotDirectory.mkdirs();
		}

		// The regular set is fully processed, its rows already marked SENT, before the one-shot
		// rows are fetched.
		List<MacoCdr> cdrs = macoCdrRepository.findAllNotOneShotToTreat("GAZ");
		generateCsv(csvDelimiter, csvCdrLines, cdrs);

		// Generating CSV CDR file for one shot
		List<MacoCdr> oneshotCdrs = macoCdrRepository.findAllOneShotToTreat("GAZ");
		generateCsv(csvDelimiter, csvOneShotCdrLines, oneshotCdrs);


		// An empty set produces no file at all, rather than an empty one.
		if (!csvCdrLines.isEmpty()) {
			log.trace("generating {} lines in {} in {}", csvCdrLines.size(), csvCdrName, csvDir);
			generateCsvFile(csvCdrLines, csvCdrName, csvDir, cdrs);
		}
		else {
			log.trace("No csv cdr file will be generated for meter reading");
		}

		if (!csvOneShotCdrLines.isEmpty()) {
			log.trace("generating {} lines in {} in {}", csvOneShotCdrLines.size(), csvCdrName, csvOneShotDir);
			generateCsvFile(csvOneShotCdrLines, csvCdrName, csvOneShotDir, oneshotCdrs);
		}
		else {
			log.trace("No csv cdr file will be generated for one shot");
		}

		setNbError(nbError);
		setNbOk(nbOK);
		setReport(report);
	}

	private void generateCsvFile(List<String> csvLines, String csvName, String csvDir, List<MacoCdr> cdrs) {
		// replace the date placeholder in the file name with the current date
		String currentDate = MacoUtils.formatDate("yyyyMMdd_HHmmss", new Date());
		// With the name "CDR_YYYYMMdd_HHmmss.csv", the placeholder becomes the current time in
		// yyyyMMdd_HHmmss form; a name without the placeholder is used unchanged.
		String fileName = csvName.replace("YYYYMMdd_HHmmss", currentDate);
		File csvFile = new File(csvDir, fileName);
		// writing into file
		try (PrintWriter out = new PrintWriter(new FileWriter(csvFile, StandardCharsets.UTF_8, true))) {
			csvLines.forEach(out::println);
			// PrintWriter does not throw on I/O errors; checkError flushes and reports whether any
			// error occurred, and the exception thrown here sends control to the catch.
			if (out.checkError()) {
				throw new IOException("Error writing " + csvFile);
			}
		} catch (Exception e) {
			// Undoes generateCsv's counting: for 10 lines, ok drops by 10 and errors rise by 10.
			this.nbError += csvLines.size();
			this.nbOK -= csvLines.size();
			this.report = this.report.concat(e.getMessage() + "\r\n");
			log.error(e.getMessage());
			log.trace(e.getMessage(), e);
			// The file's CDRs go back to TO_SEND, so that a later run exports them again.
			cdrs.forEach(cdr -> {
				cdr.setStatus("TO_SEND");
				macoCdrRepository.save(cdr);
			});
		}
	}

	/**
	 * Each row is counted and marked SENT as soon as its line is built, before any file is
	 * written; generateCsvFile sets them back when their file fails. A failing row goes into the
	 * report and the loop continues.
	 */
	private void generateCsv(String csvDelimiter, List<String> csvCdrLines, List<MacoCdr> cdrs) {
		for (MacoCdr row : cdrs) {
			try {
				// generate the csv line
				generateCsvLine(row, csvDelimiter, csvCdrLines);
				// mark the CDR as sent
				updateCDR(row);

				this.nbOK++;

			} catch (Exception e) {
				// If updateCDR throws after generateCsvLine has added the line, that line stays in
				// the list and is written, while the row counts as an error.
				this.nbError++;
				this.report = this.report.concat(e.getMessage() + "\r\n");
				log.error(e.getMessage());
				log.trace(e.getMessage(), e);
			}
		}
	}

	private void generateCsvLine(MacoCdr row, String csvDelimiter, List<String> lines) {

		// The column order is fixed: event date, quantity, access code, nine parameters, five date
		// parameters and five decimal parameters, 22 fields in all.
		List<String> values = new ArrayList<String>();

		// Dates are written in UTC with milliseconds and a literal Z suffix.
		values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getEventDate()));
		values.add(formatDecimal(row.getQuantity(), 12));
		values.add(row.getAccessCode());
		values.add(row.getParameter1());
		values.add(row.getParameter2());
		values.add(row.getParameter3());
		values.add(row.getParameter4());
		values.add(row.getParameter5());
		values.add(row.getParameter6());
		values.add(row.getParameter7());
		values.add(row.getParameter8());
		values.add(row.getParameter9());
		values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter1()));
		values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter2()));
		values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter3()));
		values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter4()));
		values.add(MacoUtils.formatDateUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", row.getDateParameter5()));
		values.add(String.valueOf(row.getDecimalParameter1()));
		values.add(String.valueOf(row.getDecimalParameter2()));
		values.add(String.valueOf(row.getDecimalParameter3()));
		values.add(String.valueOf(row.getDecimalParameter4()));
		values.add(String.valueOf(row.getDecimalParameter5()));
		// Null values join as the text "null"; fields that are null or "null" are blanked here.
		values.replaceAll(v -> v == null || "null".equals(v) ? "" : v);
		// With the default ";", the 22 fields are joined by 21 separators, and a blank field
		// leaves two separators side by side.
		lines.add(String.join(csvDelimiter, values));
	}

	/**
	 * Each row is saved on its own as soon as its line is built, with the current user and time.
	 */
	private void updateCDR(MacoCdr row) {
		row.setStatus("SENT");
		row.setLastUpdated(new Date());
		row.setUpdateUserCode(this.getUser());
		macoCdrRepository.save(row);
	}

}
