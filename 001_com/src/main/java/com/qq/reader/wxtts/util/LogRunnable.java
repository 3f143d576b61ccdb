/*
 * Runnable base that wraps each doRun in ThreadCounter start and end calls, decrementing even when
 * doRun throws.
 */
package com.qq.reader.wxtts.util;

abstract public class LogRunnable implements Runnable{

    @Override
    final public void run() {
        ThreadCounter.startRun();
        try {
            doRun();
        } finally {
            ThreadCounter.endRun();
        }
    }

    abstract public void doRun();
}
