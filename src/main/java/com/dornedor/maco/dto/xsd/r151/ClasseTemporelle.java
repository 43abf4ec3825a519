/*
 * Binds one Classe_Temporelle element: an id and a label string, then the integers Rang_Cadran and
 * Valeur and an optional Indice_Vraisemblance, marshalled in propOrder order. Field access maps
 * the fields by their @XmlElement names, so renaming a field changes the propOrder entry it must
 * match but not the XML name.
 */
package com.dornedor.maco.dto.xsd.r151;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Classe_Temporelle", propOrder = {
    "idClasseTemporelle",
    "libelleClasseTemporelle",
    "rangCadran",
    "valeur",
    "indiceVraisemblance"
})
public class ClasseTemporelle {

    @XmlElement(name = "Id_Classe_Temporelle", required = true)
    protected String idClasseTemporelle;
    @XmlElement(name = "Libelle_Classe_Temporelle", required = true)
    protected String libelleClasseTemporelle;
    // BigInteger has no fixed range, so any integer text in these elements is held without
    // overflow.
    @XmlElement(name = "Rang_Cadran", required = true)
    protected BigInteger rangCadran;
    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;
    // Not required: the field is null after unmarshalling when the element is absent, and a null
    // value writes no element.
    @XmlElement(name = "Indice_Vraisemblance")
    protected BigInteger indiceVraisemblance;

    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }

    public void setIdClasseTemporelle(String value) {
        this.idClasseTemporelle = value;
    }

    public String getLibelleClasseTemporelle() {
        return libelleClasseTemporelle;
    }

    public void setLibelleClasseTemporelle(String value) {
        this.libelleClasseTemporelle = value;
    }

    public BigInteger getRangCadran() {
        return rangCadran;
    }

    public void setRangCadran(BigInteger value) {
        this.rangCadran = value;
    }

    public BigInteger getValeur() {
        return valeur;
    }

    public void setValeur(BigInteger value) {
        this.valeur = value;
    }

    public BigInteger getIndiceVraisemblance() {
        return indiceVraisemblance;
    }

    public void setIndiceVraisemblance(BigInteger value) {
        this.indiceVraisemblance = value;
    }

}
