/*
 * Describes a failed download as a numeric code plus free-text detail. The module's own codes are
 * negative constants, and a static table built at class load gives each one a printable name that
 * toString shows next to the code. Two errors compare equal, and hash alike, whenever their codes
 * match, whatever their detail.
 */
package com.tencent.klevin.download;

import android.util.SparseArray;

public class DownloadError {

    //region err code
    public static final int ERR_TOO_MANY_RETRY        = -100004;
    /**
     * All codes here are negative, so none falls into the 0 to 999 range that describeErrCode
     * reports as HTTP_ERR.
     */
    public static final int ERR_NO_RSP                = -100003;
    public static final int ERR_NO_STATUS_RET         = -100002;
    public static final int ERR_OFFSET_ERR            = -100001;
    public static final int ERR_TIME_OUT              = -100100;
    public static final int ERR_NON_HTTP_REQUEST      = -100200;
    public static final int ERR_UNKNOWN_HOST          = -100300;
    public static final int ERR_SERVER_REFUSE         = -100400;
    public static final int ERR_CONN_RST              = -100500;
    public static final int ERR_REDIRECTED_TOOMANY    = -100700;
    public static final int ERR_CREATE_FILE           = -300000;
    public static final int ERR_RENAME_FILE           = -300001;
    public static final int ERR_FILE_CHANNEL_CLOSE    = -300002;
    //下载器内部错误
    public static final int ERR_RUNNER_ERR            = -400001;
    //文件系统错误
    public static final int ERR_NO_SPACE              = -300010;
    public static final int ERR_NO_FILE               = -300011;
    public static final int ERR_READ_ONLY_SYS         = -300012;
    public static final int ERR_DEVICE_BUSY           = -300013;
    public static final int ERR_ACCESS_DENY           = -300014;
    //ssl 错误
    public static final int ERR_SSL_EXCEPTION         = -120000;
    public static final int ERR_FILE_NOT_FOUND        = -110000;
    public static final int ERR_NOT_SUPPORT_RANGE     = -100005;
    public static final int ERR_CHANNEL_ERROR         = -300003;
    public static final int ERR_CHANNEL_READ_ONLY     = -300004;
    public static final int ERR_CHANNEL_IS_CLOSE      = -300005;
    public static final int ERR_OTHER_ERROR           = -300006;
    public static final int ERR_FLUSH_ERROR           = -300007;
    public static final int ERR_CLOSE_ERROR           = -300008;
    public static final int ERR_OPEN_TEMP_FILE        = -300009;
    //endregion

    public final int errCode;

    /**
     * Free text appended verbatim by toString; a null detail prints as null.
     */
    public final String detail;

    /**
     * Each constant above has one entry here. The printed names do not always match the constant
     * names: for example, ERR_TIME_OUT prints as ERR_TIMEOUT and ERR_CHANNEL_ERROR prints as
     * ERR_WRITE_POSITION_ERR. Search logs by the printed name.
     */
    private static final SparseArray<String> errorNames = new SparseArray<>();

    public DownloadError(int errCode, String detail) {
        this.errCode = errCode;
        this.detail = detail;
    }

    static {
        errorNames.put(ERR_UNKNOWN_HOST, "ERR_UNKNOWN_HOST");
        errorNames.put(ERR_TIME_OUT, "ERR_TIMEOUT");
        errorNames.put(ERR_SSL_EXCEPTION, "ERR_SSL_EXCEPTION");
        errorNames.put(ERR_SERVER_REFUSE, "ERR_SERVER_REFUSE");
        errorNames.put(ERR_NON_HTTP_REQUEST, "ERR_NON_HTTP_REQUEST");
        errorNames.put(ERR_OFFSET_ERR, "ERR_OFFSET_ERR");
        errorNames.put(ERR_NO_SPACE, "ERR_NO_SPACE");
        errorNames.put(ERR_NO_FILE, "ERR_NO_FILE");
        errorNames.put(ERR_READ_ONLY_SYS, "ERR_READ_ONLY_SYS");
        errorNames.put(ERR_DEVICE_BUSY, "ERR_DEVICE_BUSY");
        errorNames.put(ERR_ACCESS_DENY, "ERR_ACCESS_DENY");
        errorNames.put(ERR_CONN_RST, "ERR_CONN_RST");
        errorNames.put(ERR_NO_STATUS_RET, "ERR_NO_STATUS_RET");
        errorNames.put(ERR_REDIRECTED_TOOMANY, "ERR_TOO_MANY_REDIRECTED");
        errorNames.put(ERR_NO_RSP, "ERR_NO_RSP");
        errorNames.put(ERR_TOO_MANY_RETRY, "ERR_TOO_MANY_RETRY");
        errorNames.put(ERR_NOT_SUPPORT_RANGE, "ERR_NOT_SUPPORT_RANGE");
        errorNames.put(ERR_CREATE_FILE, "ERR_CREATE_FILE");
        errorNames.put(ERR_RENAME_FILE, "ERR_RENAME_FILE");
        errorNames.put(ERR_FILE_CHANNEL_CLOSE, "ERR_FILE_CHANNEL_CLOSE");
        errorNames.put(ERR_FILE_NOT_FOUND, "ERR_FILE_NOT_FOUND");
        errorNames.put(ERR_CHANNEL_ERROR, "ERR_WRITE_POSITION_ERR");
        errorNames.put(ERR_CHANNEL_READ_ONLY, "ERR_CHANNEL_READ_ONLY");
        errorNames.put(ERR_CHANNEL_IS_CLOSE, "ERR_CHANNEL_IS_CLOSED");
        errorNames.put(ERR_OTHER_ERROR, "ERR_WRITE_OTHER_ERR");
        errorNames.put(ERR_FLUSH_ERROR, "ERR_WRITE_FLUSH_ERR");
        errorNames.put(ERR_CLOSE_ERROR, "ERR_WRITE_CLOSE_ERR");
        errorNames.put(ERR_OPEN_TEMP_FILE, "ERR_OPEN_TEMP_FILE");
        errorNames.put(ERR_RUNNER_ERR, "ERR_RUNNER_ERR");


    }

    /**
     * Values from 0 to 999 are all reported as HTTP_ERR without a lookup; any other value is
     * looked up and falls back to ERR_UNKNOWN. For example, 404 gives HTTP_ERR, -100300 gives
     * ERR_UNKNOWN_HOST and 1000 gives ERR_UNKNOWN.
     */
    private static String describeErrCode(int code) {
        if (code >= 0 && code < 1000) {
            return "HTTP_ERR";
        }

        return errorNames.get(code, "ERR_UNKNOWN");
    }

    @Override
    public String toString() {
        // For code -100100 with detail read timeout, this returns errCode=[-100100],
        // err=[ERR_TIMEOUT], detail=[read timeout].
        return "errCode=[" + errCode + "], err=[" + describeErrCode(errCode) + "], detail=[" + detail + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact DownloadError class, so an instance of a subclass never equals a
        // plain DownloadError, even with the same code.
        if (obj == null || DownloadError.class != obj.getClass()) {
            return false;
        }

        DownloadError other = (DownloadError) obj;
        // Detail is ignored, so two errors with the same code but different messages are equal;
        // this matters when errors are used as map keys or deduplicated.
        return this.errCode == other.errCode;
    }

    @Override
    public int hashCode() {
        // Returning the code keeps hashCode consistent with equals, which also compares only the
        // code.
        return errCode;
    }
}
