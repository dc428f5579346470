/*
 * Holds one process-wide scheduled thread pool, created with SysConf.ASYNC_EXECUTOR_POOL_SIZE
 * threads when the class first loads; close(true) interrupts running work, while close(false) lets
 * submitted tasks finish.
 */
package com.zenrodor.app.discount.async;

import com.zenrodor.app.discount.conf.SysConf;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Async {

    public static final ScheduledExecutorService executors;
    static {
        executors = Executors.newScheduledThreadPool(SysConf.ASYNC_EXECUTOR_POOL_SIZE);
    }

    public static void close(boolean now) {
        if (now) {
            executors.shutdownNow();
        } else {
            executors.shutdown();
        }
    }

}
