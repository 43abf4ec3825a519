/*
 * Logs at error level each item that Spring Batch skips in a step over MacoSimulationOperationDto
 * items, with the item's id and prm id for process and write skips, and only the throwable for
 * read skips, where no item exists.
 */
package com.dornedor.maco.listeners;

import com.dornedor.maco.dto.MacoSimulationOperationDto;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.SkipListener;

public class SimulatedV2TreatmentSkipListener
    implements SkipListener<MacoSimulationOperationDto, MacoSimulationOperationDto> {

  private final Logger log = LogManager.getLogger(SimulatedV2TreatmentSkipListener.class);

  @Override
  public void onSkipInRead(Throwable t) {
    log.error("SimulatedV2 treatment : operation skipped on read", t);
  }

  @Override
  public void onSkipInProcess(MacoSimulationOperationDto item, Throwable t) {
    // The throwable comes after the two placeholder arguments, so Log4j prints it as the exception
    // with its stack trace.
    log.error("SimulatedV2 operation {} (prm {}) skipped on process, left in TO_TREAT", item.getId(), item.getPrmId(), t);
  }

  @Override
  public void onSkipInWrite(MacoSimulationOperationDto item, Throwable t) {
    log.error("SimulatedV2 operation {} (prm {}) skipped on write, left in TO_TREAT", item.getId(), item.getPrmId(), t);
  }
}
