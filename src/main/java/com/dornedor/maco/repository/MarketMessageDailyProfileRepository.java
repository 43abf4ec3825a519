/*
 * Spring Data repository for market message daily profiles. It adds a bulk JPQL update that sets
 * the two totals and the status code on profiles selected by market message id.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MarketMessageDailyProfile;

import java.math.BigDecimal;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MarketMessageDailyProfileRepository
        extends JpaRepository<MarketMessageDailyProfile, Long>, JpaSpecificationExecutor<MarketMessageDailyProfile> {

  /**
   * The match is on the market message id, not the profile id, so every profile of that message
   * changes. A bulk update skips the persistence context, so profiles already loaded keep their
   * old values until they are reloaded.
   */
  @Modifying
  @Transactional
  @Query("UPDATE MarketMessageDailyProfile p set p.totalValidValue = :totalValidValue, p.totalValue= :totalValue , p.statusCode.code= :statusCode where p.marketMessageId.id = :id ")
  void updateMktMsgDailyProfile(@Param("id") Long id, @Param("totalValidValue") BigDecimal totalValidValue,
                                @Param("totalValue") BigDecimal totalValue, @Param("statusCode") String statusCode);

/**
 * Derived single-entity lookup by id that returns null, not an Optional, when nothing matches.
 */
MarketMessageDailyProfile findAllById(Long id);
}
