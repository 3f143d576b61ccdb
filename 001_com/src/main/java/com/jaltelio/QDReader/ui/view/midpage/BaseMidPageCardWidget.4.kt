package com.jaltelio.QDReader.ui.view.midpage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.qd.ui.component.util.SpanTextUtils
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.bus.event.ChapterParam
import com.jaltelio.QDReader.bus.event.TimedParam
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.image.BitmapUtil
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtil
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.midpage.MidPageVoteBean
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.component.danmaku.YWBaseDanmaku
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.widget.PlayableWidget
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

open class BaseMidPageCardWidget : PlayableWidget, View.OnClickListener {
    private var mBookId: Long = 0
    private var mMidPageId: Long = 0
    private var mPostId: Long = 0
    private var mCardType = 0
    private var mResourceId: Long = 0

    protected lateinit var context: Context

    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget

    private var isFollow = false
    private var isFollowInit = false
    private var isShowFollow = false

    protected var danmakuNumberBtn: Button? = null
    private lateinit var bottomItems: LinearLayout
    protected var danmakuCountView: View? = null
    protected var mDanmakuView: YWDanmakuView? = null

    private fun addDanmuContentForLocal(content: CharSequence) {
        // Only a prepared danmaku view takes the local echo. Otherwise nothing is shown locally,
        // though the server post already succeeded.
        mDanmakuView?.takeIf { it.isPrepared }?.run {
            // When both URLs are non-empty, the danmaku is built in the image callback with the
            // loaded bitmap as avatar, and the return below keeps the plain danmaku from being
            // added as well.
            if (widgetBean.trackInfo.actionUrl.length > 0 && widgetBean.trackInfo.activityActionUrl.length > 0) {
                YWImageLoader.getBitmapAsync(
                    ApplicationContext.getInstance().applicationContext,
                    widgetBean.trackInfo.activityActionUrl,
                    object : ImageLoadListener {
                        override fun onSuccess(resource: Bitmap?) {
                            mDanmakuView?.run {
                                var danmaku = YWBaseDanmaku()
                                danmaku.isLive = false
                                danmaku.content =
                                    SpanTextUtils.createFnSpannable(
                                        this@BaseMidPageCardWidget.context,
                                        if (widgetBean.trackInfo.activityText.length > 0) widgetBean.trackInfo.activityText + "：" + content else "",
                                        DensityUtil.dpToPx(14f)
                                    )
                                danmaku.isSelf = true
                                danmaku.userId = widgetBean.data.userId
                                danmaku.setPriority(1.toByte())
                                // toLong() throws NumberFormatException unless actionUrl holds a
                                // decimal number.
                                danmaku.authorId = widgetBean.trackInfo.actionUrl.toLong()
                                danmaku.setReportUrl("")
                                // Scheduled 1000 ms past the current playback time, so the new
                                // danmaku appears just ahead of the playhead.
                                danmaku.time = currentTime + 1000
                                danmaku.textSize = DensityUtil.dpToPx(18f)
                                danmaku.textColor = Color.parseColor("#FFDEB4")
                                danmaku.userId = QDUserManager.getInstance().userId
                                var avatarBuilder = BitmapUtil.createAvatarBitmap(resource)
                                // When no avatar bitmap can be made, the danmaku is still added,
                                // but without author name or avatar.
                                if (null != avatarBuilder) {
                                    danmaku.setAuthorName(widgetBean.trackInfo.activityText)
                                    danmaku.setAuthorAvatar(avatarBuilder)
                                }
                                addDanmaku(danmaku)
                            }
                        }

                        // On a failed image load no danmaku is added for the activity case.
                        override fun onFail(errorMessage: String?) {
                        }
                    },
                    RequestOptionsConfig.getRequestConfig().copy(
                        width = DensityUtil.dpToPx(25f),
                        height = DensityUtil.dpToPx(25f)
                    )
                )
                return
            }

            mDanmakuView?.run {
                var danmaku = YWBaseDanmaku()
                danmaku.textSize = DensityUtil.dpToPx(16f)
                danmaku.content =
                    SpanTextUtils.createFnSpannable(this@BaseMidPageCardWidget.context, content, DensityUtil.dpToPx(14f))
                danmaku.isSelf = true
                danmaku.priority = 1
                danmaku.userId = QDUserManager.getInstance().userId
                danmaku.textColor = Color.parseColor("#CCFFFFFF")
                danmaku.time = currentTime + 1000
                addDanmaku(danmaku)
            }
        }
    }

    private fun addPopup(c: View?) {
        // The popup is built and shown 100 ms later on the bottomItems view. It is only shown when
        // c is non-null.
        bottomItems.postDelayed(object : Runnable {
            override fun run() {
                val popupWindow = QDUIPopupWindow.Builder(context)
                    .setTheme(1)
                    .setTitle(context.getString(R.string.aea))
                    .setBubblePadding(DensityUtil.dpToPx(8f))
                    .setTextColor(ContextCompat.getColor(context, R.color.aj))
                    .build()
                // Focusable so it takes touches, while never bringing up the soft keyboard.
                popupWindow.setFocusable(true)
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                c?.let {
                    popupWindow.showAbove(it)
                }
            }
        }, 100)
    }

    @SuppressLint("CheckResult")
    private fun addVote(voteID: Long) {
        // Without a network, only a toast is shown and no request is made.
        if (NetworkUtil.isNetworkReachable()) {
            RetrofitManager.getMidPageService().getVoteInfo(voteID)
                .observeOnMain()
                .subscribe(Consumer<ServerResponse<MidPageVoteBean>> {
                    // A response with no data is ignored and the vote views keep their old text.
                    val rspBean = it.data ?: return@Consumer
                    voteTitle.text = rspBean.title
                    var simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
                    voteEndTime.text = "截止时间：${simpleDateFormat.format(rspBean.endTime)}"
                    updateVote(rspBean)
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        QDToast.show(context, t.message, Toast.LENGTH_SHORT)
                    }
                })
        } else {
            QDToast.show(context, context.getString(R.string.bvu), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Auto-dismiss is off, so the left listener has to close the dialog itself. The right listener
     * receives this widget and the danmaku id.
     */
    private fun deleteDanmaku(danmukuId: Long) {
        var commonTipDialog =
            QDUICommonTipDialog.Builder(context).setButtonType(1)
                .setTitle(context.getString(R.string.c63))
                .setSubtitle(context.getString(R.string.c5z))
                .setLeftText(context.getString(R.string.btf))
                .setLeftListener(DismissDialogClickListener).setRightText(context.getString(R.string.c5e))
                .setRightListener(DeleteDanmakuClickListener(this, danmukuId))
                .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                .setSubtitleGravity(Gravity.CENTER_HORIZONTAL).setAutoDismiss(false)
                .setWidth(DensityUtil.dpToPx(290f)).build()
        commonTipDialog.show()
    }

    /**
     * Toggles the like on the given data in place and then redraws the bottom bar. When not logged
     * in, event 183 is posted and nothing changes.
     */
    internal fun doFavorClick(it: YWMidPageModel.Data) {
        if (!QDUserManager.getInstance().isLoggedIn) {
            BusHolder.getBus()
                .i(TimedParam(183))
            return
        }

        if (it.isLike != 1) {
            it.isLike = 1
            // The count goes up by one when liking and down by one when unliking, but never below
            // zero: unliking at count 0 leaves 0.
            it.count += 1
            // A failure posting the event is only logged, so the like state still changes.
            try {
                BusHolder.getBus().i(
                    TimedParam(
                        203,
                        arrayOf(widgetBean.trackInfo.audioUrl, 8)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            it.isLike = 0
            if (it.count - 1 < 0) {
                it.count = 0
            } else {
                it.count = it.count - 1
            }
        }
        // Posts the new like state with book and mid-page ids, then event 859 for a like or 860
        // for an unlike.
        BusHolder.getBus().i(TimedParam(182, arrayOf(mBookId, mMidPageId, it.isLike)))
        BusHolder.getBus().i(
            ChapterParam(
                if (it.isLike == 1) 859
                else 860,
                0L,
                mPostId,
                0L,
                "BaseMidPageCardWidget"
            )
        )
        addBottomBarInfo(widgetBean, isExpanded)
    }

    private fun followUser(targetUserId: Long, follow: Boolean) {
        // Not logged in: isFollowInit is cleared so the follow state is loaded again, event 213
        // carries the widget, and the login screen opens only when the context is an Activity.
        if (!QDUserManager.getInstance().isLoggedIn) {
            isFollowInit = false
            val param = TimedParam(213)
            param.args = arrayOf(widgetBean)
            BusHolder.getBus().i(param)
            if (context is Activity) {
                NavigationHelper.openLoginForResult(context as Activity)
            }
            return
        }

        MicroBlogApi.followUser(context, targetUserId, follow, object : QDHttpCallbackForData<JSONObject>() {
            override fun onError(resultCode: Int, errorMessage: String) {
                // On error the button goes back to the unchanged isFollow state.
                followBtn.setButtonState(if (isFollow) 1 else 0)
            }

            override fun onSuccess(data: JSONObject?, message: String, loadType: Int) {
                isShowFollow = true
                // After success isFollow is the opposite of the follow argument.
                isFollow = !follow
                followBtn.setButtonState(if (isFollow) 1 else 0)
                // Once followed, the button hides itself after 3 seconds.
                if (isFollow) {
                    followBtn.postDelayed(object : Runnable {
                        override fun run() {
                            followBtn.visibility = View.GONE
                        }
                    }, 3000L)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun postDanmaku(content: String) {
        // The danmaku is sent with the current playback position (currentTimeAt) and the card
        // type.
        RetrofitManager.getMidPageService().sendDanmaku(
            mBookId,
            mMidPageId,
            mResourceId,
            content,
            currentTimeAt,
            mCardType
        ).observeOnMain()
            .subscribe(object : Consumer<ServerResponse<com.google.gson.h_2>> {
                override fun accept(jsonObjectServerResponse: ServerResponse<com.google.gson.h_2>) {
                    // Code 0 means the post succeeded. Any other code shows the server message and
                    // adds nothing locally.
                    if (0 == jsonObjectServerResponse.code) {
                        QDToast.show(context, context.getString(R.string.p7), Toast.LENGTH_SHORT)
                        addDanmuContentForLocal(content)
                        try {
                            BusHolder.getBus().i(
                                TimedParam(
                                    203,
                                    arrayOf(widgetBean.trackInfo.audioUrl, 9)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The stored danmuCount only goes up when danmakuNumberBtn exists.
                        danmakuNumberBtn?.apply {
                            widgetBean.data.danmuCount += 1
                            val num = widgetBean.data.danmuCount

                            // A count of zero or less shows the fixed label instead of the number.
                            text = if (num <= 0) {
                                ResourceUtil.getStringById(R.string.bim)
                            } else {
                                String.format(ResourceUtil.getStringById(R.string.aa8), num)
                            }
                            // The count view is hidden and the button shown, so only one of the
                            // two is visible.
                            danmakuCountView?.visibility = View.GONE
                            this.visibility = View.VISIBLE
                        }
                    } else {
                        QDToast.show(context, jsonObjectServerResponse.message, Toast.LENGTH_SHORT)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    QDToast.show(context, t.message, Toast.LENGTH_SHORT)
                }
            })
    }

    private var isExpanded = false


    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(ev: MotionEvent?): Boolean {
            // AppMethodBeat.i and o bracket the handler with the same id. Both calls must stay
            // paired around the body.
            AppMethodBeat.i(28807)
            onDoubleClick()
            val onDoubleTap = super.onDoubleTap(ev)
            AppMethodBeat.o(28807)
            return onDoubleTap
        }

        /**
         * Fires only once the detector has ruled out a double tap, so single and double taps never
         * both run.
         */
        override fun onSingleTapConfirmed(ev: MotionEvent?): Boolean {
            AppMethodBeat.i(28811)
            onSingleClick()
            val onSingleTapConfirmed = super.onSingleTapConfirmed(ev)
            AppMethodBeat.o(28811)
            return onSingleTapConfirmed
        }

    }

}
