/*
 * Shares one fixed-size executor across the app through an eagerly created singleton, and addTask
 * queues work on it.
 */
package com.renmelio.ksgb.fastread.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static final ThreadPoolUtil manager = new ThreadPoolUtil();

    /**
     * The pool has three threads per available processor, so four cores give 12 threads. Tasks
     * beyond that wait in the queue.
     */
    private ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 3);

    private ThreadPoolUtil() {
    }

    public static ThreadPoolUtil getInstance() {
        return manager;
    }

    public void addTask(Runnable runnable) {
        service.execute(runnable);
    }
}
