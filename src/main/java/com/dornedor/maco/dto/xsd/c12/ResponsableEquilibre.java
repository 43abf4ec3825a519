/*
 * Holds one balance-responsible party as a JAXB-bound value: a start date, an optional end date,
 * an EIC code and a company name. Each of the four fields maps to one XML element and is read and
 * written through plain getters and setters that check nothing.
 */
package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * With field access, JAXB reads and writes the fields directly, so any logic added to a setter is
 * skipped during unmarshalling. propOrder fixes the element sequence on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Responsable_Equilibre", propOrder = {
    "dateDebut",
    "dateFin",
    "codeEIC",
    "raisonSociale"
})
public class ResponsableEquilibre {

    @XmlElement(name = "Date_Debut", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebut;
    // Date_Fin is the only element of the four not marked required. A null value here is simply
    // left out of the marshalled XML.
    @XmlElement(name = "Date_Fin")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateFin;
    @XmlElement(name = "Code_EIC", required = true)
    protected String codeEIC;
    @XmlElement(name = "Raison_Sociale", required = true)
    protected String raisonSociale;

    public XMLGregorianCalendar getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(XMLGregorianCalendar value) {
        this.dateDebut = value;
    }

    public XMLGregorianCalendar getDateFin() {
        return dateFin;
    }

    public void setDateFin(XMLGregorianCalendar value) {
        this.dateFin = value;
    }

    public String getCodeEIC() {
        return codeEIC;
    }

    public void setCodeEIC(String value) {
        this.codeEIC = value;
    }

    public String getRaisonSociale() {
        return raisonSociale;
    }

    public void setRaisonSociale(String value) {
        this.raisonSociale = value;
    }

    @Override
    public String toString() {
        // In its default style, ToStringBuilder prints the class name and identity hash, then
        // name=value pairs in this order. A null field shows as <null>.
        return new ToStringBuilder(this)
            .append("dateDebut", dateDebut)
            .append("dateFin", dateFin)
            .append("codeEIC", codeEIC)
            .append("raisonSociale", raisonSociale)
            .toString();
    }

}
