package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both children are mandatory in the schema and are written in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Client_Contractant", propOrder = {
        "codeEIC",
        "raisonSociale"
})
public class ClientContractant {

    // Both values are plain strings, so their format is not checked when bound.
    @XmlElement(name = "Code_EIC", required = true)
    protected String codeEIC;
    @XmlElement(name = "Raison_Sociale", required = true)
    protected String raisonSociale;

    /**
     * Obtient la valeur de la propriété codeEIC.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodeEIC() {
        return codeEIC;
    }

    /**
     * Définit la valeur de la propriété codeEIC.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodeEIC(String value) {
        this.codeEIC = value;
    }

    /**
     * Obtient la valeur de la propriété raisonSociale.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRaisonSociale() {
        return raisonSociale;
    }

    /**
     * Définit la valeur de la propriété raisonSociale.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRaisonSociale(String value) {
        this.raisonSociale = value;
    }

}
