package com.dornedor.maco.dto.xsd.f15d;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Releve complex type.
 * 
 * <p>Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="Releve">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Id_Releve" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Releve", propOrder = {
    "idReleve"
})
@XmlSeeAlso({
    // Makes a context built from Releve also bind the DonneesValorisation nested subclass.
    DonneesValorisation.Releve.class
})
public class Releve {

    // The only element. It is required but, without a Schema set, not enforced on marshal, so a
    // null id yields an empty element.
    @XmlElement(name = "Id_Releve", required = true)
    protected String idReleve;

    /**
     * Obtient la valeur de la propri√©t√© idReleve.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdReleve() {
        return idReleve;
    }

    /**
     * D√©finit la valeur de la propri√©t√© idReleve.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdReleve(String value) {
        this.idReleve = value;
    }

}
