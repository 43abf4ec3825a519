/*
 * Spring Batch writer that passes each MarketMessage of a written chunk, in list order, to the
 * integration service's successMarketMessage.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MarketMessage;
import com.dornedor.maco.service.integration.MacoIntegrationService;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

public class MarketMessageItemWriter implements ItemWriter<MarketMessage> {
	MacoIntegrationService macoIntegrationService;

	public MarketMessageItemWriter(MacoIntegrationService macoIntegrationService) {
		this.macoIntegrationService = macoIntegrationService;
	}

	@Override
	public void write(List<? extends MarketMessage> list) throws Exception {
		// An exception from one message stops the loop, so later messages in the chunk are not
		// passed on, and the exception propagates to the batch step.
		list.forEach(macoIntegrationService::successMarketMessage);
	}
}
