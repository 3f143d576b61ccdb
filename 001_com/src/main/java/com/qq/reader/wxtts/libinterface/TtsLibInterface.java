/*
 * Contract for a speech engine: initialize and release it, choose online or offline mode, submit
 * text by id, and receive audio through OnGetTtsDataListener.
 */
package com.qq.reader.wxtts.libinterface;

import android.content.Context;

import com.qq.reader.wxtts.sdk.InitParams;

public interface TtsLibInterface
{
    int getModel();

    void initTts(Context context, InitParams initParams);
    void release();
    void cancelAllTtsTasks();
    void changeMode(int voiceModule);
    int ttsConvertRequest(long id, int stage, int timbre, String content, boolean df);
    void setOnGetTtsDataListener(OnGetTtsDataListener listener);

    interface Mode
    {
        int online = 0;
        int offline = 1;
    }
}
