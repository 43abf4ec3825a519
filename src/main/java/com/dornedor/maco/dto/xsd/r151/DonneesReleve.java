/*
 * Binds one Donnees_Releve reading: its date, the supplier and distributor calendar ids and
 * labels, an optional Id_Affaire, then repeated distributor and supplier time-class entries and an
 * optional maximum power. propOrder fixes the marshalled element order, so a new field must also
 * be added there. The two lists have no setters; both are created on demand by their getters and
 * filled in place.
 */
package com.dornedor.maco.dto.xsd.r151;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Releve", propOrder = {
    "dateReleve",
    "idCalendrierFournisseur",
    "libelleCalendrierFournisseur",
    "idCalendrierDistributeur",
    "libelleCalendrierDistributeur",
    "idAffaire",
    "classeTemporelleDistributeur",
    "classeTemporelle",
    "puissanceMaximale"
})
public class DonneesReleve {

    // Mapped as an XML Schema date, unlike the header's Date_Creation, which is a dateTime.
    @XmlElement(name = "Date_Releve", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateReleve;
    @XmlElement(name = "Id_Calendrier_Fournisseur", required = true)
    protected String idCalendrierFournisseur;
    @XmlElement(name = "Libelle_Calendrier_Fournisseur", required = true)
    protected String libelleCalendrierFournisseur;
    @XmlElement(name = "Id_Calendrier_Distributeur", required = true)
    protected String idCalendrierDistributeur;
    @XmlElement(name = "Libelle_Calendrier_Distributeur", required = true)
    protected String libelleCalendrierDistributeur;
    // Optional element, so it is null when absent and omitted on output when null.
    @XmlElement(name = "Id_Affaire")
    protected String idAffaire;
    // Each list item becomes one repeated Classe_Temporelle_Distributeur element; an empty or null
    // list writes no element.
    @XmlElement(name = "Classe_Temporelle_Distributeur")
    protected List<ClasseTemporelleDistributeur> classeTemporelleDistributeur;
    @XmlElement(name = "Classe_Temporelle")
    protected List<ClasseTemporelle> classeTemporelle;
    // Optional single child; null means no Puissance_Maximale element is present.
    @XmlElement(name = "Puissance_Maximale")
    protected PuissanceMaximale puissanceMaximale;

    public XMLGregorianCalendar getDateReleve() {
        return dateReleve;
    }

    public void setDateReleve(XMLGregorianCalendar value) {
        this.dateReleve = value;
    }

    public String getIdCalendrierFournisseur() {
        return idCalendrierFournisseur;
    }

    public void setIdCalendrierFournisseur(String value) {
        this.idCalendrierFournisseur = value;
    }

    public String getLibelleCalendrierFournisseur() {
        return libelleCalendrierFournisseur;
    }

    public void setLibelleCalendrierFournisseur(String value) {
        this.libelleCalendrierFournisseur = value;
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

    public String getIdAffaire() {
        return idAffaire;
    }

    public void setIdAffaire(String value) {
        this.idAffaire = value;
    }

    // Lazily creates the list and returns the live list; adding to it is the only way to set these
    // entries.
    public List<ClasseTemporelleDistributeur> getClasseTemporelleDistributeur() {
        if (classeTemporelleDistributeur == null) {
            classeTemporelleDistributeur = new ArrayList<ClasseTemporelleDistributeur>();
        }
        return this.classeTemporelleDistributeur;
    }

    // Same on-demand creation as the distributor list, kept separate because the two lists map
    // different element names.
    public List<ClasseTemporelle> getClasseTemporelle() {
        if (classeTemporelle == null) {
            classeTemporelle = new ArrayList<ClasseTemporelle>();
        }
        return this.classeTemporelle;
    }

    public PuissanceMaximale getPuissanceMaximale() {
        return puissanceMaximale;
    }

    public void setPuissanceMaximale(PuissanceMaximale value) {
        this.puissanceMaximale = value;
    }

}
