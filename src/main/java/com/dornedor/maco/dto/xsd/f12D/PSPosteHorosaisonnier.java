package com.dornedor.maco.dto.xsd.f12D;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Caractéristiques contractuelles de l'offre à un poste horosaisonnier
 * 
 * <p>Java class for PS_Poste_Horosaisonnier complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="PS_Poste_Horosaisonnier">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Nom_Poste_Horosaisonnier" type="{http://www.w3.org/2001/XMLSchema}token"/>
 *         <element name="Puissance_Souscrite" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PS_Poste_Horosaisonnier", propOrder = {
    "nomPosteHorosaisonnier",
    "puissanceSouscrite"
})
public class PSPosteHorosaisonnier {

    // Declared required by the schema, but nothing in this class stops the field from staying
    // null, so callers set it before marshalling.
    @XmlElement(name = "Nom_Poste_Horosaisonnier", required = true)
    protected String nomPosteHorosaisonnier;
    // BigInteger carries xs:unsignedInt, whose range is 0 to 4294967295, so values above
    // Integer.MAX_VALUE fit. The Java type also accepts negatives, which the schema rejects.
    @XmlElement(name = "Puissance_Souscrite", required = true)
    protected BigInteger puissanceSouscrite;

    /**
     * Gets the value of the nomPosteHorosaisonnier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomPosteHorosaisonnier() {
        return nomPosteHorosaisonnier;
    }

    /**
     * Sets the value of the nomPosteHorosaisonnier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomPosteHorosaisonnier(String value) {
        this.nomPosteHorosaisonnier = value;
    }

    /**
     * Gets the value of the puissanceSouscrite property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPuissanceSouscrite() {
        return puissanceSouscrite;
    }

    /**
     * Sets the value of the puissanceSouscrite property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPuissanceSouscrite(BigInteger value) {
        this.puissanceSouscrite = value;
    }

}
