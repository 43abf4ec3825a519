/*
 * One Corps_PRM block of an Index_C1 document: a point identifier, sub-lot number and date, a
 * segment and a list of readings. JAXB fills the fields directly on unmarshal, including the list
 * field, which has no setter. Code that builds a document sets the scalar fields and then adds
 * DonneesIndex entries to the live list returned by getDonneesReleve.
 */
package com.dornedor.maco.dto.xsd.r14;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Corps", propOrder = {
	"idPRM",
	"idHistorique",
	"typePRM",
	"numSousLot",
	"dateSousLot",
	"segment",
	"donneesReleve"
})
public class Corps {

    @XmlElement(name = "Id_PRM", required = true)
    protected String idPRM;
    
    @XmlElement(name = "Id_Historique")
    protected String idHistorique;
    
    @XmlElement(name = "Type_PRM")
    protected String typePRM;
    
    @XmlElement(name = "Num_Sous_Lot", required = true)
    protected String numSousLot;
    
    // The date schema type makes the calendar marshal as a date only, so any time or time-zone
    // parts set on it are not meant to be written.
    @XmlElement(name = "Date_Sous_Lot", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateSousLot;
    
    @XmlElement(name = "Segment", required = true)
    protected String segment;
    
    // The element name Donnees_Releve is bound to the DonneesIndex type; each repeated element
    // becomes one list entry, in document order.
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesIndex> donneesReleve;


    public String getIdPRM() {
        return idPRM;
    }

    public void setIdPRM(String value) {
        this.idPRM = value;
    }

    public String getIdHistorique() {
        return idHistorique;
    }

    public void setIdHistorique(String value) {
        this.idHistorique = value;
    }

    public String getTypePRM() {
        return typePRM;
    }

    public void setTypePRM(String value) {
        this.typePRM = value;
    }

    public String getNumSousLot() {
        return numSousLot;
    }

    public void setNumSousLot(String value) {
        this.numSousLot = value;
    }

    public XMLGregorianCalendar getDateSousLot() {
        return dateSousLot;
    }

    public void setDateSousLot(XMLGregorianCalendar value) {
        this.dateSousLot = value;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String value) {
        this.segment = value;
    }

    // Creates the list on first call when the element was absent or never set, so callers always
    // get a modifiable list and never null; an empty list marshals to no Donnees_Releve elements.
    public List<DonneesIndex> getDonneesReleve() {
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<>();
        }
        return this.donneesReleve;
    }

}
