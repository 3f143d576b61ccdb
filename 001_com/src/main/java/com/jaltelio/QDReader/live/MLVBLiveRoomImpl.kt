/*
 * Wraps one live-stream player and one IM group connection in a single shared room object for a
 * viewer. Callers first run initIMSDK, then enterRoom, which joins the IM group and, once the join
 * succeeds, starts playback through _startPlay. exitRoom quits the group and stops the player, and
 * unInitIMSDK drops the message manager and resets the flags. IM events arriving through the
 * IMMessageListener methods, and player events from the listener set up in init, are re-posted
 * onto mListenerHandler, so mListener, mPlayCallback and per-call callbacks run on that handler's
 * thread. The hasInitSdk and hasEnterRoom flags make repeated initIMSDK and enterRoom calls skip
 * the SDK setup and the group join.
 */
package com.jaltelio.QDReader.live

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.helper.DisplayUtils
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener.EnterRoomCallback
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener.ExitRoomCallback
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener.LoginCallback
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener.SendRoomCustomMsgCallback
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener.SendRoomTextMsgCallback
import com.jaltelio.QDReader.live.entity.AudienceInfo
import com.jaltelio.QDReader.live.entity.AudienceType
import com.jaltelio.QDReader.live.entity.CommonJson
import com.jaltelio.QDReader.live.entity.CustomMessage
import com.jaltelio.QDReader.live.entity.LiveUserInfo
import com.jaltelio.QDReader.live.im.IMMessageMgr
import com.jaltelio.QDReader.live.im.IMMessageMgr.Callback
import com.jaltelio.QDReader.live.im.IMMessageMgr.IMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import java.security.InvalidParameterException

/**
 * Instances come from sharedInstance. The constructor throws InvalidParameterException when
 * context is null, before the player is built.
 */
class MLVBLiveRoomImpl protected constructor(context: Context?) : MLVBLiveRoom(), IMMessageListener {
    /**
     * Always the application context, assigned in init before any method can read it.
     */
    protected lateinit var mAppContext: Context
    /**
     * Assigned once in init and reused across every room entered; startPlay and stopPlay rebind
     * its view each time.
     */
    protected var mTXLivePlayer: TXLivePlayer?
    protected lateinit var mTXLivePlayConfig: TXLivePlayConfig
    /**
     * Receives room-level events such as messages, audience changes, room destruction and errors,
     * always through mListenerHandler.
     */
    protected var mListener: IMLVBLiveRoomListener? = null
    /**
     * Receives player state changes mapped from the play listener events in init.
     */
    protected var mPlayCallback: IMLVBLiveRoomListener.PlayCallback? = null
    /**
     * Every callback and listener call is posted here. Init sets it to a main-looper handler, and
     * setListenerHandler falls back to the same thing when given null.
     */
    protected var mListenerHandler: Handler? = null
    protected var mIMMessageMgr: IMMessageMgr? = null
    /**
     * Set by enterRoom. exitRoom quits this group, and onGroupDestroyed reports it.
     */
    protected var mCurrGroupID: String? = null
    /**
     * Keyed by user identifier, so a user who enters twice replaces the earlier entry but keeps
     * its first insertion position.
     */
    private var mAudiences: LinkedHashMap<String, AudienceInfo>? = null
    /**
     * Time of the last accepted enter batch, used for throttling in onGroupMemberEnter.
     */
    private var mLastEnterAudienceTimeMS: Long = 0
    /**
     * Time of the last accepted exit batch. It is kept apart from the enter time so the two
     * throttles run independently.
     */
    private var mLastExitAudienceTimeMS: Long = 0
    /**
     * mBackground, mJoinPusher and mSelfRoleType are read only by onPusherChanged. enterRoom sets
     * the role to LIVEROOM_ROLE_PLAYER.
     */
    protected var mBackground = false
    protected var mJoinPusher = false
    /**
     * Starts as an empty LiveUserInfo and is replaced on each initIMSDK call. Outgoing text and
     * custom messages take their nickname and avatar from it.
     */
    protected var mSelfAccountInfo: LiveUserInfo
    protected var mSelfRoleType = LIVEROOM_ROLE_NONE
    /**
     * Called by destroySharedInstance just before the singleton reference is cleared.
     */
    private fun destroy() {}

    // Only http(s) URLs pointing to an .flv stream are played as live FLV; everything else as RTMP.
    protected fun getPlayType(playUrl: String): Int {
        // Each AppMethodBeat.i/o pair brackets a method or runnable for tracing, and every early
        // return calls o with the matching number first.
        AppMethodBeat.i(72392)
        var playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP
        if (playUrl.startsWith("rtmp://")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".flv")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV
        }
        AppMethodBeat.o(72392)
        return playType
    }

    /**
     * Always hops to the main looper first, because showing the view and driving the player touch
     * Android views. needCall is true after a fresh group join and false when an existing join is
     * reused. It is passed unchanged to onSuccess.
     */
    private fun _startPlay(view: TXCloudVideoView?, needPlay: Boolean, playUrl: String?, needCall: Boolean, callback: EnterRoomCallback?) {
        AppMethodBeat.i(72373)
        val handler = Handler(mAppContext.mainLooper)
        handler.post(Runnable {
            AppMethodBeat.i(70952)
            view?.setVisibility(View.VISIBLE)
            if (needPlay) {
                if (!playUrl.isNullOrEmpty()) {
                    // Success is posted before startPlay runs, so the caller hears success before
                    // the stream connects. Later player failures arrive through mPlayCallback, not
                    // this callback.
                    mListenerHandler?.post(Runnable {
                        AppMethodBeat.i(64410)
                        callback?.onSuccess(needCall)
                        AppMethodBeat.o(64410)
                    })
                    startPlay(playUrl, view)
                } else {
                    // Playback was requested but the URL is null or empty, so the view is shown
                    // and error -6 is reported instead.
                    mListenerHandler?.post(Runnable {
                        AppMethodBeat.i(69351)
                        callback?.onError(-6, "[LiveRoom] 未找到CDN播放地址")
                        AppMethodBeat.o(69351)
                    })
                }
            } else {
                // No playback was asked for: the view is only made visible and success is
                // reported.
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(66759)
                    callback?.onSuccess(needCall)
                    AppMethodBeat.o(66759)
                })
            }
            AppMethodBeat.o(70952)
        })
        AppMethodBeat.o(72373)
    }

    /**
     * Becomes true only in the initialize success callback. It is reset by an initialize error and
     * by unInitIMSDK.
     */
    private var hasInitSdk = false
    override fun initIMSDK(info: LiveUserInfo, isLogin: Boolean, appId: Int, callback: LoginCallback?) {
        AppMethodBeat.i(72454)
        // The manager is created lazily, and this object is registered as its listener once. It
        // survives repeated initIMSDK calls until unInitIMSDK clears it.
        if (mIMMessageMgr == null) {
            mIMMessageMgr = IMMessageMgr(mAppContext)
            mIMMessageMgr?.setIMMessageListener(this)
        }
        // Stored before the shortcut check, so even a repeat call updates the profile used for
        // outgoing messages.
        mSelfAccountInfo = info
        // The SDK is already up, so only the profile is pushed and success is reported, without a
        // second initialize.
        if (hasInitSdk) {
            mIMMessageMgr?.setSelfProfile(info.NickName, info.HeadImage)
            mListenerHandler?.post(Runnable {
                AppMethodBeat.i(65972)
                callback?.onSuccess()
                AppMethodBeat.o(65972)
            })
            AppMethodBeat.o(72454)
            return
        }
        // Logged-in users sign in with UserId, others with Qimei, and UserSig is sent either way.
        // Another call made while this initialize is pending also reaches here, because hasInitSdk
        // is still false.
        mIMMessageMgr?.initialize(if (isLogin) info.UserId else info.Qimei, info.UserSig, appId, object : IMMessageMgr.Callback {
            override fun onError(code: Int, errInfo: String) {
                AppMethodBeat.i(65239)
                hasInitSdk = false
                val errorStr = "[IM] 初始化失败[$errInfo:$code]"
                Logger.e(TAG, errorStr)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(63743)
                    callback?.onError(code, errorStr)
                    AppMethodBeat.o(63743)
                })
                AppMethodBeat.o(65239)
            }

            override fun onSuccess(vararg args: Any?) {
                AppMethodBeat.i(65244)
                // Reads mSelfAccountInfo when the callback fires, so a newer initIMSDK call made
                // in the meantime shows its info here.
                val loginInfo = String.format("[LiveRoom] 登录成功, userID {%s}, userName {%s} sdkAppID {%s}",
                        mSelfAccountInfo.UserId, mSelfAccountInfo.NickName, appId)
                mIMMessageMgr?.setSelfProfile(mSelfAccountInfo.NickName, mSelfAccountInfo.HeadImage)
                Logger.d(TAG, loginInfo)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(64082)
                    mListener?.onDebugLog(loginInfo)
                    callback?.onSuccess()
                    AppMethodBeat.o(64082)
                })
                hasInitSdk = true
                AppMethodBeat.o(65244)
            }
        })
        AppMethodBeat.o(72454)
    }

    /**
     * Adapts the manager's callback to StandardCallback, adds the IM error prefix and posts both
     * outcomes to mListenerHandler. This means enterRoom's callback runs on that handler's thread.
     */
    protected fun jionIMGroup(groupId: String?, callback: StandardCallback?) {
        AppMethodBeat.i(72479)
        mIMMessageMgr?.jionGroup(groupId, object : IMMessageMgr.Callback {
            override fun onError(code: Int, errInfo: String) {
                AppMethodBeat.i(71525)
                val errorStr = "[IM] 进群失败[$errInfo:$code]"
                Logger.e(TAG, errorStr)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(64356)
                    callback?.onError(code, errorStr)
                    AppMethodBeat.o(64356)
                })
                AppMethodBeat.o(71525)
            }

            override fun onSuccess(vararg args: Any?) {
                AppMethodBeat.i(71530)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(71913)
                    callback?.onSuccess()
                    AppMethodBeat.o(71913)
                })
                AppMethodBeat.o(71530)
            }
        })
        AppMethodBeat.o(72479)
    }

    /**
     * Connection changes are only logged and passed to onDebugLog; nothing here retries or
     * rejoins.
     */
    override fun onConnected() {
        AppMethodBeat.i(72486)
        Logger.d(TAG, "[IM] online")
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(64213)
            mListener?.onDebugLog("[IM] online")
            AppMethodBeat.o(64213)
        })
        AppMethodBeat.o(72486)
    }

    override fun onDisconnected() {
        AppMethodBeat.i(72490)
        Logger.e(TAG, "[IM] offline")
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(69328)
            mListener?.onDebugLog("[IM] offline")
            AppMethodBeat.o(69328)
        })
        AppMethodBeat.o(72490)
    }

    /**
     * Acts only while in the foreground and when acting as pusher or joined to one, and even then
     * it only logs. Nothing in this class reloads an anchor list.
     */
    override fun onPusherChanged() {
        AppMethodBeat.i(72499)
        if (!mBackground) {
            if (mSelfRoleType == LIVEROOM_ROLE_PUSHER || mJoinPusher) {
                val message = "收到 IM 通知主播列表更新"
                Logger.d(TAG, message)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(72624)
                    mListener?.onDebugLog("[LiveRoom] updateAnchors called")
                    AppMethodBeat.o(72624)
                })
            }
        }
        AppMethodBeat.o(72499)
    }

    /**
     * Forwards every field unchanged. It is logged on the calling thread and delivered on the
     * listener handler.
     */
    override fun onGroupTextMessage(groupID: String?, senderID: String?, userName: String?, headPic: String?, message: String?, uuid: String?) {
        AppMethodBeat.i(72506)
        Logger.e("packll", "onRecvRoomTextMsg groupID=$groupID, message=$message")
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(63935)
            mListener?.onRecvRoomTextMsg(groupID, senderID, userName, headPic, message, uuid)
            AppMethodBeat.o(63935)
        })
        AppMethodBeat.o(72506)
    }

    override fun onGroupCustomMessage(groupID: String?, senderID: String?, message: String?) {
        AppMethodBeat.i(72519)
        Logger.e("packll", "onGroupCustomMessage groupID=$groupID, message=$message")
        // A null payload is dropped. Otherwise Gson parses it on the calling thread before
        // posting, so malformed JSON throws here and the listener is not called.
        if (message != null) {
            val msg = Gson().fromJson(message, CustomMessage::class.java)
            mListenerHandler?.post(Runnable {
                AppMethodBeat.i(63891)
                mListener?.onRecvRoomCustomMsg(groupID, senderID, msg.userName, msg.userAvatar, msg.audienceType, msg.cmd, msg.msg)
                AppMethodBeat.o(63891)
            })
        }
        AppMethodBeat.o(72519)
    }

    /**
     * The listener gets mCurrGroupID, the room entered through enterRoom, rather than the groupID
     * argument.
     */
    override fun onGroupDestroyed(groupID: String?) {
        AppMethodBeat.i(72526)
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(68173)
            mListener?.onDebugLog("[LiveRoom] onGroupDestroyed called , group id is $groupID")
            mListener?.onRoomDestroy(mCurrGroupID)
            AppMethodBeat.o(68173)
        })
        AppMethodBeat.o(72526)
    }

    override fun onDebugLog(log: String?) {
        AppMethodBeat.i(72534)
        Logger.d(TAG, log)
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(68117)
            mListener?.onDebugLog(log)
            AppMethodBeat.o(68117)
        })
        AppMethodBeat.o(72534)
    }

    /**
     * Throttled batch handling. If a batch is accepted at t=10000 ms, one at 11500 (difference
     * 1500, not over 2000) is dropped whole. One at 12001 is accepted. A difference of exactly
     * 2000 is also dropped because the test is strict.
     */
    override fun onGroupMemberEnter(groupID: String?, users: ArrayList<TIMUserProfile>) {
        AppMethodBeat.i(72562)
        val currTime = System.currentTimeMillis()
        if (currTime - mLastEnterAudienceTimeMS > REFRESH_AUDIENCE_INTERVAL_MS) {
            mLastEnterAudienceTimeMS = currTime
            var i = 0
            val size = users.size
            // At most MAX_MEMBER_SIZE users per accepted batch are reported, so a batch of 35
            // yields 20 onAudienceEnter calls and the rest are skipped.
            while (i < MAX_MEMBER_SIZE && i < size) {
                val audienceInfo = AudienceInfo()
                audienceInfo.UserId = users[i].identifier
                audienceInfo.NickName = users[i].nickName
                audienceInfo.HeadImage = users[i].faceUrl
                mAudiences?.put(users[i].identifier, audienceInfo)
                Logger.e(TAG, "新用户进群.UserId:" + audienceInfo.UserId.toString() + ", nickname:" + audienceInfo.NickName
                        + ", userAvatar:" + audienceInfo.HeadImage)
                // Each user gets a separate post, so the listener sees one call per audience
                // member in list order.
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(70714)
                    mListener?.onAudienceEnter(audienceInfo)
                    AppMethodBeat.o(70714)
                })
                i++
            }
        }
        AppMethodBeat.o(72562)
    }

    /**
     * Same throttle and 20-user cap as onGroupMemberEnter, but using mLastExitAudienceTimeMS.
     */
    override fun onGroupMemberExit(groupID: String?, users: ArrayList<TIMUserProfile>) {
        AppMethodBeat.i(72576)
        val currTime = System.currentTimeMillis()
        if (currTime - mLastExitAudienceTimeMS > REFRESH_AUDIENCE_INTERVAL_MS) {
            mLastExitAudienceTimeMS = currTime
            var i = 0
            val size = users.size
            while (i < MAX_MEMBER_SIZE && i < size) {
                val audienceInfo = AudienceInfo()
                audienceInfo.UserId = users[i].identifier
                audienceInfo.NickName = users[i].nickName
                audienceInfo.HeadImage = users[i].faceUrl
                Logger.e(TAG, "用户退群.UserId:" + audienceInfo.UserId.toString() + ", nickname:" + audienceInfo.NickName
                        + ", userAvatar:" + audienceInfo.HeadImage)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(71926)
                    mListener?.onAudienceExit(audienceInfo)
                    AppMethodBeat.o(71926)
                })
                i++
            }
        }
        AppMethodBeat.o(72576)
    }

    /**
     * Reported as error -7 with an empty Bundle; no state is reset here.
     */
    override fun onForceOffline() {
        AppMethodBeat.i(72580)
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(66983)
            mListener?.onError(-7, "被强制下线[请确保已经不要多端登录]", Bundle())
            AppMethodBeat.o(66983)
        })
        AppMethodBeat.o(72580)
    }

    /**
     * pauseLive and resumeLive pass straight through to the player and do nothing when it is null.
     */
    override fun pauseLive() {
        AppMethodBeat.i(72465)
        if (mTXLivePlayer != null) mTXLivePlayer?.pause()
        AppMethodBeat.o(72465)
    }

    override fun resumeLive() {
        AppMethodBeat.i(72470)
        if (mTXLivePlayer != null) mTXLivePlayer?.resume()
        AppMethodBeat.o(72470)
    }

    /**
     * Flow: validate the group, record role, group and view, then either reuse the existing join
     * or join the IM group and start playback on success.
     */
    override fun enterRoom(groupId: String?, playUrl: String?, needPlay: Boolean,
                           view: TXCloudVideoView?, callback: EnterRoomCallback?) {
        AppMethodBeat.i(72331)
        Logger.i(TAG, "API -> enterRoom:$groupId")
        // An empty or null group id fails with -4 and leaves all state untouched.
        if (TextUtils.isEmpty(groupId)) {
            mListenerHandler?.post(Runnable {
                AppMethodBeat.i(72122)
                callback?.onError(-4, "[LiveRoom] 进房失败[房间号为空]")
                AppMethodBeat.o(72122)
            })
            AppMethodBeat.o(72331)
            return
        }
        // Set before the join is attempted, so even after a failed join mCurrGroupID names the new
        // group, and exitRoom will try to quit it.
        mSelfRoleType = LIVEROOM_ROLE_PLAYER
        mCurrGroupID = groupId
        playView = view
        // Already joined: the join is skipped and needCall is false. The new groupId is recorded
        // but not joined.
        if (hasEnterRoom) {
            _startPlay(view, needPlay, playUrl, false, callback)
            AppMethodBeat.o(72331)
            return
        }
        jionIMGroup(groupId, object : StandardCallback {
            override fun onError(errCode: Int, errInfo: String?) {
                AppMethodBeat.i(66914)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(70630)
                    callback?.onError(errCode, errInfo)
                    AppMethodBeat.o(70630)
                })
                // A failed join leaves the flag false, so the next enterRoom tries to join again.
                hasEnterRoom = false
                AppMethodBeat.o(66914)
            }

            override fun onSuccess() {
                AppMethodBeat.i(66916)
                _startPlay(view, needPlay, playUrl, true, callback)
                // Set after _startPlay has only posted its work, on the listener handler thread.
                hasEnterRoom = true
                AppMethodBeat.o(66916)
            }
        })
        AppMethodBeat.o(72331)
    }

    /**
     * Two-outcome callback used by jionIMGroup; both methods are invoked on mListenerHandler.
     */
    interface StandardCallback {
        fun onError(errCode: Int, errInfo: String?)
        fun onSuccess()
    }

    private var hasEnterRoom = false
    /**
     * Clears the joined flag first. The quit result is only logged, and success is posted without
     * waiting for the quit to finish.
     */
    override fun exitRoom(callback: ExitRoomCallback?) {
        AppMethodBeat.i(72410)
        hasEnterRoom = false
        Logger.i(TAG, "API -> exitRoom")
        mIMMessageMgr?.quitGroup(mCurrGroupID, object : Callback {
            override fun onError(code: Int, errInfo: String) {
                AppMethodBeat.i(66199)
                Logger.e(TAG, "[IM] 退群失败:$code:$errInfo")
                AppMethodBeat.o(66199)
            }

            override fun onSuccess(vararg args: Any?) {
                AppMethodBeat.i(66202)
                Logger.d(TAG, "[IM] 退群成功")
                AppMethodBeat.o(66202)
            }
        })
        stopPlay()
        mListenerHandler?.post(Runnable {
            AppMethodBeat.i(65683)
            callback?.onSuccess()
            AppMethodBeat.o(65683)
        })
        AppMethodBeat.o(72410)
    }

    /**
     * Stops neither the player nor the group membership. To leave the group, exitRoom must run
     * first, because after this call mIMMessageMgr is null and quitGroup is skipped.
     */
    override fun unInitIMSDK() {
        AppMethodBeat.i(72461)
        if (mIMMessageMgr != null) {
            mIMMessageMgr?.setIMMessageListener(null)
            mIMMessageMgr = null
        }
        playView = null
        hasInitSdk = false
        hasEnterRoom = false
        AppMethodBeat.o(72461)
    }

    /**
     * Builds a CommonJson envelope with cmd "CustomCmdMsg" whose data holds the sender's nickname,
     * avatar, audience type and the caller's cmd and msg. The TypeToken keeps the generic type
     * during serialization. If mIMMessageMgr is null, nothing is sent and the callback is never
     * called.
     */
    override fun sendRoomCustomMsg(cmd: String, message: String, callback: SendRoomCustomMsgCallback?) {
        AppMethodBeat.i(72431)
        val customJson = CommonJson<CustomMessage>()
        customJson.cmd = "CustomCmdMsg"
        customJson.data = CustomMessage()
        val info = mSelfAccountInfo
        customJson.data.userName = info.NickName
        customJson.data.userAvatar = info.HeadImage
        customJson.data.audienceType = AudienceType(info)
        customJson.data.cmd = cmd
        customJson.data.msg = message
        val strCmd = Gson().toJson(customJson, object : TypeToken<CommonJson<CustomMessage>>() {}.type)
        mIMMessageMgr?.sendGroupCustomMessage(strCmd, object : Callback {
            override fun onError(code: Int, errInfo: String) {
                AppMethodBeat.i(68290)
                val errorStr = "[IM] 自定义消息发送失败[$errInfo:$code]"
                Logger.e(TAG, errorStr)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(65534)
                    callback?.onError(code, errorStr)
                    AppMethodBeat.o(65534)
                })
                AppMethodBeat.o(68290)
            }

            override fun onSuccess(vararg args: Any?) {
                AppMethodBeat.i(68300)
                mListenerHandler?.post(Runnable {
                    AppMethodBeat.i(72178)
                    callback?.onSuccess()
                    AppMethodBeat.o(72178)
                })
                AppMethodBeat.o(68300)
            }
        })
        AppMethodBeat.o(72431)
    }

    /**
     * The callback goes straight to the manager and is not re-posted to mListenerHandler. When the
     * manager is null, nothing is sent and the callback never fires.
     */
    override fun sendRoomTextMsg(message: String, callback: SendRoomTextMsgCallback?) {
        AppMethodBeat.i(72420)
        if (mIMMessageMgr != null) {
            val info = mSelfAccountInfo
            mIMMessageMgr?.sendGroupTextMessage(info.NickName, info.HeadImage, message, callback)
        }
        AppMethodBeat.o(72420)
    }

    override fun setListener(listener: IMLVBLiveRoomListener?) {
        AppMethodBeat.i(72304)
        Logger.i(TAG, "API -> setListener")
        mListener = listener
        AppMethodBeat.o(72304)
    }

    /**
     * A null handler means the main looper, so listener delivery always has a handler.
     */
    override fun setListenerHandler(listenerHandler: Handler?) {
        AppMethodBeat.i(72312)
        Logger.i(TAG, "API -> setListenerHandler")
        mListenerHandler = listenerHandler ?: Handler(mAppContext.mainLooper)
        AppMethodBeat.o(72312)
    }

    override fun setPlayCallback(playCallback: IMLVBLiveRoomListener.PlayCallback?) {
        mPlayCallback = playCallback
    }

    /**
     * Binds the view before starting, so frames render into the newly given view. The play type
     * comes from getPlayType. _startPlay calls this on the main looper.
     */
    override fun startPlay(playUrl: String, view: TXCloudVideoView?) {
        AppMethodBeat.i(72347)
        val playType = getPlayType(playUrl)
        mTXLivePlayer?.setPlayerView(view)
        mTXLivePlayer?.startPlay(playUrl, playType)
        AppMethodBeat.o(72347)
    }

    /**
     * Set by enterRoom and cleared by unInitIMSDK. The resolution-change handler in init resizes
     * this view's height.
     */
    protected var playView: TXCloudVideoView? = null
    /**
     * Runs inline on the main thread, otherwise posts to a new main-looper handler. Called from
     * another thread, it returns before the player has actually stopped.
     */
    override fun stopPlay() {
        AppMethodBeat.i(72363)
        val runnable = Runnable {
            AppMethodBeat.i(68069)
            mTXLivePlayer?.stopPlay(true)
            mTXLivePlayer?.setPlayerView(null as TXCloudVideoView?)
            AppMethodBeat.o(68069)
        }
        if (Looper.myLooper() != mAppContext.mainLooper) {
            val handler = Handler(mAppContext.mainLooper)
            handler.post(runnable)
        } else {
            runnable.run()
        }
        AppMethodBeat.o(72363)
    }

    companion object {
        protected val TAG = MLVBLiveRoomImpl::class.java.name
        protected const val LIVEROOM_ROLE_NONE = 0
        protected const val LIVEROOM_ROLE_PUSHER = 1
        protected const val LIVEROOM_ROLE_PLAYER = 2
        /**
         * Minimum gap, 2000 ms, between accepted audience enter or exit batches.
         */
        private const val REFRESH_AUDIENCE_INTERVAL_MS = 2 * 1000
        /**
         * Cap on users reported from one member enter or exit batch.
         */
        private const val MAX_MEMBER_SIZE = 20
        protected var mInstance: MLVBLiveRoomImpl? = null
        /**
         * The lock makes creation happen once. The context is used only on that first call, and
         * later contexts are ignored. A null context on the first call throws from the
         * constructor.
         */
        fun sharedInstance(context: Context?): MLVBLiveRoom? {
            AppMethodBeat.i(70026)
            val liveRoom: MLVBLiveRoom?
            synchronized(MLVBLiveRoomImpl::class.java) {
                if (mInstance == null) {
                    mInstance = MLVBLiveRoomImpl(context)
                }
                liveRoom = mInstance
            }
            AppMethodBeat.o(70026)
            return liveRoom
        }

        /**
         * After this, the next sharedInstance call builds a fresh instance with a new player and
         * handler.
         */
        fun destroySharedInstance() {
            AppMethodBeat.i(70038)
            synchronized(MLVBLiveRoomImpl::class.java) {
                if (mInstance != null) {
                    mInstance?.destroy()
                    mInstance = null
                }
            }
            AppMethodBeat.o(70038)
        }
    }

    init {
        AppMethodBeat.i(72593)
        // Given a value before the null check, so the property holds an empty profile until
        // initIMSDK replaces it.
        mSelfAccountInfo = LiveUserInfo()
        if (context == null) {
            val e = InvalidParameterException("MLVBLiveRoom初始化错误：context不能为空！")
            AppMethodBeat.o(72593)
            throw e
        }
        // The stored context and the listener handler are tied to the application context and its
        // main looper. The player itself is built from the application context as well.
        mAppContext = context.applicationContext
        mListenerHandler = Handler(mAppContext.mainLooper)
        mTXLivePlayConfig = TXLivePlayConfig()
        mTXLivePlayer = TXLivePlayer(mAppContext)
        // Equal minimum and maximum auto-adjust cache times pin the cache at 2 seconds.
        mTXLivePlayConfig.setAutoAdjustCacheTime(true)
        mTXLivePlayConfig.setMaxAutoAdjustCacheTime(2F)
        mTXLivePlayConfig.setMinAutoAdjustCacheTime(2F)
        mTXLivePlayer?.setConfig(mTXLivePlayConfig)
        mTXLivePlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        mTXLivePlayer?.setPlayListener(object : ITXLivePlayListener {
            // The whole event handling is posted to mListenerHandler, so render-mode changes and
            // view resizing run on that handler's thread.
            override fun onPlayEvent(event: Int, param: Bundle) {
                AppMethodBeat.i(63803)
                mListenerHandler?.post(object : Runnable {
                    override fun run() {
                        AppMethodBeat.i(64377)
                        Logger.e("packll", "[LivePlayer] 拉流回调[$event]")
                        // Events in the range -2307 to -2301 inclusive are treated as pull
                        // failures. Their EVT_MSG text is logged, sent to onDebugLog and passed to
                        // onPlayError with the event code.
                        if (event <= -2301 && event >= -2307) {
                            val errorString = "[LivePlayer] 拉流失败[" + param.getString(TXLiveConstants.EVT_MSG) + "]"
                            Logger.e(TAG, errorString)
                            mListener?.onDebugLog(errorString)
                            mPlayCallback?.onPlayError(event, errorString)
                        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                            val width = param.getInt("EVT_PARAM1", 0)
                            val height = param.getInt("EVT_PARAM2", 0)
                            // A zero or missing dimension skips the resize, which also avoids
                            // dividing by zero.
                            if (width > 0 && height > 0) {
                                // Tall streams fill the screen; wider ones keep their ratio and resize the view's height.
                                val ration = height.toFloat() / width
                                // Example: 720x1280 gives a ratio of 1.78, above 1.3, so the
                                // stream fills the screen. 1280x720 gives 0.5625, so it keeps its
                                // ratio. On a 1080x2340 screen the view height becomes 607 plus
                                // 120 dp converted to pixels, capped at 2340.
                                if (ration > 1.3f) {
                                    mTXLivePlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                                } else {
                                    mTXLivePlayer?.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                                    if (playView != null) {
                                        val layoutParams = playView?.getLayoutParams()
                                        val size = DisplayUtils.getScreenSize(mAppContext)
                                        val screenHeight = size[1]
                                        val currentWindowLayoutHeight = (ration * size[0]).toInt() + DensityUtil.dpToPx(120f)
                                        layoutParams?.height = if (currentWindowLayoutHeight > screenHeight) screenHeight else currentWindowLayoutHeight
                                        playView?.requestLayout()
                                    }
                                }
                            }
                        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                            mPlayCallback?.onPlayEnd()
                        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                            mPlayCallback?.onPlayLoading()
                        } else if (event == TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN || event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                            mPlayCallback?.onPlayStart()
                        } else if (event == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {
                            mPlayCallback?.onPlayPreparing()
                        }
                        AppMethodBeat.o(64377)
                    }
                })
                AppMethodBeat.o(63803)
            }

            // Network status reports are ignored.
            override fun onNetStatus(status: Bundle) {
                AppMethodBeat.i(63805)
                AppMethodBeat.o(63805)
            }
        })
        AppMethodBeat.o(72593)
    }
}
