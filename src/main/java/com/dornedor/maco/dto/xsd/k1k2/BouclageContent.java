package com.dornedor.maco.dto.xsd.k1k2;

import java.math.BigDecimal;
import java.util.List;

/**
 * One row of a K1/K2 bouclage sheet after the header: the zone code, then one coefficient per
 * header date, in the same column order. Empty cells give null values.
 */
public class BouclageContent {

	private String bouclageZoneCode;
	private List<BigDecimal> values;

	public String getBouclageZoneCode() {
		return bouclageZoneCode;
	}

	public void setBouclageZoneCode(String bouclageZoneCode) {
		this.bouclageZoneCode = bouclageZoneCode;
	}

	public List<BigDecimal> getValues() {
		return values;
	}

	public void setValues(List<BigDecimal> values) {
		this.values = values;
	}
}
