/*
 * Spring Data interface for Long-keyed ElecRelR151Header entities, supplying inherited CRUD,
 * paging and dynamic Specification filtering.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRelR151Header;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRelR151HeaderRepository extends JpaRepository<ElecRelR151Header, Long>, JpaSpecificationExecutor<ElecRelR151Header>{
}
