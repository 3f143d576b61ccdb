/*
 * Error-only logging entry point: both logError overloads funnel into the private writeLog at
 * level 4, the one-argument form passing a null throwable. The constructor keeps nothing from its
 * class name.
 */
package com.ixlefen.vodupload.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Logger {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel{}

    public Logger(@NonNull String clazzName){

    }

    // 基础日志，当前不输出任何内容
    private void writeLog(@LogLevel int logLevel,
                          String msg,
                          @Nullable Throwable e){
    }

    /**
     * 以级别 4 写日志，e 为可选的异常
     * */
    public void logError(String msg, @Nullable Throwable e){
        writeLog(4,msg,e);
    }

    /**
     * 日志消息
     * */
    public void logError(String msg){
        logError(msg,null);
    }
}
