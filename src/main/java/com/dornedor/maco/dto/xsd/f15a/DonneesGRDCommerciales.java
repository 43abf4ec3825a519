/*
 * Holds a GRD commercial address and an optional Gestionnaire block, bound by JAXB field access to
 * the XML type Donnees_GRD_Commerciales. The eight address elements use the same names and
 * required flags as in Donnees_Destinataire_Facture. The Gestionnaire content reaches the XML
 * through an empty nested subclass of the package-level Gestionnaire type.
 */
package com.dornedor.maco.dto.xsd.f15a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB ignores the accessors and uses the fields, so adding logic to setters
 * does not affect unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_GRD_Commerciales", propOrder = {
    "ligneAdresse1",
    "ligneAdresse2",
    "ligneAdresse3",
    "ligneAdresse4",
    "ligneAdresse5",
    "ligneAdresse6CodePostal",
    "ligneAdresse6Localite",
    "ligneAdresse7",
    "gestionnaire"
})
@XmlSeeAlso({
    // Adds the nested subclass of this type to any JAXB context that registers this class.
    EnTeteMessage.DonneesGRDCommerciales.class
})
public class DonneesGRDCommerciales {

    @XmlElement(name = "Ligne_Adresse_1", required = true)
    protected String ligneAdresse1;
    @XmlElement(name = "Ligne_Adresse_2")
    protected String ligneAdresse2;
    @XmlElement(name = "Ligne_Adresse_3")
    protected String ligneAdresse3;
    @XmlElement(name = "Ligne_Adresse_4", required = true)
    protected String ligneAdresse4;
    @XmlElement(name = "Ligne_Adresse_5")
    protected String ligneAdresse5;
    @XmlElement(name = "Ligne_Adresse_6_CodePostal", required = true)
    protected String ligneAdresse6CodePostal;
    @XmlElement(name = "Ligne_Adresse_6_Localite", required = true)
    protected String ligneAdresse6Localite;
    @XmlElement(name = "Ligne_Adresse_7")
    protected String ligneAdresse7;
    // The declared type is the nested subclass, not the package-level Gestionnaire, so callers of
    // setGestionnaire must build a DonneesGRDCommerciales.Gestionnaire. An instance of the parent
    // class alone does not fit this field.
    @XmlElement(name = "Gestionnaire")
    protected DonneesGRDCommerciales.Gestionnaire gestionnaire;

    public String getLigneAdresse1() {
        return ligneAdresse1;
    }

    public void setLigneAdresse1(String value) {
        this.ligneAdresse1 = value;
    }

    public String getLigneAdresse2() {
        return ligneAdresse2;
    }

    public void setLigneAdresse2(String value) {
        this.ligneAdresse2 = value;
    }

    public String getLigneAdresse3() {
        return ligneAdresse3;
    }

    public void setLigneAdresse3(String value) {
        this.ligneAdresse3 = value;
    }

    public String getLigneAdresse4() {
        return ligneAdresse4;
    }

    public void setLigneAdresse4(String value) {
        this.ligneAdresse4 = value;
    }

    public String getLigneAdresse5() {
        return ligneAdresse5;
    }

    public void setLigneAdresse5(String value) {
        this.ligneAdresse5 = value;
    }

    public String getLigneAdresse6CodePostal() {
        return ligneAdresse6CodePostal;
    }

    public void setLigneAdresse6CodePostal(String value) {
        this.ligneAdresse6CodePostal = value;
    }

    public String getLigneAdresse6Localite() {
        return ligneAdresse6Localite;
    }

    public void setLigneAdresse6Localite(String value) {
        this.ligneAdresse6Localite = value;
    }

    public String getLigneAdresse7() {
        return ligneAdresse7;
    }

    public void setLigneAdresse7(String value) {
        this.ligneAdresse7 = value;
    }

    public DonneesGRDCommerciales.Gestionnaire getGestionnaire() {
        return gestionnaire;
    }

    public void setGestionnaire(DonneesGRDCommerciales.Gestionnaire value) {
        this.gestionnaire = value;
    }

    // Adds no fields. It inherits every field and mapping of the package-level Gestionnaire and
    // gets an anonymous XML type, so the element's type is declared inline.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Gestionnaire
        extends com.dornedor.maco.dto.xsd.f15a.Gestionnaire
    {


    }

}
