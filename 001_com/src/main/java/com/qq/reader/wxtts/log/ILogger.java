/*
 * Defines the logging sink, with one method per level, each taking a tag and a message.
 */
package com.qq.reader.wxtts.log;

public interface ILogger {

    void v(String TAG, String msg);

    void i(String TAG, String msg);

    void d(String TAG, String msg);

    void w(String TAG, String msg);

    void e(String TAG, String msg);

}
