/*
 * Abstract contract for a live room: it plays a stream into a TXCloudVideoView, enters and exits a
 * group, sends text or custom messages, and initialises the IM SDK, with results reported through
 * IMLVBLiveRoomListener callbacks. The companion passes getting and releasing the instance to
 * MLVBLiveRoomImpl, so callers work only with this abstract type.
 */
package com.jaltelio.QDReader.live

import android.content.Context
import android.os.Handler
import com.jaltelio.QDReader.live.entity.LiveUserInfo
import com.tencent.rtmp.ui.TXCloudVideoView

abstract class MLVBLiveRoom{

    companion object{

        /**
         * Returns whatever MLVBLiveRoomImpl gives for this context; the result is nullable, so
         * callers must handle null.
         */
        fun sharedInstance(context: Context?): MLVBLiveRoom? {
            return MLVBLiveRoomImpl.sharedInstance(context)
        }

        fun destroySharedInstance() {
            MLVBLiveRoomImpl.destroySharedInstance()
        }
    }

    abstract fun startPlay(playUrl: String, view: TXCloudVideoView?)

    abstract fun stopPlay()

    abstract fun pauseLive()

    abstract fun resumeLive()

    abstract fun setListener(listener: IMLVBLiveRoomListener?)

    abstract fun setListenerHandler(listenerHandler: Handler?)

    abstract fun enterRoom(groupId: String?,playUrl: String?,needPlay:Boolean, view:TXCloudVideoView?, callback: IMLVBLiveRoomListener.EnterRoomCallback?)

    abstract fun exitRoom(callback: IMLVBLiveRoomListener.ExitRoomCallback?)

    abstract fun sendRoomTextMsg( message : String, callback: IMLVBLiveRoomListener.SendRoomTextMsgCallback?)

    abstract fun sendRoomCustomMsg(cmd : String , message : String , callback: IMLVBLiveRoomListener.SendRoomCustomMsgCallback?)

    abstract fun initIMSDK(info: LiveUserInfo,isLogin:Boolean,appId:Int ,callback: IMLVBLiveRoomListener.LoginCallback?)

    abstract fun unInitIMSDK()

    abstract fun setPlayCallback(mPlayCallback: IMLVBLiveRoomListener.PlayCallback?)
}
