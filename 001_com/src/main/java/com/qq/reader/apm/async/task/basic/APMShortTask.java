/*
 * Abstract task type whose subclasses report the fixed name "YAPM.APMShortTask" unless they
 * override it.
 */
package com.qq.reader.apm.async.task.basic;

/**
 * 短耗时任务
 *
 */
public abstract class APMShortTask extends ApmTask {

    private static final String TASK_NAME = "YAPM.APMShortTask";

    @Override
    protected String getTaskName() {
        return TASK_NAME;
    }

}
