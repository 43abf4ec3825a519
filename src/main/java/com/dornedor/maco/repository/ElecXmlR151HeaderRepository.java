/*
 * Spring Data JPA repository giving CRUD, paging and Specification queries for ElecXmlR151Header
 * entities keyed by a Long id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlR151Header;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlR151HeaderRepository extends JpaRepository<ElecXmlR151Header, Long>, JpaSpecificationExecutor<ElecXmlR151Header> {

}
