package com.dornedor.maco.dto.xsd.r50;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.dornedor.maco.dto.xsd.r50 package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI keeps the root element unqualified, matching the no-namespace types
     * marked "{}" in the schema fragments.
     */
    private final static QName _R50_QNAME = new QName("", "R50");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dornedor.maco.dto.xsd.r50
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link R50 }
     * 
     */
    public R50 createR50() {
        // Overloaded by parameter. This no-arg form builds the bare object, while the one-arg form
        // wraps a value as an element.
        return new R50();
    }

    /**
     * Create an instance of {@link EnTeteFlux }
     * 
     */
    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    /**
     * Create an instance of {@link PRM }
     * 
     */
    public PRM createPRM() {
        return new PRM();
    }

    /**
     * Create an instance of {@link DonneesReleve }
     * 
     */
    public DonneesReleve createDonneesReleve() {
        return new DonneesReleve();
    }

    /**
     * Create an instance of {@link PDC }
     * 
     */
    public PDC createPDC() {
        return new PDC();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link R50 }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "R50")
    public JAXBElement<R50> createR50(R50 value) {
        // A null scope marks a global element declaration. R50 also carries @XmlRootElement, so it
        // can be marshalled directly without this wrapper.
        return new JAXBElement<R50>(_R50_QNAME, R50 .class, null, value);
    }

}
