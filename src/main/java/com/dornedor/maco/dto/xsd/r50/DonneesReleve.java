package com.dornedor.maco.dto.xsd.r50;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Données de relevé 
 * 
 * <p>Java class for Donnees_Releve complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Donnees_Releve">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Date_Releve" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Id_Affaire" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PDC" type="{}PDC" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Releve", propOrder = {
    "dateReleve",
    "idAffaire",
    "pdc"
})
public class DonneesReleve {

    // Required by the schema, but nothing in this class checks that. If the element is missing
    // during unmarshalling, the field stays null, and a null field is simply left out when
    // marshalling.
    @XmlElement(name = "Date_Releve", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateReleve;
    // Optional in the schema (minOccurs 0), so this stays null when the element is absent.
    @XmlElement(name = "Id_Affaire")
    protected String idAffaire;
    // Zero or more entries. The field remains null until getPDC() creates the list or
    // unmarshalling fills it.
    @XmlElement(name = "PDC")
    protected List<PDC> pdc;

    /**
     * Gets the value of the dateReleve property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateReleve() {
        return dateReleve;
    }

    /**
     * Sets the value of the dateReleve property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateReleve(XMLGregorianCalendar value) {
        this.dateReleve = value;
    }

    /**
     * Gets the value of the idAffaire property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdAffaire() {
        return idAffaire;
    }

    /**
     * Sets the value of the idAffaire property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdAffaire(String value) {
        this.idAffaire = value;
    }

    /**
     * Gets the value of the pdc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pdc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPDC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PDC }
     * 
     * 
     */
    public List<PDC> getPDC() {
        // Lazy creation means callers never get null. An empty list produces no PDC elements,
        // which the schema allows for this type.
        if (pdc == null) {
            pdc = new ArrayList<PDC>();
        }
        return this.pdc;
    }

}
