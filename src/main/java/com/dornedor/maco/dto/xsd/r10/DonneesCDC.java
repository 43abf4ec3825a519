package com.dornedor.maco.dto.xsd.r10;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Identifie la courbe de charge à un moment donné sur une période.
 * 
 * <pre>
 * &lt;complexType name="Donnees_CDC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Numero_Installation_De_Comptage" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="Statut_Courbe" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Horodatage_debut_CDC" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Horodatage_fin_CDC" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Granularite" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="Unite_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Donnees_Point_Mesure" type="{}Donnees_Point_Mesure" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_CDC", propOrder = {
    "numeroInstallationDeComptage",
    "statutCourbe",
    "horodatageDebutCDC",
    "horodatageFinCDC",
    "granularite",
    "uniteMesure",
    "donneesPointMesure"
})
public class DonneesCDC {

    // BigInteger matches xs:integer, which has no size bound, so large values parse without
    // overflow. Converting one to long with longValue() silently keeps only the low 64 bits.
    @XmlElement(name = "Numero_Installation_De_Comptage")
    protected BigInteger numeroInstallationDeComptage;
    @XmlElement(name = "Statut_Courbe")
    protected String statutCourbe;
    // Written in xs:dateTime form, with a timezone only if the calendar has one set. Start and end
    // are separate fields, and no check here ensures that the start comes before the end.
    @XmlElement(name = "Horodatage_debut_CDC", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar horodatageDebutCDC;
    @XmlElement(name = "Horodatage_fin_CDC", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar horodatageFinCDC;
    // No range is enforced here, so zero or negative values pass through unchanged in both
    // directions.
    @XmlElement(name = "Granularite", required = true)
    protected BigInteger granularite;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    // The schema expects at least one point, and the list keeps document order on both marshalling
    // and unmarshalling.
    @XmlElement(name = "Donnees_Point_Mesure", required = true)
    protected List<DonneesPointMesure> donneesPointMesure;

    /**
     * Gets the value of the numeroInstallationDeComptage property.
     * 
     */
    public BigInteger getNumeroInstallationDeComptage() {
        return numeroInstallationDeComptage;
    }

    /**
     * Sets the value of the numeroInstallationDeComptage property.
     * 
     */
    public void setNumeroInstallationDeComptage(BigInteger value) {
        this.numeroInstallationDeComptage = value;
    }

    /**
     * Gets the value of the statutCourbe property.
     * 
     */
    public String getStatutCourbe() {
        return statutCourbe;
    }

    /**
     * Sets the value of the statutCourbe property.
     * 
     */
    public void setStatutCourbe(String value) {
        this.statutCourbe = value;
    }

    /**
     * Gets the value of the horodatageDebutCDC property.
     * 
     */
    public XMLGregorianCalendar getHorodatageDebutCDC() {
        return horodatageDebutCDC;
    }

    /**
     * Sets the value of the horodatageDebutCDC property.
     * 
     */
    public void setHorodatageDebutCDC(XMLGregorianCalendar value) {
        this.horodatageDebutCDC = value;
    }

    /**
     * Gets the value of the horodatageFinCDC property.
     * 
     */
    public XMLGregorianCalendar getHorodatageFinCDC() {
        return horodatageFinCDC;
    }

    /**
     * Sets the value of the horodatageFinCDC property.
     * 
     */
    public void setHorodatageFinCDC(XMLGregorianCalendar value) {
        this.horodatageFinCDC = value;
    }

    /**
     * Gets the value of the granularite property.
     * 
     */
    public BigInteger getGranularite() {
        return granularite;
    }

    /**
     * Sets the value of the granularite property.
     * 
     */
    public void setGranularite(BigInteger value) {
        this.granularite = value;
    }

    /**
     * Gets the value of the uniteMesure property.
     * 
     */
    public String getUniteMesure() {
        return uniteMesure;
    }

    /**
     * Sets the value of the uniteMesure property.
     * 
     */
    public void setUniteMesure(String value) {
        this.uniteMesure = value;
    }

    /**
     * Gets the value of the donneesPointMesure property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneesPointMesure property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneesPointMesure().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneesPointMesure }
     * 
     * 
     */
    public List<DonneesPointMesure> getDonneesPointMesure() {
        // Same lazy creation as the other list getters: this never returns null, and an empty list
        // stands for no points.
        if (donneesPointMesure == null) {
            donneesPointMesure = new ArrayList<DonneesPointMesure>();
        }
        return this.donneesPointMesure;
    }

}
