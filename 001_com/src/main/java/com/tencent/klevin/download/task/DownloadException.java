package com.tencent.klevin.download.task;

/**
 * A download failure with the downloader's error code (e.g. -300003 bad write position,
 * -300008 close failed); ExceptionUtils.getErrorCode reads the code back. Unchecked: the writer's
 * methods throw it without declaring it.
 */
public class DownloadException extends RuntimeException {
    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
