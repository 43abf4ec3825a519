package com.dornedor.maco.dto.xsd.f12D;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Unite_Quantite.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Unite_Quantite">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="c.j"/>
 *     &lt;enumeration value="EUR"/>
 *     &lt;enumeration value="h"/>
 *     &lt;enumeration value="j"/>
 *     &lt;enumeration value="kVA"/>
 *     &lt;enumeration value="kVA.j"/>
 *     &lt;enumeration value="kVArh"/>
 *     &lt;enumeration value="kW"/>
 *     &lt;enumeration value="kW.j"/>
 *     &lt;enumeration value="kWh"/>
 *     &lt;enumeration value="m"/>
 *     &lt;enumeration value="p.j"/>
 *     &lt;enumeration value="unite"/>
 *     &lt;enumeration value="cellule"/>
 *     &lt;enumeration value="km"/>
 *     &lt;enumeration value="kW.km.j"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Unite_Quantite")
@XmlEnum
public enum UniteQuantite {

    @XmlEnumValue("c.j")
    C_J("c.j"),
    EUR("EUR"),
    @XmlEnumValue("h")
    H("h"),
    @XmlEnumValue("j")
    J("j"),
    @XmlEnumValue("kVA")
    K_VA("kVA"),
    @XmlEnumValue("kVA.j")
    K_VA_J("kVA.j"),
    @XmlEnumValue("kVArh")
    K_V_ARH("kVArh"),
    @XmlEnumValue("kW")
    K_W("kW"),
    @XmlEnumValue("kW.j")
    K_W_J("kW.j"),
    @XmlEnumValue("kWh")
    K_WH("kWh"),
    @XmlEnumValue("m")
    M("m"),
    @XmlEnumValue("p.j")
    P_J("p.j"),
    @XmlEnumValue("unite")
    UNITE("unite"),
    @XmlEnumValue("cellule")
    CELLULE("cellule"),
    @XmlEnumValue("km")
    KM("km"),
    @XmlEnumValue("kW.km.j")
    K_W_KM_J("kW.km.j");
    private final String value;

    UniteQuantite(String v) {
        value = v;
    }

    /**
     * Returns the schema text, for example "kW.km.j" for K_W_KM_J, not name().
     */
    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match against the schema text. "KWH" or " kWh" finds nothing and
     * throws.
     */
    public static UniteQuantite fromValue(String v) {
        for (UniteQuantite c: UniteQuantite.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Also reached for null, since equals(null) is false for every constant; the exception
        // message is then null.
        throw new IllegalArgumentException(v);
    }

}
