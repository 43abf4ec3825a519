/*
 * Holds one detail entry of a daily reading as plain mutable properties: two string identifiers,
 * two Integer values and a type string. Nothing here validates or derives a value. Every field is
 * a wrapper or reference type, so each starts as null, and each getter returns whatever its setter
 * last stored.
 */
package com.dornedor.maco.dto.integration;

public class DailyMeterReadyDto {
    
    
    private String idClasseTemporelle;
    private Integer index;
    private String idCadran;
    private Integer indiceVraisemblance;
    private String type;
    
    
    public String getIdClasseTemporelle() {
        return idClasseTemporelle;
    }
    public void setIdClasseTemporelle(String idClasseTemporelle) {
        this.idClasseTemporelle = idClasseTemporelle;
    }
    public Integer getIndex() {
        return index;
    }
    public void setIndex(Integer index) {
        this.index = index;
    }
    public String getIdCadran() {
        return idCadran;
    }
    public void setIdCadran(String idCadran) {
        this.idCadran = idCadran;
    }
    public Integer getIndiceVraisemblance() {
        return indiceVraisemblance;
    }
    public void setIndiceVraisemblance(Integer indiceVraisemblance) {
        this.indiceVraisemblance = indiceVraisemblance;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    
    
}
