package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoList;

import java.util.List;
import java.util.Optional;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoListRepository extends JpaRepository<MacoList, Long>,JpaSpecificationExecutor<MacoList> {

    /**
     * The key prefixes the list type with its length before joining the two arguments with '_',
     * so each type and code pair maps to its own cached entry.
     */
    @Cacheable(value = "MacoListType", key = "#listType?.length() + ':' + #listType + '_' + #code")
    Optional<MacoList> findByListTypeAndCode(String listType, String code);

    /**
     * Results are cached per motif, so table changes are not seen until the cache entry is
     * evicted.
     */
    @Cacheable(value = "MacoListsRecoverType", key = "'RECOVER_TYPE_' + #motifReleve")
    @Query("SELECT p.libelle2 from MacoList p where p.libelle = :motifReleve and p.listType = 'RECOVER_TYPE'")
    List <String> findGroupByLibelle(@Param("motifReleve")String motifReleve);
}
