package com.dornedor.maco.dto.xsd.f12R;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.dornedor.maco.dto.xsd.f12R package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace URI is empty, so Detail_Recapitulatif is matched as an unqualified element
     * name. A namespaced document would not bind to this declaration.
     */
    private final static QName _DetailRecapitulatif_QNAME = new QName("", "Detail_Recapitulatif");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dornedor.maco.dto.xsd.f12R
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Recap }
     *
     */
    public Recap createRecap() {
        return new Recap();
    }

    /**
     * Create an instance of {@link EnTeteFlux }
     *
     */
    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    /**
     * Create an instance of {@link Recapitulatif }
     *
     */
    public Recapitulatif createRecapitulatif() {
        return new Recapitulatif();
    }

    /**
     * Create an instance of {@link TypeTarif }
     *
     */
    public TypeTarif createTypeTarif() {
        return new TypeTarif();
    }

    /**
     * Create an instance of {@link AutresMontants }
     *
     */
    public AutresMontants createAutresMontants() {
        return new AutresMontants();
    }

    /**
     * Create an instance of {@link RappelEnTete }
     *
     */
    public RappelEnTete createRappelEnTete() {
        return new RappelEnTete();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Recap }{@code >}
     *
     */
    @XmlElementDecl(namespace = "", name = "Detail_Recapitulatif")
    public JAXBElement<Recap> createDetailRecapitulatif(Recap value) {
        // Wraps a Recap as the global Detail_Recapitulatif element. The null scope makes the
        // declaration global rather than local to another type. Recap also carries @XmlRootElement
        // with the same name, so it can be marshalled without this wrapper.
        return new JAXBElement<Recap>(_DetailRecapitulatif_QNAME, Recap.class, null, value);
    }

}
