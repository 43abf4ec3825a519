package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the Donnee_Sup type, a coded extra value carried in Acheminement's list. Elements are
 * written in propOrder order, and every field must appear there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnee_Sup", propOrder = { "code", "libelle", "valeur", "uniteQuantite" })
public class DonneeSup {

    @XmlElement(name = "Code", required = true)
    protected String code;
    @XmlElement(name = "Libelle", required = true)
    protected String libelle;
    // BigDecimal keeps its scale when written, so a value set as 2.00 appears as 2.00.
    @XmlElement(name = "Valeur", required = true)
    protected BigDecimal valeur;
    // Optional here, unlike the required unit in Acheminement, so a null omits Unite_Quantite.
    @XmlElement(name = "Unite_Quantite")
    @XmlSchemaType(name = "string")
    protected UniteQuantite uniteQuantite;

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
     * Obtient la valeur de la propriété valeur.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getValeur() {
        return valeur;
    }

    /**
     * Définit la valeur de la propriété valeur.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setValeur(BigDecimal value) {
        this.valeur = value;
    }

    /**
     * Obtient la valeur de la propriété uniteQuantite.
     *
     * @return
     *     possible object is
     *     {@link UniteQuantite }
     *
     */
    public UniteQuantite getUniteQuantite() {
        return uniteQuantite;
    }

    /**
     * Définit la valeur de la propriété uniteQuantite.
     *
     * @param value
     *     allowed object is
     *     {@link UniteQuantite }
     *
     */
    public void setUniteQuantite(UniteQuantite value) {
        this.uniteQuantite = value;
    }

}
