/*
 * Spring Data interface supplying save, find, delete, paging and Specification-based search for
 * ElecConsoFacturable entities with Long identifiers.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecConsoFacturable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecConsoFacturableRepository extends JpaRepository<ElecConsoFacturable, Long>, JpaSpecificationExecutor<ElecConsoFacturable>{
}
