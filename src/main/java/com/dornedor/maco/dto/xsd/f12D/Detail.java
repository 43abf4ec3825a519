package com.dornedor.maco.dto.xsd.f12D;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Detail", propOrder = { "enTeteFlux", "rappelEnTete", "sousLot", "sousTotalFichier" })
@XmlRootElement(name = "Detail_Facturation")
public class Detail {

    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "Rappel_En_Tete", required = true)
    protected RappelEnTete rappelEnTete;
    // Marked required, yet an empty or never-created list writes no Sous_Lot element at all.
    // Nothing in this class enforces at least one.
    @XmlElement(name = "Sous_Lot", required = true)
    protected List<SousLot> sousLot;
    @XmlElement(name = "Sous_Total_Fichier", required = true)
    protected SousTotalFichier sousTotalFichier;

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
     * Gets the value of the sousLot property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sousLot property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSousLot().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SousLot }
     *
     */
    public List<SousLot> getSousLot() {
        // Because of this check the getter never returns null. After unmarshalling a document with
        // no Sous_Lot, the field stays null until this is first called.
        if (sousLot == null) {
            sousLot = new ArrayList<SousLot>();
        }
        return this.sousLot;
    }

    /**
     * Obtient la valeur de la propriété sousTotalFichier.
     *
     * @return
     *     possible object is
     *     {@link SousTotalFichier }
     *
     */
    public SousTotalFichier getSousTotalFichier() {
        return sousTotalFichier;
    }

    /**
     * Définit la valeur de la propriété sousTotalFichier.
     *
     * @param value
     *     allowed object is
     *     {@link SousTotalFichier }
     *
     */
    public void setSousTotalFichier(SousTotalFichier value) {
        this.sousTotalFichier = value;
    }

}
