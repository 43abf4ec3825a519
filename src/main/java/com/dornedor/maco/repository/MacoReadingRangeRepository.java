/*
 * Exposes MacoReadingRange entities, keyed by String ids, only through the inherited JpaRepository
 * and JpaSpecificationExecutor methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoReadingRange;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoReadingRangeRepository extends JpaRepository<MacoReadingRange, String>, JpaSpecificationExecutor<MacoReadingRange>  {

}
