/*
 * Base Callable holding a params array that starts null; BackgroundCallable passes it to
 * doInBackground, so it is assigned before call runs.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Callable;

/**
 * 任务回调抽象类
 */
abstract class TaskCallable<Params, Result> implements Callable<Result> {
    Params[] params;

    TaskCallable() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
