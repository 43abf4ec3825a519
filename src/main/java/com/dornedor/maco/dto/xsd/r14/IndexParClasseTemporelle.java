/*
 * Index data for one time class: the class label, an optional flat-rate value, and optional
 * previous and new index readings held either per phase in IndexPhase or as one pair in Index.
 * JAXB binds the four elements through the fields and writes them in propOrder order. The two
 * nested static classes are anonymous schema types, so they only ever appear inside Index_Phase
 * and Index elements of this type. DonneesParTypeMesure keeps a list of these.
 */
package com.dornedor.maco.dto.xsd.r14;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index_par_Classe_Temporelle", propOrder = {
	"classeTemporelle",
	"valeurForfait",
	"indexPhase",
	"index"
})
public class IndexParClasseTemporelle {

    @XmlElement(name = "Classe_Temporelle", required = true)
    protected String classeTemporelle;
    
	// Optional whole-number value; null omits the element.
	@XmlElement(name = "Valeur_Forfait")
    protected BigInteger valeurForfait;
    
	// Both Index_Phase and Index are optional and independent here: nothing in this class stops
	// both from being set, and each non-null one is written.
	@XmlElement(name = "Index_Phase")
    protected IndexPhase indexPhase;
    
	@XmlElement(name = "Index")
    protected Index index;


    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public void setClasseTemporelle(String value) {
        this.classeTemporelle = value;
    }

    public BigInteger getValeurForfait() {
        return valeurForfait;
    }

    public void setValeurForfait(BigInteger value) {
        this.valeurForfait = value;
    }

    public IndexParClasseTemporelle.IndexPhase getIndexPhase() {
        return indexPhase;
    }

    public void setIndexPhase(IndexParClasseTemporelle.IndexPhase value) {
        this.indexPhase = value;
    }

    public IndexParClasseTemporelle.Index getIndex() {
        return index;
    }

    public void setIndex(IndexParClasseTemporelle.Index value) {
        this.index = value;
    }

    // Previous and new readings for the time class as one pair; an anonymous nested type, static
    // so JAXB can instantiate it without an outer instance.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "indexPrecedent",
        "indexNouveau"
    })
    public static class Index {

        // BigDecimal, so these readings may carry a fractional part, whereas the per-phase
        // readings below are whole numbers only.
        @XmlElement(name = "Index_Precedent")
        protected BigDecimal indexPrecedent;
        // Both values are optional; a consumer computing new minus previous must handle either
        // being null.
        @XmlElement(name = "Index_Nouveau")
        protected BigDecimal indexNouveau;


        public BigDecimal getIndexPrecedent() {
            return indexPrecedent;
        }

        public void setIndexPrecedent(BigDecimal value) {
            this.indexPrecedent = value;
        }

        public BigDecimal getIndexNouveau() {
            return indexNouveau;
        }

        public void setIndexNouveau(BigDecimal value) {
            this.indexNouveau = value;
        }
    }


    // Previous and new readings for each of three phases, written as six elements in phase order
    // with the previous value before the new one for each phase.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "indexPhase1Precedent",
        "indexPhase1Nouveau",
        "indexPhase2Precedent",
        "indexPhase2Nouveau",
        "indexPhase3Precedent",
        "indexPhase3Nouveau"
    })
    public static class IndexPhase {

        // All six elements are marked required and held as BigInteger, so a fractional value in
        // the XML does not fit these fields.
        @XmlElement(name = "Index_Phase_1_Precedent", required = true)
        protected BigInteger indexPhase1Precedent;
        @XmlElement(name = "Index_Phase_1_Nouveau", required = true)
        protected BigInteger indexPhase1Nouveau;
        @XmlElement(name = "Index_Phase_2_Precedent", required = true)
        protected BigInteger indexPhase2Precedent;
        @XmlElement(name = "Index_Phase_2_Nouveau", required = true)
        protected BigInteger indexPhase2Nouveau;
        @XmlElement(name = "Index_Phase_3_Precedent", required = true)
        protected BigInteger indexPhase3Precedent;
        @XmlElement(name = "Index_Phase_3_Nouveau", required = true)
        protected BigInteger indexPhase3Nouveau;


        public BigInteger getIndexPhase1Precedent() {
            return indexPhase1Precedent;
        }

        public void setIndexPhase1Precedent(BigInteger value) {
            this.indexPhase1Precedent = value;
        }

        public BigInteger getIndexPhase1Nouveau() {
            return indexPhase1Nouveau;
        }

        public void setIndexPhase1Nouveau(BigInteger value) {
            this.indexPhase1Nouveau = value;
        }

        public BigInteger getIndexPhase2Precedent() {
            return indexPhase2Precedent;
        }

        public void setIndexPhase2Precedent(BigInteger value) {
            this.indexPhase2Precedent = value;
        }

        public BigInteger getIndexPhase2Nouveau() {
            return indexPhase2Nouveau;
        }

        public void setIndexPhase2Nouveau(BigInteger value) {
            this.indexPhase2Nouveau = value;
        }

        public BigInteger getIndexPhase3Precedent() {
            return indexPhase3Precedent;
        }

        public void setIndexPhase3Precedent(BigInteger value) {
            this.indexPhase3Precedent = value;
        }

        // As with the other five readings, the setter stores the value as given with no check
        // against the matching previous reading.
        public BigInteger getIndexPhase3Nouveau() {
            return indexPhase3Nouveau;
        }

        public void setIndexPhase3Nouveau(BigInteger value) {
            this.indexPhase3Nouveau = value;
        }
    }
}
