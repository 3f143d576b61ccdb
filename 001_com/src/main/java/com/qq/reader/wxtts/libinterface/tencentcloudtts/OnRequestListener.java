/*
 * Per-request outcome callback from a voice back end, carrying either audio or an error code.
 */
package com.qq.reader.wxtts.libinterface.tencentcloudtts;

public interface OnRequestListener
{
    void onRequestSuccess(int id, byte[] data);

    void onRequestFailure(int id, int errorcode);
}
