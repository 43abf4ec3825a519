/*
 * Builds the JAXB-bound objects of this package on request. Each no-argument method returns a new
 * empty instance, nested types included, and the one-argument createIndexC1 wraps an existing
 * IndexC1 as the root element Index_C1. The @XmlRegistry mark lets a JAXBContext built for the
 * package find these methods and the element declaration.
 */
package com.dornedor.maco.dto.xsd.r14;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Element name with an empty namespace URI, created once and shared by every wrapper that
     * createIndexC1(IndexC1) returns.
     */
    private final static QName _IndexC1_QNAME = new QName("", "Index_C1");

    public ObjectFactory() {
    }

    public IndexParClasseTemporelle createIndexParClasseTemporelle() {
        return new IndexParClasseTemporelle();
    }

    public Entete createEntete() {
        return new Entete();
    }

    public IndexC1 createIndexC1() {
        return new IndexC1();
    }

    public CoordonneesEmetteur createCoordonneesEmetteur() {
        return new CoordonneesEmetteur();
    }

    public CoordonneesDestinataire createCoordonneesDestinataire() {
        return new CoordonneesDestinataire();
    }

    public Corps createCorps() {
        return new Corps();
    }

    public DonneesIndex createDonneesIndex() {
        return new DonneesIndex();
    }

    public DonneesParTypeMesure createDonneesParTypeMesure() {
        return new DonneesParTypeMesure();
    }

    public ConsoParClasseTemporelleType createConsoParClasseTemporelleType() {
        return new ConsoParClasseTemporelleType();
    }

    public IndexParClasseTemporelle.IndexPhase createIndexParClasseTemporelleIndexPhase() {
        return new IndexParClasseTemporelle.IndexPhase();
    }

    public IndexParClasseTemporelle.Index createIndexParClasseTemporelleIndex() {
        return new IndexParClasseTemporelle.Index();
    }

    public Entete.DonneesC1 createEnteteDonneesC1() {
        return new Entete.DonneesC1();
    }

    /**
     * The null scope declares Index_C1 as a global element, so marshalling the returned
     * JAXBElement writes the value under that name with IndexC1 as its declared type.
     */
    @XmlElementDecl(namespace = "", name = "Index_C1")
    public JAXBElement<IndexC1> createIndexC1(IndexC1 value) {
        return new JAXBElement<IndexC1>(_IndexC1_QNAME, IndexC1 .class, null, value);
    }

}
