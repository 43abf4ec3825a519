package com.dornedor.maco.dto.xsd.f15d;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Classe Java pour Rappel_En_Tete complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Rappel_En_Tete">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Num_Facture" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_Facture" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Devise" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rappel_En_Tete", propOrder = {
    "numFacture",
    "dateFacture",
    "devise"
})
public class RappelEnTete {

    // All three elements are required and are written in propOrder order. A null value is not
    // rejected at marshal time unless a Schema is set; the element is just left out.
    @XmlElement(name = "Num_Facture", required = true)
    protected String numFacture;
    // Written as xs:date, so any time of day on the calendar is dropped.
    @XmlElement(name = "Date_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFacture;
    // A free String. No format check is made here, and the text is written back exactly as stored.
    @XmlElement(name = "Devise", required = true)
    protected String devise;

    /**
     * Obtient la valeur de la propri√©t√© numFacture.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumFacture() {
        return numFacture;
    }

    /**
     * D√©finit la valeur de la propri√©t√© numFacture.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumFacture(String value) {
        this.numFacture = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dateFacture.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateFacture() {
        return dateFacture;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dateFacture.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateFacture(XMLGregorianCalendar value) {
        this.dateFacture = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© devise.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevise() {
        return devise;
    }

    /**
     * D√©finit la valeur de la propri√©t√© devise.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevise(String value) {
        this.devise = value;
    }

}
