/*
 * Maps a row of the maco_mktmsg_type table as a JPA entity. It holds a name, a folder, three
 * script strings, and references to an ElecFlux and a MarketMessageContentType. MarketMessageFile
 * points here through its market_message_type foreign key, so many file rows can share one type
 * row.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "maco_mktmsg_type")
@SequenceGenerator(name = "maco_mktmsg_type_id_seq", sequenceName = "maco_mktmsg_type_id_seq", allocationSize = 1)
public class MarketMessageType implements Serializable {

	/**
	 * The id comes from maco_mktmsg_type_id_seq, one value per insert, since allocationSize is 1.
	 */
	@Id
	@GeneratedValue(generator = "maco_mktmsg_type_id_seq", strategy = GenerationType.SEQUENCE)
	@Column(name = "id", nullable = false)
	private Long id;

	@Column(name = "name")
	private String name;

	/**
	 * The flux column holds the key of an ElecFlux row, which is loaded eagerly by the ManyToOne
	 * default.
	 */
	@ManyToOne
	@JoinColumn(name = "flux")
	private ElecFlux flux;

	@Column(name = "folder")
	private String folder;

	/**
	 * The content_type column stores the id of the MarketMessageContentType row this type refers
	 * to.
	 */
	@ManyToOne
	@JoinColumn(name = "content_type")
	private MarketMessageContentType contentType;

	/**
	 * The three script columns are plain strings; this entity only stores them and runs nothing
	 * itself.
	 */
	@Column(name = "loading_script")
	private String loadingScript;

	@Column(name = "integration_script")
	private String integrationScript;

	@Column(name = "verification_script")
	private String verificationScript;

	public MarketMessageType() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ElecFlux getFlux() {
		return flux;
	}

	public void setFlux(ElecFlux flux) {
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
