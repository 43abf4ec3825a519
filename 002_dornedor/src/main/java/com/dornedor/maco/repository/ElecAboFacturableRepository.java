/*
 * Spring Data repository giving CRUD, paging and Specification queries over ElecAboFacturable
 * entities whose primary key is a Long.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecAboFacturable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecAboFacturableRepository extends JpaRepository<ElecAboFacturable, Long>, JpaSpecificationExecutor<ElecAboFacturable>{
}
