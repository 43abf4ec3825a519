package com.dornedor.maco.dto.xsd.c15;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 * Situation contractuelle du PRM
 * 
 * <p>
 * Java class for Situation_Contractuelle complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Situation_Contractuelle", propOrder = { "etatContractuel", "refSituationContractuelle", "ancienneReference", "dateMiseEnService",
        "dateResiliation", "numSequence", "dateDebutNumSequence", "typeBranchementProvisoire", "structureTarifaire", "titulaireContrat",
        "interlocuteurContrat" })
public class SituationContractuelle {

    // Access is by field, so field names must match propOrder. This state is held independently of
    // the etatContractuel field in PRM, and nothing copies one into the other.
    @XmlElement(name = "Etat_Contractuel", required = true)
    protected String etatContractuel;
    // Required reference. ancienneReference below is optional and is stored without any link to
    // this value.
    @XmlElement(name = "Ref_Situation_Contractuelle", required = true)
    protected String refSituationContractuelle;
    @XmlElement(name = "Ancienne_Reference")
    protected String ancienneReference;
    // Mapped to xs:date: only year, month and day, plus an optional timezone, should be set.
    @XmlElement(name = "Date_Mise_En_Service", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateMiseEnService;
    // Unlike the other dates in this type, this one is xs:dateTime, so it carries a time of day as
    // well as the date. The class does not check that it falls after dateMiseEnService.
    @XmlElement(name = "Date_Resiliation")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateResiliation;
    // Required, and paired with the required start date below, so both should be set together.
    // xs:integer maps to BigInteger, with no range or sign check here.
    @XmlElement(name = "Num_Sequence", required = true)
    protected BigInteger numSequence;
    @XmlElement(name = "Date_Debut_Num_Sequence", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDebutNumSequence;
    // Optional string, written verbatim when present.
    @XmlElement(name = "Type_Branchement_Provisoire")
    protected String typeBranchementProvisoire;
    // The three nested objects are optional; each one left null is simply omitted from the XML.
    @XmlElement(name = "Structure_Tarifaire")
    protected StructureTarifaire structureTarifaire;
    @XmlElement(name = "Titulaire_Contrat")
    protected TitulaireContrat titulaireContrat;
    @XmlElement(name = "Interlocuteur_Contrat")
    protected InterlocuteurContrat interlocuteurContrat;

    /**
     * Gets the value of the etatContractuel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEtatContractuel() {
        return etatContractuel;
    }

    /**
     * Sets the value of the etatContractuel property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setEtatContractuel(String value) {
        this.etatContractuel = value;
    }

    /**
     * Gets the value of the refSituationContractuelle property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRefSituationContractuelle() {
        return refSituationContractuelle;
    }

    /**
     * Sets the value of the refSituationContractuelle property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRefSituationContractuelle(String value) {
        this.refSituationContractuelle = value;
    }

    /**
     * Gets the value of the ancienneReference property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAncienneReference() {
        return ancienneReference;
    }

    /**
     * Sets the value of the ancienneReference property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAncienneReference(String value) {
        this.ancienneReference = value;
    }

    /**
     * Gets the value of the dateMiseEnService property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateMiseEnService() {
        return dateMiseEnService;
    }

    /**
     * Sets the value of the dateMiseEnService property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateMiseEnService(XMLGregorianCalendar value) {
        this.dateMiseEnService = value;
    }

    /**
     * Gets the value of the dateResiliation property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateResiliation() {
        return dateResiliation;
    }

    /**
     * Sets the value of the dateResiliation property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateResiliation(XMLGregorianCalendar value) {
        this.dateResiliation = value;
    }

    /**
     * Gets the value of the numSequence property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getNumSequence() {
        return numSequence;
    }

    /**
     * Sets the value of the numSequence property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setNumSequence(BigInteger value) {
        this.numSequence = value;
    }

    /**
     * Gets the value of the dateDebutNumSequence property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getDateDebutNumSequence() {
        return dateDebutNumSequence;
    }

    /**
     * Sets the value of the dateDebutNumSequence property.
     * 
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setDateDebutNumSequence(XMLGregorianCalendar value) {
        this.dateDebutNumSequence = value;
    }

    /**
     * Gets the value of the typeBranchementProvisoire property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTypeBranchementProvisoire() {
        return typeBranchementProvisoire;
    }

    /**
     * Sets the value of the typeBranchementProvisoire property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTypeBranchementProvisoire(String value) {
        this.typeBranchementProvisoire = value;
    }

    /**
     * Gets the value of the structureTarifaire property.
     * 
     * @return possible object is {@link StructureTarifaire }
     * 
     */
    public StructureTarifaire getStructureTarifaire() {
        return structureTarifaire;
    }

    /**
     * Sets the value of the structureTarifaire property.
     * 
     * @param value
     *            allowed object is {@link StructureTarifaire }
     * 
     */
    public void setStructureTarifaire(StructureTarifaire value) {
        this.structureTarifaire = value;
    }

    /**
     * Gets the value of the titulaireContrat property.
     * 
     * @return possible object is {@link TitulaireContrat }
     * 
     */
    public TitulaireContrat getTitulaireContrat() {
        return titulaireContrat;
    }

    /**
     * Sets the value of the titulaireContrat property.
     * 
     * @param value
     *            allowed object is {@link TitulaireContrat }
     * 
     */
    public void setTitulaireContrat(TitulaireContrat value) {
        this.titulaireContrat = value;
    }

    /**
     * Gets the value of the interlocuteurContrat property.
     * 
     * @return possible object is {@link InterlocuteurContrat }
     * 
     */
    public InterlocuteurContrat getInterlocuteurContrat() {
        return interlocuteurContrat;
    }

    /**
     * Sets the value of the interlocuteurContrat property.
     * 
     * @param value
     *            allowed object is {@link InterlocuteurContrat }
     * 
     */
    public void setInterlocuteurContrat(InterlocuteurContrat value) {
        this.interlocuteurContrat = value;
    }

}
