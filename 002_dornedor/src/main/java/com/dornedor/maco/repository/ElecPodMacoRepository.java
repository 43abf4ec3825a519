/*
 * Spring Data repository for Long-keyed ElecPodMaco entities; every method comes from
 * JpaRepository and JpaSpecificationExecutor.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecPodMaco;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecPodMacoRepository extends JpaRepository<ElecPodMaco, Long>, JpaSpecificationExecutor<ElecPodMaco>{
}
