/*
 * Maps the header object of the document. Three JSON keys bind to Java fields with different
 * names: siDemandeur to identifiantEmetteur, idDestinataire to identifiantDestinataire, and
 * idPublication to identifiantContrat. Java code must use the field names, while the JSON must
 * carry the keys.
 */
package com.dornedor.maco.dto.json.r64b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class R64BHeader {

    /**
     * The JSON key comes from this annotation alone, so renaming the field or its accessors leaves
     * it unchanged. Serializing writes siDemandeur, not identifiantEmetteur.
     */
    @JsonProperty("siDemandeur")
    private String identifiantEmetteur;

    @JsonProperty("idDestinataire")
    private String identifiantDestinataire;

    @JsonProperty("idPublication")
    private String identifiantContrat;

    @JsonProperty("idDemande")
    private String idDemande;

    /**
     * codeFlux and modePublication are kept as text, with no check on their values.
     */
    @JsonProperty("codeFlux")
    private String codeFlux;

    @JsonProperty("modePublication")
    private String modePublication;

    public String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    public void setIdentifiantEmetteur(String identifiantEmetteur) {
        this.identifiantEmetteur = identifiantEmetteur;
    }

    public String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    public void setIdentifiantDestinataire(String identifiantDestinataire) {
        this.identifiantDestinataire = identifiantDestinataire;
    }

    public String getIdentifiantContrat() {
        return identifiantContrat;
    }

    public void setIdentifiantContrat(String identifiantContrat) {
        this.identifiantContrat = identifiantContrat;
    }

    public String getIdDemande() {
        return idDemande;
    }

    public void setIdDemande(String idDemande) {
        this.idDemande = idDemande;
    }

    public String getCodeFlux() {
        return codeFlux;
    }

    public void setCodeFlux(String codeFlux) {
        this.codeFlux = codeFlux;
    }

    public String getModePublication() {
        return modePublication;
    }

    public void setModePublication(String modePublication) {
        this.modePublication = modePublication;
    }
}
