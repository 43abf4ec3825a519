/*
 * Spring Data repository for XSD records, found through derived queries by flux code alone or by
 * flux code together with a version.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecXsd;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecXsdRepository extends JpaRepository<ElecXsd, Long>, JpaSpecificationExecutor<ElecXsd> {

  Optional<ElecXsd> findByFluxCodeAndVersion(@Param("flux") String flux, @Param("version") String version);

  /**
   * With an Optional single result, Spring Data throws if several records share the flux code.
   */
  Optional<ElecXsd> findByFluxCode(@Param("flux") String flux);

}
