/*
 * Spring Data repository for Long-keyed ElecXmlC15 entities; every method comes from JpaRepository
 * or JpaSpecificationExecutor.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXmlC15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXmlC15Repository extends JpaRepository<ElecXmlC15, Long>, JpaSpecificationExecutor<ElecXmlC15>{
}
