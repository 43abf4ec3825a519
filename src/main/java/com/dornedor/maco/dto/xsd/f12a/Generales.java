package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Generales complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Generales"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="En_Tete_Flux" type="{}En_Tete_Flux"/&gt;
 *         &lt;element name="En_Tete_Message" type="{}En_Tete_Message"/&gt;
 *         &lt;element name="Liste_Detail_Facturation" type="{}Liste_Detail_Facturation"/&gt;
 *         &lt;element name="Fin_Message" type="{}Fin_Message"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Generales", propOrder = {
    "enTeteFlux",
    "enTeteMessage",
    "listeDetailFacturation",
    "finMessage"
})
@XmlRootElement(name = "Donnees_Generales")
public class Generales {

    // Written as the root element Donnees_Generales, not under the type name Generales. The schema
    // requires all four children, and they are written in propOrder order. JAXB reads these fields
    // directly, and a null one is simply left out rather than reported.
    @XmlElement(name = "En_Tete_Flux", required = true)
    protected EnTeteFlux enTeteFlux;
    @XmlElement(name = "En_Tete_Message", required = true)
    protected EnTeteMessage enTeteMessage;
    // Holds the Detail_Facturation entries. A null here drops the whole list block from the
    // output.
    @XmlElement(name = "Liste_Detail_Facturation", required = true)
    protected ListeDetailFacturation listeDetailFacturation;
    // Fin_Message comes last, after the billing details. The totals it carries are set by the
    // caller and are not computed from listeDetailFacturation here.
    @XmlElement(name = "Fin_Message", required = true)
    protected FinMessage finMessage;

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
     * Obtient la valeur de la propriété enTeteMessage.
     * 
     * @return
     *     possible object is
     *     {@link EnTeteMessage }
     *     
     */
    public EnTeteMessage getEnTeteMessage() {
        return enTeteMessage;
    }

    /**
     * Définit la valeur de la propriété enTeteMessage.
     * 
     * @param value
     *     allowed object is
     *     {@link EnTeteMessage }
     *     
     */
    public void setEnTeteMessage(EnTeteMessage value) {
        this.enTeteMessage = value;
    }

    /**
     * Obtient la valeur de la propriété listeDetailFacturation.
     * 
     * @return
     *     possible object is
     *     {@link ListeDetailFacturation }
     *     
     */
    public ListeDetailFacturation getListeDetailFacturation() {
        return listeDetailFacturation;
    }

    /**
     * Définit la valeur de la propriété listeDetailFacturation.
     * 
     * @param value
     *     allowed object is
     *     {@link ListeDetailFacturation }
     *     
     */
    public void setListeDetailFacturation(ListeDetailFacturation value) {
        this.listeDetailFacturation = value;
    }

    /**
     * Obtient la valeur de la propriété finMessage.
     * 
     * @return
     *     possible object is
     *     {@link FinMessage }
     *     
     */
    public FinMessage getFinMessage() {
        return finMessage;
    }

    /**
     * Définit la valeur de la propriété finMessage.
     * 
     * @param value
     *     allowed object is
     *     {@link FinMessage }
     *     
     */
    public void setFinMessage(FinMessage value) {
        this.finMessage = value;
    }

}
