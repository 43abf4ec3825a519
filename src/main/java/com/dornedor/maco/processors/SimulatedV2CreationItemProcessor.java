package com.dornedor.maco.processors;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.dto.MacoSimulationOperationDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;

/**
 * V2 Consumption Simulation: bounds the catch-up simulation operation of a PDL.
 *
 * <p>The operation runs from the day after the latest billed or simulated end
 * date (or, when there is none, from the last activation date) up to the
 * simulation horizon {@code fin_simulation}. When the start date is already
 * past the horizon, no operation is created; when no start date can be
 * determined, the operation is rejected.</p>
 */
@StepScope
public class SimulatedV2CreationItemProcessor implements ItemProcessor<MacoSimulationOperationDto, MacoSimulationOperationDto> {

    /**
     * Job parameter carrying the simulation horizon (ISO date, yyyy-MM-dd).
     */
    public static final String FIN_SIMULATION_PARAM = "fin_simulation";

    /**
     * dateFinRetenue label when the billed end date is kept.
     */
    private static final String RETENUE_FACTURE = "FACTURE";

    /**
     * dateFinRetenue label when the simulated end date is kept.
     */
    private static final String RETENUE_SIMULE = "SIMULE";

    /**
     * No billed or simulated end date and no activation date: the catch-up
     * period can not be bounded.
     */
    private static final String ERR_CANNOT_BOUND_OPERATION = "ERR_SIM_010";

    private final Logger log = LogManager.getLogger(SimulatedV2CreationItemProcessor.class);

    private Date finSimulation;

    /**
     * A missing fin_simulation parameter or an unparsable one makes the step fail before any row
     * is processed. The horizon is midnight, local time.
     */
    @BeforeStep
    public void beforeStep(StepExecution stepExecution) throws Exception {
        var finSimulationParam = stepExecution.getJobParameters().getString(FIN_SIMULATION_PARAM);
        this.finSimulation = new SimpleDateFormat("yyyy-MM-dd").parse(finSimulationParam);
    }

    @Override
    public MacoSimulationOperationDto process(MacoSimulationOperationDto row) {
        log.info("SimulatedV2 creation processing PDL {} : lastActivationDate {}, dateFinFacture {}, dateFinSimule {}, finSimulation {}",
            row.getPrmId(), row.getLastActivationDate(), row.getDateFinFacture(), row.getDateFinSimule(), finSimulation);

        // a billed end date before the last activation date is ignored
        if (row.getDateFinFacture() != null && row.getLastActivationDate() != null
            && MacoUtils.compareDate(row.getDateFinFacture(), row.getLastActivationDate()) < 0) {
            log.debug("PDL {} : dateFinFacture {} before lastActivationDate {}, ignored",
                row.getPrmId(), row.getDateFinFacture(), row.getLastActivationDate());
            // Clearing it lets the simulated end date or the activation date bound the period
            // instead.
            row.setDateFinFacture(null);
        }

        computeDateFinFinale(row);
        log.debug("PDL {} : dateFinFinale {}, dateFinRetenue {}", row.getPrmId(), row.getDateFinFinale(), row.getDateFinRetenue());

        // Starts the day after the kept end date. Example: kept end on the 10th gives a start on
        // the 11th. The activation date fallback is used as is, without adding a day.
        if (row.getDateFinFinale() != null) {
            row.setStartDate(MacoUtils.addDate(row.getDateFinFinale(), 1, "dd"));
        } else if (row.getLastActivationDate() != null) {
            row.setStartDate(row.getLastActivationDate());
        } else {
            log.warn("PDL {} : no last activation date and no billed/simulated end date, operation rejected", row.getPrmId());
            // The rejected row is still returned, with its error code and end date, rather than
            // filtered.
            row.setErrorCode(ERR_CANNOT_BOUND_OPERATION);
            row.setEndDate(finSimulation);
            return row;
        }
        row.setEndDate(finSimulation);
        // A start equal to the horizon is kept, giving a one-day operation.
        if (MacoUtils.compareDate(row.getStartDate(), row.getEndDate()) > 0) {
            log.debug("PDL {} : startDate {} after finSimulation {} (already simulated up to {}), nothing to do -> operation not created",
                row.getPrmId(), row.getStartDate(), row.getEndDate(), row.getDateFinFinale());
            // Returning null makes Spring Batch filter the item, so no operation is written for
            // this PDL.
            return null;
        }
        log.debug("SimulatedV2 creation PDL {} : operation bounded {} -> {}, dateFinRetenue {}",
            row.getPrmId(), row.getStartDate(), row.getEndDate(), row.getDateFinRetenue());
        return row;
    }

    /**
     * Computes dateFinFinale as GREATEST(dateFinFacture, dateFinSimule) and
     * dateFinRetenue with the matching label.
     */
    private void computeDateFinFinale(MacoSimulationOperationDto row) {
        Date facture = row.getDateFinFacture();
        Date simule = row.getDateFinSimule();
        if (facture == null && simule == null) {
            return;
        }
        // On equal dates the billed end date wins and the label is FACTURE.
        if (simule == null || (facture != null && MacoUtils.compareDate(simule, facture) <= 0)) {
            row.setDateFinFinale(facture);
            row.setDateFinRetenue(RETENUE_FACTURE);
        } else {
            row.setDateFinFinale(simule);
            row.setDateFinRetenue(RETENUE_SIMULE);
        }
    }

}
