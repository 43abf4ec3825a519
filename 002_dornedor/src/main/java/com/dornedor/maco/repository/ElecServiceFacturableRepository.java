/*
 * Gives ElecServiceFacturable entities, keyed by Long, the standard JpaRepository operations and
 * Specification queries, with the implementation generated by Spring.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecServiceFacturable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecServiceFacturableRepository extends JpaRepository<ElecServiceFacturable, Long>, JpaSpecificationExecutor<ElecServiceFacturable>{
}
