package com.dornedor.maco.dto.xsd.r4x;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The data is carried as attributes of the Donnees_Point_Mesure element rather than as child
 * elements, which is why the type has no propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Point_Mesure")
public class DonneesPointMesure {

    /**
     * This is bound as xs:dateTime, so the calendar should have both date and time fields set when
     * marshalled. required only affects schema generation.
     */
    @XmlAttribute(name = "Horodatage", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar horodatage;
    /**
     * This attribute holds whole numbers only. It is required for schema generation, but an
     * unvalidated document may leave it null.
     */
    @XmlAttribute(name = "Valeur_Point", required = true)
    protected BigInteger valeurPoint;
    /**
     * This is an optional attribute and is left out of the output when null.
     */
    @XmlAttribute(name = "Statut_Point")
    protected String statutPoint;

    /**
     * Gets the value of the horodatage property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getHorodatage() {
        return horodatage;
    }

    /**
     * Sets the value of the horodatage property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setHorodatage(XMLGregorianCalendar value) {
        this.horodatage = value;
    }

    /**
     * Gets the value of the valeurPoint property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getValeurPoint() {
        return valeurPoint;
    }

    /**
     * Sets the value of the valeurPoint property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setValeurPoint(BigInteger value) {
        this.valeurPoint = value;
    }

    /**
     * Gets the value of the statutPoint property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatutPoint() {
        return statutPoint;
    }

    /**
     * Sets the value of the statutPoint property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatutPoint(String value) {
        this.statutPoint = value;
    }

}
