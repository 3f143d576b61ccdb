/*
 * A mutable holder for one log event: its name, text, number, JSON params, success flag and
 * sampling rate, with a readable toString.
 */
package com.ixlefen.logreporter;

import org.json.JSONObject;

public class YWLogMessage {

    public String eventName;

    public String customContent;

    /**
     * 数值
     */
    public long customNumberValue = 0;

    /**
     * 参数
     */
    public JSONObject params;

    /**
     * 是否成功
     */
    public boolean success = true;


    /**
     * Defaults to 100. Within this class only toString reads it.
     */
    public int samplingRate = 100;

    @Override
    public String toString() {
        // Null strings print as 'null', and params prints through JSONObject's own toString.
        return "YWLogMessage{" +
                "eventName='" + eventName + '\'' +
                ", customContent='" + customContent + '\'' +
                ", customNumberValue=" + customNumberValue +
                ", params=" + params +
                ", success=" + success +
                ", samplingRate=" + samplingRate +
                '}';
    }
}
