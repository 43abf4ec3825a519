package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour TVA complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="TVA"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Detail_TVA" type="{}Detail_TVA" maxOccurs="unbounded"/&gt;
 *         &lt;element name="Montant_Taxe" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TVA", propOrder = {
    "detailTVA",
    "montantTaxe"
})
public class TVA {

    // propOrder writes every Detail_TVA entry before Montant_Taxe, matching the schema sequence.
    // The schema requires at least one entry there, though this class accepts an empty list.
    @XmlElement(name = "Detail_TVA", required = true)
    protected List<DetailTVA> detailTVA;
    // Montant_Taxe is stored as given. It is not summed from detailTVA here.
    @XmlElement(name = "Montant_Taxe", required = true)
    protected BigDecimal montantTaxe;

    /**
     * Gets the value of the detailTVA property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detailTVA property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetailTVA().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetailTVA }
     * 
     * 
     */
    public List<DetailTVA> getDetailTVA() {
        // Lazily created, so the getter never returns null. The live list it returns is the only
        // way to add entries, since there is no setter.
        if (detailTVA == null) {
            detailTVA = new ArrayList<DetailTVA>();
        }
        return this.detailTVA;
    }

    /**
     * Obtient la valeur de la propriété montantTaxe.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getMontantTaxe() {
        return montantTaxe;
    }

    /**
     * Définit la valeur de la propriété montantTaxe.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setMontantTaxe(BigDecimal value) {
        this.montantTaxe = value;
    }

}
