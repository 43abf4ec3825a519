/*
 * Splits a sorted list of pods into consecutive batches and turns each batch into a Spring Batch
 * execution context, one per partition. The pod list is either the single requested pod or, when
 * none is given, the distinct pods found in market messages for the mode and optional treatment
 * date. In R50 mode, split load curve pods from processing operations are added to that list.
 * Partition names and contexts follow the sorted pod order.
 */
package com.dornedor.maco.partition;

import com.dornedor.maco.MacoUtils;
import com.dornedor.maco.repository.MacoProcessingOperationRepository;
import com.dornedor.maco.repository.MarketMessageRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.partition.support.Partitioner;
import org.springframework.batch.item.ExecutionContext;

public class SplitLoadingCurvePodPartitioner implements Partitioner {

    /**
     * Context key holding the comma-separated pods of one partition.
     */
    public static final String CF_JOB_PRM_IDS = "cf_job_prm_ids";

    private static final Logger log = LogManager.getLogger(SplitLoadingCurvePodPartitioner.class);

    private final String mode;
    private final String pod;
    private final String treatmentDate;
    private final int partitionSize;

    private final MarketMessageRepository marketMessageRepository;
    private final MacoProcessingOperationRepository macoProcessingOperationRepository;

    public SplitLoadingCurvePodPartitioner(String mode,
                                           String pod,
                                           String treatmentDate,
                                           MarketMessageRepository marketMessageRepository,
                                           MacoProcessingOperationRepository macoProcessingOperationRepository,
                                           int partitionSize) {
        this.mode = mode;
        this.pod = pod;
        this.treatmentDate = treatmentDate;
        this.marketMessageRepository = marketMessageRepository;
        this.macoProcessingOperationRepository = macoProcessingOperationRepository;
        this.partitionSize = partitionSize;
    }

    @Override
    public Map<String, ExecutionContext> partition(int gridSize) {
        List<String> pods = retrievePods();
        log.info("SplitLoadingCurve partitioning mode={}, requestedPod={}, treatmentDate={}, gridSize={}, partitionSize={}, podCount={}",
                mode, pod, treatmentDate, gridSize, partitionSize, pods.size());
        Map<String, ExecutionContext> partitions = new LinkedHashMap<>();
        int partitionIndex = 0;
        for (int i = 0; i < pods.size(); i += partitionSize) {
            // The subList end is clamped to the list size, so the last batch can be shorter than
            // partitionSize.
            List<String> podBatch = pods.subList(i, Math.min(i + partitionSize, pods.size()));
            ExecutionContext context = new ExecutionContext();
            // The single-pod key carries the batch's first pod alongside the full list.
            context.putString("cf_job_prm_id", podBatch.get(0));
            context.putString(CF_JOB_PRM_IDS, String.join(",", podBatch));
            String partitionName = mode + "-partition-" + partitionIndex;
            partitions.put(partitionName, context);
            log.info("split_partition_created mode={}, partition={}, firstPod={}, podBatchSize={}",
                    mode, partitionName, podBatch.get(0), podBatch.size());
            partitionIndex++;
        }
        return partitions;
    }

    private List<String> retrievePods() {
        // An explicit pod bypasses both repository lookups and the treatment date.
        if (StringUtils.isNotBlank(pod)) {
            return List.of(pod);
        }
        // A blank treatment date leaves the date filter null for both queries.
        Date jobTreatmentDate = StringUtils.isNotBlank(treatmentDate) ? MacoUtils.parseIsoDate(treatmentDate) : null;
        // The TreeSet sorts the pods and drops duplicates between the two queries, so the same
        // data always produces the same batches.
        TreeSet<String> pods = new TreeSet<>(marketMessageRepository
                .findDistinctIntegratedPodsByFluxAndDate(mode, jobTreatmentDate, null));
        // Only R50 mode adds pods from processing operations, filtered by PLANIFIEE and RES and by
        // the same date.
        if ("R50".equals(mode)) {
            pods.addAll(macoProcessingOperationRepository
                    .findDistinctSplitLoadCurvePods(List.of("PLANIFIEE", "RES"), jobTreatmentDate, null));
        }
        return new ArrayList<>(pods);
    }
}
