/*
 * Repository for ElecRelR15Detail rows identified by Long, inheriting save, find, delete, paging
 * and Specification queries unchanged.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRelR15Detail;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRelR15DetailRepository extends JpaRepository<ElecRelR15Detail, Long>, JpaSpecificationExecutor<ElecRelR15Detail>{
}
