package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.dornedor.maco.dto.xsd.c12 package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.dornedor.maco.dto.xsd.c12
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link C12 }
     * 
     */
    public C12 createC12() {
        // Each factory method only calls the no-argument constructor. Nothing is pre-filled, and
        // list properties stay null until their getter is first called.
        return new C12();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite }
     * 
     */
    public OptionContractuelleSouscrite createOptionContractuelleSouscrite() {
        // This returns the top-level OptionContractuelleSouscrite. It is a different class from
        // SituationContractuelle.OptionContractuelleSouscrite, which
        // createSituationContractuelleOptionContractuelleSouscrite returns.
        return new OptionContractuelleSouscrite();
    }

    /**
     * Create an instance of {@link SituationContractuelle }
     * 
     */
    public SituationContractuelle createSituationContractuelle() {
        return new SituationContractuelle();
    }

    /**
     * Create an instance of {@link AdressePostalePRM }
     * 
     */
    public AdressePostalePRM createAdressePostalePRM() {
        return new AdressePostalePRM();
    }

    /**
     * Create an instance of {@link Contrat }
     * 
     */
    public Contrat createContrat() {
        // createContrat and createC12Contrat both return the same top-level Contrat type. Either
        // one may be used.
        return new Contrat();
    }

    /**
     * Create an instance of {@link PRM }
     * 
     */
    public PRM createPRM() {
        // This is the top-level PRM, which is distinct from the nested Contrat.PRM built by
        // createContratPRM.
        return new PRM();
    }

    /**
     * Create an instance of {@link DispositifDeComptage }
     * 
     */
    public DispositifDeComptage createDispositifDeComptage() {
        // The new instance has no Donnees_Releve entry yet. At least one must be added through
        // getDonneesReleve for the required element to be written.
        return new DispositifDeComptage();
    }

    /**
     * Create an instance of {@link DispositifDeComptage.DonneesComptage }
     * 
     */
    public DispositifDeComptage.DonneesComptage createDispositifDeComptageDonneesComptage() {
        // The new DonneesComptage has a null pertes. Create a Pertes separately with
        // createDispositifDeComptageDonneesComptagePertes if one is needed.
        return new DispositifDeComptage.DonneesComptage();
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
    public Contrat createC12Contrat() {
        // This returns a top-level Contrat, exactly like createContrat.
        return new Contrat();
    }

    /**
     * Create an instance of {@link ClientContractant }
     * 
     */
    public ClientContractant createClientContractant() {
        return new ClientContractant();
    }

    /**
     * Create an instance of {@link TransformateurCourant }
     * 
     */
    public TransformateurCourant createTransformateurCourant() {
        return new TransformateurCourant();
    }

    /**
     * Create an instance of {@link TransformateurTension }
     * 
     */
    public TransformateurTension createTransformateurTension() {
        return new TransformateurTension();
    }

    /**
     * Create an instance of {@link ResponsableEquilibre }
     * 
     */
    public ResponsableEquilibre createResponsableEquilibre() {
        return new ResponsableEquilibre();
    }

    /**
     * Create an instance of {@link UtilisateurReseau }
     * 
     */
    public UtilisateurReseau createUtilisateurReseau() {
        return new UtilisateurReseau();
    }

    /**
     * Create an instance of {@link PersonneMorale }
     * 
     */
    public PersonneMorale createPersonneMorale() {
        return new PersonneMorale();
    }

    /**
     * Create an instance of {@link InterlocuteurTechnique }
     * 
     */
    public InterlocuteurTechnique createInterlocuteurTechnique() {
        return new InterlocuteurTechnique();
    }

    /**
     * Create an instance of {@link OptionTarifaireTURPE }
     * 
     */
    public OptionTarifaireTURPE createOptionTarifaireTURPE() {
        return new OptionTarifaireTURPE();
    }

    /**
     * Create an instance of {@link OptionTarifaireTURPESouscrite }
     * 
     */
    public OptionTarifaireTURPESouscrite createOptionTarifaireTURPESouscrite() {
        return new OptionTarifaireTURPESouscrite();
    }

    /**
     * Create an instance of {@link ClasseTemporelleTURPESouscrite }
     * 
     */
    public ClasseTemporelleTURPESouscrite createClasseTemporelleTURPESouscrite() {
        return new ClasseTemporelleTURPESouscrite();
    }

    /**
     * Create an instance of {@link ClasseTemporelleFournisseurSouscrite }
     * 
     */
    public ClasseTemporelleFournisseurSouscrite createClasseTemporelleFournisseurSouscrite() {
        return new ClasseTemporelleFournisseurSouscrite();
    }

    /**
     * Create an instance of {@link Alimentation }
     * 
     */
    public Alimentation createAlimentation() {
        return new Alimentation();
    }

    /**
     * Create an instance of {@link AlimentationPrincipale }
     * 
     */
    public AlimentationPrincipale createAlimentationPrincipale() {
        return new AlimentationPrincipale();
    }

    /**
     * Create an instance of {@link AlimentationSecours }
     * 
     */
    public AlimentationSecours createAlimentationSecours() {
        return new AlimentationSecours();
    }

    /**
     * Create an instance of {@link AlimentationComplementaire }
     * 
     */
    public AlimentationComplementaire createAlimentationComplementaire() {
        return new AlimentationComplementaire();
    }

    /**
     * Create an instance of {@link CAD }
     * 
     */
    public CAD createCAD() {
        return new CAD();
    }

    /**
     * Create an instance of {@link StructureFournisseurSouscrite }
     * 
     */
    public StructureFournisseurSouscrite createStructureFournisseurSouscrite() {
        return new StructureFournisseurSouscrite();
    }

    /**
     * Create an instance of {@link StructureFournisseur }
     * 
     */
    public StructureFournisseur createStructureFournisseur() {
        return new StructureFournisseur();
    }

    /**
     * Create an instance of {@link GroupePeriodeMobile }
     * 
     */
    public GroupePeriodeMobile createGroupePeriodeMobile() {
        return new GroupePeriodeMobile();
    }

    /**
     * Create an instance of {@link GroupePeriodeMobileDistributeurType }
     * 
     */
    public GroupePeriodeMobileDistributeurType createGroupePeriodeMobileDistributeurType() {
        return new GroupePeriodeMobileDistributeurType();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.OptionContractuelle }
     * 
     */
    public OptionContractuelleSouscrite.OptionContractuelle createOptionContractuelleSouscriteOptionContractuelle() {
        return new OptionContractuelleSouscrite.OptionContractuelle();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.ContinuiteDeFourniture }
     * 
     */
    public OptionContractuelleSouscrite.ContinuiteDeFourniture createOptionContractuelleSouscriteContinuiteDeFourniture() {
        return new OptionContractuelleSouscrite.ContinuiteDeFourniture();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.QualiteDeFourniture }
     * 
     */
    public OptionContractuelleSouscrite.QualiteDeFourniture createOptionContractuelleSouscriteQualiteDeFourniture() {
        return new OptionContractuelleSouscrite.QualiteDeFourniture();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.PeriodeObservation }
     * 
     */
    public OptionContractuelleSouscrite.PeriodeObservation createOptionContractuelleSouscritePeriodeObservation() {
        return new OptionContractuelleSouscrite.PeriodeObservation();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.Telecommande }
     * 
     */
    public OptionContractuelleSouscrite.Telecommande createOptionContractuelleSouscriteTelecommande() {
        return new OptionContractuelleSouscrite.Telecommande();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.ProtectionDeChantier }
     * 
     */
    public OptionContractuelleSouscrite.ProtectionDeChantier createOptionContractuelleSouscriteProtectionDeChantier() {
        return new OptionContractuelleSouscrite.ProtectionDeChantier();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.TransmissionCDC }
     * 
     */
    public OptionContractuelleSouscrite.TransmissionCDC createOptionContractuelleSouscriteTransmissionCDC() {
        return new OptionContractuelleSouscrite.TransmissionCDC();
    }

    /**
     * Create an instance of {@link OptionContractuelleSouscrite.CalendrierFournisseur }
     * 
     */
    public OptionContractuelleSouscrite.CalendrierFournisseur createOptionContractuelleSouscriteCalendrierFournisseur() {
        return new OptionContractuelleSouscrite.CalendrierFournisseur();
    }

    /**
     * Create an instance of {@link SituationContractuelle.SyntheseContractuelle }
     * 
     */
    public SituationContractuelle.SyntheseContractuelle createSituationContractuelleSyntheseContractuelle() {
        return new SituationContractuelle.SyntheseContractuelle();
    }

    /**
     * Create an instance of {@link SituationContractuelle.Evenement }
     * 
     */
    public SituationContractuelle.Evenement createSituationContractuelleEvenement() {
        return new SituationContractuelle.Evenement();
    }

    /**
     * Create an instance of {@link SituationContractuelle.OptionContractuelleSouscrite }
     * 
     */
    public SituationContractuelle.OptionContractuelleSouscrite createSituationContractuelleOptionContractuelleSouscrite() {
        // The nested SituationContractuelle.OptionContractuelleSouscrite has the same simple name
        // as the top-level class, so check the qualified name when importing.
        return new SituationContractuelle.OptionContractuelleSouscrite();
    }

    /**
     * Create an instance of {@link AdressePostalePRM.Commune }
     * 
     */
    public AdressePostalePRM.Commune createAdressePostalePRMCommune() {
        return new AdressePostalePRM.Commune();
    }

    /**
     * Create an instance of {@link AdressePostalePRM.Pays }
     * 
     */
    public AdressePostalePRM.Pays createAdressePostalePRMPays() {
        return new AdressePostalePRM.Pays();
    }

    /**
     * Create an instance of {@link Contrat.PRM }
     * 
     */
    public Contrat.PRM createContratPRM() {
        // Contrat.PRM is nested and is not the top-level PRM returned by createPRM.
        return new Contrat.PRM();
    }

    /**
     * Create an instance of {@link PRM.SIContractuel }
     * 
     */
    public PRM.SIContractuel createPRMSIContractuel() {
        return new PRM.SIContractuel();
    }

    /**
     * Create an instance of {@link PRM.SIComptage }
     * 
     */
    public PRM.SIComptage createPRMSIComptage() {
        return new PRM.SIComptage();
    }

    /**
     * Create an instance of {@link PRM.TypeEvenement }
     * 
     */
    public PRM.TypeEvenement createPRMTypeEvenement() {
        return new PRM.TypeEvenement();
    }

    /**
     * Create an instance of {@link DispositifDeComptage.DonneesReleve }
     * 
     */
    public DispositifDeComptage.DonneesReleve createDispositifDeComptageDonneesReleve() {
        // A DonneesReleve enters a DispositifDeComptage only through getDonneesReleve().add,
        // because that property has no setter.
        return new DispositifDeComptage.DonneesReleve();
    }

    /**
     * Create an instance of {@link DispositifDeComptage.Compteur }
     * 
     */
    public DispositifDeComptage.Compteur createDispositifDeComptageCompteur() {
        // A Compteur is attached through getCompteur().add. Its three required strings start out
        // null.
        return new DispositifDeComptage.Compteur();
    }

    /**
     * Create an instance of {@link DispositifDeComptage.DonneesComptage.Pertes }
     * 
     */
    public DispositifDeComptage.DonneesComptage.Pertes createDispositifDeComptageDonneesComptagePertes() {
        // Pertes is nested two levels deep, under DonneesComptage. It is attached with setPertes,
        // and all three of its factors start out null.
        return new DispositifDeComptage.DonneesComptage.Pertes();
    }

}
