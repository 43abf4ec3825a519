/*
 * Spring Data JPA repository giving CRUD, paging and Specification queries for ElecXmlR15Header
 * entities keyed by a Long id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlR15Header;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlR15HeaderRepository extends JpaRepository<ElecXmlR15Header, Long>, JpaSpecificationExecutor<ElecXmlR15Header>{

}
