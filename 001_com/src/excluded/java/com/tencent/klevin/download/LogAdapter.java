/*
 * Lets the download module log through ARMLog. Each LogPrinter method passes its first argument as
 * the ARMLog tag and its second as the message, and the throwable is passed on unchanged.
 */
package com.tencent.klevin.download;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.util.LogPrinter;

class LogAdapter implements LogPrinter {

    final DownloadManager2 manager;

    LogAdapter(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void d(String msg, String content) {
        ARMLog.d(msg, content);
    }

    @Override
    public void w(String msg, String content) {
        ARMLog.w(msg, content);
    }

    @Override
    public void e(String msg, String content) {
        ARMLog.e(msg, content);
    }

    @Override
    public void e(String msg, String content, Throwable throwable) {
        ARMLog.e(msg, content, throwable);
    }
}
