package com.dornedor.maco.dto.xsd.c15;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Donnees_Releve complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Donnees_Releve">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Code_Qualification"/>
 *         &lt;element name="Date_Releve" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element ref="{}Id_Structure_Horosaisonniere" minOccurs="0"/>
 *         &lt;element ref="{}Libelle_Structure_Horosaisonniere" minOccurs="0"/>
 *         &lt;element ref="{}Id_Calendrier_Distributeur" minOccurs="0"/>
 *         &lt;element ref="{}Libelle_Calendrier_Distributeur" minOccurs="0"/>
 *         &lt;element ref="{}Id_Calendrier" minOccurs="0"/>
 *         &lt;element ref="{}Libelle_Calendrier" minOccurs="0"/>
 *         &lt;element ref="{}Nature_Index" minOccurs="0"/>
 *         &lt;element ref="{}Classe_Temporelle_Distributeur" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Classe_Temporelle" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Donnees_Releve", propOrder = { "codeQualification", "dateReleve", "idStructureHorosaisonniere",
		"libelleStructureHorosaisonniere", "idCalendrierDistributeur", "libelleCalendrierDistributeur", "idCalendrier",
		"libelleCalendrier", "natureIndex", "classeTemporelleDistributeur", "classeTemporelle" })
public class DonneesReleve {

	// BigInteger matches xs:integer, which has no fixed range, so values beyond the range of long
	// still round-trip. The field can be null when the object is built in code, even though the
	// element is required.
	@XmlElement(name = "Code_Qualification", required = true)
	protected BigInteger codeQualification;
	// XMLGregorianCalendar keeps the timezone exactly as parsed. A value read without an offset is
	// written back without one instead of taking the JVM default zone.
	@XmlElement(name = "Date_Releve", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dateReleve;
	// The seven optional string elements below are written between Date_Releve and the two lists,
	// in propOrder position. Null ones are left out.
	@XmlElement(name = "Id_Structure_Horosaisonniere")
	protected String idStructureHorosaisonniere;
	@XmlElement(name = "Libelle_Structure_Horosaisonniere")
	protected String libelleStructureHorosaisonniere;
	@XmlElement(name = "Id_Calendrier_Distributeur")
	protected String idCalendrierDistributeur;
	@XmlElement(name = "Libelle_Calendrier_Distributeur")
	protected String libelleCalendrierDistributeur;
	@XmlElement(name = "Id_Calendrier")
	protected String idCalendrier;
	@XmlElement(name = "Libelle_Calendrier")
	protected String libelleCalendrier;
	@XmlElement(name = "Nature_Index")
	protected String natureIndex;
	// Optional and repeatable. The list stays null until its getter runs, and an empty list writes
	// nothing.
	@XmlElement(name = "Classe_Temporelle_Distributeur")
	protected List<ClasseTemporelleDistributeur> classeTemporelleDistributeur;
	// The schema asks for at least one Classe_Temporelle, since the element is required and
	// unbounded, but nothing here enforces it. An empty or never-touched list marshals no element
	// unless the marshaller validates against a schema.
	@XmlElement(name = "Classe_Temporelle", required = true)
	protected List<ClasseTemporelle> classeTemporelle;

	/**
	 * Gets the value of the codeQualification property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCodeQualification() {
		return codeQualification;
	}

	/**
	 * Sets the value of the codeQualification property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setCodeQualification(BigInteger value) {
		this.codeQualification = value;
	}

	/**
	 * Gets the value of the dateReleve property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDateReleve() {
		// Returns the stored calendar itself. XMLGregorianCalendar is mutable, so changing the
		// returned value changes this object.
		return dateReleve;
	}

	/**
	 * Sets the value of the dateReleve property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDateReleve(XMLGregorianCalendar value) {
		// Stored by reference, not copied. Later changes to the argument show up when this object
		// is marshalled.
		this.dateReleve = value;
	}

	/**
	 * Gets the value of the idStructureHorosaisonniere property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdStructureHorosaisonniere() {
		return idStructureHorosaisonniere;
	}

	/**
	 * Sets the value of the idStructureHorosaisonniere property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdStructureHorosaisonniere(String value) {
		this.idStructureHorosaisonniere = value;
	}

	/**
	 * Gets the value of the libelleStructureHorosaisonniere property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibelleStructureHorosaisonniere() {
		return libelleStructureHorosaisonniere;
	}

	/**
	 * Sets the value of the libelleStructureHorosaisonniere property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibelleStructureHorosaisonniere(String value) {
		this.libelleStructureHorosaisonniere = value;
	}

	/**
	 * Gets the value of the idCalendrierDistributeur property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdCalendrierDistributeur() {
		return idCalendrierDistributeur;
	}

	/**
	 * Sets the value of the idCalendrierDistributeur property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdCalendrierDistributeur(String value) {
		this.idCalendrierDistributeur = value;
	}

	/**
	 * Gets the value of the libelleCalendrierDistributeur property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibelleCalendrierDistributeur() {
		return libelleCalendrierDistributeur;
	}

	/**
	 * Sets the value of the libelleCalendrierDistributeur property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibelleCalendrierDistributeur(String value) {
		this.libelleCalendrierDistributeur = value;
	}

	/**
	 * Gets the value of the idCalendrier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdCalendrier() {
		return idCalendrier;
	}

	/**
	 * Sets the value of the idCalendrier property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIdCalendrier(String value) {
		this.idCalendrier = value;
	}

	/**
	 * Gets the value of the libelleCalendrier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLibelleCalendrier() {
		return libelleCalendrier;
	}

	/**
	 * Sets the value of the libelleCalendrier property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLibelleCalendrier(String value) {
		this.libelleCalendrier = value;
	}

	/**
	 * Gets the value of the natureIndex property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNatureIndex() {
		return natureIndex;
	}

	/**
	 * Sets the value of the natureIndex property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNatureIndex(String value) {
		this.natureIndex = value;
	}

	/**
	 * Gets the value of the classeTemporelleDistributeur property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the classeTemporelleDistributeur property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getClasseTemporelleDistributeur().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ClasseTemporelleDistributeur }
	 * 
	 * 
	 */
	public List<ClasseTemporelleDistributeur> getClasseTemporelleDistributeur() {
		// Lazy creation: this getter never returns null, and the list it returns is the one that
		// gets marshalled.
		if (classeTemporelleDistributeur == null) {
			classeTemporelleDistributeur = new ArrayList<ClasseTemporelleDistributeur>();
		}
		return this.classeTemporelleDistributeur;
	}

	/**
	 * Gets the value of the classeTemporelle property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the classeTemporelle property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getClasseTemporelle().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ClasseTemporelle }
	 * 
	 * 
	 */
	public List<ClasseTemporelle> getClasseTemporelle() {
		// Calling this getter only creates an empty list; the object still marshals without the
		// required element until an item is added.
		if (classeTemporelle == null) {
			classeTemporelle = new ArrayList<ClasseTemporelle>();
		}
		return this.classeTemporelle;
	}

}
