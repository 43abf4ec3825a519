/*
 * Spring Data repository over String-keyed ElecFlux rows, the type that MarketMessageType
 * references through its flux column.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecFlux;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecFluxRepository extends JpaRepository<ElecFlux, String>, JpaSpecificationExecutor<ElecFlux>{
}
