package com.dornedor.maco.dto.xsd.r17;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Index_par_Classe_Temporelle_Fournisseur complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index_par_Classe_Temporelle_Fournisseur", propOrder = {
    "classeTemporelle",
    "valeurForfait",
    "indexPhase",
    "index"
})
public class IndexParClasseTemporelleFournisseur {

    // This type has the same fields, element names and order as IndexParClasseTemporelle, but it
    // is a separate XML type, so instances of one cannot be passed where the other is expected.
    // Field access binding means JAXB bypasses the accessors below. required=true only shapes
    // schema generation, so a missing Classe_Temporelle in an unvalidated document leaves this
    // null.
    @XmlElement(name = "Classe_Temporelle", required = true)
    protected String classeTemporelle;
    // This element is optional and holds whole numbers only. A null value is left out of the
    // output.
    @XmlElement(name = "Valeur_Forfait")
    protected BigInteger valeurForfait;
    // This is optional and may be set together with Index, since nothing here makes the two
    // exclusive. Its type is this class's own nested IndexPhase, not the one in
    // IndexParClasseTemporelle, so values must be copied field by field between the two.
    @XmlElement(name = "Index_Phase")
    protected IndexParClasseTemporelleFournisseur.IndexPhase indexPhase;
    // This is optional and uses this class's own nested Index. Its readings are BigDecimal, so
    // fractional values are kept, unlike the whole numbers of Index_Phase.
    @XmlElement(name = "Index")
    protected IndexParClasseTemporelleFournisseur.Index index;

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
     *     {@link IndexParClasseTemporelleFournisseur.IndexPhase }
     *     
     */
    public IndexParClasseTemporelleFournisseur.IndexPhase getIndexPhase() {
        // This returns null when Index_Phase was absent from the input, so check it before reading
        // phase values.
        return indexPhase;
    }

    /**
     * Sets the value of the indexPhase property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexParClasseTemporelleFournisseur.IndexPhase }
     *     
     */
    public void setIndexPhase(IndexParClasseTemporelleFournisseur.IndexPhase value) {
        this.indexPhase = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link IndexParClasseTemporelleFournisseur.Index }
     *     
     */
    public IndexParClasseTemporelleFournisseur.Index getIndex() {
        // This returns null when Index was absent from the input, so check it before reading
        // either value.
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexParClasseTemporelleFournisseur.Index }
     *     
     */
    public void setIndex(IndexParClasseTemporelleFournisseur.Index value) {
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

        // Both values are optional and either may be null on its own. BigDecimal keeps the scale
        // it was read with, so 7.0 and 7.00 differ under equals() but are equal under compareTo().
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

        // The six readings are marked required only for schema generation, so without validation
        // any of them may still be null. They hold whole numbers only. propOrder writes them phase
        // 1 to 3, with previous before new in each phase.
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
