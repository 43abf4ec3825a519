package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Interlocuteur_Contrat complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Interlocuteur_Contrat">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Personne_Physique"/>
 *         &lt;element ref="{}Personne_Morale" minOccurs="0"/>
 *         &lt;element ref="{}Coordonnees_Contact"/>
 *         &lt;element ref="{}Adresse_Postale" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Interlocuteur_Contrat", propOrder = { "personnePhysique", "personneMorale", "coordonneesContact",
		"adressePostale" })
public class InterlocuteurContrat {

	// The natural person and the contact details are required; the legal entity and the postal
	// address may be absent. None of this is checked in this class.
	@XmlElement(name = "Personne_Physique", required = true)
	protected PersonnePhysique personnePhysique;
	@XmlElement(name = "Personne_Morale")
	protected PersonneMorale personneMorale;
	// A contact object set here needs its own first telephone number. An empty CoordonneesContact
	// marshals as an element with no children.
	@XmlElement(name = "Coordonnees_Contact", required = true)
	protected CoordonneesContact coordonneesContact;
	@XmlElement(name = "Adresse_Postale")
	protected AdressePostale adressePostale;

	/**
	 * Gets the value of the personnePhysique property.
	 * 
	 * @return possible object is {@link PersonnePhysique }
	 * 
	 */
	public PersonnePhysique getPersonnePhysique() {
		// May return null for this required element when the object is built in code.
		return personnePhysique;
	}

	/**
	 * Sets the value of the personnePhysique property.
	 * 
	 * @param value allowed object is {@link PersonnePhysique }
	 * 
	 */
	public void setPersonnePhysique(PersonnePhysique value) {
		this.personnePhysique = value;
	}

	/**
	 * Gets the value of the personneMorale property.
	 * 
	 * @return possible object is {@link PersonneMorale }
	 * 
	 */
	public PersonneMorale getPersonneMorale() {
		return personneMorale;
	}

	/**
	 * Sets the value of the personneMorale property.
	 * 
	 * @param value allowed object is {@link PersonneMorale }
	 * 
	 */
	public void setPersonneMorale(PersonneMorale value) {
		this.personneMorale = value;
	}

	/**
	 * Gets the value of the coordonneesContact property.
	 * 
	 * @return possible object is {@link CoordonneesContact }
	 * 
	 */
	public CoordonneesContact getCoordonneesContact() {
		return coordonneesContact;
	}

	/**
	 * Sets the value of the coordonneesContact property.
	 * 
	 * @param value allowed object is {@link CoordonneesContact }
	 * 
	 */
	public void setCoordonneesContact(CoordonneesContact value) {
		// Stored by reference, so later changes to the passed object appear when this interlocutor
		// is marshalled.
		this.coordonneesContact = value;
	}

	/**
	 * Gets the value of the adressePostale property.
	 * 
	 * @return possible object is {@link AdressePostale }
	 * 
	 */
	public AdressePostale getAdressePostale() {
		return adressePostale;
	}

	/**
	 * Sets the value of the adressePostale property.
	 * 
	 * @param value allowed object is {@link AdressePostale }
	 * 
	 */
	public void setAdressePostale(AdressePostale value) {
		this.adressePostale = value;
	}

}
