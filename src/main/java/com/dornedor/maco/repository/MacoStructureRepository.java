/*
 * Spring Data JPA repository for MacoStructure rows, adding four JPQL lookups that filter on the
 * code of each structure's related flux, optionally narrowed by version and by a text found in the
 * file name.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoStructure;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository for
 * {@link MacoStructure}
 */
@Repository
public interface MacoStructureRepository extends JpaRepository<MacoStructure, Long>, JpaSpecificationExecutor<MacoStructure> {

    /**
     * The transmitter matches anywhere in the file name, ignoring case: "ABC" finds "x_abc_2.xml".
     */
    @Query("select s from MacoStructure s where s.flux.code = :flux and s.version = :version and lower(s.fileName) like concat('%', lower(:transmitter) , '%') ")
    List<MacoStructure> findByFluxCodeAndVersionAndTransmitterStartWith
                            (@Param("flux") final String flux,@Param("version") final String version, @Param("transmitter") final String transmitter);

    /**
     * Same case-insensitive file-name match across all versions, newest version first as ordered
     * by the version field.
     */
    @Query("select s from MacoStructure s where s.flux.code = :flux and lower(s.fileName) like concat('%', lower(:transmitter) , '%') order by s.version DESC")
    List<MacoStructure> findByFluxCodeAndTransmitterStartWith
                            (@Param("flux") final String flux, @Param("transmitter") final String transmitter);

    /**
     * Only structures whose version equals the given value exactly are returned.
     */
    @Query("select s from MacoStructure s where s.flux.code = :flux and s.version = :version order by s.version DESC")
    List<MacoStructure> findByFluxCodeAndVersion(@Param("flux") final String flux, @Param("version") final String version);

    /**
     * Returns every structure of the flux, highest version first.
     */
    @Query("select s from MacoStructure s where s.flux.code = :flux order by s.version DESC")
    List<MacoStructure> findByFluxCode(@Param("flux") final String flux);

}
