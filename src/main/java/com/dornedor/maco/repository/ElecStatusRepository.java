/*
 * Spring Data repository over String-keyed ElecStatus rows, which MarketMessageFile references
 * through its status_code column.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecStatus;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecStatusRepository extends JpaRepository<ElecStatus, String>, JpaSpecificationExecutor<ElecStatus>{
}
