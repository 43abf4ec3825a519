package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Coordonnees_Contact complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Coordonnees_Contact">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Telephone1_Num" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Telephone2_Num" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{}Fax" minOccurs="0"/>
 *         &lt;element ref="{}Email" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordonnees_Contact", propOrder = { "telephone1Num", "telephone2Num", "fax", "email" })
public class CoordonneesContact {

	// JAXB binds these fields directly because access is by field, so the getters and setters play
	// no part in marshalling. Element order comes from propOrder, not from the order of the
	// fields. Only the first telephone number is marked required.
	@XmlElement(name = "Telephone1_Num", required = true)
	protected String telephone1Num;
	// The three optional elements below are left out of the XML when null. They have no default,
	// so an unset value is absent rather than empty.
	@XmlElement(name = "Telephone2_Num")
	protected String telephone2Num;
	@XmlElement(name = "Fax")
	protected String fax;
	@XmlElement(name = "Email")
	protected String email;

	/**
	 * Gets the value of the telephone1Num property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTelephone1Num() {
		return telephone1Num;
	}

	/**
	 * Sets the value of the telephone1Num property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTelephone1Num(String value) {
		// No check is made here. The required flag is not enforced unless the marshaller is given
		// a schema, so a null first number is simply left out.
		this.telephone1Num = value;
	}

	/**
	 * Gets the value of the telephone2Num property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTelephone2Num() {
		return telephone2Num;
	}

	/**
	 * Sets the value of the telephone2Num property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTelephone2Num(String value) {
		this.telephone2Num = value;
	}

	/**
	 * Gets the value of the fax property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * Sets the value of the fax property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFax(String value) {
		this.fax = value;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the value of the email property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEmail(String value) {
		this.email = value;
	}

}
