package com.dornedor.maco.dto.xsd.f15a;

import com.dornedor.maco.dto.xsd.EnTeteFlux;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dornedor.maco.dto.xsd.f15a package. 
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

    private final static QName _F15DonneesGenerales_QNAME = new QName("", "F15_Donnees_Generales");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dornedor.maco.dto.xsd.f15a
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GroupeRecapitulatif }
     * 
     */
    public GroupeRecapitulatif createGroupeRecapitulatif() {
        return new GroupeRecapitulatif();
    }

    /**
     * Create an instance of {@link DonneesClient }
     * 
     */
    public DonneesClient createDonneesClient() {
        // Builds the package-level DonneesClient. EnTeteMessage.setDonneesClient does not accept
        // it; use createEnTeteMessageDonneesClient for that field.
        return new DonneesClient();
    }

    /**
     * Create an instance of {@link DonneesGRDCommerciales }
     * 
     */
    public DonneesGRDCommerciales createDonneesGRDCommerciales() {
        return new DonneesGRDCommerciales();
    }

    /**
     * Create an instance of {@link FinMessage }
     * 
     */
    public FinMessage createFinMessage() {
        return new FinMessage();
    }

    /**
     * Create an instance of {@link EnTeteMessage }
     * 
     */
    public EnTeteMessage createEnTeteMessage() {
        return new EnTeteMessage();
    }

    /**
     * Create an instance of {@link DonneesGenerales }
     * 
     */
    public DonneesGenerales createDonneesGenerales() {
        return new DonneesGenerales();
    }

    /**
     * Create an instance of {@link EnTeteFlux }
     * 
     */
    public EnTeteFlux createEnTeteFlux() {
        // EnTeteFlux is imported from the parent package. Listing it here makes a context built
        // from this registry know that class as well.
        return new EnTeteFlux();
    }

    /**
     * Create an instance of {@link DonneesGRDLegales }
     * 
     */
    public DonneesGRDLegales createDonneesGRDLegales() {
        return new DonneesGRDLegales();
    }

    /**
     * Create an instance of {@link DonneesDestinataireFacture }
     * 
     */
    public DonneesDestinataireFacture createDonneesDestinataireFacture() {
        return new DonneesDestinataireFacture();
    }

    /**
     * Create an instance of {@link LigneCorrespondance }
     * 
     */
    public LigneCorrespondance createLigneCorrespondance() {
        return new LigneCorrespondance();
    }

    /**
     * Create an instance of {@link Gestionnaire }
     * 
     */
    public Gestionnaire createGestionnaire() {
        return new Gestionnaire();
    }

    /**
     * Create an instance of {@link DonneesBancaires }
     * 
     */
    public DonneesBancaires createDonneesBancaires() {
        return new DonneesBancaires();
    }

    /**
     * Create an instance of {@link ElementRecapitulatif }
     * 
     */
    public ElementRecapitulatif createElementRecapitulatif() {
        return new ElementRecapitulatif();
    }

    /**
     * Create an instance of {@link DetailTVA }
     * 
     */
    public DetailTVA createDetailTVA() {
        return new DetailTVA();
    }

    /**
     * Create an instance of {@link GroupeRecapitulatif.ElementRecapitulatif }
     * 
     */
    public GroupeRecapitulatif.ElementRecapitulatif createGroupeRecapitulatifElementRecapitulatif() {
        // These nested classes belong to types in this package; the factory only instantiates them
        // and sets no fields.
        return new GroupeRecapitulatif.ElementRecapitulatif();
    }

    /**
     * Create an instance of {@link DonneesClient.DonneesBancaires }
     * 
     */
    public DonneesClient.DonneesBancaires createDonneesClientDonneesBancaires() {
        return new DonneesClient.DonneesBancaires();
    }

    /**
     * Create an instance of {@link DonneesGRDCommerciales.Gestionnaire }
     * 
     */
    public DonneesGRDCommerciales.Gestionnaire createDonneesGRDCommercialesGestionnaire() {
        return new DonneesGRDCommerciales.Gestionnaire();
    }

    /**
     * Create an instance of {@link FinMessage.GroupeRecapitulatif }
     * 
     */
    public FinMessage.GroupeRecapitulatif createFinMessageGroupeRecapitulatif() {
        // Returns the nested FinMessage.GroupeRecapitulatif, the only type the
        // FinMessage.getGroupeRecapitulatif list holds.
        return new FinMessage.GroupeRecapitulatif();
    }

    /**
     * Create an instance of {@link FinMessage.DetailTVA }
     * 
     */
    public FinMessage.DetailTVA createFinMessageDetailTVA() {
        return new FinMessage.DetailTVA();
    }

    /**
     * Create an instance of {@link DonneesPayeur }
     * 
     */
    public DonneesPayeur createDonneesPayeur() {
        return new DonneesPayeur();
    }

    /**
     * Create an instance of {@link DonneesPayeur.DonneesBancaires }
     * 
     */
    public DonneesPayeur.DonneesBancaires createDonneesPayeurDonneesBancaires() {
        return new DonneesPayeur.DonneesBancaires();
    }

    /**
     * Create an instance of {@link EnTeteMessage.DonneesPayeur }
     * 
     */
    public EnTeteMessage.DonneesPayeur createEnTeteMessageDonneesPayeur() {
        // Returns the nested type that EnTeteMessage.setDonneesPayeur requires;
        // createDonneesPayeur above builds the package-level class instead.
        return new EnTeteMessage.DonneesPayeur();
    }

    /**
     * Create an instance of {@link SyntheseRemises }
     * 
     */
    public SyntheseRemises createSyntheseRemises() {
        return new SyntheseRemises();
    }

    /**
     * Create an instance of {@link FinMessage.SyntheseRemises }
     * 
     */
    public FinMessage.SyntheseRemises createFinMessageSyntheseRemises() {
        return new FinMessage.SyntheseRemises();
    }

    /**
     * Create an instance of {@link EnTeteMessage.DonneesGRDCommerciales }
     * 
     */
    public EnTeteMessage.DonneesGRDCommerciales createEnTeteMessageDonneesGRDCommerciales() {
        return new EnTeteMessage.DonneesGRDCommerciales();
    }

    /**
     * Create an instance of {@link EnTeteMessage.DonneesClient }
     * 
     */
    public EnTeteMessage.DonneesClient createEnTeteMessageDonneesClient() {
        // Returns the nested EnTeteMessage.DonneesClient, the only type that setDonneesClient
        // accepts.
        return new EnTeteMessage.DonneesClient();
    }

    /**
     * Create an instance of {@link EnTeteMessage.DonneesDestinataireFacture }
     * 
     */
    public EnTeteMessage.DonneesDestinataireFacture createEnTeteMessageDonneesDestinataireFacture() {
        return new EnTeteMessage.DonneesDestinataireFacture();
    }

    /**
     * Create an instance of {@link EnTeteMessage.LigneCorrespondance }
     * 
     */
    public EnTeteMessage.LigneCorrespondance createEnTeteMessageLigneCorrespondance() {
        return new EnTeteMessage.LigneCorrespondance();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DonneesGenerales }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "F15_Donnees_Generales")
    public JAXBElement<DonneesGenerales> createF15DonneesGenerales(DonneesGenerales value) {
        // A null scope marks a global element declaration. Marshal the returned wrapper to write
        // value as the root element F15_Donnees_Generales; value is wrapped as given and not
        // copied.
        return new JAXBElement<DonneesGenerales>(_F15DonneesGenerales_QNAME, DonneesGenerales.class, null, value);
    }

}
