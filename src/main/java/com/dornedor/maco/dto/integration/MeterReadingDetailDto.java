/*
 * Carries the values of one line of a meter reading: identifiers, current and previous index
 * values, a reading coefficient, a serial number, consumption and measurement descriptors. Every
 * member is a plain getter or setter with no checks. Any mix of nulls or inconsistent values set
 * by a caller is kept exactly as given.
 */
package com.dornedor.maco.dto.integration;

import java.math.BigDecimal;

public class MeterReadingDetailDto {
	
	    private String idClasseTemporelle;
	    private String sensMesure;
	    /**
	     * indexVal and indexPrecedent are separate nullable Integers. Nothing here compares them
	     * or computes a difference, so a previous index larger than the current one, or either
	     * value missing, passes through unchanged.
	     */
	    private Integer indexVal;
	    private Integer indexPrecedent;
	    private Integer nbChiffresCadran;
	    private String indicateurPassageZero;
	    /**
	     * BigDecimal keeps decimal digits exactly, unlike double. The setter stores the given
	     * instance, and because BigDecimal is immutable, sharing it has no side effects.
	     */
	    private BigDecimal coefficientLecture;
	    private String numeroSerie;
	    private String idCadran;
	    private String idConso;
	    /**
	     * The consumption is held as a String, not a number, so it can contain text that does not
	     * parse. Any arithmetic on it needs a parse by the code that reads it.
	     */
	    private String consommation;
	    private String typeCalendrier;
	    private Integer classMesure;
	    private String uniteMesure;
	    private String typeMesure;
	    /**
	     * Integer rather than int, so an unset value reads back as null. Unboxing that null into
	     * an int throws a NullPointerException.
	     */
	    private Integer valeurForfait;
	    
		public String getIdClasseTemporelle() {
			return idClasseTemporelle;
		}
		public void setIdClasseTemporelle(String idClasseTemporelle) {
			this.idClasseTemporelle = idClasseTemporelle;
		}
		public String getSensMesure() {
			return sensMesure;
		}
		public void setSensMesure(String sensMesure) {
			this.sensMesure = sensMesure;
		}
		public Integer getIndexVal() {
			return indexVal;
		}
		public void setIndexVal(Integer indexVal) {
			this.indexVal = indexVal;
		}
		public Integer getIndexPrecedent() {
			return indexPrecedent;
		}
		public void setIndexPrecedent(Integer indexPrecedent) {
			this.indexPrecedent = indexPrecedent;
		}
		public Integer getNbChiffresCadran() {
			return nbChiffresCadran;
		}
		public void setNbChiffresCadran(Integer nbChiffresCadran) {
			this.nbChiffresCadran = nbChiffresCadran;
		}
		public String getIndicateurPassageZero() {
			return indicateurPassageZero;
		}
		public void setIndicateurPassageZero(String indicateurPassageZero) {
			this.indicateurPassageZero = indicateurPassageZero;
		}
		public BigDecimal getCoefficientLecture() {
			return coefficientLecture;
		}
		public void setCoefficientLecture(BigDecimal coefficientLecture) {
			this.coefficientLecture = coefficientLecture;
		}
		public String getNumeroSerie() {
			return numeroSerie;
		}
		public void setNumeroSerie(String numeroSerie) {
			this.numeroSerie = numeroSerie;
		}
		public String getIdCadran() {
			return idCadran;
		}
		public void setIdCadran(String idCadran) {
			this.idCadran = idCadran;
		}
		public String getIdConso() {
			return idConso;
		}
		public void setIdConso(String idConso) {
			this.idConso = idConso;
		}
		public String getConsommation() {
			return consommation;
		}
		public void setConsommation(String consommation) {
			this.consommation = consommation;
		}
		public String getTypeCalendrier() {
			return typeCalendrier;
		}
		public void setTypeCalendrier(String typeCalendrier) {
			this.typeCalendrier = typeCalendrier;
		}
		public Integer getClassMesure() {
			return classMesure;
		}
		public void setClassMesure(Integer classMesure) {
			this.classMesure = classMesure;
		}
		public void setUniteMesure(String uniteMesure) {
			this.uniteMesure = uniteMesure;
		}
		public String getUniteMesure() {
			return this.uniteMesure;
		}
		public void setTypeMesure(String typeMesure) {
			this.typeMesure = typeMesure;
		}
		public String getTypeMesure() {
			return this.typeMesure;
		}
		public Integer getValeurForfait() {
			return this.valeurForfait;
		}
		public void setValeurForfait(Integer valeurForfait) {
			this.valeurForfait = valeurForfait;
		
		}
		
		
		 

	    
}
