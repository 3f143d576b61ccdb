/*
 * One synthesis back end: initialize it, register an OnRequestListener, then request audio for
 * text by id with a voice model string.
 */
package com.qq.reader.wxtts.libinterface.tencentcloudtts;

import android.content.Context;

import com.qq.reader.wxtts.sdk.InitParams;

public interface TtsVoiceRequest {
    void requestVoice(int id, String voiceModel, String content);

    void setOnRequestListener(OnRequestListener onRequestListener);

    void init(Context context, InitParams initParams);

    void release();

    void cancelAllTtsTasks();
}
