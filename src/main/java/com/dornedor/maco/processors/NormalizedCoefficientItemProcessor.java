/*
 * Passes each normalized electricity profile through unchanged, so items reach the writer exactly
 * as read; no field is read or altered.
 */
package com.dornedor.maco.processors;

import com.dornedor.maco.model.MacoElecProfileNormalized;

import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

@StepScope
public class NormalizedCoefficientItemProcessor implements ItemProcessor<MacoElecProfileNormalized, MacoElecProfileNormalized> {

    @Override
    public MacoElecProfileNormalized process(MacoElecProfileNormalized macoElecProfileNormalized) throws Exception {

        return macoElecProfileNormalized;
    }

}
