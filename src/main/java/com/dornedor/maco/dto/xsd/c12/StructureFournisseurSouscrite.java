/*
 * Pairs a required supplier structure with any number of subscribed temporal classes, bound by
 * JAXB. The structure has a getter and setter, while the classes live in a lazily created list
 * that callers fill in place.
 */
package com.dornedor.maco.dto.xsd.c12;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Structure_Fournisseur_Souscrite", propOrder = {
    "structureFournisseur",
    "classeTemporelleFournisseurSouscrite"
})
public class StructureFournisseurSouscrite {

    @XmlElement(name = "Structure_Fournisseur", required = true)
    protected StructureFournisseur structureFournisseur;
    @XmlElement(name = "Classe_Temporelle_Fournisseur_Souscrite")
    protected List<ClasseTemporelleFournisseurSouscrite> classeTemporelleFournisseurSouscrite;

    public StructureFournisseur getStructureFournisseur() {
        return structureFournisseur;
    }

    public void setStructureFournisseur(StructureFournisseur value) {
        this.structureFournisseur = value;
    }

    // The first call replaces null with an empty list and returns it. Later calls return that same
    // list, so add() on the result changes this object, and there is no setter to swap the list.
    public List<ClasseTemporelleFournisseurSouscrite> getClasseTemporelleFournisseurSouscrite() {
        if (classeTemporelleFournisseurSouscrite == null) {
            classeTemporelleFournisseurSouscrite = new ArrayList<ClasseTemporelleFournisseurSouscrite>();
        }
        return this.classeTemporelleFournisseurSouscrite;
    }

}
