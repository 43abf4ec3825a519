/*
 * Plain mutable holder for profile data: ten private fields, each with a getter and setter, and a
 * toString that prints them all. It has no annotations, no validation and no equals or hashCode
 * override. Two instances holding the same values therefore still compare unequal with equals.
 */
package com.dornedor.maco.dto.ve;

import java.util.StringJoiner;

public class VetProfileDto {
	private Long id;
	private String energyType;
	private String profileCode;
	/**
	 * numberOfDials is a boxed Long and is null until set, so a caller that unboxes it must check
	 * for null first.
	 */
	private Long numberOfDials;
	private String category;
	private String subProfileCode;
	private String description;
	private String staticVersion;
	private String dynamicVersion;
	private String subProfileSource;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEnergyType() {
		return energyType;
	}

	public void setEnergyType(String energyType) {
		this.energyType = energyType;
	}

	public String getProfileCode() {
		return profileCode;
	}

	public void setProfileCode(String profileCode) {
		this.profileCode = profileCode;
	}

	public Long getNumberOfDials() {
		return numberOfDials;
	}

	public void setNumberOfDials(Long numberOfDials) {
		this.numberOfDials = numberOfDials;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubProfileCode() {
		return subProfileCode;
	}

	public void setSubProfileCode(String subProfileCode) {
		this.subProfileCode = subProfileCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStaticVersion() {
		return staticVersion;
	}

	public void setStaticVersion(String staticVersion) {
		this.staticVersion = staticVersion;
	}

	public String getDynamicVersion() {
		return dynamicVersion;
	}

	public void setDynamicVersion(String dynamicVersion) {
		this.dynamicVersion = dynamicVersion;
	}

	public String getSubProfileSource() {
		return subProfileSource;
	}

	public void setSubProfileSource(String subProfileSource) {
		this.subProfileSource = subProfileSource;
	}

	@Override
	public String toString() {
		// Joins the entries with ", " inside "VetProfileDto[" and "]", quoting String fields but
		// not the two Long fields. For example, with id 7, energyType "E" and nothing else set,
		// the output starts VetProfileDto[id=7, energyType='E', profileCode='null',
		// numberOfDials=null. A null String therefore shows as 'null'.
		return new StringJoiner(", ", VetProfileDto.class.getSimpleName() + "[", "]")
				.add("id=" + id)
				.add("energyType='" + energyType + "'")
				.add("profileCode='" + profileCode + "'")
				.add("numberOfDials=" + numberOfDials)
				.add("category='" + category + "'")
				.add("subProfileCode='" + subProfileCode + "'")
				.add("description='" + description + "'")
				.add("staticVersion='" + staticVersion + "'")
				.add("dynamicVersion='" + dynamicVersion + "'")
				.add("subProfileSource='" + subProfileSource + "'")
				.toString();
	}
}
