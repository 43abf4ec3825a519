/*
 * Describes a supplier structure by a code and a label plus an optional mobile-period group, bound
 * to XML by JAXB through field access. None of the three elements is marked required, so any field
 * may be null and is then omitted from the output.
 */
package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Structure_Fournisseur", propOrder = {
    "code",
    "libelle",
    "groupePeriodeMobile"
})
public class StructureFournisseur {

    // Code and Libelle are independent strings. Nothing keeps them consistent with each other.
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Libelle")
    protected String libelle;
    @XmlElement(name = "Groupe_Periode_Mobile")
    protected GroupePeriodeMobile groupePeriodeMobile;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String value) {
        this.libelle = value;
    }

    public GroupePeriodeMobile getGroupePeriodeMobile() {
        return groupePeriodeMobile;
    }

    public void setGroupePeriodeMobile(GroupePeriodeMobile value) {
        this.groupePeriodeMobile = value;
    }

}
