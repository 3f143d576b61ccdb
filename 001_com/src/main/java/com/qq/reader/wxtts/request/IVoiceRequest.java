/*
 * Contract for a component that turns sentences into audio: init with context, params and a
 * callback, gate requests with start and stop, submit sentences through requestMp3Data, and
 * receive finished sentences through OnRequestCallBack. The mode queries use 0 for online and 1
 * for offline.
 */
package com.qq.reader.wxtts.request;

import android.content.Context;

import com.qq.reader.wxtts.parse.Sentence;
import com.qq.reader.wxtts.sdk.InitParams;

public interface  IVoiceRequest {


    //    修改离线的数量
    void changeOffline(int offline_count);

    //    返回0为online 1为offline
    int getCurSyncMode();


    //获取语音类型
    int getVoiceType();


    //初始化
    void init(Context context,InitParams params, OnRequestCallBack requestCallBack);


    //判断是否是空闲的
    boolean isFreeTime();


    //判断是否是离线环境
    boolean isOfflineMode();

    //重新取值
    void reSyncSentence();

    //移除
    void release();

    //取出一个请求
    boolean requestMp3Data(Sentence sentence);

    void setVoiceType(int voiceType);

    //开始
    void start();

    //停止请求
    void stop();

    /**
     * Receives a sentence once its audio is ready or has been given up, with the data path and
     * stream type set on it.
     */
    interface OnRequestCallBack {
        void onRequestSuccess(Sentence sentence);
    }

}
