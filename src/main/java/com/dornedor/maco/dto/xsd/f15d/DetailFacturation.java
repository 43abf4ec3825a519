package com.dornedor.maco.dto.xsd.f15d;

import com.dornedor.maco.dto.xsd.EnTeteFlux;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are read and written directly, so the unmarshaller fills them without calling the
 * setters. propOrder sets the element order on output. It must name every field exactly, or the
 * JAXB context cannot be built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail_Facturation", propOrder = {
    "enTeteFlux",
    "rappelEnTete",
    "donneesValorisation"
})
@XmlRootElement(name = "F15_Detail_Facturation")
public class DetailFacturation {

    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "Rappel_En_Tete", required = true)
    protected RappelEnTete rappelEnTete;
    // There is no setter. Callers add items to the list the getter returns.
    @XmlElement(name = "Donnees_Valorisation", required = true)
    protected List<DonneesValorisation> donneesValorisation;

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
     * Obtient la valeur de la propriété rappelEnTete.
     * 
     * @return
     *     possible object is
     *     {@link RappelEnTete }
     *     
     */
    public RappelEnTete getRappelEnTete() {
        return rappelEnTete;
    }

    /**
     * Définit la valeur de la propriété rappelEnTete.
     * 
     * @param value
     *     allowed object is
     *     {@link RappelEnTete }
     *     
     */
    public void setRappelEnTete(RappelEnTete value) {
        this.rappelEnTete = value;
    }

    /**
     * Gets the value of the donneesValorisation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the donneesValorisation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDonneesValorisation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DonneesValorisation }
     * 
     * 
     */
    public List<DonneesValorisation> getDonneesValorisation() {
        // The list is created on first access, so the getter never returns null. An empty list
        // marshals to no Donnees_Valorisation elements at all.
        if (donneesValorisation == null) {
            donneesValorisation = new ArrayList<DonneesValorisation>();
        }
        return this.donneesValorisation;
    }

}
