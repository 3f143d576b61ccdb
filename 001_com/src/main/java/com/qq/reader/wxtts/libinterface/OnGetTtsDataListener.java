/*
 * Receives synthesized audio, or an error code, for one text request.
 */
package com.qq.reader.wxtts.libinterface;

public interface OnGetTtsDataListener
{
    void onGetTtsData(int errorCode, int textId, byte[] data, boolean end,String format);
}
