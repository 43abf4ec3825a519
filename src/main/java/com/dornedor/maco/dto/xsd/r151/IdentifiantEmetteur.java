/*
 * Enum for the Identifiant_Emetteur element, whose single constant name is also its XML text.
 */
package com.dornedor.maco.dto.xsd.r151;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Identifiant_Emetteur")
@XmlEnum
public enum IdentifiantEmetteur {

    ERDF;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name.
     */
    public static IdentifiantEmetteur fromValue(String v) {
        return valueOf(v);
    }

}
