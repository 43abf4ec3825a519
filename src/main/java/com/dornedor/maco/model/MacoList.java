/*
 * A JPA entity for maco_p_list rows, each pairing a listType with a code and two labels, with its
 * id taken from maco_p_list_id_seq. The mapping declares no unique constraint on listType and
 * code, so any uniqueness of that pair rests on the table itself.
 */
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
 * Generic list of values: each row is one code of the list named by listType (e.g. RECOVER_TYPE),
 * with two labels. The integrations read libelle and libelle2 to translate a code.
 */
@Entity
@Table(name = "maco_p_list")
@SequenceGenerator(name = "maco_p_list_id_seq", sequenceName = "maco_p_list_id_seq", allocationSize = 1)
public class MacoList implements Serializable {

    /**
     * A surrogate key from maco_p_list_id_seq. With allocationSize 1, there is one sequence call
     * per insert.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "maco_p_list_id_seq")
    private Long id;

    /**
     * Every column apart from id is nullable here, so a row may lack a type, a code or either
     * label.
     */
    @Column(name = "list_type")
    private String listType;

    @Column(name = "code")
    private String code;

    @Column(name = "libelle")
    private String libelle;

    /**
     * A second label independent of libelle, so either one may be null without the other.
     */
    @Column(name = "libelle2")
    private String libelle2;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getLibelle2() {
        return libelle2;
    }

    public void setLibelle2(String libelle2) {
        this.libelle2 = libelle2;
    }
}
