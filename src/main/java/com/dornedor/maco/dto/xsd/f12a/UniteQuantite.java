package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour Unite_Quantite.</p>
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.</p>
 * <pre>
 * &lt;simpleType name="Unite_Quantite"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="c.j"/&gt;
 *     &lt;enumeration value="EUR"/&gt;
 *     &lt;enumeration value="h"/&gt;
 *     &lt;enumeration value="j"/&gt;
 *     &lt;enumeration value="kVA"/&gt;
 *     &lt;enumeration value="kVA.j"/&gt;
 *     &lt;enumeration value="kVArh"/&gt;
 *     &lt;enumeration value="kW"/&gt;
 *     &lt;enumeration value="kW.j"/&gt;
 *     &lt;enumeration value="kWh"/&gt;
 *     &lt;enumeration value="m"/&gt;
 *     &lt;enumeration value="p.j"/&gt;
 *     &lt;enumeration value="unite"/&gt;
 *     &lt;enumeration value="cellule"/&gt;
 *     &lt;enumeration value="km"/&gt;
 *     &lt;enumeration value="kW.km.j"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "Unite_Quantite")
@XmlEnum
public enum UniteQuantite {

    @XmlEnumValue("c.j")
    C_J("c.j"),
    /**
     * There is no XmlEnumValue here, so JAXB uses the constant name, which already equals the
     * value. Renaming this constant would change the XML it reads and writes.
     */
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

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match over all constants: "kWh" gives K_WH but "KWH" does not. An
     * unknown or null string throws IllegalArgumentException carrying that string.
     */
    public static UniteQuantite fromValue(String v) {
        for (UniteQuantite c: UniteQuantite.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
