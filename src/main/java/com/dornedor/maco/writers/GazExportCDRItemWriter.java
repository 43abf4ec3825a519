/*
 * Persists processed CDR records chunk by chunk and keeps each record's CSV line in one of two
 * static maps keyed by CDR id: one for regular runs and one for one-shot runs. A caller later
 * drains a map through the static getters, which return the lines in ascending id order and then
 * empty the map. The maps are static, so every writer instance of the same kind adds to the same
 * map. Lines from several steps therefore accumulate together until they are drained or cleared
 * with clearAllCsvLines.
 */
package com.dornedor.maco.writers;

import com.dornedor.maco.model.MacoCdr;
import com.dornedor.maco.processors.GazExportCDRItemProcessor;
import com.dornedor.maco.repository.MacoCdrRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.item.ItemWriter;

public class GazExportCDRItemWriter implements ItemWriter<GazExportCDRItemProcessor.ProcessedCdrResult> {

    /**
     * Shared by every instance built with isOneShot false. ConcurrentHashMap lets concurrent write
     * calls add entries without extra locking.
     */
    private static final ConcurrentMap<Long, String> REGULAR_CSV_LINES = new ConcurrentHashMap<>();
    private static final ConcurrentMap<Long, String> ONESHOT_CSV_LINES = new ConcurrentHashMap<>();

    private final MacoCdrRepository cdrRepository;
    private final boolean isOneShot;

    private final Logger log = LogManager.getLogger(GazExportCDRItemWriter.class);

    public GazExportCDRItemWriter(MacoCdrRepository cdrRepository, boolean isOneShot) {
        this.cdrRepository = cdrRepository;
        this.isOneShot = isOneShot;
    }

    public static List<String> getAndClearRegularCsvLines() {
        return getAndClearCsvLines(REGULAR_CSV_LINES);
    }

    public static List<String> getAndClearOneShotCsvLines() {
        return getAndClearCsvLines(ONESHOT_CSV_LINES);
    }

    public static void clearAllCsvLines() {
        REGULAR_CSV_LINES.clear();
        ONESHOT_CSV_LINES.clear();
    }

    /**
     * The entries are sorted by key, so ids 7, 3 and 5 come back as the lines for 3, 5, 7. The map
     * is cleared only after the list has been built.
     */
    private static List<String> getAndClearCsvLines(ConcurrentMap<Long, String> csvLines) {
        List<String> lines = csvLines.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .collect(Collectors.toCollection(ArrayList::new));
        csvLines.clear();
        return lines;
    }

    @Override
    public void write(List<? extends GazExportCDRItemProcessor.ProcessedCdrResult> chunk) throws Exception {
        if (log.isTraceEnabled()) {
            log.trace("gaz_cdr_export_batch_writer type={} writing chunk_size={}",
                    this.isOneShot ? "oneshot" : "regular", chunk.size());
        }
        // The LinkedHashMap keeps the first result per id in chunk order. A chunk with ids 4, 9, 4
        // saves two CDRs, 4 then 9, and the second result for 4 is dropped.
        Map<Long, GazExportCDRItemProcessor.ProcessedCdrResult> uniqueResults = new LinkedHashMap<>();
        for (GazExportCDRItemProcessor.ProcessedCdrResult result : chunk) {
            uniqueResults.putIfAbsent(result.getCdr().getId(), result);
        }
        List<MacoCdr> cdrs = uniqueResults.values().stream()
                .map(GazExportCDRItemProcessor.ProcessedCdrResult::getCdr)
                .collect(Collectors.toList());

        if (!cdrs.isEmpty()) {
            if (log.isTraceEnabled()) {
                log.trace("gaz_cdr_export_batch_writer saving {} CDRs", cdrs.size());
            }
            // Saving comes before recording lines, so if saveAll throws, no CSV line from this
            // chunk is stored.
            this.cdrRepository.saveAll(cdrs);
        }

        ConcurrentMap<Long, String> csvLinesById = this.isOneShot ? ONESHOT_CSV_LINES : REGULAR_CSV_LINES;
        for (GazExportCDRItemProcessor.ProcessedCdrResult result : uniqueResults.values()) {
            // putIfAbsent keeps a line already accumulated for the same id from an earlier chunk,
            // so a later result for that id never overwrites it.
            csvLinesById.putIfAbsent(result.getCdr().getId(), result.getCsvLine());
        }
        if (log.isTraceEnabled()) {
            log.trace("gaz_cdr_export_batch_writer chunk_written={} accumulated_regular={} accumulated_oneshot={}",
                    uniqueResults.size(), REGULAR_CSV_LINES.size(), ONESHOT_CSV_LINES.size());
        }
    }

}
