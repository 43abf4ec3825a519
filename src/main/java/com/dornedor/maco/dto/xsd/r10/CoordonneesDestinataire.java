package com.dornedor.maco.dto.xsd.r10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB never calls the getters or setters below. propOrder sets the
 * marshalled order of the seven lines and must name every bound field, so renaming a field means
 * updating this list as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordonnees_Destinataire", propOrder = {
    "coordonneesDLigne1",
    "coordonneesDLigne2",
    "coordonneesDLigne3",
    "coordonneesDLigne4",
    "coordonneesDLigne5",
    "coordonneesDLigne6",
    "coordonneesDLigne7"
})
public class CoordonneesDestinataire {

    // Only the first line is marked required, and lines two to seven may stay null, in which case
    // they are left out of the output. The required flag shapes the schema, but on its own it does
    // not reject a document without this element; the field is simply left null.
    @XmlElement(name = "Coordonnees_D_Ligne1", required = true)
    protected String coordonneesDLigne1;
    @XmlElement(name = "Coordonnees_D_Ligne2")
    protected String coordonneesDLigne2;
    @XmlElement(name = "Coordonnees_D_Ligne3")
    protected String coordonneesDLigne3;
    @XmlElement(name = "Coordonnees_D_Ligne4")
    protected String coordonneesDLigne4;
    @XmlElement(name = "Coordonnees_D_Ligne5")
    protected String coordonneesDLigne5;
    @XmlElement(name = "Coordonnees_D_Ligne6")
    protected String coordonneesDLigne6;
    @XmlElement(name = "Coordonnees_D_Ligne7")
    protected String coordonneesDLigne7;

    /**
     * Gets the value of the coordonneesDLigne1 property.
     * 
     */
    public String getCoordonneesDLigne1() {
        // Returns null when the element was absent, because no default value is filled in.
        return coordonneesDLigne1;
    }

    /**
     * Sets the value of the coordonneesDLigne1 property.
     * 
     */
    public void setCoordonneesDLigne1(String value) {
        this.coordonneesDLigne1 = value;
    }

    /**
     * Gets the value of the coordonneesDLigne2 property.
     * 
     */
    public String getCoordonneesDLigne2() {
        return coordonneesDLigne2;
    }

    /**
     * Sets the value of the coordonneesDLigne2 property.
     * 
     */
    public void setCoordonneesDLigne2(String value) {
        this.coordonneesDLigne2 = value;
    }

    /**
     * Gets the value of the coordonneesDLigne3 property.
     * 
     */
    public String getCoordonneesDLigne3() {
        return coordonneesDLigne3;
    }

    /**
     * Sets the value of the coordonneesDLigne3 property.
     * 
     */
    public void setCoordonneesDLigne3(String value) {
        this.coordonneesDLigne3 = value;
    }

    /**
     * Gets the value of the coordonneesDLigne4 property.
     * 
     */
    public String getCoordonneesDLigne4() {
        return coordonneesDLigne4;
    }

    /**
     * Sets the value of the coordonneesDLigne4 property.
     * 
     */
    public void setCoordonneesDLigne4(String value) {
        this.coordonneesDLigne4 = value;
    }

    /**
     * Gets the value of the coordonneesDLigne5 property.
     * 
     */
    public String getCoordonneesDLigne5() {
        return coordonneesDLigne5;
    }

    /**
     * Sets the value of the coordonneesDLigne5 property.
     * 
     */
    public void setCoordonneesDLigne5(String value) {
        this.coordonneesDLigne5 = value;
    }

    /**
     * Gets the value of the coordonneesDLigne6 property.
     * 
     */
    public String getCoordonneesDLigne6() {
        return coordonneesDLigne6;
    }

    /**
     * Sets the value of the coordonneesDLigne6 property.
     * 
     */
    public void setCoordonneesDLigne6(String value) {
        this.coordonneesDLigne6 = value;
    }

    /**
     * Gets the value of the coordonneesDLigne7 property.
     * 
     */
    public String getCoordonneesDLigne7() {
        return coordonneesDLigne7;
    }

    /**
     * Sets the value of the coordonneesDLigne7 property.
     * 
     */
    public void setCoordonneesDLigne7(String value) {
        this.coordonneesDLigne7 = value;
    }

}
