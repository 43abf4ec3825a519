/*
 * Repository for ElecMotifBlocage rows with a String primary key, inheriting CRUD, paging and
 * Specification-based search from Spring Data.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecMotifBlocage;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecMotifBlocageRepository extends JpaRepository<ElecMotifBlocage, String>, JpaSpecificationExecutor<ElecMotifBlocage>{
}
