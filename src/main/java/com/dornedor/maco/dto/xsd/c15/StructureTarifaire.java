/*
 * Maps one XML element of the Structure_Tarifaire complex type to a Java object through JAXB, so
 * that an unmarshaller fills the fields and a marshaller writes them back out. Each field carries
 * its own XML element name, and the class-level propOrder fixes the order in which those elements
 * appear. The getters and setters only read and assign fields, with no validation or conversion.
 */
package com.dornedor.maco.dto.xsd.c15;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so the getters and setters
 * below play no part in binding and can change without altering the XML. Each string in propOrder
 * must match a field name exactly, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Structure_Tarifaire", propOrder = {
    "formuleTarifaireAcheminement",
    "contexte",
    "forfait",
    "puissanceSouscrite",
    "unitePuissanceSouscrite",
    "idStructureHorosaisonniere",
    "libelleStructureHorosaisonniere",
    "idCalendrierDistributeur",
    "libelleCalendrierDistributeur",
    "idCalendrier",
    "libelleCalendrier",
    "idPlageHeuresCreuses",
    "libellePlageHeuresCreuses",
    "plagesHeuresCreuses",
    "idGroupePeriodeMobile"
})
public class StructureTarifaire {

    // required = true is metadata for schema generation, and nothing in this class enforces it. A
    // null value is simply left out of the marshalled XML, because the element is not nillable.
    @XmlElement(name = "Formule_Tarifaire_Acheminement", required = true)
    protected String formuleTarifaireAcheminement;
    @XmlElement(name = "Contexte")
    protected String contexte;
    @XmlElement(name = "Forfait")
    protected Forfait forfait;
    // BigDecimal keeps the decimal text as written, so a value such as 12.5 is read and written
    // without binary rounding. The unit travels separately in the next field, so callers need both
    // fields to interpret the number.
    @XmlElement(name = "Puissance_Souscrite", required = true)
    protected BigDecimal puissanceSouscrite;
    @XmlElement(name = "Unite_Puissance_Souscrite", required = true)
    protected String unitePuissanceSouscrite;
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
    @XmlElement(name = "Id_Plage_Heures_Creuses")
    protected String idPlageHeuresCreuses;
    @XmlElement(name = "Libelle_Plage_Heures_Creuses")
    protected String libellePlageHeuresCreuses;
    // Nested element bound to its own JAXB class; when this field is null, no
    // Plages_Heures_Creuses element is written.
    @XmlElement(name = "Plages_Heures_Creuses")
    protected PlagesHeuresCreuses plagesHeuresCreuses;
    @XmlElement(name = "Id_Groupe_Periode_Mobile")
    protected String idGroupePeriodeMobile;

    public String getFormuleTarifaireAcheminement() {
        return formuleTarifaireAcheminement;
    }

    public void setFormuleTarifaireAcheminement(String value) {
        this.formuleTarifaireAcheminement = value;
    }

    public String getContexte() {
        return contexte;
    }

    public void setContexte(String value) {
        this.contexte = value;
    }

    public Forfait getForfait() {
        return forfait;
    }

    public void setForfait(Forfait value) {
        this.forfait = value;
    }

    public BigDecimal getPuissanceSouscrite() {
        return puissanceSouscrite;
    }

    // Accepts null, which drops the required Puissance_Souscrite element from the output instead
    // of failing here.
    public void setPuissanceSouscrite(BigDecimal value) {
        this.puissanceSouscrite = value;
    }

    public String getUnitePuissanceSouscrite() {
        return unitePuissanceSouscrite;
    }

    public void setUnitePuissanceSouscrite(String value) {
        this.unitePuissanceSouscrite = value;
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

    public String getIdPlageHeuresCreuses() {
        return idPlageHeuresCreuses;
    }

    public void setIdPlageHeuresCreuses(String value) {
        this.idPlageHeuresCreuses = value;
    }

    public String getLibellePlageHeuresCreuses() {
        return libellePlageHeuresCreuses;
    }

    public void setLibellePlageHeuresCreuses(String value) {
        this.libellePlageHeuresCreuses = value;
    }

    public PlagesHeuresCreuses getPlagesHeuresCreuses() {
        return plagesHeuresCreuses;
    }

    public void setPlagesHeuresCreuses(PlagesHeuresCreuses value) {
        this.plagesHeuresCreuses = value;
    }

    public String getIdGroupePeriodeMobile() {
        return idGroupePeriodeMobile;
    }

    // Id_Groupe_Periode_Mobile is last in propOrder, so when present it is written after every
    // other child element.
    public void setIdGroupePeriodeMobile(String value) {
        this.idGroupePeriodeMobile = value;
    }

}
