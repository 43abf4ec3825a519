/*
 * Spring Data repository for MarketMessageFile records, adding JPQL queries that check whether a
 * file name was already stored with a given status and fetch loaded files of one type by sequence
 * order.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageFile;
import com.dornedor.maco.model.MarketMessageType;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageFileRepository extends JpaRepository<MarketMessageFile, Long>, JpaSpecificationExecutor<MarketMessageFile> {

    /**
     * Counts files whose name and status code both match; a result above zero means such a record
     * already exists, while zero means none.
     */
    @Query("SELECT count(e) FROM MarketMessageFile e WHERE e.filename = :fileName and e.statusCode.code = :statusCode")
    Long fileIsLoaded(@Param("fileName") String fileName, @Param("statusCode") String status);

    /**
     * Only files with status FILE_LOADED are returned, highest primary sequence number first and
     * then highest secondary; passing PageRequest.of(0, 1) therefore yields just the latest loaded
     * file for that key and type.
     */
    @Query("SELECT e FROM MarketMessageFile e WHERE e.sequenceKey = :seqKey and e.statusCode.code = 'FILE_LOADED' and e.marketMessageType = :type "
            + " order by  e.primarySequenceNumber desc, e.secondarySequenceNumber desc")
    List<MarketMessageFile> findBySequenceKeyAndStatusAndType(@Param("seqKey") String key, @Param("type") MarketMessageType type, Pageable page);

}
