package com.qq.reader.apm.async.task.basic;

/**
 * An APM task that talks to a server: it holds the request url and the HTTP method (GET unless a
 * subclass says otherwise).
 */
public abstract class APMNetTask extends ApmTask {

    private static final String TASK_NAME = "YAPM.APMNetTask";

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return "GET";
    }

    @Override
    protected String getTaskName() {
        return TASK_NAME;
    }
}
