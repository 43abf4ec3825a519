/*
 * Repository over ElecFraisFacturable with a Long primary key, combining JpaRepository operations
 * and dynamic Specification queries without declaring any methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecFraisFacturable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecFraisFacturableRepository extends JpaRepository<ElecFraisFacturable, Long>, JpaSpecificationExecutor<ElecFraisFacturable>{
}
