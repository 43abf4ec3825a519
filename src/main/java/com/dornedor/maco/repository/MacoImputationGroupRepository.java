/*
 * Accesses imputation groups through Spring Data JPA; findByEventNature, derived from its name,
 * returns every group whose eventNature equals the argument, or an empty list.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoImputationGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoImputationGroupRepository extends JpaRepository<MacoImputationGroup,Long>,JpaSpecificationExecutor<MacoImputationGroup> {

    List<MacoImputationGroup> findByEventNature(String libelleEv);
}
