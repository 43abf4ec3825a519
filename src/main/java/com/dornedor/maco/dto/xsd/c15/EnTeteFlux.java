package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for En_Tete_Flux complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="En_Tete_Flux">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Identifiant_Flux"/>
 *         &lt;element ref="{}Libelle_Flux"/>
 *         &lt;element ref="{}Version_XSD"/>
 *         &lt;element ref="{}Identifiant_Emetteur"/>
 *         &lt;element ref="{}Identifiant_Destinataire"/>
 *         &lt;element name="Date_Creation" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element ref="{}Instance_GRD" minOccurs="0"/>
 *         &lt;element ref="{}DIR_Enedis"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "En_Tete_Flux", propOrder = { "identifiantFlux", "libelleFlux", "versionXSD", "identifiantEmetteur",
		"identifiantDestinataire", "dateCreation", "instanceGRD", "dirEnedis" })
public class EnTeteFlux {

	// Every element except Instance_GRD is required. Nothing in this class checks that, so a null
	// required field is simply left out unless the marshaller validates.
	@XmlElement(name = "Identifiant_Flux", required = true)
	protected String identifiantFlux;
	@XmlElement(name = "Libelle_Flux", required = true)
	protected String libelleFlux;
	// The value is plain text copied as is. No format check or comparison is applied to it here.
	@XmlElement(name = "Version_XSD", required = true)
	protected String versionXSD;
	@XmlElement(name = "Identifiant_Emetteur", required = true)
	protected String identifiantEmetteur;
	@XmlElement(name = "Identifiant_Destinataire", required = true)
	protected String identifiantDestinataire;
	// The timezone is kept exactly as given. A calendar without an offset marshals without one.
	@XmlElement(name = "Date_Creation", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dateCreation;
	// The only optional element in this header; null means it is omitted.
	@XmlElement(name = "Instance_GRD")
	protected String instanceGRD;
	// The accessor pair below uses an upper-case prefix that differs from the field name. With
	// field access this has no effect on the XML, but bean tools see the property under the
	// accessor spelling.
	@XmlElement(name = "DIR_Enedis", required = true)
	protected String dirEnedis;

	/**
	 * Gets the value of the identifiantFlux property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdentifiantFlux() {
		return identifiantFlux;
	}

	/**
	 * Sets the value of the identifiantFlux property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdentifiantFlux(String value) {
		this.identifiantFlux = value;
	}

	/**
	 * Gets the value of the libelleFlux property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibelleFlux() {
		return libelleFlux;
	}

	/**
	 * Sets the value of the libelleFlux property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibelleFlux(String value) {
		this.libelleFlux = value;
	}

	/**
	 * Gets the value of the versionXSD property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersionXSD() {
		return versionXSD;
	}

	/**
	 * Sets the value of the versionXSD property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setVersionXSD(String value) {
		this.versionXSD = value;
	}

	/**
	 * Gets the value of the identifiantEmetteur property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdentifiantEmetteur() {
		return identifiantEmetteur;
	}

	/**
	 * Sets the value of the identifiantEmetteur property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdentifiantEmetteur(String value) {
		this.identifiantEmetteur = value;
	}

	/**
	 * Gets the value of the identifiantDestinataire property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdentifiantDestinataire() {
		return identifiantDestinataire;
	}

	/**
	 * Sets the value of the identifiantDestinataire property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdentifiantDestinataire(String value) {
		this.identifiantDestinataire = value;
	}

	/**
	 * Gets the value of the dateCreation property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDateCreation() {
		// Returns the stored, mutable calendar, not a copy.
		return dateCreation;
	}

	/**
	 * Sets the value of the dateCreation property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDateCreation(XMLGregorianCalendar value) {
		this.dateCreation = value;
	}

	/**
	 * Gets the value of the instanceGRD property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInstanceGRD() {
		return instanceGRD;
	}

	/**
	 * Sets the value of the instanceGRD property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setInstanceGRD(String value) {
		this.instanceGRD = value;
	}

	/**
	 * Gets the value of the dirEnedis property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDIREnedis() {
		return dirEnedis;
	}

	/**
	 * Sets the value of the dirEnedis property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDIREnedis(String value) {
		this.dirEnedis = value;
	}

}
