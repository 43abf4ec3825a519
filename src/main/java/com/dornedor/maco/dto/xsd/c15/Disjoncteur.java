package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Disjoncteur complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Disjoncteur">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Nature" minOccurs="0"/>
 *         &lt;element ref="{}Num_Serie" minOccurs="0"/>
 *         &lt;element ref="{}Calibre" minOccurs="0"/>
 *         &lt;element ref="{}Reglage" minOccurs="0"/>
 *         &lt;element name="Accessibilite" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element ref="{}Localisation" minOccurs="0"/>
 *         &lt;element ref="{}Finalite_Disjoncteur" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Disjoncteur", propOrder = { "nature", "numSerie", "calibre", "reglage", "accessibilite",
		"localisation", "finaliteDisjoncteur" })
public class Disjoncteur {

	// All seven elements are optional, and each starts as null.
	@XmlElement(name = "Nature")
	protected String nature;
	@XmlElement(name = "Num_Serie")
	protected String numSerie;
	@XmlElement(name = "Calibre")
	protected String calibre;
	// BigDecimal keeps the scale written in the XML. For example, 30 and 30.0 are unequal under
	// equals but equal under compareTo.
	@XmlElement(name = "Reglage")
	protected BigDecimal reglage;
	// Like every other field here, this one starts as null. A new instance therefore leaves the
	// Accessibilite element out if the value was never set. An unmarshalled document that lacks
	// the element also reads as null.
	@XmlElement(name = "Accessibilite")
	protected Boolean accessibilite;
	@XmlElement(name = "Localisation")
	protected String localisation;
	@XmlElement(name = "Finalite_Disjoncteur")
	protected String finaliteDisjoncteur;

	/**
	 * Gets the value of the nature property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNature() {
		return nature;
	}

	/**
	 * Sets the value of the nature property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNature(String value) {
		this.nature = value;
	}

	/**
	 * Gets the value of the numSerie property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumSerie() {
		return numSerie;
	}

	/**
	 * Sets the value of the numSerie property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNumSerie(String value) {
		this.numSerie = value;
	}

	/**
	 * Gets the value of the calibre property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCalibre() {
		return calibre;
	}

	/**
	 * Sets the value of the calibre property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCalibre(String value) {
		this.calibre = value;
	}

	/**
	 * Gets the value of the reglage property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getReglage() {
		return reglage;
	}

	/**
	 * Sets the value of the reglage property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setReglage(BigDecimal value) {
		this.reglage = value;
	}

	/**
	 * Gets the value of the accessibilite property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAccessibilite() {
		// Returns the wrapper, which is null after setAccessibilite(null), so callers that unbox
		// it must guard. Standard bean introspection does not treat an is-prefixed method
		// returning Boolean as a getter; JAXB is unaffected because it binds the field.
		return accessibilite;
	}

	/**
	 * Sets the value of the accessibilite property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setAccessibilite(Boolean value) {
		// Passing null clears the value, and the element is then left out on marshal.
		this.accessibilite = value;
	}

	/**
	 * Gets the value of the localisation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocalisation() {
		return localisation;
	}

	/**
	 * Sets the value of the localisation property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLocalisation(String value) {
		this.localisation = value;
	}

	/**
	 * Gets the value of the finaliteDisjoncteur property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFinaliteDisjoncteur() {
		return finaliteDisjoncteur;
	}

	/**
	 * Sets the value of the finaliteDisjoncteur property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFinaliteDisjoncteur(String value) {
		this.finaliteDisjoncteur = value;
	}

}
