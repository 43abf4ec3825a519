package com.dornedor.maco.dto.xsd.c15;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI makes C15 an unqualified element. It must stay in step with
     * namespace = "" on createC15(C15) below, or the wrapped root would not match the declared
     * one.
     */
    private final static QName _C15_QNAME = new QName("", "C15");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link C15 }
     * 
     */
    public C15 createC15() {
        // Each create method just returns a new, empty instance. JAXB reads this @XmlRegistry
        // class when a context is built for the package, so any new schema type in this package
        // needs its own factory method here.
        return new C15();
    }

    /**
     * Create an instance of {@link EnTeteFlux }
     * 
     */
    public EnTeteFlux createEnTeteFlux() {
        return new EnTeteFlux();
    }

    /**
     * Create an instance of {@link Contrat }
     * 
     */
    public Contrat createContrat() {
        return new Contrat();
    }

    /**
     * Create an instance of {@link PRM }
     * 
     */
    public PRM createPRM() {
        return new PRM();
    }

    /**
     * Create an instance of {@link EvenementDeclencheur }
     * 
     */
    public EvenementDeclencheur createEvenementDeclencheur() {
        return new EvenementDeclencheur();
    }

    /**
     * Create an instance of {@link AdresseInstallation }
     * 
     */
    public AdresseInstallation createAdresseInstallation() {
        return new AdresseInstallation();
    }

    /**
     * Create an instance of {@link SituationContractuelle }
     * 
     */
    public SituationContractuelle createSituationContractuelle() {
        return new SituationContractuelle();
    }

    /**
     * Create an instance of {@link Alimentation }
     * 
     */
    public Alimentation createAlimentation() {
        return new Alimentation();
    }

    /**
     * Create an instance of {@link DispositifDeComptage }
     * 
     */
    public DispositifDeComptage createDispositifDeComptage() {
        return new DispositifDeComptage();
    }

    /**
     * Create an instance of {@link Operation }
     * 
     */
    public Operation createOperation() {
        return new Operation();
    }

    /**
     * Create an instance of {@link Compteur }
     * 
     */
    public Compteur createCompteur() {
        return new Compteur();
    }

    /**
     * Create an instance of {@link Disjoncteur }
     * 
     */
    public Disjoncteur createDisjoncteur() {
        return new Disjoncteur();
    }

    /**
     * Create an instance of {@link Releves }
     * 
     */
    public Releves createReleves() {
        return new Releves();
    }

    /**
     * Create an instance of {@link DonneesReleve }
     * 
     */
    public DonneesReleve createDonneesReleve() {
        return new DonneesReleve();
    }

    /**
     * Create an instance of {@link ClasseTemporelleDistributeur }
     * 
     */
    public ClasseTemporelleDistributeur createClasseTemporelleDistributeur() {
        return new ClasseTemporelleDistributeur();
    }

    /**
     * Create an instance of {@link ClasseTemporelle }
     * 
     */
    public ClasseTemporelle createClasseTemporelle() {
        return new ClasseTemporelle();
    }

    /**
     * Create an instance of {@link StructureTarifaire }
     * 
     */
    public StructureTarifaire createStructureTarifaire() {
        return new StructureTarifaire();
    }

    /**
     * Create an instance of {@link Forfait }
     * 
     */
    public Forfait createForfait() {
        return new Forfait();
    }

    /**
     * Create an instance of {@link PlagesHeuresCreuses }
     * 
     */
    public PlagesHeuresCreuses createPlagesHeuresCreuses() {
        return new PlagesHeuresCreuses();
    }

    /**
     * Create an instance of {@link PlageHeuresCreuses }
     * 
     */
    public PlageHeuresCreuses createPlageHeuresCreuses() {
        return new PlageHeuresCreuses();
    }

    /**
     * Create an instance of {@link TitulaireContrat }
     * 
     */
    public TitulaireContrat createTitulaireContrat() {
        return new TitulaireContrat();
    }

    /**
     * Create an instance of {@link InterlocuteurContrat }
     * 
     */
    public InterlocuteurContrat createInterlocuteurContrat() {
        return new InterlocuteurContrat();
    }

    /**
     * Create an instance of {@link PersonnePhysique }
     * 
     */
    public PersonnePhysique createPersonnePhysique() {
        return new PersonnePhysique();
    }

    /**
     * Create an instance of {@link PersonneMorale }
     * 
     */
    public PersonneMorale createPersonneMorale() {
        return new PersonneMorale();
    }

    /**
     * Create an instance of {@link CoordonneesContact }
     * 
     */
    public CoordonneesContact createCoordonneesContact() {
        return new CoordonneesContact();
    }

    /**
     * Create an instance of {@link AdressePostale }
     * 
     */
    public AdressePostale createAdressePostale() {
        return new AdressePostale();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link C15 }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "C15")
    public JAXBElement<C15> createC15(C15 value) {
        // Wraps a C15 so it can be marshalled as the root element C15. The null scope marks it as
        // a global element rather than one local to another type. The value is passed through as
        // given, without a copy.
        return new JAXBElement<C15>(_C15_QNAME, C15 .class, null, value);
    }

}
