package com.dornedor.maco.utils;

import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Evaluates a spreadsheet formula such as "1234*1000" or "1500/1000", the way the unit
 * conversions are written.
 */
public class FormulaEvaluatorUtils {

	private FormulaEvaluatorUtils() {
	}

	/**
	 * The formula is set on a cell of a scratch workbook and evaluated there. A formula that does
	 * not parse, or whose result is not a number, throws.
	 */
	public static Double evaluateFormula(String formula) throws IOException {
		try (Workbook workbook = new HSSFWorkbook()) {
			Cell cell = workbook.createSheet().createRow(0).createCell(0);
			cell.setCellFormula(formula);
			CellValue value = workbook.getCreationHelper().createFormulaEvaluator().evaluate(cell);
			if (value.getCellType() != CellType.NUMERIC) {
				throw new IllegalArgumentException("formula " + formula + " gives no number");
			}
			return value.getNumberValue();
		}
	}
}
