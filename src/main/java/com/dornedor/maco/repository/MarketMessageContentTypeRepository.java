/*
 * Spring Data JPA repository for MarketMessageContentType entities keyed by a Long id, with
 * standard CRUD, paging and Specification query support.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageContentType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageContentTypeRepository extends JpaRepository<MarketMessageContentType, Long>, JpaSpecificationExecutor<MarketMessageContentType>{

}
