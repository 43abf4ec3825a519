package com.dornedor.maco.dto.xsd.r17;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Conso_Par_Classe_Temporelle_Fournisseur complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Conso_Par_Classe_Temporelle_Fournisseur">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Classe_Temporelle" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Correspondance_Index" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Quantite_Mesure" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Conso_Par_Classe_Temporelle_Fournisseur", propOrder = {
    "classeTemporelle",
    "correspondanceIndex",
    "quantiteMesure"
})
public class ConsoParClasseTemporelleFournisseur {

    // These field names must match the propOrder entries exactly. FIELD access binds the fields
    // directly, and a mismatch fails as soon as the JAXB context is built.
    @XmlElement(name = "Classe_Temporelle", required = true)
    protected String classeTemporelle;
    // This element is optional and sits between the two required elements. A null value is left
    // out of the output, which the sequence allows.
    @XmlElement(name = "Correspondance_Index")
    protected String correspondanceIndex;
    // xs:integer maps to BigInteger, so a quantity of any length is kept without overflow. A null
    // value drops this required element when marshalled.
    @XmlElement(name = "Quantite_Mesure", required = true)
    protected BigInteger quantiteMesure;

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClasseTemporelle(String value) {
        this.classeTemporelle = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCorrespondanceIndex() {
        return correspondanceIndex;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCorrespondanceIndex(String value) {
        this.correspondanceIndex = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getQuantiteMesure() {
        return quantiteMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setQuantiteMesure(BigInteger value) {
        this.quantiteMesure = value;
    }

}
