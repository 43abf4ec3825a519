/*
 * Maps one row of the elec_d_pod_alimentation table to a JPA entity linked to an ElecPodEvent
 * through the id_header column, so several rows can share one event. Apart from getter and setter
 * pairs, its only logic is a convenience constructor that fills seven string and decimal columns
 * and converts a BigInteger count that may be null into an Integer. The constructor does not set
 * the header link, so callers must attach an ElecPodEvent before persisting if the row should be
 * linked.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Ids come from the database sequence elec_d_pod_alimentation_id_seq; allocationSize=1 makes the
 * provider take one sequence value per insert instead of reserving a block.
 */
@Entity
@Table(name = "elec_d_pod_alimentation")
@SequenceGenerator(name = "elec_d_pod_alimentation_id_seq", sequenceName = "elec_d_pod_alimentation_id_seq", allocationSize=1)
public class ElecPodAlimentation implements Serializable{

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_d_pod_alimentation_id_seq")
    private Long id;

    @ManyToOne
    @JoinColumn(name = "id_header")
    private ElecPodEvent idHeader;

    @Column(name = "alim_type")
    private String alimType;

    @Column(name = "reference_poste")
    private String referencePoste;

    @Column(name = "reference_troncon")
    private String referenceTroncon;

    @Column(name = "reference_depart")
    private String referenceDepart;

    @Column(name = "tension_de_livraison")
    private String tensionDeLivraison;

    @Column(name = "domaine_de_tension")
    private String domaineDeTension;

    @Column(name = "long_liaison_aerienne")
    private BigDecimal longLiaisonAerienne;

    @Column(name = "long_liaison_souterraine")
    private BigDecimal longLiaisonSouterraine;

    /**
     * Null after the no-argument constructor, or after the setter is given null; only the
     * eight-argument constructor always gives it a value.
     */
    @Column(name = "nombre_cellules")
    private Integer nombreCellules;

    /**
     * pReserveeHt, pReserveeBt and pLimiteSoutirage are never set by the convenience constructor
     * and stay null until their setters run.
     */
    @Column(name = "p_reservee_ht")
    private Integer pReserveeHt;

    @Column(name = "p_reservee_bt")
    private Integer pReserveeBt;

    @Column(name = "ratio_ps_cacs")
    private BigDecimal ratioPsCacs;

    @Column(name = "zone_qualite_desserte")
    private String zoneQualiteDesserte;

    @Column(name = "p_limite_soutirage")
    private Integer pLimiteSoutirage;

    /**
     * No-argument constructor that JPA needs to build rows loaded from the table; it leaves every
     * field null.
     */
    public ElecPodAlimentation() {
    }

    /**
     * Sends each argument through its setter; id, idHeader, alimType, ratioPsCacs,
     * zoneQualiteDesserte and the pReservee and pLimiteSoutirage fields stay null.
     */
    public ElecPodAlimentation(String referencePoste, String referenceTroncon, String referenceDepart, String tensionDeLivraison, String domaineDeTension, BigDecimal longLiaisonAerienne, BigDecimal longLiaisonSouterraine, BigInteger nombreCellules) {
        setReferencePoste(referencePoste);
        setReferenceTroncon(referenceTroncon);
        setReferenceDepart(referenceDepart);
        setTensionDeLivraison(tensionDeLivraison);
        setDomaineDeTension(domaineDeTension);
        setLongLiaisonAerienne(longLiaisonAerienne);
        setLongLiaisonSouterraine(longLiaisonSouterraine);
        // A null count becomes 0 instead of null, and intValue keeps only the low 32 bits of a
        // non-null BigInteger, so 12 stays 12 while 2^32 + 5 becomes 5.
        setNombreCellules(Optional.ofNullable(nombreCellules).map(BigInteger::intValue).orElse(0));
    }

    public String getZoneQualiteDesserte() {
        return zoneQualiteDesserte;
    }

    public void setZoneQualiteDesserte(String zoneQualiteDesserte) {
        this.zoneQualiteDesserte = zoneQualiteDesserte;
    }

    /**
     * JavaBeans introspection sees this property as PLimiteSoutirage because the first two letters
     * after get are capitals. JPA mapping is not affected, because annotations on fields select
     * field access.
     */
    public Integer getPLimiteSoutirage() {
        return pLimiteSoutirage;
    }

    public void setPLimiteSoutirage(Integer pLimiteSoutirage) {
        this.pLimiteSoutirage = pLimiteSoutirage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ElecPodEvent getIdHeader() {
        return idHeader;
    }

    public void setIdHeader(ElecPodEvent idHeader) {
        this.idHeader = idHeader;
    }

    public String getAlimType() {
        return alimType;
    }

    public void setAlimType(String alimType) {
        this.alimType = alimType;
    }

    public String getReferencePoste() {
        return referencePoste;
    }

    public void setReferencePoste(String referencePoste) {
        this.referencePoste = referencePoste;
    }

    public String getReferenceTroncon() {
        return referenceTroncon;
    }

    public void setReferenceTroncon(String referenceTroncon) {
        this.referenceTroncon = referenceTroncon;
    }

    public String getReferenceDepart() {
        return referenceDepart;
    }

    public void setReferenceDepart(String referenceDepart) {
        this.referenceDepart = referenceDepart;
    }

    public String getTensionDeLivraison() {
        return tensionDeLivraison;
    }

    public void setTensionDeLivraison(String tensionDeLivraison) {
        this.tensionDeLivraison = tensionDeLivraison;
    }

    public String getDomaineDeTension() {
        return domaineDeTension;
    }

    public void setDomaineDeTension(String domaineDeTension) {
        this.domaineDeTension = domaineDeTension;
    }

    public BigDecimal getLongLiaisonAerienne() {
        return longLiaisonAerienne;
    }

    public void setLongLiaisonAerienne(BigDecimal longLiaisonAerienne) {
        this.longLiaisonAerienne = longLiaisonAerienne;
    }

    public BigDecimal getLongLiaisonSouterraine() {
        return longLiaisonSouterraine;
    }

    public void setLongLiaisonSouterraine(BigDecimal longLiaisonSouterraine) {
        this.longLiaisonSouterraine = longLiaisonSouterraine;
    }

    public Integer getNombreCellules() {
        return nombreCellules;
    }

    /**
     * Accepts null, which skips the constructor's default of 0 and leaves the nombre_cellules
     * column empty.
     */
    public void setNombreCellules(Integer nombreCellules) {
        this.nombreCellules = nombreCellules;
    }

    public Integer getPReserveeHt() {
        return pReserveeHt;
    }

    public void setPReserveeHt(Integer pReserveeHt) {
        this.pReserveeHt = pReserveeHt;
    }

    public Integer getPReserveeBt() {
        return pReserveeBt;
    }

    public void setPReserveeBt(Integer pReserveeBt) {
        this.pReserveeBt = pReserveeBt;
    }

    public BigDecimal getRatioPsCacs() {
        return ratioPsCacs;
    }

    public void setRatioPsCacs(BigDecimal ratioPsCacs) {
        this.ratioPsCacs = ratioPsCacs;
    }

}
