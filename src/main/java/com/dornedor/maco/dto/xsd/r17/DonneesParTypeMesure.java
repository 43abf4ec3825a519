package com.dornedor.maco.dto.xsd.r17;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Donnees_par_Type_Mesure complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Donnees_par_Type_Mesure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Type_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Unite_Mesure" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Index_Par_Classe_Temporelle" type="{}Index_Par_Classe_Temporelle" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Conso_Par_Classe_Temporelle" type="{}Conso_Par_Classe_TemporelleType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_par_Type_Mesure", propOrder = {
    "typeMesure",
    "uniteMesure",
    "indexParClasseTemporelle",
    "consoParClasseTemporelle"
})
public class DonneesParTypeMesure {

    // Type and unit are both required free text, and nothing here checks that the unit suits the
    // type.
    @XmlElement(name = "Type_Mesure", required = true)
    protected String typeMesure;
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    // The element name is shared with DonneesParTypeMesureFournisseur, but here it holds
    // IndexParClasseTemporelle items. It is optional, so an empty list writes nothing and stays
    // valid.
    @XmlElement(name = "Index_Par_Classe_Temporelle")
    protected List<IndexParClasseTemporelle> indexParClasseTemporelle;
    // Items are ConsoParClasseTemporelleType, not the supplier variant. The list is required, so
    // at least one entry is expected, and entries are written after every
    // Index_Par_Classe_Temporelle entry.
    @XmlElement(name = "Conso_Par_Classe_Temporelle", required = true)
    protected List<ConsoParClasseTemporelleType> consoParClasseTemporelle;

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
     * {@link IndexParClasseTemporelle }
     * 
     * 
     */
    public List<IndexParClasseTemporelle> getIndexParClasseTemporelle() {
        // Creates the list on first call, so this never returns null.
        if (indexParClasseTemporelle == null) {
            indexParClasseTemporelle = new ArrayList<IndexParClasseTemporelle>();
        }
        // The returned list is the object's own, and its insertion order is the output order.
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
     * {@link ConsoParClasseTemporelleType }
     * 
     * 
     */
    public List<ConsoParClasseTemporelleType> getConsoParClasseTemporelle() {
        // Same lazy creation. An empty list marshals to no Conso_Par_Classe_Temporelle element,
        // which the schema would refuse.
        if (consoParClasseTemporelle == null) {
            consoParClasseTemporelle = new ArrayList<ConsoParClasseTemporelleType>();
        }
        return this.consoParClasseTemporelle;
    }

}
