/*
 * Spring Data JPA repository for ElecPlageReleve, keyed by String, exposing only inherited CRUD,
 * paging and specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPlageReleve;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPlageReleveRepository extends JpaRepository<ElecPlageReleve, String>, JpaSpecificationExecutor<ElecPlageReleve> {

}
