package com.dornedor.maco.dto.xsd.r50;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Libelle_Flux.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Libelle_Flux">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Courbes de charge des PRM du segment C5 sur abonnement"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Libelle_Flux")
@XmlEnum
public enum LibelleFlux {

    /**
     * Matching is exact: case, spacing and accents must equal this text character for character,
     * or no constant matches.
     */
    @XmlEnumValue("Courbes de charge des PRM du segment C5 sur abonnement")
    COURBES_DE_CHARGE_DES_PRM_DU_SEGMENT_C_5_SUR_ABONNEMENT("Courbes de charge des PRM du segment C5 sur abonnement");
    private final String value;

    LibelleFlux(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any text differing by even one character, or null, throws IllegalArgumentException.
     */
    public static LibelleFlux fromValue(String v) {
        for (LibelleFlux c: LibelleFlux.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
