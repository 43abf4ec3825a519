/*
 * Maps one row of maco_p_rel_reason to a JPA entity keyed by a String code. It holds a
 * description, three Boolean flags that start at FALSE, a processusRel string and a link to a
 * MacoFlow, and it is marked for second-level caching.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Cacheable
@Table(name = "maco_p_rel_reason")
public class MacoRelReason implements Serializable {

  /**
   * The key has no generator, so the caller must set code before persisting. Two instances with
   * the same code stand for the same row.
   */
  @Id
  @Column(name = "code", nullable = false)
  private String code;

  @Column(name = "description")
  private String description;

  /**
   * FALSE as the default lets a new instance meet the NOT NULL column. Passing null to the setter
   * undoes that, and the row then cannot be written. The same rule holds for continuityCheckStatus
   * and facturationSpe.
   */
  @Column(name = "rel_pose_status", nullable = false)
  private Boolean relPoseStatus = Boolean.FALSE;

  @Column(name = "continuity_check_status", nullable = false)
  private Boolean continuityCheckStatus = Boolean.FALSE;

  /**
   * Several reasons may share one MacoFlow, and JPA loads the link eagerly by default.
   */
  @ManyToOne
  @JoinColumn(name = "type_flux")
  private MacoFlow typeFlux;

  @Column(name = "facturation_spe", nullable = false)
  private Boolean facturationSpe = Boolean.FALSE;

  @Column(name = "processus_rel")
  private String processusRel;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Boolean getRelPoseStatus() {
    return relPoseStatus;
  }

  public void setRelPoseStatus(Boolean relPoseStatus) {
    this.relPoseStatus = relPoseStatus;
  }

  public Boolean getContinuityCheckStatus() {
    return continuityCheckStatus;
  }

  public void setContinuityCheckStatus(Boolean continuityCheckStatus) {
    this.continuityCheckStatus = continuityCheckStatus;
  }

  public MacoFlow getTypeFlux() {
    return typeFlux;
  }

  public void setTypeFlux(MacoFlow typeFlux) {
    this.typeFlux = typeFlux;
  }

  public Boolean getFacturationSpe() {
    return facturationSpe;
  }

  public void setFacturationSpe(Boolean facturationSpe) {
    this.facturationSpe = facturationSpe;
  }

  public String getProcessusRel() {
    return processusRel;
  }

  public void setProcessusRel(String processusRel) {
    this.processusRel = processusRel;
  }

}
