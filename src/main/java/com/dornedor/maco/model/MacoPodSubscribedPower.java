/*
 * Maps one row of maco_d_pod_subscribed_power to a JPA entity with three String columns and an
 * Integer ps column, linked to a MacoPodEvent through id_header. The annotations are on the
 * fields, which gives field access. The class declares no constructor, so the implicit no-argument
 * one serves the provider.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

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
 * Because allocationSize is 1, the provider reads the sequence once per insert and assigns that
 * value to id when the entity is persisted.
 */
@Entity
@Table(name = "maco_d_pod_subscribed_power")
@SequenceGenerator(name = "maco_d_pod_subscribed_power_id_seq", sequenceName = "maco_d_pod_subscribed_power_id_seq", allocationSize = 1)

public class MacoPodSubscribedPower implements Serializable {

  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_pod_subscribed_power_id_seq")
  private Long id;

  /**
   * Several rows may reference the same MacoPodEvent, and JPA loads this link eagerly by default.
   */
  @ManyToOne
  @JoinColumn(name = "id_header")
  private MacoPodEvent idHeader;

  @Column(name = "pod_type")
  private String podType;

  @Column(name = "libelle")
  private String libelle;

  @Column(name = "classe_temporelle")
  private String classeTemporelle;

  /**
   * The column has no nullable flag, so a null ps is stored as null.
   */
  @Column(name = "ps")
  private Integer ps;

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

  public String getPodType() {
    return podType;
  }

  public void setPodType(String podType) {
    this.podType = podType;
  }

  public String getLibelle() {
    return libelle;
  }

  public void setLibelle(String libelle) {
    this.libelle = libelle;
  }

  public String getClasseTemporelle() {
    return classeTemporelle;
  }

  public void setClasseTemporelle(String classeTemporelle) {
    this.classeTemporelle = classeTemporelle;
  }

  public Integer getPs() {
    return ps;
  }

  public void setPs(Integer ps) {
    this.ps = ps;
  }

}
