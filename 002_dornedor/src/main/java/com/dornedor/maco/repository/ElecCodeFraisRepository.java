/*
 * Repository for ElecCodeFrais rows whose primary key is a String, so findById and deleteById take
 * that string key.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecCodeFrais;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecCodeFraisRepository extends JpaRepository<ElecCodeFrais, String>, JpaSpecificationExecutor<ElecCodeFrais>{
}
