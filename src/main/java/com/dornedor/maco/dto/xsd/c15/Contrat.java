/*
 * Holds the contract data of the bound document for JAXB: an identifier, its nature and two EIC
 * codes, written in that order. The accessors only read or write the fields, which JAXB accesses
 * directly.
 */
package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Regroupe les donnees relatives au contrat portant sur l'installation de consommation
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contrat", propOrder = {
        "identifiant",
        "natureContrat",
        "codeEICFournisseur",
        "codeEICResponsableEquilibre"
})
public class Contrat {

    @XmlElement(name = "Identifiant")
    protected String identifiant;
    // Nature_Contrat and Code_EIC_Responsable_Equilibre are marked required, while Identifiant and
    // Code_EIC_Fournisseur are optional. The setters accept null for all four, and a null field is
    // left out of the XML.
    @XmlElement(name = "Nature_Contrat", required = true)
    protected String natureContrat;
    @XmlElement(name = "Code_EIC_Fournisseur")
    protected String codeEICFournisseur;
    @XmlElement(name = "Code_EIC_Responsable_Equilibre", required = true)
    protected String codeEICResponsableEquilibre;

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String value) {
        this.identifiant = value;
    }

    public String getNatureContrat() {
        return natureContrat;
    }

    public void setNatureContrat(String value) {
        this.natureContrat = value;
    }

    public String getCodeEICFournisseur() {
        return codeEICFournisseur;
    }

    public void setCodeEICFournisseur(String value) {
        this.codeEICFournisseur = value;
    }

    public String getCodeEICResponsableEquilibre() {
        return codeEICResponsableEquilibre;
    }

    public void setCodeEICResponsableEquilibre(String value) {
        this.codeEICResponsableEquilibre = value;
    }

}
