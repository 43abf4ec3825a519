package com.dornedor.maco.dto.xsd.r17;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Index_par_Classe_Temporelle complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index_par_Classe_Temporelle", propOrder = {
    "classeTemporelle",
    "valeurForfait",
    "indexPhase",
    "index"
})
public class IndexParClasseTemporelle {

    // JAXB reads and writes these fields directly because of field access binding. The getters and
    // setters below are for callers only, and any logic added to them is skipped when XML is
    // marshalled or unmarshalled. Elements are written in propOrder sequence: Classe_Temporelle,
    // Valeur_Forfait, Index_Phase, Index. required=true only shapes schema generation, so without
    // a schema set on the unmarshaller a missing Classe_Temporelle leaves this field null.
    @XmlElement(name = "Classe_Temporelle", required = true)
    protected String classeTemporelle;
    // This element is optional and holds whole numbers only. A null value is left out of the
    // output instead of being written as an empty element.
    @XmlElement(name = "Valeur_Forfait")
    protected BigInteger valeurForfait;
    // This element is optional and holds three phases of previous/new readings as whole numbers.
    // Nothing here stops it from being set together with Index in the same instance.
    @XmlElement(name = "Index_Phase")
    protected IndexParClasseTemporelle.IndexPhase indexPhase;
    // This element is optional and holds a previous/new pair as BigDecimal, so unlike Index_Phase
    // it keeps fractional values. A null value is left out when marshalled.
    @XmlElement(name = "Index")
    protected IndexParClasseTemporelle.Index index;

    /**
     * Gets the value of the classeTemporelle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    /**
     * Sets the value of the classeTemporelle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClasseTemporelle(String value) {
        this.classeTemporelle = value;
    }

    /**
     * Gets the value of the valeurForfait property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getValeurForfait() {
        return valeurForfait;
    }

    /**
     * Sets the value of the valeurForfait property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setValeurForfait(BigInteger value) {
        this.valeurForfait = value;
    }

    /**
     * Gets the value of the indexPhase property.
     * 
     * @return
     *     possible object is
     *     {@link IndexParClasseTemporelle.IndexPhase }
     *     
     */
    public IndexParClasseTemporelle.IndexPhase getIndexPhase() {
        // This returns null when Index_Phase was absent from the input, so check it before reading
        // any phase value.
        return indexPhase;
    }

    /**
     * Sets the value of the indexPhase property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexParClasseTemporelle.IndexPhase }
     *     
     */
    public void setIndexPhase(IndexParClasseTemporelle.IndexPhase value) {
        this.indexPhase = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link IndexParClasseTemporelle.Index }
     *     
     */
    public IndexParClasseTemporelle.Index getIndex() {
        // This returns null when Index was absent from the input, so check it before reading
        // either value.
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexParClasseTemporelle.Index }
     *     
     */
    public void setIndex(IndexParClasseTemporelle.Index value) {
        this.index = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "indexPrecedent",
        "indexNouveau"
    })
    public static class Index {

        // Both values are optional and either one may be null on its own. BigDecimal keeps the
        // scale it was read with, so 12.50 and 12.5 are not equal under equals(). Use compareTo()
        // when comparing readings.
        @XmlElement(name = "Index_Precedent")
        protected BigDecimal indexPrecedent;
        @XmlElement(name = "Index_Nouveau")
        protected BigDecimal indexNouveau;

        /**
         * Gets the value of the indexPrecedent property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getIndexPrecedent() {
            return indexPrecedent;
        }

        /**
         * Sets the value of the indexPrecedent property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setIndexPrecedent(BigDecimal value) {
            this.indexPrecedent = value;
        }

        /**
         * Gets the value of the indexNouveau property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getIndexNouveau() {
            return indexNouveau;
        }

        /**
         * Sets the value of the indexNouveau property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setIndexNouveau(BigDecimal value) {
            this.indexNouveau = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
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

        // All six readings are marked required, but that only affects schema generation, so an
        // unvalidated document can leave any of them null. Values are whole numbers only.
        // propOrder writes them phase 1 to 3, with previous before new in each phase.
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

        /**
         * Gets the value of the indexPhase1Precedent property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getIndexPhase1Precedent() {
            return indexPhase1Precedent;
        }

        /**
         * Sets the value of the indexPhase1Precedent property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setIndexPhase1Precedent(BigInteger value) {
            this.indexPhase1Precedent = value;
        }

        /**
         * Gets the value of the indexPhase1Nouveau property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getIndexPhase1Nouveau() {
            return indexPhase1Nouveau;
        }

        /**
         * Sets the value of the indexPhase1Nouveau property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setIndexPhase1Nouveau(BigInteger value) {
            this.indexPhase1Nouveau = value;
        }

        /**
         * Gets the value of the indexPhase2Precedent property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getIndexPhase2Precedent() {
            return indexPhase2Precedent;
        }

        /**
         * Sets the value of the indexPhase2Precedent property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setIndexPhase2Precedent(BigInteger value) {
            this.indexPhase2Precedent = value;
        }

        /**
         * Gets the value of the indexPhase2Nouveau property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getIndexPhase2Nouveau() {
            return indexPhase2Nouveau;
        }

        /**
         * Sets the value of the indexPhase2Nouveau property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setIndexPhase2Nouveau(BigInteger value) {
            this.indexPhase2Nouveau = value;
        }

        /**
         * Gets the value of the indexPhase3Precedent property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getIndexPhase3Precedent() {
            return indexPhase3Precedent;
        }

        /**
         * Sets the value of the indexPhase3Precedent property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setIndexPhase3Precedent(BigInteger value) {
            this.indexPhase3Precedent = value;
        }

        /**
         * Gets the value of the indexPhase3Nouveau property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getIndexPhase3Nouveau() {
            return indexPhase3Nouveau;
        }

        /**
         * Sets the value of the indexPhase3Nouveau property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setIndexPhase3Nouveau(BigInteger value) {
            this.indexPhase3Nouveau = value;
        }

    }

}
