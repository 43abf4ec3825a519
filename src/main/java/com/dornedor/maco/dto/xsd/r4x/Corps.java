package com.dornedor.maco.dto.xsd.r4x;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in propOrder sequence, with the optional Identifiant_PRM first; it is left
 * out when null. Donnees_Courbe repeats and is held as a list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Corps", propOrder = {
    "identifiantPRM",
    "donneesCourbe"
})
public class Corps {

    @XmlElement(name = "Identifiant_PRM")
    protected String identifiantPRM;
    @XmlElement(name = "Donnees_Courbe", required = true)
    protected List<DonneesCourbe> donneesCourbe;

    /**
     * Gets the value of the identifiantPRM property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentifiantPRM() {
        return identifiantPRM;
    }

    /**
     * Sets the value of the identifiantPRM property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentifiantPRM(String value) {
        this.identifiantPRM = value;
    }

    // This returns the live list and creates it empty on first call. There is no setter, so
    // callers add entries to the returned list. An empty list writes no Donnees_Courbe elements,
    // even though the element is marked required.
    public List<DonneesCourbe> getDonneesCourbe() {
        if (donneesCourbe == null) {
            donneesCourbe = new ArrayList<DonneesCourbe>();
        }
        return this.donneesCourbe;
    }

}
