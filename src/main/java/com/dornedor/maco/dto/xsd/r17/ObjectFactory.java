package com.dornedor.maco.dto.xsd.r17;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dornedor.maco.dto.xsd.r17 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _IndexC2C3C4_QNAME = new QName("", "Index_C2_C3_C4");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dornedor.maco.dto.xsd.r17
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link IndexParClasseTemporelleFournisseur }
     * 
     */
    public IndexParClasseTemporelleFournisseur createIndexParClasseTemporelleFournisseur() {
        // Each factory method only calls a no-arg constructor. Listing a type in this @XmlRegistry
        // class is what makes it known to a JAXBContext built from the package name, so a new
        // bound type in this package needs a method here too.
        return new IndexParClasseTemporelleFournisseur();
    }

    /**
     * Create an instance of {@link IndexParClasseTemporelle }
     * 
     */
    public IndexParClasseTemporelle createIndexParClasseTemporelle() {
        return new IndexParClasseTemporelle();
    }

    /**
     * Create an instance of {@link IndexC2C3C4 }
     * 
     */
    public IndexC2C3C4 createIndexC2C3C4() {
        return new IndexC2C3C4();
    }

    /**
     * Create an instance of {@link Entete }
     * 
     */
    public Entete createEntete() {
        return new Entete();
    }

    /**
     * Create an instance of {@link CoordonneesEmetteur }
     * 
     */
    public CoordonneesEmetteur createCoordonneesEmetteur() {
        return new CoordonneesEmetteur();
    }

    /**
     * Create an instance of {@link CoordonneesDestinataire }
     * 
     */
    public CoordonneesDestinataire createCoordonneesDestinataire() {
        return new CoordonneesDestinataire();
    }

    /**
     * Create an instance of {@link Corps }
     * 
     */
    public Corps createCorps() {
        return new Corps();
    }

    /**
     * Create an instance of {@link DonneesIndex }
     * 
     */
    public DonneesIndex createDonneesIndex() {
        return new DonneesIndex();
    }

    /**
     * Create an instance of {@link DonneesParTypeMesure }
     * 
     */
    public DonneesParTypeMesure createDonneesParTypeMesure() {
        return new DonneesParTypeMesure();
    }

    /**
     * Create an instance of {@link DonneesParTypeMesureFournisseur }
     * 
     */
    public DonneesParTypeMesureFournisseur createDonneesParTypeMesureFournisseur() {
        return new DonneesParTypeMesureFournisseur();
    }

    /**
     * Create an instance of {@link ConsoParClasseTemporelleType }
     * 
     */
    public ConsoParClasseTemporelleType createConsoParClasseTemporelleType() {
        return new ConsoParClasseTemporelleType();
    }

    /**
     * Create an instance of {@link ConsoParClasseTemporelleFournisseur }
     * 
     */
    public ConsoParClasseTemporelleFournisseur createConsoParClasseTemporelleFournisseur() {
        return new ConsoParClasseTemporelleFournisseur();
    }

    /**
     * Create an instance of {@link IndexParClasseTemporelleFournisseur.IndexPhase }
     * 
     */
    public IndexParClasseTemporelleFournisseur.IndexPhase createIndexParClasseTemporelleFournisseurIndexPhase() {
        // Each nested type gets a method named after its outer and inner class. IndexPhase and
        // Index exist in both the Fournisseur and non-Fournisseur classes, so shorter names would
        // clash.
        return new IndexParClasseTemporelleFournisseur.IndexPhase();
    }

    /**
     * Create an instance of {@link IndexParClasseTemporelleFournisseur.Index }
     * 
     */
    public IndexParClasseTemporelleFournisseur.Index createIndexParClasseTemporelleFournisseurIndex() {
        return new IndexParClasseTemporelleFournisseur.Index();
    }

    /**
     * Create an instance of {@link IndexParClasseTemporelle.IndexPhase }
     * 
     */
    public IndexParClasseTemporelle.IndexPhase createIndexParClasseTemporelleIndexPhase() {
        return new IndexParClasseTemporelle.IndexPhase();
    }

    /**
     * Create an instance of {@link IndexParClasseTemporelle.Index }
     * 
     */
    public IndexParClasseTemporelle.Index createIndexParClasseTemporelleIndex() {
        return new IndexParClasseTemporelle.Index();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link IndexC2C3C4 }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Index_C2_C3_C4")
    public JAXBElement<IndexC2C3C4> createIndexC2C3C4(IndexC2C3C4 value) {
        // This wraps the value as a global Index_C2_C3_C4 element with no namespace, where the
        // null scope marks the declaration as global. Use it to marshal an IndexC2C3C4 under that
        // element name.
        return new JAXBElement<IndexC2C3C4>(_IndexC2C3C4_QNAME, IndexC2C3C4 .class, null, value);
    }

}
