/*
 * Spring Data JPA repository for ElecXmlGenFees rows that inherits CRUD and specification queries
 * and adds two JPQL lookups of rows still awaiting treatment, meaning status REJECTED,
 * WAITING_REJECTION or TO_TREAT, for one flux type code given as the header's typeFlux code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlGenFees;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Elec XmlGenFees repository
 *
 */
@Repository
public interface ElecXmlGenFeesRepository extends JpaRepository<ElecXmlGenFees, Long>, JpaSpecificationExecutor<ElecXmlGenFees> {

    /**
     * Orders by invoice number, then header creation date, then header id, so rows of one invoice
     * come together, oldest header first.
     */
    @Query("SELECT x from ElecXmlGenFees x where x.statusCode in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlGenFees> findAllXmlGenFeesToTreat(@Param("fluxName") String fluxName);

    /**
     * Applies the same status, flux filter and order, but keeps only rows whose id is in the given
     * list.
     */
    @Query("SELECT x from ElecXmlGenFees x where x.statusCode in ('REJECTED', 'WAITING_REJECTION', 'TO_TREAT') and x.headerId.typeFlux.code = :fluxName and x.id in (:ids) ORDER BY x.invoiceNumber, x.headerId.creationDate, x.headerId.id")
    List<ElecXmlGenFees> findAllXmlGenFeesToTreatById(@Param("fluxName") String fluxName, @Param("ids") List<Long> ids);

}
