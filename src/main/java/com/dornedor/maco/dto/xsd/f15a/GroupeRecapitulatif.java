package com.dornedor.maco.dto.xsd.f15a;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Groupe_Recapitulatif complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Groupe_Recapitulatif">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Nature_EV" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Element_Recapitulatif" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}Element_Recapitulatif">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Groupe_Recapitulatif", propOrder = { "natureEV", "elementRecapitulatif" })
@XmlSeeAlso({ FinMessage.GroupeRecapitulatif.class })
public class GroupeRecapitulatif {

    // Required. JAXB does not enforce this and omits the element when it is null.
    @XmlElement(name = "Nature_EV", required = true)
    protected String natureEV;
    // Element type is the nested GroupeRecapitulatif.ElementRecapitulatif below, which shadows the
    // package-level class, so list items must be that subtype. The schema asks for at least one,
    // but JAXB does not check it: an empty list writes no elements.
    @XmlElement(name = "Element_Recapitulatif", required = true)
    protected List<ElementRecapitulatif> elementRecapitulatif;

    /**
     * Gets the value of the natureEV property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNatureEV() {
        return natureEV;
    }

    /**
     * Sets the value of the natureEV property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNatureEV(String value) {
        this.natureEV = value;
    }

    /**
     * Gets the value of the elementRecapitulatif property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the elementRecapitulatif property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getElementRecapitulatif().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ElementRecapitulatif }
     * 
     * 
     */
    public List<ElementRecapitulatif> getElementRecapitulatif() {
        // Created on first access so the getter never returns null. Unmarshalling appends to this
        // same list, and there is no setter.
        if (elementRecapitulatif == null) {
            elementRecapitulatif = new ArrayList<ElementRecapitulatif>();
        }
        return this.elementRecapitulatif;
    }

    // Anonymous subtype for the inline element type. It adds no fields, and the base class names
    // it in XmlSeeAlso so the context includes it.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ElementRecapitulatif extends com.dornedor.maco.dto.xsd.f15a.ElementRecapitulatif {
    }

}
