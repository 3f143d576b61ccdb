/*
 * Groups the JSON reply types for live-room requests as nested classes. Most extend CommonResponse
 * and so share its integer "code" field. SendGiftRespon does not extend it and declares its own
 * code, defaulting to -1. Each type has a no-arg constructor, so Gson runs the field initializers
 * and a key missing from the JSON leaves its default.
 */
package com.qq.reader.liveshow.model;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class ResponseData {
    public ResponseData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * 用于解析心跳包的回应
     */
    public static class HeartBackData extends CommonResponse {
        /**
         * Watch and admire counts from a heartbeat reply; the names match CurLiveInfo's members
         * and admires.
         */
        @SerializedName("watchCount")  public int mWatchCount;
        @SerializedName("admireCount") public int mAdmireCount;
        @SerializedName("hostIncome")  public int mHostIncome;
        /**
         * JSON "timeSpan" is read into an int field.
         */
        @SerializedName("timeSpan")    public int mHostTimeSpan;

        public HeartBackData() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    /**
     * 通知开启直播的回包
     */
    public static class NotifyStartServerBackData extends CommonResponse{
        /**
         * Adds no fields of its own, so only the inherited code is parsed from this reply.
         */
        public NotifyStartServerBackData() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    /**
     * Like NotifyStartServerBackData, it carries only the inherited code.
     */
    public static class PushLinkResponse extends CommonResponse{
        public PushLinkResponse() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    /**
     * 通用的包返回
     */
    public static class CommonResponse {
        /**
         * Defaults to 0 when the key is missing, since no initializer is set.
         */
        @SerializedName("code") public int code;

        public CommonResponse() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    /**
     * 获取余额的回包格式
     */
    public static class GetBalanceResponse extends CommonResponse {
        /**
         * Parsed as an int, so a JSON value with a fractional part or beyond int range makes Gson
         * fail.
         */
        @SerializedName("balance") public int balance;

        public GetBalanceResponse() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    public static class SendGiftRespon {
        /**
         * Starting at -1 lets a reply with no "code" key be told apart from one that sends 0;
         * realCount likewise stays 0 when absent.
         */
        @SerializedName("code") public int code     = -1;
        @SerializedName("realCount") public int realCount = 0;

        public SendGiftRespon() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
}
