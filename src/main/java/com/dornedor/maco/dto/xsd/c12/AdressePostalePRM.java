package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * JAXB reads and writes these fields directly (FIELD access), so the getters and setters play no
 * part in marshalling. propOrder fixes the order of child elements in the output and must name
 * every mapped field. Renaming a field means changing its entry here as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Adresse_Postale_PRM", propOrder = {
    "numeroVoie",
    "nomVoie",
    "complement",
    "codePostal",
    "libelleDuBureauCEDEX",
    "commune",
    "pays"
})
public class AdressePostalePRM {

    // Every child except Code_Postal and Commune is optional. An absent element leaves its field
    // null, and a null field is left out when marshalling.
    @XmlElement(name = "Numero_Voie")
    protected String numeroVoie;
    @XmlElement(name = "Nom_Voie")
    protected String nomVoie;
    @XmlElement(name = "Complement")
    protected String complement;
    // The required flag shapes the generated schema. An unmarshal without schema validation does
    // not enforce it, so a missing Code_Postal arrives as null.
    @XmlElement(name = "Code_Postal", required = true)
    protected String codePostal;
    @XmlElement(name = "Libelle_Du_Bureau_CEDEX")
    protected String libelleDuBureauCEDEX;
    @XmlElement(name = "Commune", required = true)
    protected AdressePostalePRM.Commune commune;
    // Pays is optional. When it is null, no Pays element is written at all.
    @XmlElement(name = "Pays")
    protected AdressePostalePRM.Pays pays;

    /**
     * Obtient la valeur de la propriété numeroVoie.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumeroVoie() {
        return numeroVoie;
    }

    /**
     * Définit la valeur de la propriété numeroVoie.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumeroVoie(String value) {
        this.numeroVoie = value;
    }

    /**
     * Obtient la valeur de la propriété nomVoie.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomVoie() {
        return nomVoie;
    }

    /**
     * Définit la valeur de la propriété nomVoie.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomVoie(String value) {
        this.nomVoie = value;
    }

    /**
     * Obtient la valeur de la propriété complement.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComplement() {
        return complement;
    }

    /**
     * Définit la valeur de la propriété complement.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComplement(String value) {
        this.complement = value;
    }

    /**
     * Obtient la valeur de la propriété codePostal.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodePostal() {
        return codePostal;
    }

    /**
     * Définit la valeur de la propriété codePostal.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodePostal(String value) {
        this.codePostal = value;
    }

    /**
     * Obtient la valeur de la propriété libelleDuBureauCEDEX.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelleDuBureauCEDEX() {
        return libelleDuBureauCEDEX;
    }

    /**
     * Définit la valeur de la propriété libelleDuBureauCEDEX.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelleDuBureauCEDEX(String value) {
        this.libelleDuBureauCEDEX = value;
    }

    /**
     * Obtient la valeur de la propriété commune.
     * 
     * @return
     *     possible object is
     *     {@link AdressePostalePRM.Commune }
     *     
     */
    public AdressePostalePRM.Commune getCommune() {
        return commune;
    }

    /**
     * Définit la valeur de la propriété commune.
     * 
     * @param value
     *     allowed object is
     *     {@link AdressePostalePRM.Commune }
     *     
     */
    public void setCommune(AdressePostalePRM.Commune value) {
        this.commune = value;
    }

    /**
     * Obtient la valeur de la propriété pays.
     * 
     * @return
     *     possible object is
     *     {@link AdressePostalePRM.Pays }
     *     
     */
    public AdressePostalePRM.Pays getPays() {
        return pays;
    }

    /**
     * Définit la valeur de la propriété pays.
     * 
     * @param value
     *     allowed object is
     *     {@link AdressePostalePRM.Pays }
     *     
     */
    public void setPays(AdressePostalePRM.Pays value) {
        this.pays = value;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     * 
     * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     *       &lt;attribute name="Code_INSEE" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Commune {

        /**
         * Code_INSEE is bound as an attribute of the Commune element, not as a child element.
         * Required means the schema expects every Commune element to carry it.
         */
        @XmlValue
        protected String value;
        @XmlAttribute(name = "Code_INSEE", required = true)
        protected String codeINSEE;

        /**
         * Obtient la valeur de la propriété codeINSEE.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCodeINSEE() {
            return codeINSEE;
        }

        /**
         * Définit la valeur de la propriété codeINSEE.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCodeINSEE(String value) {
            this.codeINSEE = value;
        }

    }


    /**
     * <p>Classe Java pour anonymous complex type.
     * 
     * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;simpleContent>
     *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
     *       &lt;attribute name="Code" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/extension>
     *   &lt;/simpleContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Pays {

        /**
         * Code is bound as an attribute of the Pays element. Because it is required, a Pays object
         * should not be marshalled with this field null.
         */
        @XmlValue
        protected String value;
        @XmlAttribute(name = "Code", required = true)
        protected String code;

        /**
         * Obtient la valeur de la propriété code.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCode() {
            return code;
        }

        /**
         * Définit la valeur de la propriété code.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCode(String value) {
            this.code = value;
        }

    }

}
