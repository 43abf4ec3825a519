/*
 * Provides inherited CRUD, paging and Criteria Specification queries for ElecXmlC15Header entities
 * whose primary key is a Long.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlC15Header;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlC15HeaderRepository extends JpaRepository<ElecXmlC15Header, Long>, JpaSpecificationExecutor<ElecXmlC15Header>{
}
