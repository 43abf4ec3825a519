package com.dornedor.maco.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Supplier VAT row, served by its REST controller under a numeric id. Ids come one per insert
 * from elec_p_vat_supplier_id_seq (allocationSize 1).
 */
@Entity
@Table(name = "elec_p_vat_supplier")
@SequenceGenerator(name = "elec_p_vat_supplier_id_seq", sequenceName = "elec_p_vat_supplier_id_seq", allocationSize = 1)
public class ElecVatSupplier implements Serializable {

    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "elec_p_vat_supplier_id_seq")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
