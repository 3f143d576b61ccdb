// Stand-in for the live room's group-chat client over the Tencent IM service (that SDK and its IM
// server cannot be had here): it keeps the listener and the sender profile, and every request that
// needs the IM server fails through its callback, so the room reports "IM unavailable".
package com.jaltelio.QDReader.live.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.live.IMLVBLiveRoomListener;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;

public class IMMessageMgr {
    /** The error code every server request answers with: no IM service is reachable. */
    public static final int ERR_NO_IM_SERVICE = -1;
    private static final String ERR_INFO = "IM service not available";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMMessageListener listener;
    private String selfNickName;
    private String selfHeadPic;

    public IMMessageMgr(Context context) {
        this.context = context;
    }

    public void setIMMessageListener(IMMessageListener listener) {
        this.listener = listener;
    }

    /** The sender name and avatar that go with this client's group messages. */
    public void setSelfProfile(String nickName, String headPic) {
        this.selfNickName = nickName;
        this.selfHeadPic = headPic;
    }

    public void initialize(String userId, String userSig, int appId, Callback callback) {
        fail(callback);
    }

    public void jionGroup(String groupId, Callback callback) {
        fail(callback);
    }

    public void quitGroup(String groupId, Callback callback) {
        fail(callback);
    }

    public void sendGroupTextMessage(String nickName, String headPic, String message,
                                     IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (callback != null) {
            handler.post(() -> callback.onError(ERR_NO_IM_SERVICE, ERR_INFO));
        }
    }

    public void sendGroupCustomMessage(String customMessage, Callback callback) {
        fail(callback);
    }

    private void fail(Callback callback) {
        if (callback != null) {
            handler.post(() -> callback.onError(ERR_NO_IM_SERVICE, ERR_INFO));
        }
    }

    public interface Callback {
        void onError(int code, String errInfo);

        void onSuccess(Object... args);
    }

    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        void onPusherChanged();

        void onGroupTextMessage(String groupID, String senderID, String userName, String headPic, String message, String uuid);

        void onGroupCustomMessage(String groupID, String senderID, String message);

        void onGroupDestroyed(String groupID);

        void onDebugLog(String log);

        void onGroupMemberEnter(String groupID, ArrayList<TIMUserProfile> users);

        void onGroupMemberExit(String groupID, ArrayList<TIMUserProfile> users);

        void onForceOffline();
    }
}
