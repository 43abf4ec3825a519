package com.dornedor.maco.dto.xsd.f12a;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Contributions complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Contributions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Montant_HT" type="{http://www.w3.org/2001/XMLSchema}anySimpleType"/>
 *         &lt;element name="Detail_TVA" type="{}Detail_TVA" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contributions", propOrder = { "montantHT", "detailTVA" })
public class Contributions {

    // Typed as Object because the schema gives xs:anySimpleType. After unmarshalling the value is
    // not guaranteed to be a BigDecimal, so callers must check its runtime type before any
    // arithmetic.
    @XmlElement(name = "Montant_HT", required = true)
    protected Object montantHT;
    // The schema requires at least one Detail_TVA. An empty list is still accepted here and writes
    // no Detail_TVA element.
    @XmlElement(name = "Detail_TVA", required = true)
    protected List<DetailTVA> detailTVA;

    /**
     * Gets the value of the montantHT property.
     *
     * @return possible object is {@link Object }
     *
     */
    public Object getMontantHT() {
        return montantHT;
    }

    /**
     * Sets the value of the montantHT property.
     *
     * @param value
     *            allowed object is {@link Object }
     *
     */
    public void setMontantHT(Object value) {
        this.montantHT = value;
    }

    /**
     * Gets the value of the detailTVA property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the detailTVA property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDetailTVA().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DetailTVA }
     *
     *
     */
    public List<DetailTVA> getDetailTVA() {
        // The list is created on first access, so this getter never returns null. Callers add
        // entries through the returned list.
        if (detailTVA == null) {
            detailTVA = new ArrayList<DetailTVA>();
        }
        return this.detailTVA;
    }

}
