package com.dornedor.maco.dto.xsd.f15a;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour Ligne_Correspondance complex type.
 * 
 * <p>
 * Le fragment de sch√©ma suivant indique le contenu attendu figurant dans cette
 * classe.
 * 
 * <pre>
 * &lt;complexType name="Ligne_Correspondance">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Valeur" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Identifiant" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Ligne_Correspondance", propOrder = { "valeur" })
@XmlSeeAlso({ EnTeteMessage.LigneCorrespondance.class })
public class LigneCorrespondance {

	// Field access binds these fields directly, so the XML names come from the annotations and not
	// from the field names. Renaming valeur still requires the same change in propOrder.
	@XmlElement(name = "Valeur", required = true)
	protected String valeur;
	// As an attribute, Identifiant stays out of propOrder. BigInteger matches xsd:integer, which
	// has no size bound. The setters accept null; this class does not check the required flag.
	@XmlAttribute(name = "Identifiant", required = true)
	protected BigInteger identifiant;

	/**
	 * Obtient la valeur de la propri√©t√© valeur.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValeur() {
		return valeur;
	}

	/**
	 * D√©finit la valeur de la propri√©t√© valeur.
	 * 
	 * @param value  allowed object is {@link String }
	 * 
	 */
	public void setValeur(String value) {
		this.valeur = value;
	}

	/**
	 * Obtient la valeur de la propri√©t√© identifiant.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getIdentifiant() {
		return identifiant;
	}

	/**
	 * D√©finit la valeur de la propri√©t√© identifiant.
	 * 
	 * @param value  allowed object is {@link BigInteger }
	 * 
	 */
	public void setIdentifiant(BigInteger value) {
		this.identifiant = value;
	}

}
