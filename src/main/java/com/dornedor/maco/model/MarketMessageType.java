/*
 * JPA entity for maco_mktmsg_type, keyed by a String code. Each row ties a message type to a
 * MacoFlow and a MarketMessageContentType, and records a folder and three script names.
 * MarketMessageFile refers to a row by this code. The scripts are stored as text only; nothing
 * here runs them.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "maco_mktmsg_type")
public class MarketMessageType implements Serializable {

	/**
	 * The key is not generated, so the caller must set code before persisting. It is the value
	 * written into MarketMessageFile's market_message_type column.
	 */
	@Id
	@Column(name = "code", nullable = false)
	private String code;
	
	/**
	 * Foreign key column flux referencing a MacoFlow row. It is nullable.
	 */
	@ManyToOne
	@JoinColumn(name = "flux")
	private MacoFlow flux;
	
	@Column(name = "folder")
	private String folder;
	
	@ManyToOne
	@JoinColumn(name = "content_type")
	private MarketMessageContentType contentType;
	
	/**
	 * Like the integration and verification script columns below, this is a nullable string with
	 * no further checks.
	 */
	@Column(name = "loading_script")
	private String loadingScript;
	
	@Column(name = "integration_script")
	private String integrationScript;
	
	@Column(name = "verification_script")
	private String verificationScript;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public MacoFlow getFlux() {
		return flux;
	}

	public void setFlux(MacoFlow flux) {
		this.flux = flux;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public MarketMessageContentType getContentType() {
		return contentType;
	}

	public void setContentType(MarketMessageContentType contentType) {
		this.contentType = contentType;
	}

	public String getLoadingScript() {
		return loadingScript;
	}

	public void setLoadingScript(String loadingScript) {
		this.loadingScript = loadingScript;
	}

	public String getIntegrationScript() {
		return integrationScript;
	}

	public void setIntegrationScript(String integrationScript) {
		this.integrationScript = integrationScript;
	}

	public String getVerificationScript() {
		return verificationScript;
	}

	public void setVerificationScript(String verificationScript) {
		this.verificationScript = verificationScript;
	}
	
	
	
}
