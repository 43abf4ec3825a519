/*
 * Repository for ElecBillingFrequencyF15 rows keyed by a String, offering inherited CRUD, paging
 * and Specification filtering with no custom methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecBillingFrequencyF15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecBillingFrequencyF15Repository extends JpaRepository<ElecBillingFrequencyF15, String>, JpaSpecificationExecutor<ElecBillingFrequencyF15>{
}
