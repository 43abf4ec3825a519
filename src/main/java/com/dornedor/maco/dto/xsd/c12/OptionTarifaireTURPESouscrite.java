package com.dornedor.maco.dto.xsd.c12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Option_Tarifaire_TURPE_Souscrite complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Option_Tarifaire_TURPE_Souscrite">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Option_Tarifaire_TURPE" type="{}Option_Tarifaire_TURPE"/>
 *         &lt;element name="Classe_Temporelle_TURPE_Souscrite" maxOccurs="unbounded" type="{}Classe_Temporelle_TURPE_Souscrite"/>
 *         &lt;element name="Groupe_Periode_Mobile_Distributeur" type="{}GroupePeriodeMobileDistributeurType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Option_Tarifaire_TURPE_Souscrite", propOrder = {
    "optionTarifaireTURPE",
    "classeTemporelleTURPESouscrite",
    "groupePeriodeMobileDistributeur"
})
public class OptionTarifaireTURPESouscrite {

    // Required by the schema. A null value is only caught when a Schema is set; otherwise the
    // element is left out.
    @XmlElement(name = "Option_Tarifaire_TURPE", required = true)
    protected OptionTarifaireTURPE optionTarifaireTURPE;
    // Repeated element: each list entry is written as one Classe_Temporelle_TURPE_Souscrite, in
    // list order. The schema needs at least one, but an empty or null list writes none. There is
    // no setter, so entries are added through the getter.
    @XmlElement(name = "Classe_Temporelle_TURPE_Souscrite", required = true)
    protected List<ClasseTemporelleTURPESouscrite> classeTemporelleTURPESouscrite;
    // Optional; null omits the element.
    @XmlElement(name = "Groupe_Periode_Mobile_Distributeur")
    protected GroupePeriodeMobileDistributeurType groupePeriodeMobileDistributeur;

    /**
     * Gets the value of the optionTarifaireTURPE property.
     * 
     * @return
     *     possible object is
     *     {@link OptionTarifaireTURPE }
     *     
     */
    public OptionTarifaireTURPE getOptionTarifaireTURPE() {
        return optionTarifaireTURPE;
    }

    /**
     * Sets the value of the optionTarifaireTURPE property.
     * 
     * @param value
     *     allowed object is
     *     {@link OptionTarifaireTURPE }
     *     
     */
    public void setOptionTarifaireTURPE(OptionTarifaireTURPE value) {
        this.optionTarifaireTURPE = value;
    }

    /**
     * Gets the value of the classeTemporelleTURPESouscrite property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classeTemporelleTURPESouscrite property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClasseTemporelleTURPESouscrite().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ClasseTemporelleTURPESouscrite }
     * 
     * 
     */
    public List<ClasseTemporelleTURPESouscrite> getClasseTemporelleTURPESouscrite() {
        // Lazy creation means the getter never returns null. The first call stores the new empty
        // list, so later additions to it are kept and marshalled.
        if (classeTemporelleTURPESouscrite == null) {
            classeTemporelleTURPESouscrite = new ArrayList<ClasseTemporelleTURPESouscrite>();
        }
        return this.classeTemporelleTURPESouscrite;
    }

    /**
     * Gets the value of the groupePeriodeMobileDistributeur property.
     * 
     * @return
     *     possible object is
     *     {@link GroupePeriodeMobileDistributeurType }
     *     
     */
    public GroupePeriodeMobileDistributeurType getGroupePeriodeMobileDistributeur() {
        return groupePeriodeMobileDistributeur;
    }

    /**
     * Sets the value of the groupePeriodeMobileDistributeur property.
     * 
     * @param value
     *     allowed object is
     *     {@link GroupePeriodeMobileDistributeurType }
     *     
     */
    public void setGroupePeriodeMobileDistributeur(GroupePeriodeMobileDistributeurType value) {
        this.groupePeriodeMobileDistributeur = value;
    }

}
