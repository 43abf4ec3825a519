package com.dornedor.maco.dto.xsd.f12R;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Recap complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Recap">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="En_Tete_Flux" type="{}En_Tete_Flux"/>
 *         &lt;element name="Rappel_En_Tete" type="{}Rappel_En_Tete"/>
 *         &lt;element name="Type_Tarif" type="{}Type_Tarif" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Autres_Montants" type="{}Autres_Montants" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Recap", propOrder = { "enTeteFlux", "rappelEnTete", "typeTarif", "autresMontants" })
@XmlRootElement(name = "Detail_Recapitulatif")
public class Recap {

    // Recap is bound as the root element Detail_Recapitulatif. En_Tete_Flux and Rappel_En_Tete are
    // required and come first in propOrder. The setters accept null, so a missing header is only
    // noticed by whatever validation the marshaller applies.
    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "Rappel_En_Tete", required = true)
    protected RappelEnTete rappelEnTete;
    // Maps zero or more Type_Tarif blocks, kept in document order. There is no setter, so callers
    // add entries through getTypeTarif().
    @XmlElement(name = "Type_Tarif")
    protected List<TypeTarif> typeTarif;
    // Autres_Montants is optional and at most one may appear. Leaving it null omits the whole
    // block after the Type_Tarif entries.
    @XmlElement(name = "Autres_Montants")
    protected AutresMontants autresMontants;

    /**
     * Gets the value of the enTeteFlux property.
     *
     * @return possible object is {@link EnTeteFlux }
     *
     */
    public EnTeteFlux getEnTeteFlux() {
        return enTeteFlux;
    }

    /**
     * Sets the value of the enTeteFlux property.
     *
     * @param value
     *            allowed object is {@link EnTeteFlux }
     *
     */
    public void setEnTeteFlux(EnTeteFlux value) {
        this.enTeteFlux = value;
    }

    /**
     * Gets the value of the rappelEnTete property.
     *
     * @return possible object is {@link RappelEnTete }
     *
     */
    public RappelEnTete getRappelEnTete() {
        return rappelEnTete;
    }

    /**
     * Sets the value of the rappelEnTete property.
     *
     * @param value
     *            allowed object is {@link RappelEnTete }
     *
     */
    public void setRappelEnTete(RappelEnTete value) {
        this.rappelEnTete = value;
    }

    /**
     * Gets the value of the typeTarif property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the typeTarif property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTypeTarif().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TypeTarif }
     *
     *
     */
    public List<TypeTarif> getTypeTarif() {
        // The list is created on first access, so this getter never returns null, even on an
        // unmarshalled document with no Type_Tarif element. An empty list marshals to nothing.
        if (typeTarif == null) {
            typeTarif = new ArrayList<TypeTarif>();
        }
        return this.typeTarif;
    }

    /**
     * Gets the value of the autresMontants property.
     *
     * @return possible object is {@link AutresMontants }
     *
     */
    public AutresMontants getAutresMontants() {
        return autresMontants;
    }

    /**
     * Sets the value of the autresMontants property.
     *
     * @param value
     *            allowed object is {@link AutresMontants }
     *
     */
    public void setAutresMontants(AutresMontants value) {
        this.autresMontants = value;
    }

}
