package com.dornedor.maco.dto.xsd.c15;

import java.util.StringJoiner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PlageHeuresCreuses complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlageHeuresCreuses", propOrder = { "idPlageHeuresCreuses", "libellePlageHeuresCreuses", "periode" })
public class PlageHeuresCreuses {

    // All three elements are required by the schema, but JAXB leaves a missing one null unless
    // schema validation is on.
    @XmlElement(name = "Id_Plage_Heures_Creuses", required = true)
    protected String idPlageHeuresCreuses;
    @XmlElement(name = "Libelle_Plage_Heures_Creuses", required = true)
    protected String libellePlageHeuresCreuses;
    // periode is plain text; no format is checked here.
    @XmlElement(name = "Periode", required = true)
    protected String periode;

    /**
     * Gets the value of the idPlageHeuresCreuses property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIdPlageHeuresCreuses() {
        return idPlageHeuresCreuses;
    }

    /**
     * Sets the value of the idPlageHeuresCreuses property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setIdPlageHeuresCreuses(String value) {
        this.idPlageHeuresCreuses = value;
    }

    /**
     * Gets the value of the libellePlageHeuresCreuses property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLibellePlageHeuresCreuses() {
        return libellePlageHeuresCreuses;
    }

    /**
     * Sets the value of the libellePlageHeuresCreuses property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setLibellePlageHeuresCreuses(String value) {
        this.libellePlageHeuresCreuses = value;
    }

    /**
     * Gets the value of the periode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPeriode() {
        return periode;
    }

    /**
     * Sets the value of the periode property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setPeriode(String value) {
        this.periode = value;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null prints as 'null' and looks the same as
        // the text "null". With id "1" and the other two null:
        // PlageHeuresCreuses[idPlageHeuresCreuses='1', libellePlageHeuresCreuses='null',
        // periode='null'].
        return new StringJoiner(", ", PlageHeuresCreuses.class.getSimpleName() + "[", "]")
            .add("idPlageHeuresCreuses='" + idPlageHeuresCreuses + "'")
            .add("libellePlageHeuresCreuses='" + libellePlageHeuresCreuses + "'")
            .add("periode='" + periode + "'")
            .toString();
    }
}
