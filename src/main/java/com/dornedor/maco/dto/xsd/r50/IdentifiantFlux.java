package com.dornedor.maco.dto.xsd.r50;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Identifiant_Flux.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Identifiant_Flux">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="R50"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Identifiant_Flux")
@XmlEnum
public enum IdentifiantFlux {

    @XmlEnumValue("R50")
    R_50("R50");
    private final String value;

    IdentifiantFlux(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear search over the constants. Unknown text throws IllegalArgumentException carrying that
     * text, and so does null, because equals(null) is false.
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
