/*
 * Maps one row of maco_d_profil_gaz to a standalone JPA entity with no links to other entities: a
 * code string, a BigDecimal coefficient and two TIMESTAMP dates, all set only through the plain
 * setters.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Because allocationSize is 1, one sequence value is taken per insert and assigned to id at
 * persist time.
 */
@Entity
@Table(name = "maco_d_profil_gaz")
@SequenceGenerator(name = "maco_d_profil_gaz_id_seq", sequenceName = "maco_d_profil_gaz_id_seq", allocationSize = 1)
public class MacoProfilGaz implements Serializable {

  @Id
  @Column(name = "id", nullable = false)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_profil_gaz_id_seq")
  private Long id;

  /**
   * TIMESTAMP keeps the time of day as well as the date, for both ptgDate and
   * ptgCoefficientValueValidFrom.
   */
  @Column(name = "ptg_date")
  @Temporal(TemporalType.TIMESTAMP)
  private Date ptgDate;

  /**
   * The field name ptgProfileCode differs from the column name ptg_profil_code. JPQL queries must
   * use the field name and native SQL must use the column name.
   */
  @Column(name = "ptg_profil_code")
  private String ptgProfileCode;

  @Column(name = "ptg_coefficient_value")
  private BigDecimal ptgCoefficientValue;

  @Column(name = "ptg_coefficient_value_valid_from")
  @Temporal(TemporalType.TIMESTAMP)
  private Date ptgCoefficientValueValidFrom;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getPtgProfileCode() {
    return ptgProfileCode;
  }

  public void setPtgProfileCode(String ptgProfileCode) {
    this.ptgProfileCode = ptgProfileCode;
  }

  public Date getPtgCoefficientValueValidFrom() {
    return ptgCoefficientValueValidFrom;
  }

  public Date getPtgDate() {
    return ptgDate;
  }

  public void setPtgDate(Date ptgDate) {
    this.ptgDate = ptgDate;
  }

  public BigDecimal getPtgCoefficientValue() {
    return ptgCoefficientValue;
  }

  public void setPtgCoefficientValue(BigDecimal ptgoCefficientValue) {
    this.ptgCoefficientValue = ptgoCefficientValue;
  }

  public void setPtgCoefficientValueValidFrom(Date ptgoCefficientValueValidFrom) {
    this.ptgCoefficientValueValidFrom = ptgoCefficientValueValidFrom;
  }

}
