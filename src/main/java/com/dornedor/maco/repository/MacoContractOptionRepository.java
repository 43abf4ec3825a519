package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoContractOption;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_CONTRACT_OPTION
 */
@Repository
public interface MacoContractOptionRepository 
		extends JpaRepository<MacoContractOption, Long>, JpaSpecificationExecutor<MacoContractOption> {

}
