/*
 * Connection settings, defaulting to a timeout of 5 and a retry count of 3.
 */
package com.baidu.tts.param;

import com.baidu.tts.model.BaseModel;

public class ConnectParams<T> extends BaseModel<T> {

    private int timeout = 5;

    private int retryCount = 3;
    
    /**
     * Integer.parseInt throws NumberFormatException on null or non-integer text, and timeout then
     * keeps its old value.
     */
    public void setTimeout(String timeoutText) {
        timeout = Integer.parseInt(timeoutText);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

}
