/*
 * Holds one shared scheduled thread pool of SysConf.ASYNC_EXECUTOR_POOL_SIZE threads, created when
 * the class loads, and stops it through close.
 */
package com.zenrodor.app.cinema.async;

import com.zenrodor.app.cinema.conf.SysConf;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Used as Generic thread pool management
 */
public class Async {
	
	public static final ScheduledExecutorService executors = Executors
			.newScheduledThreadPool(SysConf.ASYNC_EXECUTOR_POOL_SIZE);
	
	public static void close(boolean immediately) {
        // True tries to interrupt running tasks and drops queued ones; false lets submitted work
        // finish.
        if (immediately)
            Async.executors.shutdownNow();
        else
            Async.executors.shutdown();
    }

}
