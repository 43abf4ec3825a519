/*
 * Holds the header object of an R66B JSON message as Jackson binds it, with each private field
 * mapped to a JSON key by its annotation and read or written only through the public accessors.
 * Every field is a String, so nothing is parsed or checked here. A key absent from the input
 * leaves its field null.
 */
package com.dornedor.maco.dto.json.r66b;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the incoming header are skipped instead of making Jackson fail, so extra keys
 * from the sender do not stop reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class R66BHeader {

    /**
     * Here and for identifiantDestinataire the JSON key differs from the field name. Jackson joins
     * the field with its getter and setter by property name, so the annotated key is used both
     * when reading and when writing.
     */
    @JsonProperty("siDemandeur")
    private String identifiantEmetteur;

    @JsonProperty("idDestinataire")
    private String identifiantDestinataire;

    @JsonProperty("codeFlux")
    private String codeFlux;

    @JsonProperty("idDemande")
    private String idDemande;

    @JsonProperty("modePublication")
    private String modePublication;

    @JsonProperty("format")
    private String format;

    @JsonProperty("idPublication")
    private String idPublication;



    public  String getIdentifiantEmetteur() {
        return identifiantEmetteur;
    }

    public  void setIdentifiantEmetteur(String value) {
        identifiantEmetteur = value;
    }

    public  String getIdentifiantDestinataire() {
        return identifiantDestinataire;
    }

    public  void setIdentifiantDestinataire(String value) {
        identifiantDestinataire = value;
    }


    public String getCodeFlux() {
        return codeFlux;
    }


    public void setCodeFlux(String codeFlux) {
        this.codeFlux = codeFlux;
    }


    public String getIdDemande() {
        return idDemande;
    }


    public void setIdDemande(String idDemande) {
        this.idDemande = idDemande;
    }


    public String getModePublication() {
        return modePublication;
    }


    public void setModePublication(String modePublication) {
        this.modePublication = modePublication;
    }


    public String getFormat() {
        return format;
    }





    public void setFormat(String format) {
        this.format = format;
    }


    public String getIdPublication() {
        return idPublication;
    }


    public void setIdPublication(String idPublication) {
        this.idPublication = idPublication;
    }
}
