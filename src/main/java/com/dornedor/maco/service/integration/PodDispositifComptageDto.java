/*
 * Carries nine independent values as a plain mutable bean: eight strings and one flag, each read
 * and written through its own getter and setter. There is no validation, conversion or cross-field
 * rule, so any value, null included, is stored as given.
 */
package com.dornedor.maco.service.integration;

public class PodDispositifComptageDto {

	private String plageRel;
	private String modeTraitCompt;
	private String transCourantPosition;
	private String transCourantCouplage;
	private String transCourantPrecision;
	private String typeCompt;
	private String numSerieCompt;
	private String regimeDePropriete;
	/**
	 * Boxed Boolean, so it starts as null and can hold three states; unboxing it into a boolean
	 * throws NullPointerException if it was never set.
	 */
	private Boolean excluded;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public PodDispositifComptageDto() {
		super();
	}

	public String getPlageRel() {
		return plageRel;
	}

	public void setPlageRel(String plageRel) {
		this.plageRel = plageRel;
	}

	public String getModeTraitCompt() {
		return modeTraitCompt;
	}

	public void setModeTraitCompt(String modeTraitCompt) {
		this.modeTraitCompt = modeTraitCompt;
	}

	public String getTransCourantPosition() {
		return transCourantPosition;
	}

	public void setTransCourantPosition(String transCourantPosition) {
		this.transCourantPosition = transCourantPosition;
	}

	public String getTransCourantCouplage() {
		return transCourantCouplage;
	}

	public void setTransCourantCouplage(String transCourantCouplage) {
		this.transCourantCouplage = transCourantCouplage;
	}

	public String getTransCourantPrecision() {
		return transCourantPrecision;
	}

	public void setTransCourantPrecision(String transCourantPrecision) {
		this.transCourantPrecision = transCourantPrecision;
	}

	public String getTypeCompt() {
		return typeCompt;
	}

	public void setTypeCompt(String typeCompt) {
		this.typeCompt = typeCompt;
	}

	public String getNumSerieCompt() {
		return numSerieCompt;
	}

	public void setNumSerieCompt(String numSerieCompt) {
		this.numSerieCompt = numSerieCompt;
	}

	public String getRegimeDePropriete() {
		return regimeDePropriete;
	}

	public void setRegimeDePropriete(String regimeDePropriete) {
		this.regimeDePropriete = regimeDePropriete;
	}

	/**
	 * Returns null, not false, when setExcluded was never called or was given null.
	 */
	public Boolean getExcluded() {
		return excluded;
	}

	public void setExcluded(Boolean excluded) {
		this.excluded = excluded;
	}

}
