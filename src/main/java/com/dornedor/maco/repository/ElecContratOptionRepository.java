/*
 * Spring Data JPA repository for ElecContratOption rows, keyed by Long, offering only inherited
 * CRUD, paging and specification queries.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecContratOption;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecContratOptionRepository extends JpaRepository<ElecContratOption, Long>, JpaSpecificationExecutor<ElecContratOption>  {

}
