package com.jaltelio.QDReader.live;

import android.os.Bundle;

import com.jaltelio.QDReader.live.entity.AudienceInfo;
import com.jaltelio.QDReader.live.entity.AudienceType;

/**
 * Events of the live room that MLVBLiveRoom reports to its listener, and the callbacks of its
 * asynchronous calls.
 */
public interface IMLVBLiveRoomListener {

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onDebugLog(String log);

    void onRoomDestroy(String roomID);

    void onAudienceEnter(AudienceInfo userInfo);

    void onAudienceExit(AudienceInfo userInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message, String uuid);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, AudienceType audienceType, String cmd, String message);

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        /**
         * @param needCallAll true on the first entry into the room, false when it was entered
         *                    already and only playback is started again
         */
        void onSuccess(boolean needCallAll);
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        /**
         * @param uuid the id of the sent message
         */
        void onSuccess(String uuid);
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface PlayCallback {
        void onPlayEvent(int event, Bundle param);

        void onPlayPreparing();

        void onPlayStart();

        void onPlayLoading();

        void onPlayEnd();

        void onPlayError(int errCode, String errInfo);
    }
}
