/*
 * Maps one Donnees_Releve element, a reading record, onto fields that JAXB fills and writes
 * directly. Identifiers and codes are strings, the sequence number is a BigInteger, three dates
 * are XMLGregorianCalendar, and two repeated groups of reading classes are lists. Single-valued
 * fields have plain getters and setters. Each list has only a getter, which creates the list on
 * first use and returns the live list, so callers edit entries through it. The first list holds
 * the nested ClasseTemporelleDistributeur subclass, because inside this class that simple name
 * shadows the top-level type.
 */
package com.dornedor.maco.dto.xsd.r15;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the child element order when marshalling, with the two lists last; a field added
 * to the class must be listed here or JAXBContext creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Releve", propOrder = {
    "idReleve",
    "dateReleve",
    "refSituationContractuelle",
    "numSequence",
    "idStructureHorosaisonniere",
    "libelleStructureHorosaisonniere",
    "idCalendrierDistributeur",
    "libelleCalendrierDistributeur",
    "idCalendrier",
    "libelleCalendrier",
    "typeClient",
    "niveauOuvertureServices",
    "typeCompteur",
    "autoconsommationCollective",
    "statutReleve",
    "natureConsommation",
    "origineEvenement",
    "motifReleve",
    "natureIndex",
    "motifRectif",
    "idRelevePrecedent",
    "dateRelevePrecedent",
    "motifRelevePrecedent",
    "natureIndexPrecedent",
    "idAffaire",
    "refDemandeur",
    "refRegroupementDemandeur",
    "dateTheoriqueProchaineReleve",
    "classeTemporelleDistributeur",
    "classeTemporelle"
})
public class DonneesReleve {

    // Id_Releve and the other required = true fields set minOccurs 1 in a generated schema; plain
    // unmarshalling does not enforce them, so any of them may still be null.
    @XmlElement(name = "Id_Releve", required = true)
    protected String idReleve;
    // @XmlSchemaType dateTime makes JAXB read and write this calendar as an xs:dateTime, with date
    // and time of day together.
    @XmlElement(name = "Date_Releve", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateReleve;
    @XmlElement(name = "Ref_Situation_Contractuelle")
    protected String refSituationContractuelle;
    // Num_Sequence is optional and unbounded: it is null when absent, and otherwise holds any
    // integer the text contains, with no overflow.
    @XmlElement(name = "Num_Sequence")
    protected BigInteger numSequence;
    @XmlElement(name = "Id_Structure_Horosaisonniere")
    protected String idStructureHorosaisonniere;
    @XmlElement(name = "Libelle_Structure_Horosaisonniere")
    protected String libelleStructureHorosaisonniere;
    @XmlElement(name = "Id_Calendrier_Distributeur")
    protected String idCalendrierDistributeur;
    @XmlElement(name = "Libelle_Calendrier_Distributeur")
    protected String libelleCalendrierDistributeur;
    @XmlElement(name = "Id_Calendrier")
    protected String idCalendrier;
    @XmlElement(name = "Libelle_Calendrier")
    protected String libelleCalendrier;
    @XmlElement(name = "Type_Client")
    protected String typeClient;
    @XmlElement(name = "Niveau_Ouverture_Services", required = true)
    protected String niveauOuvertureServices;
    @XmlElement(name = "Type_Compteur", required = true)
    protected String typeCompteur;
    @XmlElement(name = "Autoconsommation_Collective")
    protected String autoconsommationCollective;
    // Statut_Releve, Motif_Releve and the other codes are plain strings; no allowed-value list is
    // checked in this class, so any text passes through.
    @XmlElement(name = "Statut_Releve", required = true)
    protected String statutReleve;
    @XmlElement(name = "Nature_Consommation")
    protected String natureConsommation;
    @XmlElement(name = "Origine_Evenement")
    protected String origineEvenement;
    @XmlElement(name = "Motif_Releve", required = true)
    protected String motifReleve;
    @XmlElement(name = "Nature_Index")
    protected String natureIndex;
    @XmlElement(name = "Motif_Rectif")
    protected String motifRectif;
    // The four Precedent fields are all optional, so each may be null independently of the others;
    // nothing in this class ties them together.
    @XmlElement(name = "Id_Releve_Precedent")
    protected String idRelevePrecedent;
    @XmlElement(name = "Date_Releve_Precedent")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateRelevePrecedent;
    @XmlElement(name = "Motif_Releve_Precedent")
    protected String motifRelevePrecedent;
    @XmlElement(name = "Nature_Index_Precedent")
    protected String natureIndexPrecedent;
    @XmlElement(name = "Id_Affaire")
    protected String idAffaire;
    @XmlElement(name = "Ref_Demandeur")
    protected String refDemandeur;
    @XmlElement(name = "Ref_Regroupement_Demandeur")
    protected String refRegroupementDemandeur;
    // Unlike the two dateTime fields, this one is typed xs:date, so JAXB handles it as a calendar
    // day rather than a date with a time.
    @XmlElement(name = "Date_Theorique_Prochaine_Releve")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateTheoriqueProchaineReleve;
    // Holds DonneesReleve.ClasseTemporelleDistributeur, the nested subclass, because the simple
    // name resolves to the member class here; instances of the top-level class cannot be added to
    // this list.
    @XmlElement(name = "Classe_Temporelle_Distributeur")
    protected List<ClasseTemporelleDistributeur> classeTemporelleDistributeur;
    // Required means at least one Classe_Temporelle in a generated schema, but an empty list
    // marshals to no element at all.
    @XmlElement(name = "Classe_Temporelle", required = true)
    protected List<ClasseTemporelle> classeTemporelle;

    public String getIdReleve() {
        return idReleve;
    }

    public void setIdReleve(String value) {
        this.idReleve = value;
    }

    public XMLGregorianCalendar getDateReleve() {
        return dateReleve;
    }

    // Setters store the given calendar reference without copying, so a later change to that
    // XMLGregorianCalendar object shows up in this record.
    public void setDateReleve(XMLGregorianCalendar value) {
        this.dateReleve = value;
    }

    public String getRefSituationContractuelle() {
        return refSituationContractuelle;
    }

    public void setRefSituationContractuelle(String value) {
        this.refSituationContractuelle = value;
    }

    public BigInteger getNumSequence() {
        return numSequence;
    }

    public void setNumSequence(BigInteger value) {
        this.numSequence = value;
    }

    public String getIdStructureHorosaisonniere() {
        return idStructureHorosaisonniere;
    }

    public void setIdStructureHorosaisonniere(String value) {
        this.idStructureHorosaisonniere = value;
    }

    public String getLibelleStructureHorosaisonniere() {
        return libelleStructureHorosaisonniere;
    }

    public void setLibelleStructureHorosaisonniere(String value) {
        this.libelleStructureHorosaisonniere = value;
    }

    public String getIdCalendrierDistributeur() {
        return idCalendrierDistributeur;
    }

    public void setIdCalendrierDistributeur(String value) {
        this.idCalendrierDistributeur = value;
    }

    public String getLibelleCalendrierDistributeur() {
        return libelleCalendrierDistributeur;
    }

    public void setLibelleCalendrierDistributeur(String value) {
        this.libelleCalendrierDistributeur = value;
    }

    public String getIdCalendrier() {
        return idCalendrier;
    }

    public void setIdCalendrier(String value) {
        this.idCalendrier = value;
    }

    public String getLibelleCalendrier() {
        return libelleCalendrier;
    }

    public void setLibelleCalendrier(String value) {
        this.libelleCalendrier = value;
    }

    public String getTypeClient() {
        return typeClient;
    }

    public void setTypeClient(String value) {
        this.typeClient = value;
    }

    public String getNiveauOuvertureServices() {
        return niveauOuvertureServices;
    }

    public void setNiveauOuvertureServices(String value) {
        this.niveauOuvertureServices = value;
    }

    public String getTypeCompteur() {
        return typeCompteur;
    }

    public void setTypeCompteur(String value) {
        this.typeCompteur = value;
    }

    public String getAutoconsommationCollective() {
        return autoconsommationCollective;
    }

    public void setAutoconsommationCollective(String value) {
        this.autoconsommationCollective = value;
    }

    public String getStatutReleve() {
        return statutReleve;
    }

    public void setStatutReleve(String value) {
        this.statutReleve = value;
    }

    public String getNatureConsommation() {
        return natureConsommation;
    }

    public void setNatureConsommation(String value) {
        this.natureConsommation = value;
    }

    public String getOrigineEvenement() {
        return origineEvenement;
    }

    public void setOrigineEvenement(String value) {
        this.origineEvenement = value;
    }

    public String getMotifReleve() {
        return motifReleve;
    }

    public void setMotifReleve(String value) {
        this.motifReleve = value;
    }

    public String getNatureIndex() {
        return natureIndex;
    }

    public void setNatureIndex(String value) {
        this.natureIndex = value;
    }

    public String getMotifRectif() {
        return motifRectif;
    }

    public void setMotifRectif(String value) {
        this.motifRectif = value;
    }

    public String getIdRelevePrecedent() {
        return idRelevePrecedent;
    }

    public void setIdRelevePrecedent(String value) {
        this.idRelevePrecedent = value;
    }

    public XMLGregorianCalendar getDateRelevePrecedent() {
        return dateRelevePrecedent;
    }

    public void setDateRelevePrecedent(XMLGregorianCalendar value) {
        this.dateRelevePrecedent = value;
    }

    public String getMotifRelevePrecedent() {
        return motifRelevePrecedent;
    }

    public void setMotifRelevePrecedent(String value) {
        this.motifRelevePrecedent = value;
    }

    public String getNatureIndexPrecedent() {
        return natureIndexPrecedent;
    }

    public void setNatureIndexPrecedent(String value) {
        this.natureIndexPrecedent = value;
    }

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String value) {
        this.idAffaire = value;
    }

    public String getRefDemandeur() {
        return refDemandeur;
    }

    public void setRefDemandeur(String value) {
        this.refDemandeur = value;
    }

    public String getRefRegroupementDemandeur() {
        return refRegroupementDemandeur;
    }

    public void setRefRegroupementDemandeur(String value) {
        this.refRegroupementDemandeur = value;
    }

    public XMLGregorianCalendar getDateTheoriqueProchaineReleve() {
        return dateTheoriqueProchaineReleve;
    }

    public void setDateTheoriqueProchaineReleve(XMLGregorianCalendar value) {
        this.dateTheoriqueProchaineReleve = value;
    }

    // Creates the list lazily, so the result is never null: when no element was read the field may
    // be null, and the first call then stores and returns an empty list. The same list object is
    // returned on each call. Because there is no setter, replacing the content means calling
    // clear() and then addAll().
    public List<ClasseTemporelleDistributeur> getClasseTemporelleDistributeur() {
        if (classeTemporelleDistributeur == null) {
            classeTemporelleDistributeur = new ArrayList<ClasseTemporelleDistributeur>();
        }
        return this.classeTemporelleDistributeur;
    }

    // Works like the getter above: the returned list is the stored one, so entries the caller adds
    // are marshalled in the order they were added.
    public List<ClasseTemporelle> getClasseTemporelle() {
        if (classeTemporelle == null) {
            classeTemporelle = new ArrayList<ClasseTemporelle>();
        }
        return this.classeTemporelle;
    }

    // @XmlType with an empty name makes this an anonymous type, so the list elements are bound to
    // this subclass. It adds no fields, so its content and element order come wholly from the
    // parent class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ClasseTemporelleDistributeur
        extends com.dornedor.maco.dto.xsd.r15.ClasseTemporelleDistributeur
    {


    }

}
