package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Interets_Retard complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Interets_Retard"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Montant_Total" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Detail_Interets_Retard" type="{}Detail_Interets_Retard" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Interets_Retard", propOrder = {
    "montantTotal",
    "detailInteretsRetard"
})
public class InteretsRetard {

    // Montant_Total is stored as the caller sets it. Nothing here recomputes it from the entries
    // in detailInteretsRetard.
    @XmlElement(name = "Montant_Total", required = true)
    protected BigDecimal montantTotal;
    // The schema requires at least one Detail_Interets_Retard. This class accepts an empty or null
    // list and then writes no entries.
    @XmlElement(name = "Detail_Interets_Retard", required = true)
    protected List<DetailInteretsRetard> detailInteretsRetard;

    /**
     * Obtient la valeur de la propriété montantTotal.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTotal() {
        return montantTotal;
    }

    /**
     * Définit la valeur de la propriété montantTotal.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTotal(BigDecimal value) {
        this.montantTotal = value;
    }

    /**
     * Gets the value of the detailInteretsRetard property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detailInteretsRetard property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetailInteretsRetard().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetailInteretsRetard }
     * 
     * 
     */
    public List<DetailInteretsRetard> getDetailInteretsRetard() {
        // Created on first access so the getter never returns null. Changes to the returned list
        // go straight into this object, which is why there is no setter.
        if (detailInteretsRetard == null) {
            detailInteretsRetard = new ArrayList<DetailInteretsRetard>();
        }
        return this.detailInteretsRetard;
    }

}
