/*
 * Registers no-argument factories for the r15 binding types, including the nested
 * DonneesReleve.ClasseTemporelleDistributeur, so that a JAXBContext built on this package can
 * create objects while unmarshalling. The second createR15 wraps an existing R15 as an unqualified
 * root element named R15.
 */
package com.dornedor.maco.dto.xsd.r15;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI matches namespace = "" on the declaration below, so the element is
     * written without a namespace.
     */
    private final static QName _R15_QNAME = new QName("", "R15");

    public ObjectFactory() {
    }

    public DonneesReleve createDonneesReleve() {
        return new DonneesReleve();
    }

    public R15 createR15() {
        return new R15();
    }

    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    public PRM createPRM() {
        return new PRM();
    }

    public ClasseTemporelle createClasseTemporelle() {
        return new ClasseTemporelle();
    }

    public ClasseTemporelleDistributeur createClasseTemporelleDistributeur() {
        return new ClasseTemporelleDistributeur();
    }

    public DonneesReleve.ClasseTemporelleDistributeur createDonneesReleveClasseTemporelleDistributeur() {
        return new DonneesReleve.ClasseTemporelleDistributeur();
    }

    @XmlElementDecl(namespace = "", name = "R15")
    public JAXBElement<R15> createR15(R15 value) {
        // A null scope makes JAXBElement use its global scope, so this element is not tied to any
        // enclosing type.
        return new JAXBElement<R15>(_R15_QNAME, R15 .class, null, value);
    }

}
