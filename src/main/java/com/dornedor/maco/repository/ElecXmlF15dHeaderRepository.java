/*
 * Repository giving ElecXmlF15dHeader entities, keyed by Long, the standard CRUD operations and
 * dynamic Specification queries without custom methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlF15dHeader;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlF15dHeaderRepository extends JpaRepository<ElecXmlF15dHeader, Long>, JpaSpecificationExecutor<ElecXmlF15dHeader>{
}
