/*
 * A JAXB-bound value holding one consumption quantity for one time class, written as a
 * Conso_Par_Classe_TemporelleType element with its two children in the order given by propOrder.
 * DonneesParTypeMesure keeps a list of these.
 */
package com.dornedor.maco.dto.xsd.r14;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Conso_Par_Classe_TemporelleType", propOrder = {
	"classeTemporelle",
	"quantiteMesure"
})
public class ConsoParClasseTemporelleType {

    @XmlElement(name = "Classe_Temporelle", required = true)
    protected String classeTemporelle;
    
    // BigInteger carries whole numbers only, so a fractional quantity in the XML cannot be held
    // here.
    @XmlElement(name = "Quantite_Mesure", required = true)
    protected BigInteger quantiteMesure;


    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public void setClasseTemporelle(String value) {
        this.classeTemporelle = value;
    }

    public BigInteger getQuantiteMesure() {
        return quantiteMesure;
    }

    public void setQuantiteMesure(BigInteger value) {
        this.quantiteMesure = value;
    }
}
