/*
 * Gives ElecRelR15Header entities with Long ids the standard JpaRepository operations plus
 * Specification-based queries, with no extra methods.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecRelR15Header;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecRelR15HeaderRepository extends JpaRepository<ElecRelR15Header, Long>, JpaSpecificationExecutor<ElecRelR15Header>{
}
