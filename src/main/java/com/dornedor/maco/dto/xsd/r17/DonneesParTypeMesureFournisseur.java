package com.dornedor.maco.dto.xsd.r17;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Donnees_par_Type_Mesure_Fournisseur complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Donnees_par_Type_Mesure_Fournisseur">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Type_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Unite_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Index_Par_Classe_Temporelle" type="{}Index_Par_Classe_Temporelle_Fournisseur" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Conso_Par_Classe_Temporelle" type="{}Conso_Par_Classe_Temporelle_Fournisseur" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_par_Type_Mesure_Fournisseur", propOrder = {
    "typeMesure",
    "uniteMesure",
    "indexParClasseTemporelle",
    "consoParClasseTemporelle"
})
public class DonneesParTypeMesureFournisseur {

    // Same element layout as DonneesParTypeMesure but bound to the supplier item types, so the two
    // classes are not interchangeable.
    @XmlElement(name = "Type_Mesure", required = true)
    protected String typeMesure;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    // The element name Index_Par_Classe_Temporelle matches the one in DonneesParTypeMesure. Only
    // the parent's type decides which item class is bound.
    @XmlElement(name = "Index_Par_Classe_Temporelle")
    protected List<IndexParClasseTemporelleFournisseur> indexParClasseTemporelle;
    // Items carry the optional Correspondance_Index. The list is required, so at least one entry
    // is expected.
    @XmlElement(name = "Conso_Par_Classe_Temporelle", required = true)
    protected List<ConsoParClasseTemporelleFournisseur> consoParClasseTemporelle;

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeMesure() {
        return typeMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeMesure(String value) {
        this.typeMesure = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUniteMesure() {
        return uniteMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUniteMesure(String value) {
        this.uniteMesure = value;
    }

    /**
     * Gets the value of the indexParClasseTemporelle property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the indexParClasseTemporelle property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIndexParClasseTemporelle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IndexParClasseTemporelleFournisseur }
     * 
     * 
     */
    public List<IndexParClasseTemporelleFournisseur> getIndexParClasseTemporelle() {
        // Never returns null; the list is created and stored on the first call.
        if (indexParClasseTemporelle == null) {
            indexParClasseTemporelle = new ArrayList<IndexParClasseTemporelleFournisseur>();
        }
        // Insertion order is output order. All index entries are written before any conso entry,
        // whatever order they were added in.
        return this.indexParClasseTemporelle;
    }

    /**
     * Gets the value of the consoParClasseTemporelle property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the consoParClasseTemporelle property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConsoParClasseTemporelle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConsoParClasseTemporelleFournisseur }
     * 
     * 
     */
    public List<ConsoParClasseTemporelleFournisseur> getConsoParClasseTemporelle() {
        // An empty list, whether newly created or emptied, writes no Conso_Par_Classe_Temporelle
        // element, leaving the document invalid against the schema.
        if (consoParClasseTemporelle == null) {
            consoParClasseTemporelle = new ArrayList<ConsoParClasseTemporelleFournisseur>();
        }
        return this.consoParClasseTemporelle;
    }

}
