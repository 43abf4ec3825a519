/*
 * Spring Data repository for MacoContract entities with Long keys, adding Specification queries
 * and count queries derived from method names.
 */
package com.dornedor.maco.repository;

import com.dornedor.maco.model.MacoContract;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MacoContractRepository extends JpaRepository<MacoContract, Long>, JpaSpecificationExecutor<MacoContract> {
	
	Long countByRecipientId(String recipientId);
	
	Long countByContractId(String contractId);
	
	/**
	 * Counts only rows where both the contract id and the recipient id match.
	 */
	Long countByContractIdAndRecipientId(String contractId,String recipientId);
	
	Long countBySubscriptionNumber(String subscriptionNumber);

}
