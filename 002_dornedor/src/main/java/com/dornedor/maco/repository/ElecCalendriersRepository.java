/*
 * Spring Data generates this interface's implementation at runtime, exposing JpaRepository CRUD
 * and Specification queries for Long-keyed ElecCalendriers.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCalendriers;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCalendriersRepository extends JpaRepository<ElecCalendriers, Long>, JpaSpecificationExecutor<ElecCalendriers>{
}
