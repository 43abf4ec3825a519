package com.dornedor.maco.dto.xsd.r4x;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * As a root element, Courbe can be marshalled and unmarshalled directly. The Entete element is
 * written before all Corps entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Courbe", propOrder = {
    "entete",
    "corps"
})
@XmlRootElement(name = "Courbe")
public class Courbe {

    @XmlElement(name = "Entete", required = true)
    protected Entete entete;
    @XmlElement(name = "Corps", required = true)
    protected List<Corps> corps;

    /**
     * Gets the value of the entete property.
     * 
     * @return
     *     possible object is
     *     {@link Entete }
     *     
     */
    public Entete getEntete() {
        return entete;
    }

    /**
     * Sets the value of the entete property.
     * 
     * @param value
     *     allowed object is
     *     {@link Entete }
     *     
     */
    public void setEntete(Entete value) {
        this.entete = value;
    }

    // This returns the live list and creates it empty on first use. There is no setter, so add
    // Corps entries to the returned list. An empty list writes no Corps elements.
    public List<Corps> getCorps() {
        if (corps == null) {
            corps = new ArrayList<Corps>();
        }
        return this.corps;
    }

}
