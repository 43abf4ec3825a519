/*
 * Maps table maco_mktmsg_calendar, where each row is keyed by its own date and time and carries a
 * non-null type text and an optional timezone text.
 */
package com.dornedor.maco.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "maco_mktmsg_calendar")
public class MarketMessageCalendar implements Serializable {

    /**
     * The key is assigned, not generated: calDate must be set before persisting, and two rows
     * cannot share the same instant, so the time part separates entries that fall on one day.
     */
    @Id
    @Column(name = "cal_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date calDate;

    @Column(name = "cal_type", nullable = false)
    private String calType;

    @Column(name = "cal_timezone")
    private String calTimezone;

	public String getCalType() {
		return calType;
	}

	public void setCalType(String calType) {
		this.calType = calType;
	}

	public Date getCalDate() {
		return calDate;
	}

	public void setCalDate(Date calDate) {
		this.calDate = calDate;
	}

	public String getCalTimezone() {
		return calTimezone;
	}

	public void setCalTimezone(String calTimezone) {
		this.calTimezone = calTimezone;
	}

}
