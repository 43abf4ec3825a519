/*
 * Provides inherited CRUD, paging and Specification-based querying for ElecFraisF15Hrpm entities
 * identified by Long values.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecFraisF15Hrpm;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecFraisF15HrpmRepository extends JpaRepository<ElecFraisF15Hrpm, Long>, JpaSpecificationExecutor<ElecFraisF15Hrpm>{
}
