/*
 * Spring Data repository for Long-keyed ElecFraisF15 entities, combining JpaRepository and
 * JpaSpecificationExecutor with no added methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecFraisF15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecFraisF15Repository extends JpaRepository<ElecFraisF15, Long>, JpaSpecificationExecutor<ElecFraisF15>{
}
