/*
 * Binds one Classe_Temporelle_Distributeur element with the same five fields, element names and
 * order as ClasseTemporelle. The two classes are unrelated types with different schema type names,
 * so turning one into the other means copying each field.
 */
package com.dornedor.maco.dto.xsd.r151;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Classe_Temporelle_Distributeur", propOrder = {
    "idClasseTemporelle",
    "libelleClasseTemporelle",
    "rangCadran",
    "valeur",
    "indiceVraisemblance"
})
public class ClasseTemporelleDistributeur {

    @XmlElement(name = "Id_Classe_Temporelle", required = true)
    protected String idClasseTemporelle;
    @XmlElement(name = "Libelle_Classe_Temporelle", required = true)
    protected String libelleClasseTemporelle;
    // Held as BigInteger, which has no fixed range, so large integer text is kept exactly.
    @XmlElement(name = "Rang_Cadran", required = true)
    protected BigInteger rangCadran;
    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;
    // Optional element; null when absent, and nothing is written for it when null.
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
