/*
 * Gives Spring Data JPA access to ElecRelMotifs rows, whose key is a String, with a single lookup
 * by code.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRelMotifs;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRelMotifsRepository extends JpaRepository<ElecRelMotifs, String>, JpaSpecificationExecutor<ElecRelMotifs> {
    /**
     * The First keyword limits the result to one row, so several rows sharing a code never cause
     * an error, and an empty Optional means no match.
     */
    Optional<ElecRelMotifs> findDistinctFirstByCode(@Param("code") String code);
}
