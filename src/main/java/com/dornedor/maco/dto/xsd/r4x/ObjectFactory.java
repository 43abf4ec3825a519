package com.dornedor.maco.dto.xsd.r4x;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.dornedor.maco.dto.xsd.r4x package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Courbe_QNAME = new QName("", "Courbe");

    /**
     * Create an instance of {@link Corps }
     * 
     */
    public Corps createCorps() {
        return new Corps();
    }

    /**
     * Create an instance of {@link DonneesCourbe }
     * 
     */
    public DonneesCourbe createDonneesCourbe() {
        return new DonneesCourbe();
    }

    /**
     * Create an instance of {@link DonneesPointMesure }
     * 
     */
    public DonneesPointMesure createDonneesPointMesure() {
        return new DonneesPointMesure();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Courbe }{@code >}
     * 
     * @param value
     *            Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link Courbe }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "Courbe")
    public JAXBElement<Courbe> createCourbe(Courbe value) {
        // This wraps a Courbe as a global element with no namespace, where the null scope marks it
        // global. Courbe also carries @XmlRootElement, so it can be marshalled with or without
        // this wrapper and gives the same element name either way.
        return new JAXBElement<Courbe>(_Courbe_QNAME, Courbe.class, null, value);
    }

}
