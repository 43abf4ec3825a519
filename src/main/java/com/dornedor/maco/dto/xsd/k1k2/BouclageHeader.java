package com.dornedor.maco.dto.xsd.k1k2;

import java.util.Date;
import java.util.List;

/**
 * First record of a K1/K2 bouclage sheet, read through BeanIO from its CSV conversion: one date
 * per coefficient column. Empty cells give null dates.
 */
public class BouclageHeader {

	private List<Date> dates;

	public List<Date> getDates() {
		return dates;
	}

	public void setDates(List<Date> dates) {
		this.dates = dates;
	}
}
