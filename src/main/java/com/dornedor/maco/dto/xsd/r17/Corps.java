package com.dornedor.maco.dto.xsd.r17;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour Corps complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Corps">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Id_PRM" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Id_Historique" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Type_PRM" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Num_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_Sous_Lot" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Segment" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Donnees_Releve" type="{}Donnees_Index" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Corps", propOrder = {
    "idPRM",
    "idHistorique",
    "typePRM",
    "numSousLot",
    "dateSousLot",
    "segment",
    "donneesReleve"
})
public class Corps {

    // Id_PRM identifies this body. DonneesIndex carries its own Id_PRM, and nothing in these
    // classes checks that the two match.
    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    // Optional, as is Type_PRM below; a null value leaves that element out of the output.
    @XmlElement(name = "Id_Historique")
    protected String idHistorique;
    @XmlElement(name = "Type_PRM")
    protected String typePRM;
    // Kept as a String, so a Num_Sous_Lot value with leading zeros keeps them.
    @XmlElement(name = "Num_Sous_Lot", required = true)
    protected String numSousLot;
    // Bound as xs:date, so the calendar is written as year-month-day with an optional zone only;
    // time fields are not part of the output.
    @XmlElement(name = "Date_Sous_Lot", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateSousLot;
    // Segment is free text, and no list of allowed values is checked here.
    @XmlElement(name = "Segment", required = true)
    protected String segment;
    // Required with no minOccurs, so the schema expects at least one Donnees_Releve. An empty list
    // marshals to no element at all.
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesIndex> donneesReleve;

    /**
     * 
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
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdHistorique() {
        return idHistorique;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdHistorique(String value) {
        this.idHistorique = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePRM() {
        return typePRM;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypePRM(String value) {
        this.typePRM = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumSousLot() {
        return numSousLot;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumSousLot(String value) {
        this.numSousLot = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateSousLot() {
        // Returns the same mutable calendar this object holds, so changing it changes this
        // object's date.
        return dateSousLot;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateSousLot(XMLGregorianCalendar value) {
        this.dateSousLot = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSegment() {
        return segment;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSegment(String value) {
        this.segment = value;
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
     * {@link DonneesIndex }
     * 
     * 
     */
    public List<DonneesIndex> getDonneesReleve() {
        // Creates the list lazily, so this getter never returns null, even when the document had
        // no Donnees_Releve elements.
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<DonneesIndex>();
        }
        return this.donneesReleve;
    }

}
