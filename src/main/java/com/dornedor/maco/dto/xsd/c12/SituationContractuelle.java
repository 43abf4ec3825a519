/*
 * Models one contractual situation as a JAXB-bound tree made of a synthesis of dates, a sequence
 * number, period dates, an optional event, subscribed options, a network user, a tariff option, a
 * supplier structure and a profile. Single values and child objects use plain getter/setter pairs.
 * The two repeating elements are exposed only through lazily created live lists that callers fill
 * in place. Three static nested classes describe anonymous schema types used only here. The nested
 * OptionContractuelleSouscrite shadows the top-level class of that name everywhere inside this
 * class.
 */
package com.dornedor.maco.dto.xsd.c12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access makes JAXB set the fields directly and bypass the accessors, including the lazy
 * list creation. propOrder makes Synthese_Contractuelle come first and Profil last on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Situation_Contractuelle", propOrder = {
    "syntheseContractuelle",
    "numeroSequence",
    "dateDebutSituPrecedente",
    "dateDebut",
    "dateFin",
    "evenement",
    "optionContractuelleSouscrite",
    "utilisateurReseau",
    "optionTarifaireTURPESouscrite",
    "structureFournisseurSouscrite",
    "profil"
})
public class SituationContractuelle {

    // required = true only shapes the schema. Nothing here rejects null, and a null child is
    // simply omitted when marshalling.
    @XmlElement(name = "Synthese_Contractuelle", required = true)
    protected SyntheseContractuelle syntheseContractuelle;
    // The sequence number is kept as a string, so text comparison orders "10" before "9". Callers
    // needing numeric order must parse it themselves.
    @XmlElement(name = "Numero_Sequence")
    protected String numeroSequence;
    // Like the other dates, this is written in xs:date form (year, month, day, optional timezone).
    // Any time-of-day part set on the calendar is not meant to appear.
    @XmlElement(name = "Date_Debut_Situ_Precedente")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutSituPrecedente;
    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    // Date_Fin is optional while Date_Debut is required. No code here checks that the end falls
    // after the start.
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    @XmlElement(name = "Evenement")
    protected Evenement evenement;
    // The unqualified type resolves to the nested subclass, not the top-level class, because a
    // member class shadows it. This list therefore accepts only the nested type, and each entry
    // becomes one repeated Option_Contractuelle_Souscrite element.
    @XmlElement(name = "Option_Contractuelle_Souscrite")
    protected List<OptionContractuelleSouscrite> optionContractuelleSouscrite;
    @XmlElement(name = "Utilisateur_Reseau", required = true)
    protected UtilisateurReseau utilisateurReseau;
    @XmlElement(name = "Option_Tarifaire_TURPE_Souscrite", required = true)
    protected OptionTarifaireTURPESouscrite optionTarifaireTURPESouscrite;
    @XmlElement(name = "Structure_Fournisseur_Souscrite")
    protected StructureFournisseurSouscrite structureFournisseurSouscrite;
    @XmlElement(name = "Profil", required = true)
    protected String profil;

    public SyntheseContractuelle getSyntheseContractuelle() {
        return syntheseContractuelle;
    }

    public void setSyntheseContractuelle(SyntheseContractuelle value) {
        this.syntheseContractuelle = value;
    }

    public String getNumeroSequence() {
        return numeroSequence;
    }

    public void setNumeroSequence(String value) {
        this.numeroSequence = value;
    }

    public XMLGregorianCalendar getDateDebutSituPrecedente() {
        return dateDebutSituPrecedente;
    }

    public void setDateDebutSituPrecedente(XMLGregorianCalendar value) {
        this.dateDebutSituPrecedente = value;
    }

    public XMLGregorianCalendar getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(XMLGregorianCalendar value) {
        this.dateDebut = value;
    }

    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    public void setDateFin(XMLGregorianCalendar value) {
        this.dateFin = value;
    }

    public Evenement getEvenement() {
        return evenement;
    }

    public void setEvenement(Evenement value) {
        this.evenement = value;
    }

    // The list is created on the first call, and that same live instance is returned afterwards.
    // There is no setter, so callers write getOptionContractuelleSouscrite().add(x). On a fresh
    // object the first call yields an empty list, which marshals to zero elements.
    public List<OptionContractuelleSouscrite> getOptionContractuelleSouscrite() {
        if (optionContractuelleSouscrite == null) {
            optionContractuelleSouscrite = new ArrayList<OptionContractuelleSouscrite>();
        }
        return this.optionContractuelleSouscrite;
    }

    public UtilisateurReseau getUtilisateurReseau() {
        return utilisateurReseau;
    }

    public void setUtilisateurReseau(UtilisateurReseau value) {
        this.utilisateurReseau = value;
    }

    public OptionTarifaireTURPESouscrite getOptionTarifaireTURPESouscrite() {
        return optionTarifaireTURPESouscrite;
    }

    public void setOptionTarifaireTURPESouscrite(OptionTarifaireTURPESouscrite value) {
        this.optionTarifaireTURPESouscrite = value;
    }

    public StructureFournisseurSouscrite getStructureFournisseurSouscrite() {
        return structureFournisseurSouscrite;
    }

    public void setStructureFournisseurSouscrite(StructureFournisseurSouscrite value) {
        this.structureFournisseurSouscrite = value;
    }

    public String getProfil() {
        return profil;
    }

    public void setProfil(String value) {
        this.profil = value;
    }

    // The empty type name makes this an anonymous schema type. It exists only as the content of
    // the Evenement element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "natureEvenement",
        "numeroAffaire"
    })
    public static class Evenement {

        // Each string becomes one repeated Nature_Evenement element, kept in list order.
        @XmlElement(name = "Nature_Evenement")
        protected List<String> natureEvenement;
        @XmlElement(name = "Numero_Affaire")
        protected String numeroAffaire;

        // This uses the same lazy pattern as the outer list getter. There is no setter, so entries
        // are added to the returned list, which then stays attached to this object.
        public List<String> getNatureEvenement() {
            if (natureEvenement == null) {
                natureEvenement = new ArrayList<String>();
            }
            return this.natureEvenement;
        }

        public String getNumeroAffaire() {
            return numeroAffaire;
        }

        public void setNumeroAffaire(String value) {
            this.numeroAffaire = value;
        }

    }

    // Anonymous schema type reusing the top-level type of the same name
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class OptionContractuelleSouscrite
        extends com.dornedor.maco.dto.xsd.c12.OptionContractuelleSouscrite {

    }

    // Groups five optional xs:date values. None is required, and no ordering between them is
    // checked, so any subset may be null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "dateDePremiereMiseEnService",
        "dateDerModifPS",
        "dateDerModifTarif",
        "dateDerModifCCF",
        "dateDerModifCGPM"
    })
    public static class SyntheseContractuelle {

        @XmlElement(name = "Date_De_Premiere_Mise_En_Service")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateDePremiereMiseEnService;
        @XmlElement(name = "Date_Der_Modif_PS")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateDerModifPS;
        @XmlElement(name = "Date_Der_Modif_Tarif")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateDerModifTarif;
        @XmlElement(name = "Date_Der_Modif_CCF")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateDerModifCCF;
        @XmlElement(name = "Date_Der_Modif_CGPM")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar dateDerModifCGPM;

        public XMLGregorianCalendar getDateDePremiereMiseEnService() {
            return dateDePremiereMiseEnService;
        }

        public void setDateDePremiereMiseEnService(XMLGregorianCalendar value) {
            this.dateDePremiereMiseEnService = value;
        }

        public XMLGregorianCalendar getDateDerModifPS() {
            return dateDerModifPS;
        }

        public void setDateDerModifPS(XMLGregorianCalendar value) {
            this.dateDerModifPS = value;
        }

        public XMLGregorianCalendar getDateDerModifTarif() {
            return dateDerModifTarif;
        }

        public void setDateDerModifTarif(XMLGregorianCalendar value) {
            this.dateDerModifTarif = value;
        }

        public XMLGregorianCalendar getDateDerModifCCF() {
            return dateDerModifCCF;
        }

        public void setDateDerModifCCF(XMLGregorianCalendar value) {
            this.dateDerModifCCF = value;
        }

        public XMLGregorianCalendar getDateDerModifCGPM() {
            return dateDerModifCGPM;
        }

        public void setDateDerModifCGPM(XMLGregorianCalendar value) {
            this.dateDerModifCGPM = value;
        }

    }

}
