package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour PeriodiciteType.</p>
 * 
 * <p>Périodicité des bilans de continuité et de qualité de fourniture souscrits.</p>
 * <pre>
 * &lt;simpleType name="PeriodiciteType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="Mensuelle"/&gt;
 *     &lt;enumeration value="Trimestrielle"/&gt;
 *     &lt;enumeration value="Semestrielle"/&gt;
 *     &lt;enumeration value="Annuelle"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "PeriodiciteType")
@XmlEnum
public enum PeriodiciteType {

    @XmlEnumValue("Mensuelle")
    MENSUELLE("Mensuelle"),
    @XmlEnumValue("Trimestrielle")
    TRIMESTRIELLE("Trimestrielle"),
    @XmlEnumValue("Semestrielle")
    SEMESTRIELLE("Semestrielle"),
    @XmlEnumValue("Annuelle")
    ANNUELLE("Annuelle");
    private final String value;

    PeriodiciteType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
