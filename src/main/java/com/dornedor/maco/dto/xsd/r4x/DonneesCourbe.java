package com.dornedor.maco.dto.xsd.r4x;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Elements are written in propOrder sequence, with the point list always last after the three
 * required strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Courbe", propOrder = {
    "horodatageDebut",
    "horodatageFin",
    "granularite",
    "uniteMesure",
    "grandeurMetier",
    "grandeurPhysique",
    "donneesPointMesure"
})
public class DonneesCourbe {

    // These two times have no @XmlSchemaType, unlike Horodatage on DonneesPointMesure and
    // Date_Creation on Entete. Their text form therefore follows whichever fields are set on the
    // calendar: one with only year, month and day comes out as a date, and one with time fields
    // comes out as a dateTime.
    @XmlElement(name = "Horodatage_Debut")
    protected XMLGregorianCalendar horodatageDebut;
    @XmlElement(name = "Horodatage_Fin")
    protected XMLGregorianCalendar horodatageFin;
    // This element is optional and holds whole numbers only. A null value leaves the element out.
    @XmlElement(name = "Granularite")
    protected BigInteger granularite;
    // Three required strings start here. required is not enforced when unmarshalling without a
    // schema, so a null here may come straight from the input.
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    @XmlElement(name = "Grandeur_Metier", required = true)
    protected String grandeurMetier;
    @XmlElement(name = "Grandeur_Physique", required = true)
    protected String grandeurPhysique;
    @XmlElement(name = "Donnees_Point_Mesure", required = true)
    protected List<DonneesPointMesure> donneesPointMesure;

    /**
     * Gets the value of the horodatageDebut property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getHorodatageDebut() {
        return horodatageDebut;
    }

    /**
     * Sets the value of the horodatageDebut property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setHorodatageDebut(XMLGregorianCalendar value) {
        this.horodatageDebut = value;
    }

    /**
     * Gets the value of the horodatageFin property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getHorodatageFin() {
        return horodatageFin;
    }

    /**
     * Sets the value of the horodatageFin property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setHorodatageFin(XMLGregorianCalendar value) {
        this.horodatageFin = value;
    }

    /**
     * Gets the value of the granularite property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getGranularite() {
        return granularite;
    }

    /**
     * Sets the value of the granularite property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setGranularite(BigInteger value) {
        this.granularite = value;
    }

    /**
     * Gets the value of the uniteMesure property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUniteMesure() {
        return uniteMesure;
    }

    /**
     * Sets the value of the uniteMesure property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUniteMesure(String value) {
        this.uniteMesure = value;
    }

    /**
     * Gets the value of the grandeurMetier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGrandeurMetier() {
        return grandeurMetier;
    }

    /**
     * Sets the value of the grandeurMetier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGrandeurMetier(String value) {
        this.grandeurMetier = value;
    }

    /**
     * Gets the value of the grandeurPhysique property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGrandeurPhysique() {
        return grandeurPhysique;
    }

    /**
     * Sets the value of the grandeurPhysique property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGrandeurPhysique(String value) {
        this.grandeurPhysique = value;
    }

    // This returns the live list, created empty on first access, and there is no setter. Points
    // keep document order. Nothing here sorts them by Horodatage or checks them against
    // Horodatage_Debut and Horodatage_Fin.
    public List<DonneesPointMesure> getDonneesPointMesure() {
        if (donneesPointMesure == null) {
            donneesPointMesure = new ArrayList<DonneesPointMesure>();
        }
        return this.donneesPointMesure;
    }

}
