/*
 * Repository for MacoTypeProcessingOperation entities with String ids, adding one lookup by code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoTypeProcessingOperation;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoTypeProcessingOperationRepository extends JpaRepository<MacoTypeProcessingOperation, String>, JpaSpecificationExecutor<MacoTypeProcessingOperation> {

    /**
     * Exact match on code; the Optional is empty when the code is absent, and an exception is
     * raised if several rows share it.
     */
    Optional<MacoTypeProcessingOperation> findByCode(String code);
    

}
