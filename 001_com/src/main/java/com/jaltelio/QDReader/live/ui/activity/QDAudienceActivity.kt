/*
 * Runs the viewer side of a live room. It loads the room info and signs in to the room's IM SDK,
 * then builds a pager of pages chosen by the live status. From there it either starts the stream
 * or polls the status until the status changes. Room data passes in order through getRoomData,
 * processWifiTip, init and initPlayState, and that last step decides whether to poll, play or just
 * show a static page. mRoomData, mPlaying and the shared MLVBLiveRoom instance are shared by all
 * these steps. Play callbacks, IM errors and a finished login all route back to getRoomData, which
 * rebuilds the screen from fresh server data. Incoming room messages are sent to livePlayingView
 * by command number, and onDestroy tears everything down.
 */
package com.jaltelio.QDReader.live.ui.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.NotchHelper
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.live.IMLVBLiveRoomListener
import com.jaltelio.QDReader.live.LiveProxy
import com.jaltelio.QDReader.live.MLVBLiveRoom
import com.jaltelio.QDReader.live.R
import com.jaltelio.QDReader.live.api.LiveApiProxy
import com.jaltelio.QDReader.live.entity.AudienceInfo
import com.jaltelio.QDReader.live.entity.AudienceType
import com.jaltelio.QDReader.live.entity.LiveUserInfo
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.jaltelio.QDReader.live.ui.views.BaseLiveView
import com.jaltelio.QDReader.live.ui.views.LiveEndView
import com.jaltelio.QDReader.live.ui.views.LivePlayingView
import com.jaltelio.QDReader.live.ui.views.LivePreparingView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Acts as the room listener, the play callback and the view-event handler for its three pages.
 * showLoading, hideLoading, login, isLogin and the lifecycle binders are inherited.
 */
class QDAudienceActivity : BaseLiveActivity(), IMLVBLiveRoomListener, IMLVBLiveRoomListener.PlayCallback, BaseLiveView.ILiveViewEvent {
    internal val TAG = "QDAudienceActivity"
    /**
     * Handle of the running status poll. retryGetRoomStatus disposes it before starting a new
     * request, so only one poll is alive at a time.
     */
    var liveStatus: Disposable? = null
    internal var mRoomId = ""
    /**
     * Read from the launching intent in onCreate, and 0 when the extra is absent. It keys the
     * room-info, status, follow, like and forbid requests.
     */
    internal var mSessionId: Long = 0
    /**
     * This field and loginForType remember which page's follow click started a login, so
     * onLoginComplete can replay the follow. Both are cleared afterwards.
     */
    private var baseLiveView: BaseLiveView? = null
    private var loginForType = 0
    /**
     * Obtained in onCreate from the shared instance and released with destroySharedInstance in
     * onDestroy.
     */
    internal var mLiveRoom: MLVBLiveRoom? = null
    /**
     * Guards startPlay against entering the room twice and stopPlay against stopping when nothing
     * plays. It is set as soon as enterRoom is requested, not when that call succeeds.
     */
    internal var mPlaying = false
    /**
     * Latest room info. retryGetRoomStatus overwrites its LiveStatus after every poll, so the next
     * poll compares against the newest value.
     */
    internal var mRoomData: RoomInfo? = null
    var wifiDialog: QDUICommonTipDialog? = null
    /**
     * Set once the user chooses to continue on mobile data. After that, processWifiTip runs its
     * block without prompting for the rest of this activity.
     */
    var hasWifiPermission = false
    /**
     * The pages are created lazily on first use. livePlayingView also receives room messages even
     * when it is not in the pager.
     */
    internal val livePlayingView by lazy {
        LivePlayingView(this)
    }
    private val livePreparingView by lazy {
        LivePreparingView(this)
    }

    private val liveEndView by lazy {
        LiveEndView(this)
    }
    /**
     * A blank page placed at index 0 ahead of livePlayingView when the room is playing.
     * initPlayState then selects index 1.
     */
    private val liveEmptyView by lazy {
        FrameLayout(this)
    }

    private var qdViewPagerAdapter: QDViewPagerAdapter<View>? = null

    /**
     * Used only from onDestroy. It tells the room this viewer is leaving, then exits, and the exit
     * result is only logged.
     */
    private fun exitRoom() {
        // 3: exit-live command
        mLiveRoom?.sendRoomCustomMsg(3.toString(), "", null)
        mLiveRoom?.exitRoom(object : IMLVBLiveRoomListener.ExitRoomCallback {
            override fun onError(errCode: Int, errInfo: String) {
                Logger.w(TAG, "exit room error : $errInfo")
            }

            override fun onSuccess() {
                Logger.d(TAG, "exit room success ")
            }
        })
    }

    /**
     * Describes the signed-in user for local echoes of their own actions. The audience type is
     * derived from the current mRoomData.
     */
    internal fun getMyAudienceInfo(): AudienceInfo {
        return AudienceInfo().apply {
            UserId = QDUserManager.getInstance().userId.toString() + ""
            NickName = QDUserManager.getInstance().nickName
            HeadImage = QDUserManager.getInstance().headImageUrl
            audienceType = AudienceType(LiveUserInfo(mRoomData))
        }
    }

    /**
     * Reloads the room from the server and is the entry point every rebuild goes through. The
     * listener and play callback are re-attached on each call. Loading stays visible on success
     * until initPlayState or onPlayStart hides it. A null body or a failure hides loading and
     * opens the retry/quit dialog.
     */
    private fun getRoomData() {
        mLiveRoom?.setListener(this)
        mLiveRoom?.setPlayCallback(this)
        showLoading()
        netToMain(LiveApiProxy.getroominfo(mRoomId, mSessionId)).subscribe(object : QDBaseObserver<RoomInfo>() {
            override fun onHandleSuccess(data: RoomInfo?) {
                if (data == null) {
                    hideLoading()
                    showErrorAndQuit(null)
                    return
                }
                mRoomData = data
                // A successful load may first wait for the mobile-data prompt. init, and therefore
                // playback, only starts after the user answers it.
                processWifiTip { init() }
            }

            override fun onHandleException(throwable: Throwable?): Boolean {
                hideLoading()
                showErrorAndQuit(throwable?.message)
                return true
            }
        })
    }

    /**
     * These wrappers forward to livePlayingView and assert userInfo with !!. The receive callbacks
     * and local echoes always pass a freshly built AudienceInfo.
     */
    internal fun handleAudienceJoinMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handleAudienceJoinMsg(userInfo!!, message)
    }

    private fun handleAudienceQuitMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handleAudienceQuitMsg(userInfo!!, message)
    }

    private fun handleDashangMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handleDashangMsg(userInfo!!, message)
    }

    private fun handleDeleteMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handleDeleteMsg(userInfo!!, message)
    }

    private fun handleGuanzhuMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handleGuanzhuMsg(userInfo!!, message)
    }

    private fun handlePraiseMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handlePraiseMsg(userInfo!!, message)
    }

    private fun handleShareMsg(userInfo: AudienceInfo?, message: String?) {
        livePlayingView.handleShareMsg(userInfo!!, message)
    }

    private fun handleTextMsg(userInfo: AudienceInfo?, message: String?, uuid: String?) {
        livePlayingView.handleTextMsg(userInfo!!, message, uuid)
    }

    /**
     * Does nothing while mRoomData is null. Otherwise it signs in to IM with this room's ImAppId
     * and the user's login state. On success it applies the LiveStatus of the same room data, and
     * an IM login error goes to the quit dialog.
     */
    internal fun init() {
        mRoomData?.let {
            val liveUserInfo = LiveUserInfo(it)
            mLiveRoom?.initIMSDK(liveUserInfo, isLogin(), it.ImAppId, object : IMLVBLiveRoomListener.LoginCallback {
                override fun onError(errCode: Int, errInfo: String?) {
                    showErrorAndQuit(errInfo)
                }

                override fun onSuccess() {
                    initPlayState(it.LiveStatus, it)
                }
            })
        }
    }

    /**
     * Rebuilds the pager from scratch for the given status. For 4, the pages are [empty, playing],
     * there is no polling, playback starts on index 1 and loading stays up. For 3, it does the
     * same but also polls. For 2, it shows [end], stops play and polls. For 0 or 1, it shows
     * [preparing], stops play and polls. Any other value gets an empty pager, no polling, no
     * playback and a hidden video view.
     */
    internal fun initPlayState(state: Int, roomData: RoomInfo) {
        var needRetry = false
        var needPlay = false
        val viewList: MutableList<View> = arrayListOf()
        // 0, 1: preparing; 2: ended; 3, 4: playing
        when (state) {
            0, 1 -> {
                livePreparingView.setData(roomData)
                viewList.add(livePreparingView)
                findViewById<ImageView>(R.id.playingBg).setImageResource(R.drawable.live_bg_texture)
                findViewById<ImageView>(R.id.playingBg).visibility = View.VISIBLE
                // The preparing and ended pages stop any stream left from an earlier playing
                // state. Because of mPlaying, this is a no-op when nothing plays.
                stopPlay()
                needRetry = true
            }
            3, 4 -> {
                livePlayingView.setData(roomData)
                findViewById<ImageView>(R.id.playingBg).run {
                    // Uses the room's own background image, with the poster drawable as
                    // placeholder and error image.
                    YWImageLoader.loadImage(this, roomData.BackgroundImage, R.drawable.live_bg_poster, R.drawable.live_bg_poster)
                }
                viewList.add(liveEmptyView)
                viewList.add(livePlayingView)
                // Status 3 keeps polling while playing so the page follows the next status change.
                // Status 4 relies on the play callbacks instead.
                if (state == 3) needRetry = true
                needPlay = true
            }
            2 -> {
                liveEndView.setData(roomData)
                viewList.add(liveEndView)
                findViewById<ImageView>(R.id.playingBg).setImageResource(R.drawable.live_bg_texture)
                findViewById<ImageView>(R.id.playingBg).visibility = View.VISIBLE
                stopPlay()
                needRetry = true
            }
        }
        // A new adapter replaces the previous one, so pages from an earlier status do not stay in
        // the pager.
        qdViewPagerAdapter = QDViewPagerAdapter(viewList)
        with(findViewById<QDViewPager>(R.id.livePager)) {
            adapter = qdViewPagerAdapter
        }
        if (needRetry) retryGetRoomStatus()
        if (!needPlay) {
            hideLoading()
            findViewById<TXCloudVideoView>(R.id.audienceView).visibility = View.GONE
        } else {
            findViewById<TXCloudVideoView>(R.id.audienceView).visibility = View.VISIBLE
            // Index 1 is livePlayingView, because index 0 holds the blank page.
            findViewById<QDViewPager>(R.id.livePager).setCurrentItem(1)
            startPlay(roomData)
        }
        // The page name comes from getTag, which reads mRoomData's LiveStatus rather than the
        // state argument.
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setPdt("55").setPdid(mRoomId).buildPage())
    }

    /**
     * Prompts only on a non-wifi network when the room's status is 4 and the user has not yet
     * agreed. In every other case the block runs at once.
     */
    internal fun processWifiTip(block: () -> Unit) {
        if (NetworkUtils2.isNonWifiAvailable() && mRoomData?.LiveStatus == 4 && !hasWifiPermission) {
            // While the prompt is already showing, this call returns without ever running its own
            // block. Only the first caller's block runs on an answer.
            if (wifiDialog?.isShowing == true) return
            wifiDialog = QDUICommonTipDialog.Builder(this)
                    .setButtonType(1)
                    .setWindowType(2)
                    .setTitle(getStringById(R.string.live_dialog_title))
                    .setSubtitle(getStringById(R.string.live_dialog_wifi_msg))
                    .setLeftText(getStringById(R.string.live_cancel))
                    .setRightText(getStringById(R.string.live_continue))
                    .setLeftListener(object : QDUICommonTipDialog.LeftClickListener {
                        override fun onClick(di: DialogInterface, which: Int) {
                            AppMethodBeat.i(66404)
                            di.dismiss()
                            finish()
                            AppMethodBeat.o(66404)
                        }
                    })
                    .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                        override fun onClick(di: DialogInterface, which: Int) {
                            AppMethodBeat.i(71965)
                            di.dismiss()
                            hasWifiPermission = true
                            // Continue records the permission and then runs the block. Cancelling
                            // by back or by touching outside, handled below, runs the block
                            // without recording it, so the next check prompts again.
                            block()
                            AppMethodBeat.o(71965)
                        }
                    })
                    .setOnCancelListener { block() }
                    .setWidth(DensityUtil.dpToPx(290f))
                    .build()
            wifiDialog?.show()
        } else {
            block()
        }
    }

    // Polls the live status every 2 seconds until it changes
    private fun retryGetRoomStatus() {
        // Ends any earlier poll so repeated calls from the subscriber or from onResume do not
        // stack.
        liveStatus?.dispose()
        // delay holds each successful response for two seconds before the subscriber sees it.
        // bindUntilEvent(STOP) ends the poll when the activity stops, and onResume starts it
        // again.
        liveStatus = netToMain(LiveApiProxy.getLiveStatus(mSessionId)
                .delay(2, TimeUnit.SECONDS)
                .compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(ActivityEvent.STOP)))
                .subscribe(Consumer<JSONObject> {
                    // This local shadows the liveStatus field inside the subscriber.
                    val liveStatus = it.optInt("LiveStatus")
                    // Trace: status 4 always reloads the room. With stored 3 and polled 3, it
                    // shows the background and polls again. With stored 1 and polled 1, it polls
                    // again. With stored 1 and polled 3, or stored 3 and polled 2, it reloads
                    // through getRoomData.
                    if (liveStatus == 4) {
                        getRoomData()
                    } else if (liveStatus == 3) {
                        if (mRoomData?.LiveStatus == 3) {
                            findViewById<ImageView>(R.id.playingBg).visibility = View.VISIBLE
                            retryGetRoomStatus()
                        } else {
                            getRoomData()
                        }
                    } else {
                        if (mRoomData?.LiveStatus == liveStatus) {
                            retryGetRoomStatus()
                        } else {
                            getRoomData()
                        }
                    }
                    // Written after branching so the next poll compares with this status. The
                    // getRoomData started above completes later and replaces mRoomData with the
                    // server's object.
                    mRoomData?.LiveStatus = liveStatus
                }, Consumer<Throwable> {
                    // delay does not hold error notifications, so a failed request starts the next
                    // poll right away.
                    retryGetRoomStatus()
                })
    }

    /**
     * Called in onCreate after getRoomData has started. The room info arrives asynchronously, so
     * the pages get their event handler before they are shown.
     */
    private fun setListeners() {
        livePlayingView.mViewEvent = this
        livePreparingView.mViewEvent = this
        liveEndView.mViewEvent = this
    }

    /**
     * Tracks the error, signs out of IM, stops play and clears mPlaying. It then shows a dialog
     * that cannot be cancelled, offering quit (finish) or retry. Retry calls getRoomData, which
     * signs in to IM again through init.
     */
    internal fun showErrorAndQuit(errorMsg: String?) {
        AutoTracker.track(AutoTrackerItem.Builder().setPn("OKR_liveShow").setCol("live_show_error").setEx1(errorMsg).buildCol())
        mLiveRoom?.unInitIMSDK()
        stopPlay()
        mPlaying = false
        val alertDialog = QDUICommonTipDialog.Builder(this)
                .setButtonType(1)
                .setTitle(getStringById(R.string.live_error_title))
                .setSubtitle(getStringById(R.string.live_error_msg))
                .setLeftText(getStringById(R.string.live_cancel))
                .setRightText(getStringById(R.string.live_retry))
                .setLeftListener(object : QDUICommonTipDialog.LeftClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        AppMethodBeat.i(70079)
                        di.dismiss()
                        finish()
                        AppMethodBeat.o(70079)
                    }
                })
                .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        AppMethodBeat.i(72062)
                        di.dismiss()
                        getRoomData()
                        AppMethodBeat.o(72062)
                    }
                })
                .setOnDismissListener { }
                .setWidth(DensityUtil.dpToPx(290f))
                .build()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * A repeat call while mPlaying only hides loading. Otherwise it enters the room's group with
     * the play URL. The boolean is true only when LiveStatus is 4, and the stream draws into
     * audienceView.
     */
    private fun startPlay(roomData: RoomInfo) {
        if (mPlaying) {
            hideLoading()
            return
        }
        mLiveRoom?.enterRoom(roomData.GroupId.toString(), roomData.PlayUrl, (roomData.LiveStatus == 4), findViewById<TXCloudVideoView>(R.id.audienceView), object : IMLVBLiveRoomListener.EnterRoomCallback {
            override fun onError(errCode: Int, errInfo: String?) {
                showErrorAndQuit(errInfo)
            }

            override fun onSuccess(needCallAll: Boolean) {
                // Once inside, the viewer's own join is shown locally with an empty message.
                handleAudienceJoinMsg(getMyAudienceInfo(), "")
            }
        })
        // Set right after requesting entry, so a callback arriving before onSuccess still sees the
        // room as playing.
        mPlaying = true
    }

    /**
     * Used by onPlayError. It shows the quit dialog with the generic error string as the tracked
     * message.
     */
    private fun stopAndShowError() {
        hideLoading()
        showErrorAndQuit(getStringById(R.string.live_error_msg))
    }

    private fun stopPlay() {
        if (mPlaying) {
            mLiveRoom?.stopPlay()
            mPlaying = false
        }
    }

    /**
     * Used as the page name in every tracking event. Null room data counts as 0, so the page is
     * "livePreparingView". Statuses 0 and 1 give preparing, 2 gives ended, and every other value
     * gives playing.
     */
    override fun getTag(): String {
        val roomData = this.mRoomData
        return when (roomData?.LiveStatus ?: 0) {
            0, 1 -> "livePreparingView"
            2 -> "liveEndView"
            else -> "livePlayingView"
        }
    }

    override fun hasLogin(): Boolean {
        return isLogin()
    }

    /**
     * Placing the close button is deferred with post. Its top margin is 38 through intToPixels,
     * or, when NotchHelper reports a notch and returns insets, the inset's top plus 22 through
     * intToPixels. The margin is written only when the params are FrameLayout.LayoutParams, and
     * the button is made visible afterwards.
     */
    fun initView() {
        findViewById<QDUIRoundFrameLayout>(R.id.fClose).post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(64026)
                var topMargin = 38.intToPixels()
                if (NotchHelper.hasNotch(this@QDAudienceActivity)) {
                    NotchHelper.getNotchInsets(this@QDAudienceActivity)?.let {
                        topMargin = it.top + 22.intToPixels()
                    }
                }
                findViewById<QDUIRoundFrameLayout>(R.id.fClose).layoutParams.let {
                    if (it is FrameLayout.LayoutParams) {
                        it.topMargin = topMargin
                    }
                }
                findViewById<QDUIRoundFrameLayout>(R.id.fClose).visibility = View.VISIBLE
                AppMethodBeat.o(64026)
            }
        })
        findViewById<QDUIRoundFrameLayout>(R.id.fClose).setOnClickListener { v ->
            onCloseClick()
            AppClickTracker.trackView(v)
        }
    }

    /**
     * Handles the result of the publish screen opened by onSendMsg. The text is sent as JSON
     * {"text": ...} only while the status is 3 or 4, and on success it is echoed locally with a
     * null uuid. The send-button tracking fires for every OK result, whatever the status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_REQUEST_SEND_MSG && resultCode == Activity.RESULT_OK) {
            mRoomData?.let { roomData ->
                when (roomData.LiveStatus) {
                    4, 3 -> {
                        val responseData = data?.getStringExtra(RESPONSE_MSG_DATA)
                        if (responseData != null) {
                            val jsonObject = JSONObject()
                            jsonObject.put("text", responseData)
                            mLiveRoom?.sendRoomTextMsg(jsonObject.toString(), object : IMLVBLiveRoomListener.SendRoomTextMsgCallback {
                                override fun onError(errCode: Int, errInfo: String?) {
                                    if (!errInfo.isNullOrEmpty()) {
                                        QDToast.show(this@QDAudienceActivity, errInfo, 0)
                                    }
                                }

                                override fun onSuccess(uuid: String?) {
                                    livePlayingView.handleTextMsg(getMyAudienceInfo(), jsonObject.toString(), null)
                                }
                            })
                        }
                    }
                }
            }
            AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("btnSend").setPdt("55").setPdid(mRoomId).buildClick())
        }
    }

    override fun onAdClick(context: Context, url: String?) {
        super.onAdClick(context, url)
    }

    override fun onAuthorIvClick(context: Context, authorId: Long) {
        super.onAuthorIvClick(context, authorId)
    }

    /**
     * Back goes through the same confirmation as the close button instead of finishing directly.
     */
    override fun onBackPressed() {
        onCloseClick()
    }

    override fun onBookRecClick(context: Context, roomId: String, bookId: Long) {
        super.onBookRecClick(context, roomId, bookId)
    }

    /**
     * Confirmation before leaving. Only the confirm button finishes the activity, and the teardown
     * then happens in onDestroy.
     */
    fun onCloseClick() {
        val alertDialog = QDUICommonTipDialog.Builder(this)
                .setButtonType(1)
                .setTitle(getStringById(R.string.live_querentuichuzhibojian))
                .setLeftText(getStringById(R.string.live_zaikankan))
                .setRightText(getStringById(R.string.live_querentuichu))
                .setLeftListener { di, _ -> di.dismiss() }
                .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        AppMethodBeat.i(68244)
                        di.dismiss()
                        finish()
                        AppMethodBeat.o(68244)
                    }
                })
                .setWidth(DensityUtil.dpToPx(290f))
                .build()
        alertDialog.show()
    }

    /**
     * The room id extra is required, and a missing extra throws through !!. getRoomData starts the
     * async load before setListeners runs. The stored live-publish draft preference is reset to an
     * empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audience)
        StatusBarUtil.setStatusBarDarkMode(this, false)
        mRoomId = intent.getStringExtra(ROOMID)!!
        mSessionId = intent.getLongExtra(SESSIONID, 0)
        mLiveRoom = MLVBLiveRoom.sharedInstance(this)
        initView()
        getRoomData()
        setListeners()
        PreferenceUtils.setString(this, "SettingLivePublishDraft", "")
    }

    /**
     * Sends the delete command with a JSON body holding deleteUUID. On success, the same JSON is
     * applied to the local list. On failure, only a toast is shown.
     */
    override fun onDeleteComment(context: Context, roomId: String, userId: String?, deleteUUID: String) {
        val jsonObject = JSONObject()
        jsonObject.put("deleteUUID", deleteUUID)
        // 8: delete-message command
        mLiveRoom?.sendRoomCustomMsg(8.toString(), jsonObject.toString(), object : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
            override fun onError(errCode: Int, errInfo: String?) {
                AppMethodBeat.i(65612)
                QDToast.show(this@QDAudienceActivity, getStringById(R.string.live_delete_fail), 0)
                AppMethodBeat.o(65612)
            }

            override fun onSuccess() {
                AppMethodBeat.i(65611)
                livePlayingView.handleDeleteMsg(getMyAudienceInfo(), jsonObject.toString())
                AppMethodBeat.o(65611)
            }
        })
    }

    /**
     * Order: stop the stream, announce the exit and leave the room, detach this activity's
     * listeners, sign out of IM, then release the shared room instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPlay()
        exitRoom()
        mLiveRoom?.setListener(null)
        mLiveRoom?.setPlayCallback(null)
        mLiveRoom?.unInitIMSDK()
        MLVBLiveRoom.destroySharedInstance()
    }

    override fun needNetWorkStateListen(): Boolean {
        return true
    }

    /**
     * Audience enter and exit arrive as custom commands 2 and 3 in onRecvRoomCustomMsg, and these
     * callbacks do nothing.
     */
    override fun onAudienceEnter(userInfo: AudienceInfo?) {
    }

    override fun onAudienceExit(userInfo: AudienceInfo?) {
    }

    override fun onDebugLog(log: String?) {
    }

    override fun onRoomDestroy(roomID: String?) {
        // The room's group was dissolved: stop playing and reload the room, as when play ends.
        stopPlay()
        getRoomData()
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        // Only error code -7 is acted on: hide loading, stop play and show the quit dialog. Every
        // other code is ignored.
        if (errCode == -7) {
            hideLoading()
            stopPlay()
            showErrorAndQuit(errMsg)
        }
    }

    /**
     * When logged in, it sends the follow request, ignores the result and disposes it at DESTROY.
     * When logged out, it remembers the page and opens login, and onLoginComplete replays this
     * call. The tracked button name depends on the page type and fires in both cases.
     */
    override fun onFollowClick(baseLiveView: BaseLiveView, sessionId: Long?) {
        if (isLogin()) {
            netToMain(LiveApiProxy.followRoom(mSessionId).compose(bindUntilEvent(ActivityEvent.DESTROY))).subscribe(object : QDBaseObserver<JSONObject>() {
                override fun onHandleSuccess(data: JSONObject?) {
                }

                override fun onHandleException(throwable: Throwable?): Boolean {
                    return false
                }
            })
        } else {
            this.baseLiveView = baseLiveView
            loginForType = LOGINTYPE_FOLLOW
            login()
        }
        val btn = when (baseLiveView) {
            is LiveEndView -> "endFollowBtn"
            is LivePreparingView -> "PrePareFollowBtn"
            else -> "playingFollowBtn"
        }
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn(btn).setPdt("55").setPdid(mRoomId).buildClick())
    }

    override fun onForbidden(context: Context, id: String?) {
        if (isLogin()) {
            // A null id is sent as "0". The result is reported by toast, and the request is
            // disposed at DESTROY.
            netToMain(LiveApiProxy.forbidAudience(mSessionId, id ?: 0.toString()).compose(bindUntilEvent(ActivityEvent.DESTROY))).subscribe(object : QDBaseObserver<JSONObject>() {
                override fun onHandleException(throwable: Throwable?): Boolean {
                    AppMethodBeat.i(64119)
                    QDToast.show(this@QDAudienceActivity, getStringById(R.string.live_forbidden_fail), 0)
                    AppMethodBeat.o(64119)
                    return true
                }

                override fun onHandleSuccess(data: JSONObject?) {
                    AppMethodBeat.i(64117)
                    QDToast.show(this@QDAudienceActivity, getStringById(R.string.live_has_forbidden), 0)
                    AppMethodBeat.o(64117)
                }
            })
        } else {
            login()
        }
    }

    override fun onKeyboardHeightChanged(height: Int, type: Int) {
        super.onKeyboardHeightChanged(height, type)
        Logger.e("packll", "onKeyboardHeightChanged = $height ")
        // Passes the keyboard height to the playing page even when another page is showing.
        livePlayingView.onKeyBoardShow(height)
    }

    override fun onLogin() {
        login()
    }

    /**
     * Signs out of IM and clears mPlaying without stopping play, so the reload signs in again as
     * the new user and startPlay enters the room again. A follow that was waiting on this login
     * then runs, now with isLogin true.
     */
    override fun onLoginComplete() {
        super.onLoginComplete()
        mLiveRoom?.unInitIMSDK()
        mPlaying = false
        getRoomData()
        if (loginForType == LOGINTYPE_FOLLOW) {
            baseLiveView?.let {
                onFollowClick(it, mSessionId)
            }
        }
        loginForType = 0
        baseLiveView = null
    }

    override fun onNetWorkStateChange(state: String?) {
        // On leaving wifi while status is 4, it prompts with an empty block. Continue only records
        // permission, and cancel leaves the stream as it is.
        if (mRoomData?.LiveStatus == 4 && state != "wifi") {
            processWifiTip { }
        }
    }

    override fun onPlayEvent(event: Int, param: Bundle?) {
    }

    /**
     * The server's status after the stream ends decides the next page, for example the ended page.
     */
    override fun onPlayEnd() {
        stopPlay()
        getRoomData()
    }

    /**
     * Clears mPlaying so a later startPlay can enter again. It then checks the status, with the
     * result held two seconds and dropped when the lifecycle ends. A request failure also ends in
     * the quit dialog.
     */
    override fun onPlayError(errCode: Int, errInfo: String?) {
        mPlaying = false
        hideLoading()
        netToMain(LiveApiProxy.getLiveStatus(mSessionId)
                .delay(2, TimeUnit.SECONDS)
                .compose(RxTransformers.extractServerData())
                .compose(bindToLifecycle()))
                .subscribe(Consumer<JSONObject> {
                    // Still live although playback failed: show the error; otherwise reload the room
                    if (it.optInt("LiveStatus") == 4) {
                        stopAndShowError()
                    } else {
                        getRoomData()
                    }
                }, Consumer<Throwable> {
                    stopAndShowError()
                })
    }

    override fun onPlayLoading() {
    }

    override fun onPlayPreparing() {
        showLoading()
    }

    /**
     * The background image is hidden only for LiveType 1 or 3. For other types it stays visible
     * behind the video.
     */
    override fun onPlayStart() {
        hideLoading()
        if (mRoomData?.LiveType == 1 || mRoomData?.LiveType == 3) {
            findViewById<ImageView>(R.id.playingBg).visibility = View.GONE
        }
    }

    /**
     * Sends the like count for this room and session. The result is ignored, and the tracking
     * fires immediately.
     */
    override fun onPraiseClick(praiseCount: Int) {
        netToMain(LiveApiProxy.likeRoom(mSessionId, mRoomId, praiseCount).compose(bindToLifecycle())).subscribe(object : QDBaseObserver<JSONObject>() {
            override fun onHandleSuccess(data: JSONObject?) {
            }

            override fun onHandleException(throwable: Throwable?): Boolean {
                return false
            }
        })
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("praiseBtn").setPdt("55").setPdid(mRoomId).buildClick())
    }

    override fun onRecvRoomCustomMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, audienceType: AudienceType?, cmd: String?, message: String?) {
        val userInfo = AudienceInfo(userID, userName, userAvatar, audienceType)
        val cmdInt = cmd?.toDouble()?.toInt() ?: -1
        when (cmdInt) {
            2 -> handleAudienceJoinMsg(userInfo, message)
            3 -> handleAudienceQuitMsg(userInfo, message)
            4 -> handlePraiseMsg(userInfo, message)
            5 -> handleDashangMsg(userInfo, message)
            6 -> handleShareMsg(userInfo, message)
            7 -> handleGuanzhuMsg(userInfo, message)
            8 -> handleDeleteMsg(userInfo, message)
        }
    }

    /**
     * Text messages carry no audience type, so the AudienceInfo is built with null.
     */
    override fun onRecvRoomTextMsg(roomID: String?, userID: String?, userName: String?, userAvatar: String?, message: String?, uuid: String?) {
        val userInfo = AudienceInfo(userID, userName, userAvatar, null)
        handleTextMsg(userInfo, message, uuid)
    }

    /**
     * Sets up a reminder for the anchor's show. The deep-link query holds roomId and sessionId as
     * JSON numbers, each 0 when room data is missing, and the begin time defaults to 0.
     */
    override fun onRemindClick(context: Context, block: (Boolean) -> Unit) {
        val description = resources.getString(R.string.live_notify_description, mRoomData?.AnchorNickName
                ?: "")
        val s = "QDReader://app/openLiveShow?query={\"roomId\":${mRoomData?.RoomId
                ?: 0},\"sessionId\":${mRoomData?.SessionId ?: 0}}"
        LiveProxy.onRemindClick(context, mRoomData?.RoomId, mRoomData?.SessionId
                ?: 0, description, "", s, mRoomData?.BeginTime
                ?: 0, block)
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("remidBtn").setPdt("55").setPdid(mRoomId).buildClick())
    }

    override fun onReport(context: Context, roomId: String, parentId: String?) {
        super.onReport(context, roomId, parentId)
    }

    /**
     * Does nothing until the first room load has filled mRoomData. onCreate's getRoomData drives
     * the first run instead.
     */
    override fun onResume() {
        super.onResume()
        mRoomData?.let {
            // States 3 and 4 resume the paused stream. State 3 and other states restart the
            // polling that was disposed at STOP.
            when (it.LiveStatus) {
                4, 3 -> {
                    mLiveRoom?.resumeLive()
                    if (it.LiveStatus == 3) retryGetRoomStatus()
                }
                else -> {
                    retryGetRoomStatus()
                }
            }
        }
    }

    /**
     * Checks in order: room data present, user logged in, room allows messages, user allowed to
     * message. A user without permission goes through validateAuthority first. The publish screen
     * returns through onActivityResult with CODE_REQUEST_SEND_MSG. Tracking fires even when
     * mRoomData is null.
     */
    override fun onSendMsg(context: Context) {
        mRoomData?.let { roomData ->
            if (isLogin()) {
                if (roomData.CanMessage == 1) {
                    if (roomData.UserCanMessage == 1) {
                        LiveProxy.toPublish(this, CODE_REQUEST_SEND_MSG)
                    } else {
                        LiveProxy.validateAuthority(context, object : LiveProxy.IAuthorityCallback {
                            override fun onFailed(msg: String?) {
                                AppMethodBeat.i(63639)
                                if (!msg.isNullOrEmpty()) {
                                    QDToast.show(this@QDAudienceActivity, msg, 0)
                                }
                                AppMethodBeat.o(63639)
                            }

                            override fun onSuccess() {
                                AppMethodBeat.i(63638)
                                LiveProxy.toPublish(this@QDAudienceActivity, CODE_REQUEST_SEND_MSG)
                                AppMethodBeat.o(63638)
                            }
                        })
                    }
                } else {
                    QDToast.show(this, getStringById(R.string.live_errorMsg1), 0)
                }
            } else {
                login()
            }
        }
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("sendll").setPdt("55").setPdid(mRoomId).buildClick())
    }

    /**
     * Shares the Share and UserId from mRoomData. When the share callback reports inviteFollow,
     * the viewer's own share is shown locally.
     */
    override fun onShareClick(btnTag: String, context: Context, shareInfo: RoomInfo.ShareInfo?) {
        if (isLogin()) {
            LiveProxy.toShare(context, mRoomData?.Share, mRoomData?.UserId, object : LiveProxy.IShareCallback {
                override fun callback(inviteFollow: Boolean, channelType: Int) {
                    if (inviteFollow) {
                        livePlayingView.handleShareMsg(getMyAudienceInfo(), "")
                    }
                }
            })
        } else {
            login()
        }
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setPdt("55").setPdid(mRoomId).setBtn(btnTag).buildClick())
    }

    /**
     * Pauses the stream, and onResume resumes it for status 3 or 4. STOP also ends the status poll
     * through bindUntilEvent.
     */
    override fun onStop() {
        super.onStop()
        mLiveRoom?.pauseLive()
    }

    /**
     * Keeps the loading indicator off while the mobile-data prompt is showing.
     */
    override fun showLoading() {
        if (wifiDialog?.isShowing == true) return
        super.showLoading()
    }

    companion object {
        @JvmStatic
        val ROOMID = "roomID"

        @JvmStatic
        val SESSIONID = "sessionId"

        @JvmStatic
        fun start(context: Context, roomId: String, sessionId: Long) {
            AppMethodBeat.i(68552)
            val intent = Intent(context, QDAudienceActivity::class.java)
            intent.putExtra(ROOMID, roomId)
            intent.putExtra(SESSIONID, sessionId)
            context.startActivity(intent)
            AppMethodBeat.o(68552)
        }
    }

    /**
     * The request code passed to the publish screen by onSendMsg and matched in onActivityResult,
     * which reads the sent text from the RESPONSE_MSG_DATA extra.
     */
    val CODE_REQUEST_SEND_MSG = 1000
    val RESPONSE_MSG_DATA = "msgData"

    /**
     * The loginForType value meaning a follow click is waiting on login. 0 means nothing is
     * pending.
     */
    private val LOGINTYPE_FOLLOW = 1
}
