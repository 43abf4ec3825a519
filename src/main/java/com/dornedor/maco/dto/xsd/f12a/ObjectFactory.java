package com.dornedor.maco.dto.xsd.f12a;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.dornedor.maco.dto.xsd.f12a package.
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
     * XmlRegistry lets a JAXBContext built on this package find the classes and the element
     * declaration below. This QName must name the same element as the XmlRootElement on Generales,
     * so that wrapping through createDonneesGenerales and marshalling a Generales directly give
     * the same root tag. It has no namespace, like the {} types in the schema fragments.
     */
    private final static QName _DonneesGenerales_QNAME = new QName("", "Donnees_Generales");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dornedor.maco.dto.xsd.f12a
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Generales }
     * 
     */
    public Generales createGenerales() {
        // Each create method only calls the no-argument constructor. The returned object holds no
        // values, so required elements still have to be set before marshalling.
        return new Generales();
    }

    /**
     * Create an instance of {@link EnTeteFlux }
     * 
     */
    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    /**
     * Create an instance of {@link EnTeteMessage }
     * 
     */
    public EnTeteMessage createEnTeteMessage() {
        return new EnTeteMessage();
    }

    /**
     * Create an instance of {@link DonneesERDFLegales }
     * 
     */
    public DonneesERDFLegales createDonneesERDFLegales() {
        return new DonneesERDFLegales();
    }

    /**
     * Create an instance of {@link DonneesERDFCommerciales }
     * 
     */
    public DonneesERDFCommerciales createDonneesERDFCommerciales() {
        return new DonneesERDFCommerciales();
    }

    /**
     * Create an instance of {@link Gestionnaires }
     * 
     */
    public Gestionnaires createGestionnaires() {
        return new Gestionnaires();
    }

    /**
     * Create an instance of {@link PeriodePrix }
     * 
     */
    public PeriodePrix createPeriodePrix() {
        return new PeriodePrix();
    }

    /**
     * Create an instance of {@link FinMessage }
     * 
     */
    public FinMessage createFinMessage() {
        return new FinMessage();
    }

    /**
     * Create an instance of {@link CSPE }
     * 
     */
    public CSPE createCSPE() {
        return new CSPE();
    }

    /**
     * Create an instance of {@link DetailTaxes }
     * 
     */
    public DetailTaxes createDetailTaxes() {
        return new DetailTaxes();
    }

    /**
     * Create an instance of {@link MontantHTEtHorsContribution }
     * 
     */
    public MontantHTEtHorsContribution createMontantHTEtHorsContribution() {
        return new MontantHTEtHorsContribution();
    }

    /**
     * Create an instance of {@link InteretsRetard }
     * 
     */
    public InteretsRetard createInteretsRetard() {
        return new InteretsRetard();
    }

    /**
     * Create an instance of {@link DetailInteretsRetard }
     * 
     */
    public DetailInteretsRetard createDetailInteretsRetard() {
        return new DetailInteretsRetard();
    }

    /**
     * Create an instance of {@link HorsContributions }
     * 
     */
    public HorsContributions createHorsContributions() {
        return new HorsContributions();
    }

    /**
     * Create an instance of {@link Contributions }
     * 
     */
    public Contributions createContributions() {
        return new Contributions();
    }

    /**
     * Create an instance of {@link TVA }
     * 
     */
    public TVA createTVA() {
        return new TVA();
    }

    /**
     * Create an instance of {@link DetailTVA }
     * 
     */
    public DetailTVA createDetailTVA() {
        return new DetailTVA();
    }

    /**
     * Create an instance of {@link DonneesClient }
     * 
     */
    public DonneesClient createDonneesClient() {
        return new DonneesClient();
    }

    /**
     * Create an instance of {@link DonneesDestinataireFacture }
     * 
     */
    public DonneesDestinataireFacture createDonneesDestinataireFacture() {
        return new DonneesDestinataireFacture();
    }

    /**
     * Create an instance of {@link DonneesCorrespondantCommercial }
     * 
     */
    public DonneesCorrespondantCommercial createDonneesCorrespondantCommercial() {
        return new DonneesCorrespondantCommercial();
    }

    /**
     * Create an instance of {@link LigneCorrespondance }
     * 
     */
    public LigneCorrespondance createLigneCorrespondance() {
        return new LigneCorrespondance();
    }

    /**
     * Create an instance of {@link DonneesBancaires }
     * 
     */
    public DonneesBancaires createDonneesBancaires() {
        return new DonneesBancaires();
    }

    /**
     * Create an instance of {@link ListeDetailFacturation }
     * 
     */
    public ListeDetailFacturation createListeDetailFacturation() {
        return new ListeDetailFacturation();
    }

    /**
     * Create an instance of {@link DetailFacturation }
     * 
     */
    public DetailFacturation createDetailFacturation() {
        return new DetailFacturation();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Generales }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Donnees_Generales")
    public JAXBElement<Generales> createDonneesGenerales(Generales value) {
        // Wraps a Generales as the global Donnees_Generales element. The null scope marks a
        // top-level declaration rather than one local to another type.
        return new JAXBElement<Generales>(_DonneesGenerales_QNAME, Generales.class, null, value);
    }

}
