/*
 * Declares static native message and chat requests plus the MessageListener interface. Most
 * methods report through a ResultCallback, but i and j take a MessageListener instead.
 * MessageApiCallback and MessageApiSimpleCallback each keep a MessageListener and present it as a
 * ResultCallback. The class has no fields, so requests share no Java-side state.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

public class MessageApi {

    static {
        // Runs once at class initialization, before any static method here, and calls vmppro.init
        // seventeen times, from 16 down to 0.
        vmppro.init(16);
        vmppro.init(15);
        vmppro.init(14);
        vmppro.init(13);
        vmppro.init(12);
        vmppro.init(11);
        vmppro.init(10);
        vmppro.init(9);
        vmppro.init(8);
        vmppro.init(7);
        vmppro.init(6);
        vmppro.init(5);
        vmppro.init(4);
        vmppro.init(3);
        vmppro.init(2);
        vmppro.init(1);
        vmppro.init(0);
    }

    /**
     * Five separate entry points: onSuccess gets a JSONObject, onError the raw QDHttpResp,
     * onMessage and onNotice each a String, and onMessageList a JSONArray. An implementation must
     * supply all five even when a call path uses only some of them.
     */
    public interface MessageListener {
        void onSuccess(JSONObject json);

        void onError(QDHttpResp resp);

        void onMessage(String message);

        void onNotice(String notice);

        void onMessageList(JSONArray list);
    }

    
    public static native void a(Context context, String key, String tag, ResultCallback callback);

    
    public static native void b(Context context, long bookId, ResultCallback callback);

    
    public static native void c(Context context, long id, ResultCallback callback);

    
    public static native void d(Context context, ResultCallback callback);

    
    /**
     * startTime is a String while endTime is a long, so the two ends of the range travel in
     * different forms. title, content and startTime, like id and answer, compile in any order, so
     * keep the declared argument order.
     */
    public static native void e(Context context, String title, String content, String startTime, long endTime, long type, String id, String answer, ResultCallback callback);

    
    public static native void f(Context context, String content, long bookId, long chapterId, String title, ResultCallback callback);

    
    /**
     * The final modifier on a native method's parameter has no effect for callers; the same holds
     * for j's listener.
     */
    public static native void g(Context context, final long id, int tag, ResultCallback callback);

    
    public static native void h(Context context, long id, ResultCallback callback);

    
    public static native void i(Context context, long bookId, MessageListener listener);

    
    public static native void j(Context context, long bookId, int topicId, int replyId, int pageType, long id, final MessageListener listener);

    
    public static native void k(Context context, int tag, ResultCallback callback);

    
    public static native void l(Context context, long bookId, long id, ResultCallback callback);

    
    public static native void m(Context context, int topicId, int replyId, int rootId, MessageDiscuss discuss, ResultCallback callback);

    
    /**
     * Takes a HongBaoItem object and a String type together with the ints chapterId and
     * lockVersion. Those two ints compile if swapped, so keep them in the declared order.
     */
    public static native void n(Context context, HongBaoItem hongBaoItem, String type, int chapterId, int lockVersion, ResultCallback callback);

    
    public static native void o(Context context, String content, ResultCallback callback);

    
    public static native void p(Context context, long id, int duration, ResultCallback callback);

    
    public static native void q(Context context, long bookId, long chapterId, int contentId, ResultCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void sendSmsCode(Context context, long phone, ResultCallback callback);

    /**
     * These named requests, like sendSmsCode above, take a Context first and end with a
     * ResultCallback, matching the lettered ones.
     */
    public static native void getManageInfo(Context context, long bookId, ResultCallback callback);

    public static native void getChatConfig(Context context, long bookId, ResultCallback callback);

    public static native void getHongBaoUniqueId(Context context, long bookId, ResultCallback callback);

    public static native void getHongBaoConfig(Context context, long bookId, int ruleType, ResultCallback callback);

    public static native void setLowestFansLevel(Context context, long bookId, int level, ResultCallback callback);

    public static native void sendDiscussReply(Context context, MessageDiscuss discuss, ResultCallback callback);

    public static native void notifyDiscussRead(Context context, long bookId, ResultCallback callback);
}
