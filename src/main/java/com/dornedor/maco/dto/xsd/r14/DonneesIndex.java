/*
 * One reading record for a metering point: identifiers, tariff and meter programming, status and
 * nature of the measure, reasons and natures for the previous and new index readings, the measure
 * period, and a list of per-measure-type data. JAXB writes the fourteen elements in the order
 * given by propOrder and binds them through the fields. Corps holds a list of these, and each one
 * in turn holds a list of DonneesParTypeMesure, which carries the actual index and consumption
 * values. Apart from the list, every field has a plain getter and setter with no checks.
 */
package com.dornedor.maco.dto.xsd.r14;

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
 * Element order in the XML follows this propOrder, not the field declaration order; a mapped field
 * left out of it makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Index", propOrder = {
	"idPRM",
	"numeroInstallationDeComptage",
	"tarifSouscrit",
	"typeProgrammationCompteur",
	"statutMesure",
	"natureMesure",
	"motifRectif",
	"motifRelevePrecedent",
	"natureIndexPrecedents",
	"motifReleveNouveau",
	"natureIndexNouveaux",
	"dateDebutMesure",
	"dateFinMesure",
	"donneesParTypeMesure"
})
public class DonneesIndex {

    // Repeats the point identifier also held by the enclosing Corps; nothing here checks that the
    // two match.
    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
	
    @XmlElement(name = "Numero_Installation_De_Comptage")
    protected String numeroInstallationDeComptage;
    
    @XmlElement(name = "Tarif_Souscrit")
    protected String tarifSouscrit;
    
	// Held as BigInteger, so the element must contain a whole number; unlike most other fields
	// here it is numeric rather than text.
	@XmlElement(name = "Type_Programmation_Compteur", required = true)
    protected BigInteger typeProgrammationCompteur;
    
	@XmlElement(name = "Statut_Mesure", required = true)
    protected String statutMesure;
    
    @XmlElement(name = "Nature_Mesure", required = true)
    protected String natureMesure;
    
    // The three fields from here to Nature_Index_Precedents are optional and stay null when
    // absent, while Motif_Releve_Nouveau below is marked required.
    @XmlElement(name = "Motif_Rectif")
    protected String motifRectif;
    
    @XmlElement(name = "Motif_Releve_Precedent")
    protected String motifRelevePrecedent;
    
    @XmlElement(name = "Nature_Index_Precedents")
    protected String natureIndexPrecedents;
    
    @XmlElement(name = "Motif_Releve_Nouveau", required = true)
    protected String motifReleveNouveau;
    
    @XmlElement(name = "Nature_Index_Nouveaux")
    protected String natureIndexNouveaux;
    
	// Both period bounds use the date schema type, so they marshal without a time part; the class
	// does not check that the start is before the end.
	@XmlElement(name = "Date_Debut_Mesure", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutMesure;
    
	@XmlElement(name = "Date_Fin_Mesure", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFinMesure;
    
	// Each Donnees_Par_Type_Mesure element becomes one entry, kept in document order; there is no
	// setter, so the list is filled through the getter.
	@XmlElement(name = "Donnees_Par_Type_Mesure", required = true)
    protected List<DonneesParTypeMesure> donneesParTypeMesure;


    public String getIdPRM() {
        return idPRM;
    }

    public void setIdPRM(String value) {
        this.idPRM = value;
    }
	
    public String getNumeroInstallationDeComptage() {
        return numeroInstallationDeComptage;
    }

    public void setNumeroInstallationDeComptage(String value) {
        this.numeroInstallationDeComptage = value;
    }

    public String getTarifSouscrit() {
        return tarifSouscrit;
    }

    public void setTarifSouscrit(String value) {
        this.tarifSouscrit = value;
    }

    public BigInteger getTypeProgrammationCompteur() {
        return typeProgrammationCompteur;
    }

    public void setTypeProgrammationCompteur(BigInteger value) {
        this.typeProgrammationCompteur = value;
    }

    public String getStatutMesure() {
        return statutMesure;
    }

    public void setStatutMesure(String value) {
        this.statutMesure = value;
    }

    public String getNatureMesure() {
        return natureMesure;
    }

    public void setNatureMesure(String value) {
        this.natureMesure = value;
    }

    public String getMotifRectif() {
        return motifRectif;
    }

    public void setMotifRectif(String value) {
        this.motifRectif = value;
    }

    public String getMotifRelevePrecedent() {
        return motifRelevePrecedent;
    }

    public void setMotifRelevePrecedent(String value) {
        this.motifRelevePrecedent = value;
    }

    public String getNatureIndexPrecedents() {
        return natureIndexPrecedents;
    }

    public void setNatureIndexPrecedents(String value) {
        this.natureIndexPrecedents = value;
    }

    public String getMotifReleveNouveau() {
        return motifReleveNouveau;
    }

    public void setMotifReleveNouveau(String value) {
        this.motifReleveNouveau = value;
    }

    public String getNatureIndexNouveaux() {
        return natureIndexNouveaux;
    }

    public void setNatureIndexNouveaux(String value) {
        this.natureIndexNouveaux = value;
    }

    public XMLGregorianCalendar getDateDebutMesure() {
        return dateDebutMesure;
    }

    public void setDateDebutMesure(XMLGregorianCalendar value) {
        this.dateDebutMesure = value;
    }

    public XMLGregorianCalendar getDateFinMesure() {
        return dateFinMesure;
    }

    public void setDateFinMesure(XMLGregorianCalendar value) {
        this.dateFinMesure = value;
    }

    // Creates the list lazily so the result is never null; when the element was absent on
    // unmarshal the field stays null until this first call, which then returns an empty modifiable
    // list whose changes are marshalled.
    public List<DonneesParTypeMesure> getDonneesParTypeMesure() {
        if (donneesParTypeMesure == null) {
            donneesParTypeMesure = new ArrayList<>();
        }
        return this.donneesParTypeMesure;
    }

}
