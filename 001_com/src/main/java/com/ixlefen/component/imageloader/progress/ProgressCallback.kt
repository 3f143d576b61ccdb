package com.ixlefen.component.imageloader.progress

/**
 * Receives load progress for a URL registered through ProgressManager.addListener.
 */
public interface ProgressCallback {

    /**
     * 通知进度
     *
     * @param isComplete 是否完成加载
     * @param percentage 进度百分比
     * @param bytesRead  当前读取的字节
     * @param totalBytes 总字节
     */

    public fun notifyProgress(
        isComplete: Boolean,
        percentage: Int,
        bytesRead: Long,
        totalBytes: Long
    )
}
