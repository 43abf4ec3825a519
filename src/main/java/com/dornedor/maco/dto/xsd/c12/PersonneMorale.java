package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Personne_Morale complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Personne_Morale">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Raison_Sociale" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Code_APE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Personne_Morale", propOrder = {"raisonSociale", "codeAPE"})
public class PersonneMorale {

    // Field access means JAXB uses the fields, and propOrder writes Raison_Sociale before
    // Code_APE. Raison_Sociale is required, but that is only checked when a Schema is set.
    @XmlElement(name = "Raison_Sociale", required = true)
    protected String raisonSociale;
    // Optional; null leaves Code_APE out of the output.
    @XmlElement(name = "Code_APE")
    protected String codeAPE;

    /**
     * Gets the value of the raisonSociale property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRaisonSociale() {
        return raisonSociale;
    }

    /**
     * Sets the value of the raisonSociale property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRaisonSociale(String value) {
        this.raisonSociale = value;
    }

    /**
     * Gets the value of the codeAPE property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodeAPE() {
        return codeAPE;
    }

    /**
     * Sets the value of the codeAPE property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCodeAPE(String value) {
        this.codeAPE = value;
    }

}
