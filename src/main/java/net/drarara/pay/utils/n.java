/*
 * Runs tasks in the background on a single shared cached thread pool.
 */
package net.drarara.pay.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class n {

    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, so concurrent tasks are
     * never queued behind one another.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void a(Runnable runnable) {
        POOL.execute(runnable);
    }
}
