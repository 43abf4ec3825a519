package com.dornedor.maco.dto.xsd.c12;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * The element order follows propOrder. Every child is marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contrat", propOrder = {
    "identifiant",
    "dateDebut",
    "responsableEquilibre",
    "clientContractant",
    "prm"
})
public class Contrat {

    @XmlElement(name = "Identifiant", required = true)
    protected String identifiant;
    // xs:date writes only the calendar day, so the time-of-day part of the Date is dropped on
    // output.
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected Date dateDebut;
    // Required only at schema level. The getter returns an empty list when there are none, and an
    // empty list marshals to no element.
    @XmlElement(name = "Responsable_Equilibre", required = true)
    protected List<ResponsableEquilibre> responsableEquilibre;
    @XmlElement(name = "Client_Contractant", required = true)
    protected ClientContractant clientContractant;
    // The element type is the nested Contrat.PRM, so each unmarshalled PRM becomes that subclass
    // and uses its toString.
    @XmlElement(name = "PRM", required = true)
    protected List<Contrat.PRM> prm;

    @Override
	public String toString() {
		// This reads the fields directly. Lists that were never accessed print as <null> rather
		// than [], and printing does not create them.
		return new ToStringBuilder(this)
				.append("identifiant", identifiant)
				.append("dateDebut", dateDebut)
				.append("responsableEquilibre", responsableEquilibre)
				.append("clientContractant", clientContractant)
				.append("prm", prm)
				.toString();
	}

	/**
     * Obtient la valeur de la propriété identifiant.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * Définit la valeur de la propriété identifiant.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiant(String value) {
        this.identifiant = value;
    }

    /**
     * Obtient la valeur de la propriété dateDebut.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getDateDebut() {
        return dateDebut;
    }

    /**
     * Définit la valeur de la propriété dateDebut.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setDateDebut(Date value) {
        this.dateDebut = value;
    }

    /**
     * Gets the value of the responsableEquilibre property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the responsableEquilibre property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResponsableEquilibre().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ResponsableEquilibre }
     * 
     * 
     */
    public List<ResponsableEquilibre> getResponsableEquilibre() {
        // The list is created on first access so callers can always add to it. There is no setter
        // for this list.
        if (responsableEquilibre == null) {
            responsableEquilibre = new ArrayList<ResponsableEquilibre>();
        }
        return this.responsableEquilibre;
    }

    /**
     * Obtient la valeur de la propriété clientContractant.
     * 
     * @return
     *     possible object is
     *     {@link ClientContractant }
     *     
     */
    public ClientContractant getClientContractant() {
        return clientContractant;
    }

    /**
     * Définit la valeur de la propriété clientContractant.
     * 
     * @param value
     *     allowed object is
     *     {@link ClientContractant }
     *     
     */
    public void setClientContractant(ClientContractant value) {
        this.clientContractant = value;
    }

    /**
     * Gets the value of the prm property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the prm property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PRM }
     * 
     * 
     */
    public List<Contrat.PRM> getPRM() {
        if (prm == null) {
            // Inside Contrat, the simple name PRM means the nested class, not the top-level PRM of
            // the same name.
            prm = new ArrayList<PRM>();
        }
        return this.prm;
    }


    /**
     * PRM d'un contrat, avec une représentation textuelle de ses propriétés principales.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PRM
        extends com.dornedor.maco.dto.xsd.c12.PRM
    {

		/**
		 * Only these seven inherited fields appear in the text. The subclass relies on them
		 * staying visible to it.
		 */
		@Override
		public String toString() {
			return new ToStringBuilder(this)
					.append("identifiant", identifiant)
					.append("libelleUsuel", libelleUsuel)
					.append("type", type)
					.append("autoproducteur", autoproducteur)
					.append("siContractuel", siContractuel)
					.append("siComptage", siComptage)
					.append("typeEvenement", typeEvenement)
					.toString();
		}

    }

}
