/*
 * Spring Data JPA repository for ElecFraisFacturable rows, keyed by Long, with one JPQL query
 * gathering billable fees still pending treatment.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecFraisFacturable;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * findAllToTreatFraisFacturable returns TO_TREAT rows, plus MANUEL, CORRECTIF or SIMULEE rows in
 * any status except TREATED.
 */
@Repository
public interface ElecFraisFacturableRepository extends JpaRepository<ElecFraisFacturable, Long>, JpaSpecificationExecutor<ElecFraisFacturable> {


	  /**
     * @return List<ElecFraisFacturable>
     */
    @Query(value = "SELECT frais FROM ElecFraisFacturable frais where  frais.status.code ='TO_TREAT' or (frais.typeOperationTraitement.code in ('MANUEL','CORRECTIF', 'SIMULEE') and frais.status.code <> 'TREATED')")
    List<ElecFraisFacturable> findAllToTreatFraisFacturable();
    
}
