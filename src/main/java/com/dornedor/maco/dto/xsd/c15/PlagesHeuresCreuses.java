package com.dornedor.maco.dto.xsd.c15;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PlagesHeuresCreuses complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlagesHeuresCreuses", propOrder = { "plageHeuresCreuses" })
public class PlagesHeuresCreuses {

    // One Plage_Heures_Creuses element is written per list entry. The field stays null until the
    // getter is first called.
    @XmlElement(name = "Plage_Heures_Creuses", required = true)
    protected List<PlageHeuresCreuses> plageHeuresCreuses;

    /**
     * Gets the value of the plageHeuresCreuses property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the plageHeuresCreuses property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getPlageHeuresCreuses().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PlageHeuresCreuses }
     * 
     * 
     */
    public List<PlageHeuresCreuses> getPlageHeuresCreuses() {
        // Lazy creation means the getter never returns null. An empty list writes no
        // Plage_Heures_Creuses element at all, even though it is marked required.
        if (plageHeuresCreuses == null) {
            plageHeuresCreuses = new ArrayList<PlageHeuresCreuses>();
        }
        return this.plageHeuresCreuses;
    }

}
