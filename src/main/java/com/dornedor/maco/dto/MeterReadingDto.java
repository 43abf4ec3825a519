/*
 * Holds one meter reading line as a mutable value object, filled either from a positional row of
 * ten columns or from a reading detail entity and its header, with an origin label the caller
 * supplies. Either constructor sets all ten fields, and the setters can overwrite any of them
 * afterwards. Equality, hashing and the text form all use the same ten fields, so two readings are
 * equal only when every field matches.
 */
package com.dornedor.maco.dto;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.model.MacoMeterReadingDetail;

import java.math.BigInteger;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;

public class MeterReadingDto {
    private String origin;
    private Long idLigneReleve;
    private String prmId;
    private Date dateReleve;
    private String category;
    private Integer endMeterReading;
    private String classeTemporelle;
    private String motifReleve;
    private String niveauOuvertureServices;
    private String consommation;

    /**
     * Expects at least ten columns in this fixed order: origin, line id, PRM id, date, category,
     * final index, temporal class, reading reason, service opening level and consumption. A
     * shorter array throws ArrayIndexOutOfBoundsException, and a column of another type throws
     * ClassCastException at its cast.
     */
    public MeterReadingDto(Object[] o) {
        origin = (String) o[0];
        // A null id stays null; otherwise longValueExact throws ArithmeticException when the
        // BigInteger does not fit in a long, for example 2^63, instead of silently wrapping.
        idLigneReleve = Optional.ofNullable((BigInteger) o[1]).map(BigInteger::longValueExact).orElse(null);
        prmId = (String) o[2];
        dateReleve = (Date) o[3];
        category = (String) o[4]; // Category
        endMeterReading = (Integer) o[5];// IndexFinal val
        classeTemporelle = (String) o[6];//classe temporelle
        motifReleve = (String) o[7];//motif releve
        niveauOuvertureServices = (String) o[8];//ouverture de service
        consommation = (String) o[9];
    }

    /**
     * The line id, PRM id, date, reading reason and service opening level come from the detail's
     * header, so a detail without a header fails with NullPointerException on the first getter.
     * Category, final index, temporal class and consumption come from the detail itself.
     */
    public MeterReadingDto(MacoMeterReadingDetail macoMeterReadingDetail , String origin){
        this.origin = origin;
        this.idLigneReleve =  macoMeterReadingDetail.getHeaderId().getId();
        this.prmId = macoMeterReadingDetail.getHeaderId().getPrmId();
        this.dateReleve = macoMeterReadingDetail.getHeaderId().getDateReleve();
        // Category is filled from getIdConso, and the temporal class below from getIdCadran.
        this.category = macoMeterReadingDetail.getIdConso();
        this.endMeterReading = macoMeterReadingDetail.getIndexVal();
        this.classeTemporelle = macoMeterReadingDetail.getIdCadran();
        this.motifReleve = macoMeterReadingDetail.getHeaderId().getMotifReleve();
        this.niveauOuvertureServices = macoMeterReadingDetail.getHeaderId().getNiveauOuvertureServices();
        this.consommation = macoMeterReadingDetail.getConsommation();
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Long getIdLigneReleve() {
        return idLigneReleve;
    }

    public void setIdLigneReleve(Long idLigneReleve) {
        this.idLigneReleve = idLigneReleve;
    }

    public String getPrmId() {
        return prmId;
    }

    public void setPrmId(String prmId) {
        this.prmId = prmId;
    }

    public Date getDateReleve() {
        return dateReleve;
    }

    public void setDateReleve(Date dateReleve) {
        this.dateReleve = dateReleve;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getEndMeterReading() {
        return endMeterReading;
    }

    public void setEndMeterReading(Integer endMeterReading) {
        this.endMeterReading = endMeterReading;
    }

    public String getClasseTemporelle() {
        return classeTemporelle;
    }

    public void setClasseTemporelle(String classeTemporelle) {
        this.classeTemporelle = classeTemporelle;
    }

    public String getMotifReleve() {
        return motifReleve;
    }

    public void setMotifReleve(String motifReleve) {
        this.motifReleve = motifReleve;
    }

    public String getNiveauOuvertureServices() {
        return niveauOuvertureServices;
    }

    public void setNiveauOuvertureServices(String niveauOuvertureServices) {
        this.niveauOuvertureServices = niveauOuvertureServices;
    }

    public String getConsommation() {
        return consommation;
    }

    public void setConsommation(String consommation) {
        this.consommation = consommation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also returns false for null, and it lets an instance of a subclass
        // compare equal when its ten fields match.
        if (!(o instanceof MeterReadingDto)) return false;
        MeterReadingDto that = (MeterReadingDto) o;
        return Objects.equals(getOrigin(), that.getOrigin()) &&
                Objects.equals(getIdLigneReleve(), that.getIdLigneReleve()) &&
                Objects.equals(getPrmId(), that.getPrmId()) &&
                Objects.equals(getDateReleve(), that.getDateReleve()) &&
                Objects.equals(getCategory(), that.getCategory()) &&
                Objects.equals(getEndMeterReading(), that.getEndMeterReading()) &&
                Objects.equals(getClasseTemporelle(), that.getClasseTemporelle()) &&
                Objects.equals(getMotifReleve(), that.getMotifReleve()) &&
                Objects.equals(getNiveauOuvertureServices(), that.getNiveauOuvertureServices()) &&
                Objects.equals(getConsommation(), that.getConsommation());
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal readings always land in the
        // same hash bucket.
        return Objects.hash(getOrigin(), getIdLigneReleve(), getPrmId(), getDateReleve(), getCategory(), getEndMeterReading(), getClasseTemporelle(), getMotifReleve(), getNiveauOuvertureServices(), getConsommation());
    }

    @Override
    public String toString() {
        // Prints every field and quotes the text ones, for example MeterReadingDto[origin='x',
        // idLigneReleve=5, ...]. A null text field prints as 'null'.
        return new StringJoiner(", ", MeterReadingDto.class.getSimpleName() + "[", "]")
                .add("origin='" + origin + "'")
                .add("idLigneReleve=" + idLigneReleve)
                .add("prmId='" + prmId + "'")
                .add("dateReleve=" + dateReleve)
                .add("category='" + category + "'")
                .add("endMeterReading=" + endMeterReading)
                .add("classeTemporelle='" + classeTemporelle + "'")
                .add("motifReleve='" + motifReleve + "'")
                .add("niveauOuvertureServices='" + niveauOuvertureServices + "'")
                .add("consommation='" + consommation + "'")
                .toString();
    }
}
