package com.dornedor.maco.dto.xsd.r10;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Identifie chaque mesure de la courbe de charge
 * 
 * <pre>
 * &lt;complexType name="Donnees_Point_Mesure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="Horodatage" use="required" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="Valeur_Point" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="Statut_Point" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Point_Mesure")
public class DonneesPointMesure {

    /**
     * These are bound as XML attributes rather than child elements, which is why this type has no
     * propOrder. Attribute order in the output carries no meaning.
     */
    @XmlAttribute(name = "Horodatage", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar horodatage;
    /**
     * Required, but this is not checked without a schema, so a point missing Valeur_Point
     * unmarshals with null here and readers must allow for it.
     */
    @XmlAttribute(name = "Valeur_Point", required = true)
    protected BigInteger valeurPoint;
    /**
     * Optional; a null value omits the attribute entirely.
     */
    @XmlAttribute(name = "Statut_Point")
    protected String statutPoint;

    /**
     * Gets the value of the horodatage property.
     * 
     */
    public XMLGregorianCalendar getHorodatage() {
        return horodatage;
    }

    /**
     * Sets the value of the horodatage property.
     * 
     */
    public void setHorodatage(XMLGregorianCalendar value) {
        this.horodatage = value;
    }

    /**
     * Gets the value of the valeurPoint property.
     * 
     */
    public BigInteger getValeurPoint() {
        return valeurPoint;
    }

    /**
     * Sets the value of the valeurPoint property.
     * 
     */
    public void setValeurPoint(BigInteger value) {
        this.valeurPoint = value;
    }

    /**
     * Gets the value of the statutPoint property.
     * 
     */
    public String getStatutPoint() {
        return statutPoint;
    }

    /**
     * Sets the value of the statutPoint property.
     * 
     */
    public void setStatutPoint(String value) {
        this.statutPoint = value;
    }

}
