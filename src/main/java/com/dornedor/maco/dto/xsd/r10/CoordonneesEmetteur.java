/*
 * JAXB maps the seven fields straight to the elements Coordonnees_E_Ligne1 to
 * Coordonnees_E_Ligne7, with no accessors, and writes them in the propOrder of the XmlType.
 */
package com.dornedor.maco.dto.xsd.r10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sender address block of the Entete, seven lines like CoordonneesDestinataire, of which only the
 * first is required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordonnees_Emetteur", propOrder = {
    "coordonneesELigne1",
    "coordonneesELigne2",
    "coordonneesELigne3",
    "coordonneesELigne4",
    "coordonneesELigne5",
    "coordonneesELigne6",
    "coordonneesELigne7"
})
public class CoordonneesEmetteur {

    // Marked required in the JAXB mapping, yet unmarshalling without a schema still leaves this
    // field null when the element is missing.
    @XmlElement(name = "Coordonnees_E_Ligne1", required = true)
    protected String coordonneesELigne1;
    @XmlElement(name = "Coordonnees_E_Ligne2")
    protected String coordonneesELigne2;
    @XmlElement(name = "Coordonnees_E_Ligne3")
    protected String coordonneesELigne3;
    @XmlElement(name = "Coordonnees_E_Ligne4")
    protected String coordonneesELigne4;
    @XmlElement(name = "Coordonnees_E_Ligne5")
    protected String coordonneesELigne5;
    @XmlElement(name = "Coordonnees_E_Ligne6")
    protected String coordonneesELigne6;
    @XmlElement(name = "Coordonnees_E_Ligne7")
    protected String coordonneesELigne7;

}
