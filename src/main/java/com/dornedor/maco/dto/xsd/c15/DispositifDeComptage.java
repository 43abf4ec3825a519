package com.dornedor.maco.dto.xsd.c15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Dispositif_De_Comptage complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Dispositif_De_Comptage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Compteur" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Disjoncteur" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Dispositif_De_Comptage", propOrder = { "compteur", "disjoncteur" })
public class DispositifDeComptage {

	// Both lists stay null until their getter is first called. A null or empty list marshals no
	// elements, which both minOccurs 0 declarations allow. All meters are written before all
	// breakers, whatever order they were added in.
	@XmlElement(name = "Compteur")
	protected List<Compteur> compteur;
	@XmlElement(name = "Disjoncteur")
	protected List<Disjoncteur> disjoncteur;

	/**
	 * Gets the value of the compteur property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the compteur property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCompteur().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Compteur }
	 * 
	 * 
	 */
	public List<Compteur> getCompteur() {
		// Because of lazy creation, this getter never returns null. The returned list is the
		// stored one, so items added through it are marshalled.
		if (compteur == null) {
			compteur = new ArrayList<Compteur>();
		}
		return this.compteur;
	}

	/**
	 * Gets the value of the disjoncteur property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the disjoncteur property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDisjoncteur().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Disjoncteur }
	 * 
	 * 
	 */
	public List<Disjoncteur> getDisjoncteur() {
		// Same lazy creation as the meter list: never null, and additions made through the
		// returned list are kept.
		if (disjoncteur == null) {
			disjoncteur = new ArrayList<Disjoncteur>();
		}
		return this.disjoncteur;
	}

}
