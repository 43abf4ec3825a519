/*
 * Maps one CDR row: an access code, an event timestamp and a quantity, followed by generic slots
 * of nine text, five timestamp and five decimal parameters whose meaning is set by the code that
 * writes and reads them. A text status, audit timestamps, the user code, an origin batch and
 * record and a partition id complete the row. The class has no logic. The id comes from its own
 * sequence on persist, and the caller sets every other field.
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
 * Charge data record (CDR) sent to billing, one per billable consumption, subscription, fee or
 * service. The generic parameters carry what the export writes: parameter1 the energy type,
 * parameter2 the kind of record, parameter6 the operation type. A new CDR is TO_SEND, and the
 * export marks it SENT.
 */
@Entity
@Table(name = "maco_d_cdr")
@SequenceGenerator(name = "maco_d_cdr_id_seq", sequenceName = "maco_d_cdr_id_seq", allocationSize = 1)
public class MacoCdr implements Serializable {

    /**
     * Null until persist. allocationSize 1 means one sequence call per insert, so the database
     * sequence must step by 1, and ids come without reserved blocks, unlike the billable service's
     * blocks of 500.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_d_cdr_id_seq")
    private Long id;

    /**
     * Plain string, not a join, so the mapping checks no reference.
     */
    @Column(name = "access_code")
    private String accessCode;

    /**
     * TIMESTAMP keeps the time of day, unlike the DATE columns of the billable service.
     */
    @Column(name = "event_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date eventDate;

    /**
     * Nullable BigDecimal. Its equals compares scale, so 1.50 and 1.5 are unequal there, while
     * compareTo finds them equal.
     */
    @Column(name = "quantity")
    private BigDecimal quantity;

    @Column(name = "parameter1")
    private String parameter1;

    @Column(name = "parameter2")
    private String parameter2;

    /**
     * Parameters 3 to 5 and 7 to 9 get no meaning in this class. Like the others, the mapping only
     * names their column and allows null.
     */
    @Column(name = "parameter3")
    private String parameter3;

    @Column(name = "parameter4")
    private String parameter4;

    @Column(name = "parameter5")
    private String parameter5;

    @Column(name = "parameter6")
    private String parameter6;

    @Column(name = "parameter7")
    private String parameter7;

    @Column(name = "parameter8")
    private String parameter8;

    @Column(name = "parameter9")
    private String parameter9;

    /**
     * All five date parameters are TIMESTAMP, so a value set at 14:30 is read back at 14:30, not
     * cut to the day.
     */
    @Column(name = "date_parameter1")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateParameter1;

    @Column(name = "date_parameter2")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateParameter2;

    @Column(name = "date_parameter3")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateParameter3;

    @Column(name = "date_parameter4")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateParameter4;

    @Column(name = "date_parameter5")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateParameter5;

    /**
     * Each decimal parameter is nullable and independent, so which ones are filled depends only on
     * the writer.
     */
    @Column(name = "decimal_parameter1")
    private BigDecimal decimalParameter1;

    @Column(name = "decimal_parameter2")
    private BigDecimal decimalParameter2;

    @Column(name = "decimal_parameter3")
    private BigDecimal decimalParameter3;

    @Column(name = "decimal_parameter4")
    private BigDecimal decimalParameter4;

    @Column(name = "decimal_parameter5")
    private BigDecimal decimalParameter5;

    /**
     * Plain text, not a MacoStatus: TO_SEND, then SENT.
     */
    @Column(name = "status")
    private String status;

    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;

    @Column(name = "last_updated")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUpdated;

    /**
     * Plain text user code, set by the caller along with lastUpdated.
     */
    @Column(name = "update_user_code")
    private String updateUserCode;

    /**
     * The origin batch and record are plain strings with no join, so they point back to their
     * source only by value.
     */
    @Column(name = "origin_batch")
    private String originBatch;

    @Column(name = "origin_record")
    private String originRecord;

    /**
     * The column is declared non-null. The 0 default lets a new CDR be saved without calling
     * setPartitionId, and the queries only ever read partition 0.
     */
    @Column(name = "partition_id", nullable = false)
    private Integer partitionId = 0;

    /**
     * Null for a new CDR until the provider assigns it at persist.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getParameter1() {
        return parameter1;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    public String getParameter2() {
        return parameter2;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    public String getParameter3() {
        return parameter3;
    }

    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }

    public String getParameter4() {
        return parameter4;
    }

    public void setParameter4(String parameter4) {
        this.parameter4 = parameter4;
    }

    public String getParameter5() {
        return parameter5;
    }

    public void setParameter5(String parameter5) {
        this.parameter5 = parameter5;
    }

    public String getParameter6() {
        return parameter6;
    }

    public void setParameter6(String parameter6) {
        this.parameter6 = parameter6;
    }

    public String getParameter7() {
        return parameter7;
    }

    public void setParameter7(String parameter7) {
        this.parameter7 = parameter7;
    }

    public String getParameter8() {
        return parameter8;
    }

    public void setParameter8(String parameter8) {
        this.parameter8 = parameter8;
    }

    public String getParameter9() {
        return parameter9;
    }

    public void setParameter9(String parameter9) {
        this.parameter9 = parameter9;
    }

    /**
     * Returns the stored Date itself, not a copy, so calling setTime on the result changes the
     * value held by this CDR.
     */
    public Date getDateParameter1() {
        return dateParameter1;
    }

    public void setDateParameter1(Date dateParameter1) {
        this.dateParameter1 = dateParameter1;
    }

    public Date getDateParameter2() {
        return dateParameter2;
    }

    public void setDateParameter2(Date dateParameter2) {
        this.dateParameter2 = dateParameter2;
    }

    public Date getDateParameter3() {
        return dateParameter3;
    }

    public void setDateParameter3(Date dateParameter3) {
        this.dateParameter3 = dateParameter3;
    }

    public Date getDateParameter4() {
        return dateParameter4;
    }

    public void setDateParameter4(Date dateParameter4) {
        this.dateParameter4 = dateParameter4;
    }

    public Date getDateParameter5() {
        return dateParameter5;
    }

    public void setDateParameter5(Date dateParameter5) {
        this.dateParameter5 = dateParameter5;
    }

    /**
     * Returns the stored BigDecimal, which is immutable, so callers cannot alter the CDR's value
     * through this reference.
     */
    public BigDecimal getDecimalParameter1() {
        return decimalParameter1;
    }

    public void setDecimalParameter1(BigDecimal decimalParameter1) {
        this.decimalParameter1 = decimalParameter1;
    }

    public BigDecimal getDecimalParameter2() {
        return decimalParameter2;
    }

    public void setDecimalParameter2(BigDecimal decimalParameter2) {
        this.decimalParameter2 = decimalParameter2;
    }

    public BigDecimal getDecimalParameter3() {
        return decimalParameter3;
    }

    public void setDecimalParameter3(BigDecimal decimalParameter3) {
        this.decimalParameter3 = decimalParameter3;
    }

    public BigDecimal getDecimalParameter4() {
        return decimalParameter4;
    }

    public void setDecimalParameter4(BigDecimal decimalParameter4) {
        this.decimalParameter4 = decimalParameter4;
    }

    public BigDecimal getDecimalParameter5() {
        return decimalParameter5;
    }

    public void setDecimalParameter5(BigDecimal decimalParameter5) {
        this.decimalParameter5 = decimalParameter5;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is stored, with no enum or check, so a misspelt status such as SEND is saved as
     * it is and differs from both TO_SEND and SENT.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getUpdateUserCode() {
        return updateUserCode;
    }

    public void setUpdateUserCode(String updateUserCode) {
        this.updateUserCode = updateUserCode;
    }

    public String getOriginBatch() {
        return originBatch;
    }

    public void setOriginBatch(String originBatch) {
        this.originBatch = originBatch;
    }

    public String getOriginRecord() {
        return originRecord;
    }

    public void setOriginRecord(String originRecord) {
        this.originRecord = originRecord;
    }

    public Integer getPartitionId() {
        return partitionId;
    }

    /**
     * A null here overrides the 0 default, so the insert fails at flush on the non-null column.
     */
    public void setPartitionId(Integer partitionId) {
        this.partitionId = partitionId;
    }
}
