/*
 * Registers no-argument factories for each r151 binding type so that a JAXBContext built on this
 * package can create them while unmarshalling. The second createR151 wraps an existing R151 as an
 * unqualified root element named R151.
 */
package com.dornedor.maco.dto.xsd.r151;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI matches namespace = "" on the declaration below.
     */
    private final static QName _R151_QNAME = new QName("", "R151");

    public ObjectFactory() {
    }

    public R151 createR151() {
        return new R151();
    }

    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    public PRM createPRM() {
        return new PRM();
    }

    public DonneesReleve createDonneesReleve() {
        return new DonneesReleve();
    }

    public ClasseTemporelleDistributeur createClasseTemporelleDistributeur() {
        return new ClasseTemporelleDistributeur();
    }

    public ClasseTemporelle createClasseTemporelle() {
        return new ClasseTemporelle();
    }

    public PuissanceMaximale createPuissanceMaximale() {
        return new PuissanceMaximale();
    }

    @XmlElementDecl(namespace = "", name = "R151")
    public JAXBElement<R151> createR151(R151 value) {
        // A null scope makes JAXBElement use its global scope.
        return new JAXBElement<R151>(_R151_QNAME, R151 .class, null, value);
    }

}
