/*
 * Gives ElecCdr entities, keyed by Long, the inherited JpaRepository operations plus filtering
 * through JPA Criteria Specifications.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCdr;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCdrRepository extends JpaRepository<ElecCdr, Long>, JpaSpecificationExecutor<ElecCdr>{
}
