/*
 * Spring Data JPA repository for ElecContracts, keyed by Long, with derived count queries on three
 * identifying columns.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.ElecContracts;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ElecContractsRepository extends JpaRepository<ElecContracts, Long>, JpaSpecificationExecutor<ElecContracts> {
    
    /**
     * Each count method returns how many rows hold exactly the given value, zero when none; a
     * result above one means the value is shared by several contracts.
     */
    public Long countByRecipientId(String recipientId);

    public Long countByContractId(String contractId);

    public Long countBySubscriptionNumber(String subscriptionNumber);


}
