/*
 * Binds the Puissance_Maximale element, which holds a single required integer Valeur; BigInteger
 * has no fixed range, so large values are kept exactly.
 */
package com.dornedor.maco.dto.xsd.r151;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Puissance_Maximale", propOrder = {
    "valeur"
})
public class PuissanceMaximale {

    @XmlElement(name = "Valeur", required = true)
    protected BigInteger valeur;

    public BigInteger getValeur() {
        return valeur;
    }

    public void setValeur(BigInteger value) {
        this.valeur = value;
    }

}
