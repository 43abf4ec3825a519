/*
 * Spring Data JPA repository giving CRUD, paging and Specification queries for ElecXmlF15d
 * entities keyed by a Long id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlF15d;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlF15dRepository extends JpaRepository<ElecXmlF15d, Long>, JpaSpecificationExecutor<ElecXmlF15d>{

}
