/*
 * Exposes CRUD and Specification queries for ElecCustomerTypeF15, whose primary key is a String,
 * so findById expects that code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCustomerTypeF15;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCustomerTypeF15Repository extends JpaRepository<ElecCustomerTypeF15, String>, JpaSpecificationExecutor<ElecCustomerTypeF15>{
}
