package com.dornedor.maco.dto.xsd.r50;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for R50 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="R50">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="En_Tete_Flux" type="{}En_Tete_Flux"/>
 *         &lt;element name="PRM" type="{}PRM" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "R50", propOrder = {
    "enTeteFlux",
    "prm"
})
@XmlRootElement(name = "R50")
public class R50 {

    // The root element thanks to @XmlRootElement. The header is required by the schema, but a null
    // value is not rejected and is simply omitted on marshalling.
    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    // At least one entry is required by the schema. An empty list is not rejected here and
    // produces no PRM elements.
    @XmlElement(name = "PRM", required = true)
    protected List<PRM> prm;

    /**
     * Gets the value of the enTeteFlux property.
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
     * Sets the value of the enTeteFlux property.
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
     * Gets the value of the prm property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the prm property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PRM }
     * 
     * 
     */
    public List<PRM> getPRM() {
        // Returns the live list rather than a copy, so every caller shares and mutates the same
        // instance.
        if (prm == null) {
            prm = new ArrayList<PRM>();
        }
        return this.prm;
    }

}
