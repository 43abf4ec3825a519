/*
 * Maps table maco_mktmsg_export_sequences, holding one current sequence number for each text code.
 */
package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "maco_mktmsg_export_sequences")
public class MarketMessageExportSequences implements Serializable {

    /**
     * The code is an assigned primary key, so each code has at most one row; nothing here
     * increments currentSequence, which changes only through its setter.
     */
    @Id
    @Column(name = "code", nullable = false)
    private String code;

    @Column(name = "current_sequence", nullable = false)
    private Long currentSequence;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getCurrentSequence() {
		return currentSequence;
	}

	public void setCurrentSequence(Long currentSequence) {
		this.currentSequence = currentSequence;
	}
}
