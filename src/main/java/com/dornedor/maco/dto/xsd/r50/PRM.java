package com.dornedor.maco.dto.xsd.r50;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PRM complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PRM">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Id_PRM" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Donnees_Releve" type="{}Donnees_Releve" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRM", propOrder = {
    "idPRM",
    "donneesReleve"
})
public class PRM {

    // A required string, but no format or length is checked here, and it stays null if absent.
    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    // The schema demands at least one entry, since minOccurs defaults to 1. An empty or null list
    // is still accepted here and marshals to no element, giving a document the schema rejects.
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesReleve> donneesReleve;

    /**
     * Gets the value of the idPRM property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdPRM() {
        return idPRM;
    }

    /**
     * Sets the value of the idPRM property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdPRM(String value) {
        this.idPRM = value;
    }

    /**
     * Gets the value of the donneesReleve property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneesReleve property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneesReleve().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneesReleve }
     * 
     * 
     */
    public List<DonneesReleve> getDonneesReleve() {
        // Lazy creation means the getter never returns null. It returns the live list, so adding
        // to it is the only way to populate the field.
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<DonneesReleve>();
        }
        return this.donneesReleve;
    }

}
