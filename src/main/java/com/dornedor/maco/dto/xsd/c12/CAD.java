package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Num_Depan_24 is the single mandatory child. As a String, it keeps leading zeros and formatting
 * exactly as received.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CAD", propOrder = {
    "numDepan24"
})
public class CAD {

    @XmlElement(name = "Num_Depan_24", required = true)
    protected String numDepan24;

    /**
     * Obtient la valeur de la propriété numDepan24.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumDepan24() {
        return numDepan24;
    }

    /**
     * Définit la valeur de la propriété numDepan24.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumDepan24(String value) {
        this.numDepan24 = value;
    }

}
