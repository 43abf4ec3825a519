package com.dornedor.maco.dto.xsd.f12D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Rappel en-tete de la facture
 * 
 * <p>Java class for Rappel_En_Tete complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="Rappel_En_Tete">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Num_Facture" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="Date_Facture" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         <element name="Devise" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Agence_ERDF" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rappel_En_Tete", propOrder = {
    "numFacture",
    "dateFacture",
    "devise",
    "agenceERDF"
})
public class RappelEnTete {

    // Num_Facture and Agence_ERDF are required by the schema. This class does not enforce that, so
    // a null simply leaves the element out of the output.
    @XmlElement(name = "Num_Facture", required = true)
    protected String numFacture;
    // Written in xs:date form, year-month-day with no time part.
    @XmlElement(name = "Date_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFacture;
    // Optional. Null leaves the element out, and no default currency is supplied here.
    @XmlElement(name = "Devise")
    protected String devise;
    // Kept as a plain String, so this class applies no format check to the agency code.
    @XmlElement(name = "Agence_ERDF", required = true)
    protected String agenceERDF;

    /**
     * Gets the value of the numFacture property.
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
     * Sets the value of the numFacture property.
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
     * Gets the value of the dateFacture property.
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
     * Sets the value of the dateFacture property.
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
     * Gets the value of the devise property.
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
     * Sets the value of the devise property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevise(String value) {
        this.devise = value;
    }

    /**
     * Gets the value of the agenceERDF property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgenceERDF() {
        return agenceERDF;
    }

    /**
     * Sets the value of the agenceERDF property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgenceERDF(String value) {
        this.agenceERDF = value;
    }

}
