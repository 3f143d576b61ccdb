/*
 * Hands out four shared, lazily created executors: a cached pool, two fixed pools of three
 * threads, and a single-thread executor. A type number picks the executor. All creation goes
 * through one lock, and an executor found shut down is replaced with a new one on the next
 * request.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QDThreadPool {
    private static ExecutorService fixedPool;
    private static ExecutorService cachedPool;
    private static ExecutorService singlePool;
    private static ExecutorService networkPool;
    /**
     * One lock guards all four getters, so creating any pool waits for any other getter in
     * progress.
     */
    private static Object lock = new Object();

    public QDThreadPool() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    private static ExecutorService getFixedPool(){
        synchronized(lock){
            // A pool that was shut down through the returned reference is replaced here, so later
            // callers get a working executor instead of one that rejects tasks.
            if(fixedPool == null||fixedPool.isShutdown()){
                fixedPool = Executors.newFixedThreadPool(3);
            }
            return fixedPool;
        }
    }
    private static ExecutorService getCachedPool(){
        synchronized(lock){
            if(cachedPool == null||cachedPool.isShutdown()){
                cachedPool = Executors.newCachedThreadPool();
            }
            return cachedPool;
        }
    }

    private static ExecutorService getSinglePool(){
        synchronized(lock){
            if(singlePool == null||singlePool.isShutdown()){
                singlePool = Executors.newSingleThreadExecutor();
            }
            return singlePool;
        }
    }
    private static ExecutorService getNetworkPool(){
        synchronized(lock){
            if(networkPool == null || networkPool.isShutdown()){
                // This pool is separate from the fixed pool, although it is the same size. Tasks
                // sent here do not queue behind tasks in the fixed pool.
                networkPool = Executors.newFixedThreadPool(3);
            }
            return networkPool;
        }
    }

    /**
     * @param type ： 0:cached ,1:fixed ,2:single ,3:networkPool;
     * @return
     */
    public static ExecutorService getInstance(int type){
        // Type 0 gives cached, 1 fixed and 3 network. Type 2 and every other value, such as -1 or
        // 7, fall through to the single-thread executor.
        if(type == 0){
            return getCachedPool();
        }else if(type == 1){
            return getFixedPool();
        }else if(type == 3){
        	return getNetworkPool();
        }else {
            return getSinglePool();
        }
    }
}
