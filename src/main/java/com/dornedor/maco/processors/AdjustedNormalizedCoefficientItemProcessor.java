/*
 * Passes each normalized adjusted profile row through unchanged. It never returns null, so no row
 * is filtered out before it reaches the writer.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.model.MacoElecProfileAdjustedNormalized;

import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class AdjustedNormalizedCoefficientItemProcessor implements ItemProcessor<MacoElecProfileAdjustedNormalized, MacoElecProfileAdjustedNormalized> {

	@Override
	public MacoElecProfileAdjustedNormalized process(MacoElecProfileAdjustedNormalized macoElecProfileAdjustedNormalized) throws Exception {
		return macoElecProfileAdjustedNormalized;
	}
}
