/*
 * Spring Data JPA repository giving CRUD, paging and Specification queries for ElecXmlR15 entities
 * keyed by a Long id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlR15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlR15Repository extends JpaRepository<ElecXmlR15, Long>, JpaSpecificationExecutor<ElecXmlR15>{

}
