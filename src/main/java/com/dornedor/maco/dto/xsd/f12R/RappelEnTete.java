package com.dornedor.maco.dto.xsd.f12R;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Rappel_En_Tete complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Rappel_En_Tete">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Num_Facture" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Date_Facture" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="Devise" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Agence_ERDF" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rappel_En_Tete", propOrder = { "numFacture", "dateFacture", "devise", "agenceERDF" })
public class RappelEnTete {

    // Num_Facture, Date_Facture and Agence_ERDF are required by the schema, but the setters accept
    // null. A null field is left out of the output rather than rejected here.
    @XmlElement(name = "Num_Facture", required = true)
    protected String numFacture;
    // Declared as xs:date. Build the calendar with date fields only, so that the value written
    // matches that type and no time of day is expected by readers.
    @XmlElement(name = "Date_Facture", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFacture;
    // Devise is the only optional element of this type. Leaving it null omits the element
    // entirely.
    @XmlElement(name = "Devise")
    protected String devise;
    // This is the last element in propOrder, so it is always written after Devise, whether or not
    // Devise is present.
    @XmlElement(name = "Agence_ERDF", required = true)
    protected String agenceERDF;

    /**
     * Gets the value of the numFacture property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getNumFacture() {
        return numFacture;
    }

    /**
     * Sets the value of the numFacture property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setNumFacture(String value) {
        this.numFacture = value;
    }

    /**
     * Gets the value of the dateFacture property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getDateFacture() {
        return dateFacture;
    }

    /**
     * Sets the value of the dateFacture property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setDateFacture(XMLGregorianCalendar value) {
        this.dateFacture = value;
    }

    /**
     * Gets the value of the devise property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDevise() {
        return devise;
    }

    /**
     * Sets the value of the devise property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setDevise(String value) {
        this.devise = value;
    }

    /**
     * Gets the value of the agenceERDF property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAgenceERDF() {
        return agenceERDF;
    }

    /**
     * Sets the value of the agenceERDF property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setAgenceERDF(String value) {
        this.agenceERDF = value;
    }

}
