package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Operation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Operation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Code_Operation"/>
 *         &lt;element ref="{}Categorie_Materiel" minOccurs="0"/>
 *         &lt;element ref="{}Compteur" minOccurs="0"/>
 *         &lt;element ref="{}Disjoncteur" minOccurs="0"/>
 *         &lt;element ref="{}Libelle_Operation" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Operation", propOrder = { "codeOperation", "categorieMateriel", "compteur", "disjoncteur",
		"libelleOperation" })
public class Operation {

	// Only Code_Operation is required. Unlike DispositifDeComptage, an operation holds at most one
	// meter and one breaker, so these are single references, not lists.
	@XmlElement(name = "Code_Operation", required = true)
	protected String codeOperation;
	@XmlElement(name = "Categorie_Materiel")
	protected String categorieMateriel;
	// Null means the Compteur element is left out, since there is no lazy creation here.
	@XmlElement(name = "Compteur")
	protected Compteur compteur;
	@XmlElement(name = "Disjoncteur")
	protected Disjoncteur disjoncteur;
	@XmlElement(name = "Libelle_Operation")
	protected String libelleOperation;

	/**
	 * Gets the value of the codeOperation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodeOperation() {
		// May be null when the object is built in code, even though the element is required;
		// nothing checks it here.
		return codeOperation;
	}

	/**
	 * Sets the value of the codeOperation property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCodeOperation(String value) {
		this.codeOperation = value;
	}

	/**
	 * Gets the value of the categorieMateriel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCategorieMateriel() {
		return categorieMateriel;
	}

	/**
	 * Sets the value of the categorieMateriel property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCategorieMateriel(String value) {
		this.categorieMateriel = value;
	}

	/**
	 * Gets the value of the compteur property.
	 * 
	 * @return possible object is {@link Compteur }
	 * 
	 */
	public Compteur getCompteur() {
		return compteur;
	}

	/**
	 * Sets the value of the compteur property.
	 * 
	 * @param value allowed object is {@link Compteur }
	 * 
	 */
	public void setCompteur(Compteur value) {
		// Stored by reference. The same Compteur object can be shared with other parents and is
		// marshalled wherever it is set.
		this.compteur = value;
	}

	/**
	 * Gets the value of the disjoncteur property.
	 * 
	 * @return possible object is {@link Disjoncteur }
	 * 
	 */
	public Disjoncteur getDisjoncteur() {
		return disjoncteur;
	}

	/**
	 * Sets the value of the disjoncteur property.
	 * 
	 * @param value allowed object is {@link Disjoncteur }
	 * 
	 */
	public void setDisjoncteur(Disjoncteur value) {
		// Stored by reference. Null removes the Disjoncteur element from the output.
		this.disjoncteur = value;
	}

	/**
	 * Gets the value of the libelleOperation property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibelleOperation() {
		return libelleOperation;
	}

	/**
	 * Sets the value of the libelleOperation property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibelleOperation(String value) {
		this.libelleOperation = value;
	}

}
