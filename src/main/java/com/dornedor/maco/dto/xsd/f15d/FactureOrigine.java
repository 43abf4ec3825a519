package com.dornedor.maco.dto.xsd.f15d;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour Facture_Origine complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Facture_Origine">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Origine_Facture" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Date_Origine_Facture" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="Origine_Valorisation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Facture_Origine", propOrder = {
    "origineFacture",
    "dateOrigineFacture",
    "origineValorisation"
})
public class FactureOrigine {

    // Every element of this type is optional. An instance with all three fields null still
    // marshals, as an empty element. Unmarshalling an empty element gives an instance with all
    // fields null, not a missing instance, so each getter needs its own null check.
    @XmlElement(name = "Origine_Facture")
    protected String origineFacture;
    // Written as xs:date: year, month, day and any timezone, with no time of day.
    @XmlElement(name = "Date_Origine_Facture")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateOrigineFacture;
    @XmlElement(name = "Origine_Valorisation")
    protected String origineValorisation;

    /**
     * Obtient la valeur de la propri√©t√© origineFacture.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrigineFacture() {
        return origineFacture;
    }

    /**
     * D√©finit la valeur de la propri√©t√© origineFacture.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrigineFacture(String value) {
        this.origineFacture = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateOrigineFacture.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateOrigineFacture() {
        return dateOrigineFacture;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateOrigineFacture.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateOrigineFacture(XMLGregorianCalendar value) {
        this.dateOrigineFacture = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© origineValorisation.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrigineValorisation() {
        return origineValorisation;
    }

    /**
     * D√©finit la valeur de la propri√©t√© origineValorisation.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrigineValorisation(String value) {
        this.origineValorisation = value;
    }

}
