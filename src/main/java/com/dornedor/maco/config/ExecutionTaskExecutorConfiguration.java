package com.dornedor.maco.config;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Configures the task executor used to run job-execution steps in parallel.
 *
 * Thread count is determined at startup:
 * - Default: available CPU processors (Runtime.getRuntime().availableProcessors())
 * - Minimum: 2 threads
 * - Maximum: 8 threads
 * - Override: set {@code maco.execution.thread-count} in configuration
 *   Example: {@code maco.execution.thread-count=4}
 */
@Configuration
public class ExecutionTaskExecutorConfiguration {

    /** Minimum threads to ensure basic parallelism */
    public static final int MIN_THREAD_COUNT = 2;

    /**
     * Maximum threads when the count is auto-detected.
     */
    public static final int MAX_THREAD_COUNT = 8;

    /**
     * Configuration override: non-positive value = auto-detect,
     * positive value = fixed thread count
     */
    @Value("${maco.execution.thread-count:0}")
    private int configuredThreadCount;

    /**
     * Task executor for parallel execution of steps.
     * <p>
     * Thread count is determined as follows:
     * 1. If maco.execution.thread-count is explicitly set (> 0), use that
     * 2. Otherwise, auto-detect based on system CPUs:
     * - Minimum 2 threads
     * - Maximum 8 threads
     * - Default to available processors if in range [2, 8]
     * <p>
     * When the queue is full, the submitting thread runs the task itself.
     */
    @Bean(name = "executionTaskExecutor")
    public ThreadPoolTaskExecutor executionTaskExecutor() {
        int threadCount = resolveThreadCount();

        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setThreadNamePrefix("ordo-exec-");
        // Core equals max, so the pool stays at a fixed size.
        executor.setCorePoolSize(threadCount);
        executor.setMaxPoolSize(threadCount);
        // The queue holds twice the thread count, e.g. 4 threads queue 8 tasks. Past that,
        // CallerRunsPolicy runs the task on the submitting thread.
        executor.setQueueCapacity(threadCount * 2);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        executor.initialize();
        return executor;
    }

    /**
     * Resolves the thread count from the configuration or the number of
     * available processors.
     */
    private int resolveThreadCount() {
        // A positive setting is used as given, with no upper bound, e.g. 32 gives 32 threads. Zero
        // or a negative value falls through to auto-detect.
        if (configuredThreadCount > 0) {
            return configuredThreadCount;
        }

        // Auto-detect: use CPU count, bounded by min/max
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Clamp the processor count to [2, 8], e.g. 1 CPU gives 2, 4 gives 4, 16 gives 8.
        return Math.max(MIN_THREAD_COUNT, Math.min(availableProcessors, MAX_THREAD_COUNT));
    }

}
