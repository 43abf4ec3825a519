/*
 * Enum for the Libelle_Flux element, whose single constant holds the full label text that the XML
 * must carry.
 */
package com.dornedor.maco.dto.xsd.r151;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Libelle_Flux")
@XmlEnum
public enum LibelleFlux {

    @XmlEnumValue("Puissances maximales et index des PRM du segment C5 sur abonnement")
    PUISSANCES_MAXIMALES_ET_INDEX_DES_PRM_DU_SEGMENT_C_5_SUR_ABONNEMENT("Puissances maximales et index des PRM du segment C5 sur abonnement");
    private final String value;

    private LibelleFlux(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the whole label exactly, so a difference in case, accents or spacing throws
     * IllegalArgumentException rather than returning a constant.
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
