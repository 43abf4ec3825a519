/*
 * Maps one row of the maco_d_pod_power table to a JPA entity, with each field bound to one column,
 * and lets many such rows point at one MacoPodEvent through id_header. The mapping annotations sit
 * on the fields, so the persistence provider reads and writes the fields directly, and the getters
 * and setters serve application code only. The id comes from a database sequence when the entity
 * is persisted. The eight-argument constructor fills only part of the state and turns its
 * BigInteger count into the Integer nombreCellules.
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
 * Because allocationSize is 1, the provider takes one value from maco_d_pod_power_id_seq for each
 * insert instead of reserving a block in memory, so each new row uses the next sequence value.
 */
@Entity
@Table(name = "maco_d_pod_power")
@SequenceGenerator(name = "maco_d_pod_power_id_seq", sequenceName = "maco_d_pod_power_id_seq", allocationSize = 1)
public class MacoPodPower implements Serializable {

  /**
   * A new instance has a null id. The provider assigns the id from the sequence at persist time,
   * so code that reads it before then sees null.
   */
  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_pod_power_id_seq")
  private Long id;

  /**
   * This is the owning side of the link: id_header holds the key of the MacoPodEvent, and several
   * MacoPodPower rows may share the same event. JPA fetches a ManyToOne eagerly unless told
   * otherwise, so loading this entity also loads its event.
   */
  @ManyToOne
  @JoinColumn(name = "id_header")
  private MacoPodEvent idHeader;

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
   * The constructor turns a missing count into 0, but the setter stores null as given, and the
   * column has no nullable flag to stop it.
   */
  @Column(name = "nombre_cellules")
  private Integer nombreCellules;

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
   * JPA needs this no-argument constructor so that the provider can create an instance before it
   * fills the fields from a row.
   */
  public MacoPodPower() {
  }

  /**
   * Goes through the setters for the five String fields, the two BigDecimal fields and
   * nombreCellules. The id, idHeader, alimType, pReserveeHt, pReserveeBt, ratioPsCacs,
   * zoneQualiteDesserte and pLimiteSoutirage fields stay null until they are set separately.
   */
  public MacoPodPower(String referencePoste, String referenceTroncon, String referenceDepart, String tensionDeLivraison,
      String domaineDeTension, BigDecimal longLiaisonAerienne, BigDecimal longLiaisonSouterraine,
      BigInteger nombreCellules) {
    setReferencePoste(referencePoste);
    setReferenceTroncon(referenceTroncon);
    setReferenceDepart(referenceDepart);
    setTensionDeLivraison(tensionDeLivraison);
    setDomaineDeTension(domaineDeTension);
    setLongLiaisonAerienne(longLiaisonAerienne);
    setLongLiaisonSouterraine(longLiaisonSouterraine);
    // A null count becomes 0 rather than null. BigInteger.intValue keeps only the low 32 bits, so
    // values outside the int range wrap without an error: 12 gives 12, while 2^32 + 5 gives 5.
    setNombreCellules(Optional.ofNullable(nombreCellules).map(BigInteger::intValue).orElse(0));
  }

  public String getZoneQualiteDesserte() {
    return zoneQualiteDesserte;
  }

  public void setZoneQualiteDesserte(String zoneQualiteDesserte) {
    this.zoneQualiteDesserte = zoneQualiteDesserte;
  }

  /**
   * These accessors use a capital P while the field starts with a lower-case p. Persistence uses
   * field access, so this naming does not change the column mapping.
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

  public MacoPodEvent getIdHeader() {
    return idHeader;
  }

  public void setIdHeader(MacoPodEvent idHeader) {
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
