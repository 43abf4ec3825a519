package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * This is the only root element in these files, so it is the type a JAXBContext unmarshals a whole
 * document into. The header is written before the contract.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enTeteFlux",
    "contrat"
})
@XmlRootElement(name = "C12")
public class C12 {
    // Both children are required by the schema. An unvalidated unmarshal leaves a missing one null
    // rather than failing.
    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "Contrat", required = true)
    protected Contrat contrat;

    /**
     * Obtient la valeur de la propriété enTeteFlux.
     * 
     * @return
     *     possible object is
     *     {@link EnTeteFlux }
     *     
     */
    public EnTeteFlux getEnTeteFlux() {
        return enTeteFlux;
    }

    /**
     * Définit la valeur de la propriété enTeteFlux.
     * 
     * @param value
     *     allowed object is
     *     {@link EnTeteFlux }
     *     
     */
    public void setEnTeteFlux(EnTeteFlux value) {
        this.enTeteFlux = value;
    }

    /**
     * Obtient la valeur de la propriété contrat.
     * 
     * @return
     *     possible object is
     *     {@link Contrat }
     *     
     */
    public Contrat getContrat() {
        return contrat;
    }

    /**
     * Définit la valeur de la propriété contrat.
     * 
     * @param value
     *     allowed object is
     *     {@link Contrat }
     *     
     */
    public void setContrat(Contrat value) {
        this.contrat = value;
    }

	@Override
	public String toString() {
		// Each nested object is rendered by its own toString. A null field prints as <null>.
		return new ToStringBuilder(this)
				.append("enTeteFlux", enTeteFlux)
				.append("contrat", contrat)
				.toString();
	}

}
