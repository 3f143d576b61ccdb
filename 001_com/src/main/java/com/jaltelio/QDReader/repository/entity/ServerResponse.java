/*
 * Generic envelope that Gson fills from a response: Result maps to code, Message maps to message,
 * and either Data or TopBookMarkList maps to data.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

public class ServerResponse<T> {
    public static int RESULT_OK = 0;
    public static String MSG_LOCAL = "本地数据";
    @SerializedName("Result")
    public int code;

    @SerializedName("Message")
    public String message;

    @SerializedName(value = "Data", alternate = {"TopBookMarkList"})
    public T data;

    /**
     * True only when code is 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
