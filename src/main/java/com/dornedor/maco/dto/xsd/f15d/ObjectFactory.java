/*
 * Factory registry that JAXB uses to build each bound type for the F15 billing-detail XML,
 * including the nested classes of DonneesValorisation and GroupeValorise. It also wraps a
 * DetailFacturation as the global element F15_Detail_Facturation, which has no namespace.
 */
package com.dornedor.maco.dto.xsd.f15d;

import com.dornedor.maco.dto.xsd.EnTeteFlux;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB reads the factory methods and element declarations here when a context is built for this
 * package.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _F15DetailFacturation_QNAME = new QName("", "F15_Detail_Facturation");

    public ObjectFactory() {
    }

    public GroupeValorise createGroupeValorise() {
        return new GroupeValorise();
    }

    public DonneesValorisation createDonneesValorisation() {
        return new DonneesValorisation();
    }

    public DetailFacturation createDetailFacturation() {
        return new DetailFacturation();
    }

    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    public RappelEnTete createRappelEnTete() {
        return new RappelEnTete();
    }

    public FactureOrigine createFactureOrigine() {
        return new FactureOrigine();
    }

    public DonneesPRM createDonneesPRM() {
        return new DonneesPRM();
    }

    public DetailInteretsRetard createDetailInteretsRetard() {
        return new DetailInteretsRetard();
    }

    public ElementValorise createElementValorise() {
        return new ElementValorise();
    }

    public Releve createReleve() {
        return new Releve();
    }

    /**
     * The nested classes reuse top-level simple names, so the outer class name is prefixed to keep
     * the method names distinct.
     */
    public GroupeValorise.ElementValorise createGroupeValoriseElementValorise() {
        return new GroupeValorise.ElementValorise();
    }

    public DonneesValorisation.DonneesPRM createDonneesValorisationDonneesPRM() {
        return new DonneesValorisation.DonneesPRM();
    }

    public DonneesValorisation.GroupeValorise createDonneesValorisationGroupeValorise() {
        return new DonneesValorisation.GroupeValorise();
    }

    public DonneesValorisation.DetailInteretsRetard createDonneesValorisationDetailInteretsRetard() {
        return new DonneesValorisation.DetailInteretsRetard();
    }

    public DonneesValorisation.Releve createDonneesValorisationReleve() {
        return new DonneesValorisation.Releve();
    }

    @XmlElementDecl(namespace = "", name = "F15_Detail_Facturation")
    public JAXBElement<DetailFacturation> createF15DetailFacturation(DetailFacturation value) {
        // A null scope makes this a global element declaration, and the given value is wrapped as
        // passed.
        return new JAXBElement<DetailFacturation>(_F15DetailFacturation_QNAME, DetailFacturation.class, null, value);
    }

}
