package com.qq.reader.component.download.task;

/**
 * A task that downloads one URL. The bytes go to the temp file first; the worker moves them to
 * the final file when the download is complete. Sizes are in bytes and the speed in bytes per
 * millisecond.
 */
public abstract class NetCommonTask extends AbstractTask {
    private static final long serialVersionUID = 1L;

    protected String objectURI;
    protected String filePath;
    protected long size;
    protected volatile long currentSize;
    protected volatile float downloadSpeed;
    protected int failHttpCode;
    protected int statusCode;
    protected String failReason = "";

    protected NetCommonTask(String name, String objectURI, String filePath) {
        super(name);
        this.objectURI = objectURI;
        this.filePath = filePath;
    }

    public String getObjectURI() {
        return objectURI;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTempFilePath() {
        return filePath + ".temp";
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /** The HTTP status of the failed request, or an error code of the worker (9xx). */
    public int getFailHttpCode() {
        return failHttpCode;
    }

    public void setFailHttpCode(int failHttpCode) {
        this.failHttpCode = failHttpCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    @Override
    public int getProgress() {
        if (size <= 0) {
            return 0;
        }
        return (int) Math.min(100, currentSize * 100 / size);
    }

    /** Clears what an earlier download left, for a fresh start. */
    public void resetProgress() {
        currentSize = 0;
        downloadSpeed = 0;
        failHttpCode = 0;
        statusCode = 0;
        failReason = "";
    }
}
