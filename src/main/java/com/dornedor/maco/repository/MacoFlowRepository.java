/*
 * Accesses flows, keyed by String, through Spring Data JPA; findByCode is derived from its name
 * and returns an empty Optional when no flow has that code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoFlow;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoFlowRepository extends JpaRepository<MacoFlow,String>,JpaSpecificationExecutor<MacoFlow> {

    Optional<MacoFlow> findByCode(String code);
}
