/*
 * Wraps one ExecutorService chosen by type; execute hands each task to it.
 */
package com.syvotix.network.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：type 0 固定大小，1 缓存，2 单线程
 */
public class ThreadPoolUtils {
    public static final int FIXED_THREAD = 0;
    public static final int CACHED_THREAD = 1;
    public static final int SINGLE_THREAD = 2;
    private ExecutorService exec;

    public ThreadPoolUtils(int type, int corePoolSize) {
        // Any type other than 1 or 2, including 0, gives a fixed pool of corePoolSize threads, and
        // a corePoolSize below 1 makes newFixedThreadPool throw IllegalArgumentException. The
        // other two types ignore corePoolSize.
        switch (type) {
            case CACHED_THREAD:
                exec = Executors.newCachedThreadPool();
                break;
            case SINGLE_THREAD:
                exec = Executors.newSingleThreadExecutor();
                break;
            default:
                exec = Executors.newFixedThreadPool(corePoolSize);
                break;
        }
    }

    public void execute(Runnable command) {
        exec.execute(command);
    }
}
