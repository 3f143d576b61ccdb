package com.qq.reader.apm.async.listener;

import com.qq.reader.apm.async.task.basic.APMProtocalTask;

/**
 * Result of an APMProtocalTask: the response body as text, or the error that stopped the request.
 */
public interface APMProtocalTaskListener {

    void onConnectionError(APMProtocalTask task, Exception cause);

    void onConnectionRecieveData(APMProtocalTask task, String data);
}
