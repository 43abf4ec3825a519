/*
 * JAXB-bound data holder for the XML type Element_Valorise: field access maps each protected field
 * straight to a child element, and marshalling writes those elements in the propOrder sequence.
 * The nested AutresTaxes class holds the repeated tax entries. They are reached through a lazily
 * created live list rather than a setter, while every other value has a plain getter and setter.
 */
package com.dornedor.maco.dto.xsd.f12D;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access JAXB reads and writes the fields directly, so renaming an accessor such as
 * isCSPEApplicable does not change the XML; renaming a field means updating propOrder too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Element_Valorise", propOrder = {
    "idEV",
    "libelleEV",
    "codeDebitCredit",
    "cspeApplicable",
    "tauxTVAApplicable",
    "codeRecapitulatif",
    "autresTaxes",
    "acheminement",
    "prestations",
    "option",
    "fraisDivers"
})
public class ElementValorise {

    // required = true marks the element as mandatory in the bound schema; nothing in this class
    // checks that it is set before marshalling.
    @XmlElement(name = "Id_EV", required = true)
    protected String idEV;
    @XmlElement(name = "Libelle_EV", required = true)
    protected String libelleEV;
    @XmlElement(name = "Code_Debit_Credit", required = true)
    protected String codeDebitCredit;
    // Being a primitive, this flag can never be null, so it is always marshalled and reads false
    // when the element is absent from the input.
    @XmlElement(name = "CSPE_Applicable")
    protected boolean cspeApplicable = Boolean.FALSE;
    @XmlElement(name = "Taux_TVA_Applicable", required = true)
    protected String tauxTVAApplicable;
    @XmlElement(name = "Code_Recapitulatif", required = true)
    protected String codeRecapitulatif;
    // No setter exists for this list; JAXB fills the field itself during unmarshalling, and
    // callers add entries through getAutresTaxes().
    @XmlElement(name = "Autres_Taxes")
    protected List<AutresTaxes> autresTaxes;
    @XmlElement(name = "Acheminement")
    protected Acheminement acheminement;
    @XmlElement(name = "Prestations")
    protected Prestations prestations;
    @XmlElement(name = "Option")
    protected Option option;
    @XmlElement(name = "Frais_Divers")
    protected FraisDivers fraisDivers;


    public String getIdEV() {
        return idEV;
    }


    public void setIdEV(String value) {
        this.idEV = value;
    }


    public String getLibelleEV() {
        return libelleEV;
    }


    public void setLibelleEV(String value) {
        this.libelleEV = value;
    }


    public String getCodeDebitCredit() {
        return codeDebitCredit;
    }


    public void setCodeDebitCredit(String value) {
        this.codeDebitCredit = value;
    }


    public boolean isCSPEApplicable() {
        return cspeApplicable;
    }


    public void setCSPEApplicable(boolean value) {
        this.cspeApplicable = value;
    }


    public String getTauxTVAApplicable() {
        return tauxTVAApplicable;
    }


    public void setTauxTVAApplicable(String value) {
        this.tauxTVAApplicable = value;
    }


    public String getCodeRecapitulatif() {
        return codeRecapitulatif;
    }


    public void setCodeRecapitulatif(String value) {
        this.codeRecapitulatif = value;
    }


    // Creates the list on first call, so the result is never null, and later calls return that
    // same instance. Changes to the returned list are therefore changes to this object.
    public List<AutresTaxes> getAutresTaxes() {
        if (autresTaxes == null) {
            autresTaxes = new ArrayList<>();
        }
        return this.autresTaxes;
    }


    public Acheminement getAcheminement() {
        return acheminement;
    }


    public void setAcheminement(Acheminement value) {
        this.acheminement = value;
    }


    public Prestations getPrestations() {
        return prestations;
    }


    public void setPrestations(Prestations value) {
        this.prestations = value;
    }


    public Option getOption() {
        return option;
    }


    public void setOption(Option value) {
        this.option = value;
    }


    public FraisDivers getFraisDivers() {
        return fraisDivers;
    }


    public void setFraisDivers(FraisDivers value) {
        this.fraisDivers = value;
    }


    // The empty type name makes this an anonymous type declared inline under Element_Valorise
    // rather than a named, reusable schema type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "typeTaxe",
        "taxeApplicable"
    })
    public static class AutresTaxes {

        @XmlElement(name = "Type_Taxe", required = true)
        protected String typeTaxe;
        // Like cspeApplicable, this defaults to false and is always written out.
        @XmlElement(name = "Taxe_Applicable")
        protected boolean taxeApplicable = Boolean.FALSE;

        public String getTypeTaxe() {
            return typeTaxe;
        }


        public void setTypeTaxe(String value) {
            this.typeTaxe = value;
        }


        public boolean isTaxeApplicable() {
            return taxeApplicable;
        }


        public void setTaxeApplicable(boolean value) {
            this.taxeApplicable = value;
        }
    }
}
