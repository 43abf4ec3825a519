package com.dornedor.maco.dto.xsd.c12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This groups at most one principal supply with any number of backup and complementary supplies,
 * written in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Alimentation", propOrder = {
    "alimentationPrincipale",
    "alimentationSecours",
    "alimentationComplementaire"
})
public class Alimentation {

    // There is a single optional principal supply, which stays null when the element is absent.
    @XmlElement(name = "Alimentation_Principale")
    protected AlimentationPrincipale alimentationPrincipale;
    // Repeating element: each list item becomes one sibling element, in list order. A null or
    // empty list writes nothing.
    @XmlElement(name = "Alimentation_Secours")
    protected List<AlimentationSecours> alimentationSecours;
    @XmlElement(name = "Alimentation_Complementaire")
    protected List<AlimentationComplementaire> alimentationComplementaire;

    /**
     * Obtient la valeur de la propriété alimentationPrincipale.
     * 
     * @return
     *     possible object is
     *     {@link AlimentationPrincipale }
     *     
     */
    public AlimentationPrincipale getAlimentationPrincipale() {
        return alimentationPrincipale;
    }

    /**
     * Définit la valeur de la propriété alimentationPrincipale.
     * 
     * @param value
     *     allowed object is
     *     {@link AlimentationPrincipale }
     *     
     */
    public void setAlimentationPrincipale(AlimentationPrincipale value) {
        this.alimentationPrincipale = value;
    }

    /**
     * Gets the value of the alimentationSecours property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alimentationSecours property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlimentationSecours().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlimentationSecours }
     * 
     * 
     */
    public List<AlimentationSecours> getAlimentationSecours() {
        // The list is created on first access, so this getter never returns null. Callers add
        // through the returned live list because there is no setter. Until the getter is called,
        // the field itself may still be null.
        if (alimentationSecours == null) {
            alimentationSecours = new ArrayList<AlimentationSecours>();
        }
        return this.alimentationSecours;
    }

    /**
     * Gets the value of the alimentationComplementaire property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alimentationComplementaire property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlimentationComplementaire().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlimentationComplementaire }
     * 
     * 
     */
    public List<AlimentationComplementaire> getAlimentationComplementaire() {
        // Same lazy creation as the backup list. Items added to the returned list are marshalled
        // directly.
        if (alimentationComplementaire == null) {
            alimentationComplementaire = new ArrayList<AlimentationComplementaire>();
        }
        return this.alimentationComplementaire;
    }

}
