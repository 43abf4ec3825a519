/*
 * Holds bank account details bound to XML by JAXB. The unmarshaller fills the fields directly, and
 * the marshaller writes them out in the propOrder sequence. The accessors only get and set values,
 * with no checks.
 */
package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the protected fields, not the getters and setters, so any logic
 * added to an accessor is skipped during XML binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Bancaires", propOrder = {
		"codePaysBanque",
		"cleBancaire",
		"compteBancaire",
		"cleRIB",
		"codeSWIFT",
		"codeIBAN",
		"numRUM"
})
@XmlSeeAlso({
		// Makes JAXB load DonneesClient.DonneesBancaires into the same context whenever this class
		// is bound.
		DonneesClient.DonneesBancaires.class
})
public class DonneesBancaires {

	// required only marks the element as mandatory in a generated schema; JAXB does not enforce
	// it, and a null field is simply left out when marshalling.
	@XmlElement(name = "Code_Pays_Banque", required = true)
	protected String	codePaysBanque;
	@XmlElement(name = "Cle_Bancaire")
	protected String	cleBancaire;
	@XmlElement(name = "Compte_Bancaire")
	protected String	compteBancaire;
	@XmlElement(name = "Cle_RIB")
	protected String	cleRIB;
	@XmlElement(name = "Code_SWIFT")
	protected String	codeSWIFT;
	@XmlElement(name = "Code_IBAN")
	protected String	codeIBAN;
	// Only this element and Code_Pays_Banque are marked required; the other five stay null when
	// absent from the input.
	@XmlElement(name = "Num_RUM", required = true)
	protected String	numRUM;

	public String getCodePaysBanque() {
		return codePaysBanque;
	}

	public void setCodePaysBanque(String value) {
		codePaysBanque = value;
	}

	public String getCleBancaire() {
		return cleBancaire;
	}

	public void setCleBancaire(String value) {
		cleBancaire = value;
	}

	public String getCompteBancaire() {
		return compteBancaire;
	}

	public void setCompteBancaire(String value) {
		compteBancaire = value;
	}

	public String getCleRIB() {
		return cleRIB;
	}

	public void setCleRIB(String value) {
		cleRIB = value;
	}

	public String getCodeSWIFT() {
		return codeSWIFT;
	}

	public void setCodeSWIFT(String value) {
		codeSWIFT = value;
	}

	public String getCodeIBAN() {
		return codeIBAN;
	}

	public void setCodeIBAN(String value) {
		codeIBAN = value;
	}

	public String getNumRUM() {
		return numRUM;
	}

	public void setNumRUM(String value) {
		numRUM = value;
	}

}
