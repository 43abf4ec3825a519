package com.dornedor.maco.dto.xsd.f12a;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Liste_Detail_Facturation complex type.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;complexType name="Liste_Detail_Facturation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Nb_Sous_Lot_Total" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="Total_Des_Sous_Totaux_HT" type="{http://www.w3.org/2001/XMLSchema}decimal"/&gt;
 *         &lt;element name="Detail_Facturation" type="{}Detail_Facturation" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Liste_Detail_Facturation", propOrder = {
    "nbSousLotTotal",
    "totalDesSousTotauxHT",
    "detailFacturation"
})
public class ListeDetailFacturation {

    // Nb_Sous_Lot_Total and Total_Des_Sous_Totaux_HT are stored as given. This class does not
    // derive them from detailFacturation or check them against it, so a caller that changes the
    // list must update both itself.
    @XmlElement(name = "Nb_Sous_Lot_Total", required = true)
    protected BigInteger nbSousLotTotal;
    @XmlElement(name = "Total_Des_Sous_Totaux_HT", required = true)
    protected BigDecimal totalDesSousTotauxHT;
    // The schema requires at least one Detail_Facturation. The order of this list is the order
    // written to XML.
    @XmlElement(name = "Detail_Facturation", required = true)
    protected List<DetailFacturation> detailFacturation;

    /**
     * Obtient la valeur de la propriété nbSousLotTotal.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getNbSousLotTotal() {
        return nbSousLotTotal;
    }

    /**
     * Définit la valeur de la propriété nbSousLotTotal.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setNbSousLotTotal(BigInteger value) {
        this.nbSousLotTotal = value;
    }

    /**
     * Obtient la valeur de la propriété totalDesSousTotauxHT.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalDesSousTotauxHT() {
        return totalDesSousTotauxHT;
    }

    /**
     * Définit la valeur de la propriété totalDesSousTotauxHT.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalDesSousTotauxHT(BigDecimal value) {
        this.totalDesSousTotauxHT = value;
    }

    /**
     * Gets the value of the detailFacturation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detailFacturation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetailFacturation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetailFacturation }
     * 
     * 
     */
    public List<DetailFacturation> getDetailFacturation() {
        // Same lazy creation as the other list getters: never null, returns the live list, and has
        // no setter.
        if (detailFacturation == null) {
            detailFacturation = new ArrayList<DetailFacturation>();
        }
        return this.detailFacturation;
    }

}
