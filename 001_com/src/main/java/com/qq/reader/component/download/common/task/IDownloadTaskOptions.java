package com.qq.reader.component.download.common.task;

/**
 * How a common download behaves: whether it may only run on Wi-Fi, and whether its record is
 * deleted once the file is there.
 */
public class IDownloadTaskOptions {
    public boolean downloadOnWifi;
    public boolean delTaskRecord;

    /** Takes over the values of other. */
    public void copy(IDownloadTaskOptions other) {
        if (other == null) {
            return;
        }
        downloadOnWifi = other.downloadOnWifi;
        delTaskRecord = other.delTaskRecord;
    }
}
