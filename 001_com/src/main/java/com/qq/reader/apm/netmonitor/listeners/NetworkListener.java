package com.qq.reader.apm.netmonitor.listeners;

import com.qq.reader.apm.netmonitor.hook.NetWorkCallIssue;

/**
 * Told about every traced OkHttp call once it has finished.
 */
public interface NetworkListener {

    void onFinished(NetWorkCallIssue netIssue);
}
