/*
 * Describes a network user as a required legal-entity element plus an optional technical contact.
 * Both are nested JAXB objects, set and read through plain accessors.
 */
package com.dornedor.maco.dto.xsd.c12;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Utilisateur_Reseau", propOrder = {
    "personneMorale",
    "interlocuteurTechnique"
})
public class UtilisateurReseau {

    // This element is required only in the schema. A newly built instance holds null here until
    // setPersonneMorale is called, and until then the output lacks the element.
    @XmlElement(name = "Personne_Morale", required = true)
    protected PersonneMorale personneMorale;
    @XmlElement(name = "Interlocuteur_Technique")
    protected InterlocuteurTechnique interlocuteurTechnique;

    public PersonneMorale getPersonneMorale() {
        return personneMorale;
    }

    public void setPersonneMorale(PersonneMorale value) {
        this.personneMorale = value;
    }

    public InterlocuteurTechnique getInterlocuteurTechnique() {
        return interlocuteurTechnique;
    }

    public void setInterlocuteurTechnique(InterlocuteurTechnique value) {
        this.interlocuteurTechnique = value;
    }

}
