package com.dornedor.maco.dto.xsd.r17;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Conso_Par_Classe_TemporelleType complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Conso_Par_Classe_TemporelleType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Classe_Temporelle" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Quantite_Mesure" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Conso_Par_Classe_TemporelleType", propOrder = {
    "classeTemporelle",
    "quantiteMesure"
})
public class ConsoParClasseTemporelleType {

    // This type has the same elements as ConsoParClasseTemporelleFournisseur, minus
    // Correspondance_Index. The two classes are distinct types and cannot be swapped in the lists
    // that hold them.
    @XmlElement(name = "Classe_Temporelle", required = true)
    protected String classeTemporelle;
    // required only marks the element as mandatory in the schema. Nothing here rejects null, and a
    // null quantity is simply omitted when marshalled, giving output the schema would refuse.
    @XmlElement(name = "Quantite_Mesure", required = true)
    protected BigInteger quantiteMesure;

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClasseTemporelle(String value) {
        this.classeTemporelle = value;
    }

    /**
     * 
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getQuantiteMesure() {
        return quantiteMesure;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setQuantiteMesure(BigInteger value) {
        this.quantiteMesure = value;
    }

}
