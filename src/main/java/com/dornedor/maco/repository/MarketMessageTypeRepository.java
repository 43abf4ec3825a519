/*
 * Spring Data repository for market message types keyed by a String, offering only the inherited
 * CRUD, paging and specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageTypeRepository extends JpaRepository<MarketMessageType, String>, JpaSpecificationExecutor<MarketMessageType> {
}
