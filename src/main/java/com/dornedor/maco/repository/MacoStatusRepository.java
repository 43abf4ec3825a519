/*
 * Plain Spring Data JPA repository for MacoStatus entities keyed by String ids, offering only
 * inherited CRUD and Specification methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoStatus;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoStatusRepository extends JpaRepository<MacoStatus, String>, JpaSpecificationExecutor<MacoStatus>  {
    

}
