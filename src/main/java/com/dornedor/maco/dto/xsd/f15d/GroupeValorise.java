package com.dornedor.maco.dto.xsd.f15d;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Groupe_Valorise complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Groupe_Valorise">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Nature_EV" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Element_Valorise" type="{}Element_Valorise" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Groupe_Valorise", propOrder = {
    "natureEV",
    "elementValorise"
})
@XmlSeeAlso({
    // Makes any JAXB context built from this class also bind the DonneesValorisation nested
    // subclass.
    DonneesValorisation.GroupeValorise.class
})
public class GroupeValorise {

    @XmlElement(name = "Nature_EV", required = true)
    protected String natureEV;
    // Typed with the nested subclass, so a plain top-level ElementValorise cannot be added. Create
    // items with ObjectFactory.createGroupeValoriseElementValorise. The nested class adds nothing
    // and has an empty type name, matching the schema's anonymous extension of Element_Valorise.
    // The schema requires at least one item, yet an empty list marshals with no Element_Valorise
    // element at all. Items are written in list order.
    @XmlElement(name = "Element_Valorise", required = true)
    protected List<GroupeValorise.ElementValorise> elementValorise;

    /**
     * Obtient la valeur de la propri√©t√© natureEV.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNatureEV() {
        return natureEV;
    }

    /**
     * D√©finit la valeur de la propri√©t√© natureEV.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNatureEV(String value) {
        this.natureEV = value;
    }

    /**
     * Gets the value of the elementValorise property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the elementValorise property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getElementValorise().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GroupeValorise.ElementValorise }
     * 
     * 
     */
    public List<GroupeValorise.ElementValorise> getElementValorise() {
        // Creating the list on first call means this getter never returns null. This is why items
        // are added through it and no setter exists.
        if (elementValorise == null) {
            elementValorise = new ArrayList<GroupeValorise.ElementValorise>();
        }
        return this.elementValorise;
    }


    /**
     * <p>Classe Java pour anonymous complex type.
     * 
     * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;extension base="{}Element_Valorise">
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ElementValorise
        extends com.dornedor.maco.dto.xsd.f15d.ElementValorise
    {


    }

}
