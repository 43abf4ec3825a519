package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoCustomerType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Contains useful methods to perform CRUD operations on MACO_R_CUSTOMER_TYPE
 */
@Repository
public interface MacoCustomerTypeRepository extends JpaRepository<MacoCustomerType, String>, 
		JpaSpecificationExecutor<MacoCustomerType> {

}
