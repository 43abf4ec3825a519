package com.dornedor.maco.dto.xsd.r17;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Index_C2_C3_C4 complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Index_C2_C3_C4">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="En_Tete_Flux" type="{}Entete"/>
 *         &lt;element name="Corps_PRM" type="{}Corps" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index_C2_C3_C4", propOrder = {
    "enTeteFlux",
    "corpsPRM"
})
@XmlRootElement(name = "Index_C2_C3_C4")
public class IndexC2C3C4 {

    // This class is the root element: it is the type marshalled and unmarshalled as a whole
    // document, while the other classes here carry no XmlRootElement and appear only nested.
    @XmlElement(name = "En_Tete_Flux", required = true)
    protected Entete enTeteFlux;
    // A required list of Corps_PRM, so at least one entry is expected. Entries are written after
    // En_Tete_Flux, in insertion order.
    @XmlElement(name = "Corps_PRM", required = true)
    protected List<Corps> corpsPRM;

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link Entete }
     *     
     */
    public Entete getEnTeteFlux() {
        return enTeteFlux;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link Entete }
     *     
     */
    public void setEnTeteFlux(Entete value) {
        this.enTeteFlux = value;
    }

    /**
     * Gets the value of the corpsPRM property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the corpsPRM property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCorpsPRM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Corps }
     * 
     * 
     */
    public List<Corps> getCorpsPRM() {
        // Never returns null; the first call creates and stores an empty list.
        if (corpsPRM == null) {
            corpsPRM = new ArrayList<Corps>();
        }
        // Returns the live list, so removing an entry here removes that body from the next
        // marshalled document.
        return this.corpsPRM;
    }

}
