/*
 * Stock CRUD and Specification queries for MacoProcessingCode entities, whose id type is String
 * rather than Long; no derived finders are declared.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoProcessingCode;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoProcessingCodeRepository extends JpaRepository<MacoProcessingCode, String>, JpaSpecificationExecutor<MacoProcessingCode>  {
    

}
