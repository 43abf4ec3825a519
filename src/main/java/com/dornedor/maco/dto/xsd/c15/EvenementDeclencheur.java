package com.dornedor.maco.dto.xsd.c15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Evenement_Declencheur complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Evenement_Declencheur">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Type_Evenement"/>
 *         &lt;element name="Date_Evenement" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element ref="{}Origine_Evenement" minOccurs="0"/>
 *         &lt;element ref="{}Nature_Evenement" minOccurs="0"/>
 *         &lt;element ref="{}Id_Affaire" minOccurs="0"/>
 *         &lt;element ref="{}Ref_Demandeur" minOccurs="0"/>
 *         &lt;element ref="{}Ref_Regroupement_Demandeur" minOccurs="0"/>
 *         &lt;element ref="{}Operation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Releves" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Evenement_Declencheur", propOrder = { "typeEvenement", "dateEvenement", "origineEvenement",
		"natureEvenement", "idAffaire", "refDemandeur", "refRegroupementDemandeur", "operation", "releves" })
public class EvenementDeclencheur {

	// Only the event type and its date are required; every other element may be absent.
	@XmlElement(name = "Type_Evenement", required = true)
	protected String typeEvenement;
	// The calendar keeps its timezone as parsed or set. A value with no offset is written with
	// none.
	@XmlElement(name = "Date_Evenement", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dateEvenement;
	@XmlElement(name = "Origine_Evenement")
	protected String origineEvenement;
	@XmlElement(name = "Nature_Evenement")
	protected String natureEvenement;
	@XmlElement(name = "Id_Affaire")
	protected String idAffaire;
	@XmlElement(name = "Ref_Demandeur")
	protected String refDemandeur;
	@XmlElement(name = "Ref_Regroupement_Demandeur")
	protected String refRegroupementDemandeur;
	// Repeatable. The list stays null until getOperation is called, an empty list writes no
	// Operation element, and items are written in list order.
	@XmlElement(name = "Operation")
	protected List<Operation> operation;
	// A single optional child, not created on demand. When it is null, no Releves element is
	// written.
	@XmlElement(name = "Releves")
	protected Releves releves;

	/**
	 * Gets the value of the typeEvenement property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTypeEvenement() {
		return typeEvenement;
	}

	/**
	 * Sets the value of the typeEvenement property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setTypeEvenement(String value) {
		this.typeEvenement = value;
	}

	/**
	 * Gets the value of the dateEvenement property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDateEvenement() {
		// Returns the stored calendar, which is mutable; changing it changes this event.
		return dateEvenement;
	}

	/**
	 * Sets the value of the dateEvenement property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDateEvenement(XMLGregorianCalendar value) {
		this.dateEvenement = value;
	}

	/**
	 * Gets the value of the origineEvenement property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrigineEvenement() {
		return origineEvenement;
	}

	/**
	 * Sets the value of the origineEvenement property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setOrigineEvenement(String value) {
		this.origineEvenement = value;
	}

	/**
	 * Gets the value of the natureEvenement property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNatureEvenement() {
		return natureEvenement;
	}

	/**
	 * Sets the value of the natureEvenement property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNatureEvenement(String value) {
		this.natureEvenement = value;
	}

	/**
	 * Gets the value of the idAffaire property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdAffaire() {
		return idAffaire;
	}

	/**
	 * Sets the value of the idAffaire property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdAffaire(String value) {
		this.idAffaire = value;
	}

	/**
	 * Gets the value of the refDemandeur property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefDemandeur() {
		return refDemandeur;
	}

	/**
	 * Sets the value of the refDemandeur property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRefDemandeur(String value) {
		this.refDemandeur = value;
	}

	/**
	 * Gets the value of the refRegroupementDemandeur property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefRegroupementDemandeur() {
		return refRegroupementDemandeur;
	}

	/**
	 * Sets the value of the refRegroupementDemandeur property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRefRegroupementDemandeur(String value) {
		this.refRegroupementDemandeur = value;
	}

	/**
	 * Gets the value of the operation property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the operation property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOperation().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Operation }
	 * 
	 * 
	 */
	public List<Operation> getOperation() {
		// Lazy creation: this getter never returns null, and additions made through the returned
		// list are marshalled.
		if (operation == null) {
			operation = new ArrayList<Operation>();
		}
		return this.operation;
	}

	/**
	 * Gets the value of the releves property.
	 * 
	 * @return possible object is {@link Releves }
	 * 
	 */
	public Releves getReleves() {
		// May return null, because this field, unlike the operation list, is never created lazily.
		return releves;
	}

	/**
	 * Sets the value of the releves property.
	 * 
	 * @param value allowed object is {@link Releves }
	 * 
	 */
	public void setReleves(Releves value) {
		// The argument is stored by reference. Replacing it drops the previous Releves entirely.
		this.releves = value;
	}

}
