package com.dornedor.maco.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.StringJoiner;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.NumberToTextConverter;

/**
 * Converts the first sheet of an xls or xlsx file to a delimited text file.
 */
public class ExcelToCsv {

	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/**
	 * Writes outputDir/&lt;name&gt;.csv, one line per row stored in the sheet. Formulas are
	 * written as their result, dates as yyyy-MM-dd, numbers in full precision with a '.' decimal
	 * point, and empty cells as empty fields.
	 */
	public void convertExcelToCSV(String inputPath, String outputDir, String separator) throws IOException {
		File input = new File(inputPath);
		String name = input.getName();
		File output = new File(outputDir, name.substring(0, name.lastIndexOf('.')) + ".csv");
		try (Workbook workbook = WorkbookFactory.create(input, null, true);
				PrintWriter writer = new PrintWriter(output, StandardCharsets.UTF_8)) {
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			Sheet sheet = workbook.getSheetAt(0);
			for (Row row : sheet) {
				StringJoiner line = new StringJoiner(separator);
				for (int i = 0; i < row.getLastCellNum(); i++) {
					line.add(quote(toText(row.getCell(i), evaluator), separator));
				}
				writer.println(line);
			}
		}
	}

	private String quote(String field, String separator) {
		if ((!separator.isEmpty() && field.contains(separator)) || field.contains("\"") || field.contains("\n")
				|| field.contains("\r")) {
			return "\"" + field.replace("\"", "\"\"") + "\"";
		}
		return field;
	}

	private String toText(Cell cell, FormulaEvaluator evaluator) {
		// A blank or missing cell has no value.
		CellValue value = cell == null ? null : evaluator.evaluate(cell);
		if (value == null) {
			return "";
		}
		switch (value.getCellType()) {
		case NUMERIC:
			return DateUtil.isCellDateFormatted(cell) ? cell.getLocalDateTimeCellValue().format(DATE_FORMAT)
					: NumberToTextConverter.toText(value.getNumberValue());
		case STRING:
			return value.getStringValue();
		case BOOLEAN:
			return String.valueOf(value.getBooleanValue());
		default:
			return "";
		}
	}
}
