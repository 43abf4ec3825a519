package com.dornedor.maco.dto.xsd.c12;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A label paired with a subscribed power, both mandatory. It has the same shape as the TURPE class
 * but a distinct schema type name, so the two are not interchangeable in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Classe_Temporelle_Fournisseur_Souscrite", propOrder = {
    "libelle",
    "puissanceSouscrite"
})
public class ClasseTemporelleFournisseurSouscrite {

    @XmlElement(name = "Libelle", required = true)
    protected String libelle;
    // The power is an unbounded BigInteger whole number. A missing element leaves it null when
    // schema validation is off.
    @XmlElement(name = "Puissance_Souscrite", required = true)
    protected BigInteger puissanceSouscrite;

    /**
     * Obtient la valeur de la propriété libelle.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibelle() {
        return libelle;
    }

    /**
     * Définit la valeur de la propriété libelle.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibelle(String value) {
        this.libelle = value;
    }

    /**
     * Obtient la valeur de la propriété puissanceSouscrite.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPuissanceSouscrite() {
        return puissanceSouscrite;
    }

    /**
     * Définit la valeur de la propriété puissanceSouscrite.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPuissanceSouscrite(BigInteger value) {
        this.puissanceSouscrite = value;
    }

}
