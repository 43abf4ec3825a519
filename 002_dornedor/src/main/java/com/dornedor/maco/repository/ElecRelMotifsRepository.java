/*
 * Spring Data repository for ElecRelMotifs, whose identifier type is String, so lookups by id pass
 * the string key.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRelMotifs;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRelMotifsRepository extends JpaRepository<ElecRelMotifs, String>, JpaSpecificationExecutor<ElecRelMotifs>{
}
