/*
 * Spring Batch processor that sets a simulated start date on rows whose PRM has no simulated
 * processing operations yet and drops all other rows. For each row it looks up, by PRM id, the
 * latest billable consumption date and the count of simulated operations. It then picks the start
 * date from that consumption date and the row's own dates.
 */
package com.dornedor.maco.processors;

import static com.dornedor.maco.MacoUtils.addDate;
import static com.dornedor.maco.MacoUtils.compareDate;

import com.dornedor.maco.dto.SimulatedDto;
import com.dornedor.maco.repository.MacoBillableConsumptionRepository;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * Step scope gives each step execution its own processor instance.
 */
@StepScope
public class SimulatedCreationItemProcessor implements ItemProcessor<SimulatedDto, SimulatedDto> {

    private final Logger log                             = LogManager.getLogger(SimulatedCreationItemProcessor.class);

        MacoBillableConsumptionRepository           macoBillableConsumptionRepository;
        MacoProcessingOperationRepository           macoProcessingOperationRepository;

        public SimulatedCreationItemProcessor(MacoBillableConsumptionRepository macoBillableConsumptionRepository,
                        MacoProcessingOperationRepository macoProcessingOperationRepository) {
                    this.macoBillableConsumptionRepository = macoBillableConsumptionRepository;
                    this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        }

        @Override
        public SimulatedDto process(SimulatedDto row) throws Exception {
                    // May be null, in which case the start date falls back to the last activation
                    // date.
                    Date maxDateCons = macoBillableConsumptionRepository.findMaxDateByPrm(row.getPrmId());
                    long count = macoProcessingOperationRepository.countSimulatedOperationsByPrmId(row.getPrmId());
                    log.trace("processing {} , maxDateCons {} op count {}", row, maxDateCons, count);
                    if (count == 0) {
                            // The consumption date moved by addDate(…, 1, "dd") is used only when
                            // compareDate puts maxDateCons strictly before getMinRelDate and not
                            // before getLastActivationDate. Otherwise the last activation date is
                            // used as is.
                            Date startDate =
                                            maxDateCons != null && compareDate(row.getMinRelDate(), maxDateCons) > 0
                                                            && compareDate(maxDateCons, row.getLastActivationDate()) >= 0 ? addDate(maxDateCons, 1, "dd")
                                                                            : row.getLastActivationDate();
                            row.setStartDate(startDate);
                            return row;
                    }
        // Returning null makes Spring Batch filter the row out, so PRMs that already have
        // simulated operations are not passed to the writer.
        return null;
    }
}
