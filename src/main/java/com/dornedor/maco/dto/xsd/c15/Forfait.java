package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Forfait complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Forfait">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Valeur" minOccurs="0"/>
 *         &lt;element ref="{}Unite" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Forfait", propOrder = { "valeur", "unite" })
public class Forfait {

	// Both elements are optional and independent, so a value can be marshalled without a unit or a
	// unit without a value. BigDecimal keeps the written scale: 12.50 stays 12.50 rather than
	// becoming 12.5.
	@XmlElement(name = "Valeur")
	protected BigDecimal valeur;
	@XmlElement(name = "Unite")
	protected String unite;

	/**
	 * Gets the value of the valeur property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getValeur() {
		return valeur;
	}

	/**
	 * Sets the value of the valeur property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setValeur(BigDecimal value) {
		// No rounding or scale change is applied on set.
		this.valeur = value;
	}

	/**
	 * Gets the value of the unite property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUnite() {
		return unite;
	}

	/**
	 * Sets the value of the unite property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setUnite(String value) {
		this.unite = value;
	}

}
