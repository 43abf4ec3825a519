package com.dornedor.maco.dto.xsd.f12D;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB reads this registry when a context is built from this package or from this class. The
 * create methods let it find each type listed here.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _DetailFacturation_QNAME = new QName("", "Detail_Facturation");

    /**
     * Crée une nouvelle instance de l'objet : {@link ElementValorise }.
     *
     * @return
     */
    public ElementValorise createElementValorise() {
        return new ElementValorise();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link SousLot }.
     *
     * @return
     */
    public SousLot createSousLot() {
        return new SousLot();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link Detail }.
     *
     * @return
     */
    public Detail createDetail() {
        return new Detail();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link EnTeteFlux }.
     *
     * @return
     */
    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link RappelEnTete }.
     *
     * @return
     */
    public RappelEnTete createRappelEnTete() {
        return new RappelEnTete();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link Gestionnaires }.
     *
     * @return
     */
    public Gestionnaires createGestionnaires() {
        return new Gestionnaires();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link DonneeSup }.
     *
     * @return
     */
    public DonneeSup createDonneeSup() {
        return new DonneeSup();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link SousTotal }.
     *
     * @return
     */
    public SousTotal createSousTotal() {
        return new SousTotal();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link SousTotalFichier }.
     *
     * @return
     */
    public SousTotalFichier createSousTotalFichier() {
        return new SousTotalFichier();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link PSPosteHorosaisonnier }.
     *
     * @return
     */
    public PSPosteHorosaisonnier createPSPosteHorosaisonnier() {
        return new PSPosteHorosaisonnier();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link Acheminement }.
     *
     * @return
     */
    public Acheminement createAcheminement() {
        return new Acheminement();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link Prestations }.
     *
     * @return
     */
    public Prestations createPrestations() {
        return new Prestations();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link Option }.
     *
     * @return
     */
    public Option createOption() {
        return new Option();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link FraisDivers }.
     *
     * @return
     */
    public FraisDivers createFraisDivers() {
        return new FraisDivers();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link ElementValorise.AutresTaxes }.
     *
     * @return
     */
    public ElementValorise.AutresTaxes createElementValoriseAutresTaxes() {
        // Nested classes get their own create methods, named after the outer class followed by the
        // inner one.
        return new ElementValorise.AutresTaxes();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link SousLot.DonneesRectif }.
     *
     * @return
     */
    public SousLot.DonneesRectif createSousLotDonneesRectif() {
        return new SousLot.DonneesRectif();
    }

    /**
     * Crée une nouvelle instance de l'objet : {@link JAXBElement }{@code <}{@link Detail }{@code >}}.
     *
     * @param value
     *     Objet Java
     * @return
     */
    @XmlElementDecl(namespace = "", name = "Detail_Facturation")
    public JAXBElement<Detail> createDetailFacturation(Detail value) {
        // The null scope declares a global element. Wrapping lets any Detail be written under
        // Detail_Facturation through a JAXBElement instead of relying on its own root annotation.
        return new JAXBElement<Detail>(_DetailFacturation_QNAME, Detail.class, null, value);
    }

}
