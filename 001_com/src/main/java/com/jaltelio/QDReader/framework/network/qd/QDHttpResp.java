/*
 * Holds the outcome of one request: a success flag, an error code, the HTTP status, a text body or
 * a bitmap, the URL and the elapsed time. The constructors each fill a different subset of these
 * fields, and the rest keep their defaults. Reading the body as JSON can change the success flag
 * and the error code after construction.
 */
package com.jaltelio.QDReader.framework.network.qd;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.network.config.http.ErrorMessages;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 请求返回的结果
 */
public class QDHttpResp {

    private boolean success = false;
    private String data;
    private int httpCode;
    private int errorCode;
    private Response response;
    private String url;
    /**
     * -1 unless the five-argument constructor supplies a time.
     */
    private long elapsedTime = -1;
    private Bitmap bitmap;

    public QDHttpResp() {

    }

    /**
     * 参数依次为 <br /> 是否成功 or errorCode
     */
    public QDHttpResp(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }

    /**
     * 参数为 <br /> 是否成功
     */
    public QDHttpResp(boolean success) {
        this.success = success;
    }

    /**
     * 参数依次为 <br /> 是否成功 or errorCode or httpCode or data or elapsedTime
     */
    public QDHttpResp(boolean success, int errorCode, int httpCode, String data,
            long elapsedTime) {
        this.success = success;
        this.errorCode = errorCode;
        this.data = data;
        this.httpCode = httpCode;
        this.elapsedTime = elapsedTime;
    }

    /**
     * 参数依次为 <br /> 是否成功 or bitmap or url
     */
    public QDHttpResp(boolean success, Bitmap bitmap, String url) {
        this.success = success;
        this.bitmap = bitmap;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A null body or a parse failure returns null, sets success to false and errorCode to -10006,
     * so a later isSuccess() returns false; getJson and getJsonObject do the same.
     */
    public JSONObject toJsonObject() {
        if (data == null) {
            success = false;
            errorCode = -10006;
            return null;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            errorCode = -10006;
        }
        return obj;
    }

    /** The body as JSON, as {@link #toJsonObject()} reads it; the name most callers use. */
    public JSONObject getJson() {
        return toJsonObject();
    }

    public JSONObject getJsonObject() {
        return toJsonObject();
    }

    /**
     * The success flag alone is not enough: the response also needs a non-empty body or an
     * unrecycled bitmap, e.g. success=true with data "" and no bitmap returns false.
     */
    public boolean isSuccess() {
        if (!success) {
            return false;
        }
        if (data != null && data.length() > 0) {
            return true;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            return true;
        }
        return false;
    }

    public String getErrorMessage() {
        // errorCode is 0 when the constructor did not set it.
        return ErrorMessages.getErrorMessage(errorCode);
    }

    public int getHttpCode() {
        return httpCode;
    }

    public Response getResponse() {
        return response;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getData() {
        return data;
    }

}
