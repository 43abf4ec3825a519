/*
 * Enum for the Identifiant_Flux element; its single constant R_151 is written as the text R151,
 * not as its Java name.
 */
package com.dornedor.maco.dto.xsd.r151;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Identifiant_Flux")
@XmlEnum
public enum IdentifiantFlux {

    @XmlEnumValue("R151")
    R_151("R151");
    private final String value;

    private IdentifiantFlux(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() for an exact match; any other string, null included, falls through and throws
     * IllegalArgumentException.
     */
    public static IdentifiantFlux fromValue(String v) {
        for (IdentifiantFlux c: IdentifiantFlux.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
