package com.dornedor.maco.dto.xsd.c15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Liste des Donnees_Releve.
 * 
 * <p>
 * Java class for Releves complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Releves", propOrder = { "donneesReleve" })
public class Releves {

    // No setter exists. Callers fill the list through the getter, which creates it on first use.
    @XmlElement(name = "Donnees_Releve", required = true)
    protected List<DonneesReleve> donneesReleve;

    /**
     * Gets the value of the donneesReleve property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the donneesReleve property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDonneesReleve().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DonneesReleve }
     * 
     * 
     */
    public List<DonneesReleve> getDonneesReleve() {
        // Lazy creation means the getter never returns null. An empty list writes no
        // Donnees_Releve elements, even though the element is required.
        if (donneesReleve == null) {
            donneesReleve = new ArrayList<DonneesReleve>();
        }
        return this.donneesReleve;
    }

}
