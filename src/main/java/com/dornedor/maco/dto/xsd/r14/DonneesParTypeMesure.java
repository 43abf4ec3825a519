/*
 * Measurements of one type and unit within a reading: an optional list of index values per time
 * class and a list of consumption quantities per time class. Both lists are bound by JAXB through
 * their fields and exposed only by lazy getters, so building code adds entries to the returned
 * lists.
 */
package com.dornedor.maco.dto.xsd.r14;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_par_Type_Mesure", propOrder = {
    "typeMesure",
    "uniteMesure",
    "indexParClasseTemporelle",
    "consoParClasseTemporelle"
})
public class DonneesParTypeMesure {

    @XmlElement(name = "Type_Mesure", required = true)
    protected String typeMesure;
    
    @XmlElement(name = "Unite_Mesure", required = true)
    protected String uniteMesure;
    
    // Optional: when no Index_Par_Classe_Temporelle element is present the field stays null and
    // its getter returns an empty list.
    @XmlElement(name = "Index_Par_Classe_Temporelle")
    protected List<IndexParClasseTemporelle> indexParClasseTemporelle;
    
    @XmlElement(name = "Conso_Par_Classe_Temporelle", required = true)
    protected List<ConsoParClasseTemporelleType> consoParClasseTemporelle;


    public String getTypeMesure() {
        return typeMesure;
    }

    public void setTypeMesure(String value) {
        this.typeMesure = value;
    }

    public String getUniteMesure() {
        return uniteMesure;
    }

    public void setUniteMesure(String value) {
        this.uniteMesure = value;
    }

    // Returns the live list, creating it on first use, so adding to it changes what is marshalled.
    public List<IndexParClasseTemporelle> getIndexParClasseTemporelle() {
        if (indexParClasseTemporelle == null) {
            indexParClasseTemporelle = new ArrayList<>();
        }
        return this.indexParClasseTemporelle;
    }

    // Same lazy creation as above; although the element is marked required, an empty list is
    // returned when none were read and nothing is written for it.
    public List<ConsoParClasseTemporelleType> getConsoParClasseTemporelle() {
        if (consoParClasseTemporelle == null) {
            consoParClasseTemporelle = new ArrayList<>();
        }
        return this.consoParClasseTemporelle;
    }
}
