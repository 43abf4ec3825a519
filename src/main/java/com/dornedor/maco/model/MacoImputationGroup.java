/*
 * Maps rows of the parameter table maco_p_imputation_group. Each row pairs an event nature with an
 * imputation code, a label and a group, and the class adds no logic beyond accessors.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "maco_p_imputation_group")
@Cacheable
@SequenceGenerator(name = "maco_p_imputation_group_id_seq", sequenceName = "maco_p_imputation_group_id_seq", allocationSize = 1)
public class MacoImputationGroup implements Serializable {

	@Id @Column(name = "id", nullable = false)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_p_imputation_group_id_seq")
	private Long id;
	
	@Column(name = "event_nature")
	private String eventNature;
	
	@Column(name = "imput_code")
	private String imputCode;
	
	@Column(name = "imput_label")
	private String imputLabel;
	
	@Column(name = "imput_group")
	private String imputGroup;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEventNature() {
		return eventNature;
	}

	public void setEventNature(String eventNature) {
		this.eventNature = eventNature;
	}

	public String getImputCode() {
		return imputCode;
	}

	public void setImputCode(String imputCode) {
		this.imputCode = imputCode;
	}

	public String getImputLabel() {
		return imputLabel;
	}

	public void setImputLabel(String imputLabel) {
		this.imputLabel = imputLabel;
	}

	public String getImputGroup() {
		return imputGroup;
	}

	public void setImputGroup(String imputGroup) {
		this.imputGroup = imputGroup;
	}

}
