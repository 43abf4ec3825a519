package com.dornedor.maco.dto.xsd.r10;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.dornedor.maco.dto.xsd.r10 package. 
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

    /**
     * The namespace URI is empty, so Courbe_De_Charge is written unqualified. It must match the
     * namespace in the element declaration below.
     */
    private final static QName _CourbeDeCharge_QNAME = new QName("", "Courbe_De_Charge");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dornedor.maco.dto.xsd.r10
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CourbeDeCharge }
     * 
     */
    public CourbeDeCharge createCourbeDeCharge() {
        // These are plain constructors with no defaults set, so all list fields start null and are
        // only created by their getters.
        return new CourbeDeCharge();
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
     * Create an instance of {@link DonneesCDC }
     * 
     */
    public DonneesCDC createDonneesCDC() {
        return new DonneesCDC();
    }

    /**
     * Create an instance of {@link DonneesPointMesure }
     * 
     */
    public DonneesPointMesure createDonneesPointMesure() {
        return new DonneesPointMesure();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CourbeDeCharge }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Courbe_De_Charge")
    public JAXBElement<CourbeDeCharge> createCourbeDeCharge(CourbeDeCharge value) {
        // Wraps the value under the root element name with a null scope, which marks it as a
        // global element. The value itself is not copied.
        return new JAXBElement<CourbeDeCharge>(_CourbeDeCharge_QNAME, CourbeDeCharge.class, null, value);
    }

}
