package com.dornedor.maco.dto.xsd.r50;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Classe Java pour Identifiant_Emetteur.
 * 
 * <p>
 * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette
 * classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Identifiant_Emetteur">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ERDF"/>
 *     &lt;enumeration value="ENEDIS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "Identifiant_Emetteur")
@XmlEnum
public enum IdentifiantEmetteur {

    ERDF, ENEDIS;

    /**
     * Returns null for null, empty or whitespace-only input. Other input is uppercased but not
     * trimmed, so "enedis" gives ENEDIS, while " ERDF" or an unknown name throws
     * IllegalArgumentException.
     */
    public static IdentifiantEmetteur fromValue(String v) {
        if (StringUtils.isNotBlank(v))
            return valueOf(v.toUpperCase());

        return null;
    }

    public String value() {
        return name();
    }

}
