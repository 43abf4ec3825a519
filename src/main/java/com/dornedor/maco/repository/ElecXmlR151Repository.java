/*
 * Spring Data JPA repository giving CRUD, paging and Specification queries for ElecXmlR151
 * entities keyed by a Long id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlR151;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlR151Repository extends JpaRepository<ElecXmlR151, Long>, JpaSpecificationExecutor<ElecXmlR151>{
	
}
