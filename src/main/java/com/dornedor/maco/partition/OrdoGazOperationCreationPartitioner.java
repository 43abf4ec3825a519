/*
 * Splits GAZ pods into Spring Batch partitions for the OrdoGazOperationCreation step. partition
 * gets its pod list from retrievePods, which returns either the single pod given to the
 * constructor or the distinct pod ids from a JPQL query, and cuts that list into consecutive
 * batches of partitionSize. Each batch becomes one ExecutionContext holding its first pod and the
 * comma-joined batch, keyed by an indexed partition name. gridSize is only logged; the number of
 * partitions comes from the pod count and partitionSize.
 */
package com.dornedor.maco.partition;

import com.dornedor.maco.MacoUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.batch.core.partition.support.Partitioner;
import org.springframework.batch.item.ExecutionContext;

public class OrdoGazOperationCreationPartitioner implements Partitioner {

    /**
     * Context key holding a partition's comma-joined pod ids.
     */
    public static final String CF_JOB_PRM_IDS = "cf_job_prm_ids";

    private static final Logger log = LogManager.getLogger(OrdoGazOperationCreationPartitioner.class);

    private final String pod;
    private final String treatmentDate;
    private final String catClient;
    private final int partitionSize;
    private final EntityManager entityManager;

    public OrdoGazOperationCreationPartitioner(String pod, String treatmentDate, String catClient, EntityManager entityManager, int partitionSize) {
        this.pod = pod;
        this.treatmentDate = treatmentDate;
        this.catClient = catClient;
        this.entityManager = entityManager;
        this.partitionSize = partitionSize;
    }

    @Override
    public Map<String, ExecutionContext> partition(int gridSize) {
        List<String> pods = retrievePods();
        log.info("OrdoGazOperationCreation partitioning requestedPod={}, treatmentDate={}, catClient={}, gridSize={}, partitionSize={}, podCount={}",
            pod, treatmentDate, catClient, gridSize, partitionSize, pods.size());

        // LinkedHashMap keeps the partitions in pod-list order. With five pods a to e and
        // partitionSize 2, partition-0 holds a,b, partition-1 holds c,d and partition-2 holds e
        // alone; an empty pod list gives an empty map.
        Map<String, ExecutionContext> partitions = new LinkedHashMap<>();
        int i = 0;
        int partitionIndex = 0;
        while (i < pods.size()) {
            // partitionSize must be positive: with 0 the sublist is empty and get(0) throws, and a
            // negative size makes subList throw.
            List<String> podBatch = pods.subList(i, Math.min(i + partitionSize, pods.size()));

            ExecutionContext context = new ExecutionContext();
            // cf_job_prm_id carries only the batch's first pod, alongside the full batch under
            // CF_JOB_PRM_IDS.
            context.putString("cf_job_prm_id", podBatch.get(0));
            context.putString(CF_JOB_PRM_IDS, String.join(",", podBatch));

            String partitionName = "OrdoGazOperationCreation-partition-" + partitionIndex;
            partitions.put(partitionName, context);

            log.info("split_partition_created partition={}, firstPod={}, podBatchSize={}", partitionName, podBatch.get(0), podBatch.size());

            i += partitionSize;
            partitionIndex++;
        }
        return partitions;
    }

    private List<String> retrievePods() {
        // A non-blank pod skips the database and yields a one-element list, and so a single
        // partition.
        if (StringUtils.isNotBlank(pod)) {
            return List.of(pod);
        }
        Date jobTreatmentDate = StringUtils.isNotBlank(treatmentDate) ? MacoUtils.parseIsoDate(treatmentDate) : null;
        return retrievePodList(pod, jobTreatmentDate, catClient);
    }

    private List<String> retrievePodList(String prmId, Date treatmentDate, String catClient) {
        StringBuilder qlString = new StringBuilder("SELECT distinct pod.extId from MacoPodMaco pod where pod.plannedTreatmentDate <= :date and energyType = 'GAZ' ");
        if (StringUtils.isNotBlank(prmId)) {
            qlString.append(" and pod.extId = :prmId ");
        }
        if (StringUtils.isNotBlank(catClient)) {
            qlString.append(" and pod.catClient = :catClient ");
        }
        // Each named parameter is bound only when its clause was appended, since JPA rejects
        // setting a parameter the query does not declare.
        TypedQuery<String> query = entityManager
            .createQuery(qlString.toString(), String.class)
            .setParameter("date", treatmentDate);
        if (StringUtils.isNotBlank(prmId)) {
            query.setParameter("prmId", prmId);
        }
        if (StringUtils.isNotBlank(catClient)) {
            query.setParameter("catClient", catClient);
        }
        return query.getResultList();
    }
}
