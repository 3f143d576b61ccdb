package com.jaltelio.QDReader.ui.view.midpage

import android.app.Activity
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.framework.widget.media.QDMediaSeekBar
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.MidPagePostDanmakuActivity
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.YWMidPageParamManger
import com.ixlefen.midpage.widget.PlayableWidget
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Base mid-page card. It holds the views shared by cards and the ids sent with every tracking
 * event: book, card type and mid-page. It routes their clicks through onClick.
 */
open class BaseMidPageCardWidget : PlayableWidget(), View.OnClickListener {
    var isSinglePage = false
    protected var isExpanded = false
    protected lateinit var retry: QDUIClipContentFrameLayout
    protected lateinit var retryLoading: QDUIBaseLoadingView
    protected lateinit var voteContainer: LinearLayout
    protected lateinit var voteClose: FrameLayout

    private lateinit var sendDanmaku: TextView
    protected lateinit var fullScreen: ImageView
    protected lateinit var commentInfo: LinearLayout

    protected lateinit var cardBottom: FrameLayout
    protected lateinit var btnTipOK: View
    protected lateinit var saveImageTipLayout: View

    protected var autoTrackerPageName = ""

    protected var mBookId: Long = 0
    protected var mResourceId: Long = 0
    protected var mCardType = 0
    protected var mMidPageId: Long = 0

    /**
     * The layout height and height() read the same page-size config, so the measured widget and
     * its reported height stay equal.
     */
    override fun layoutParams(): LinearLayout.LayoutParams {
        val height = YWMidPageParamManger.getInstance().config.pageSize.height
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )
    }

    override fun height(widget: YWMidPageModel.MidPageItem2.Widget): Int {
        return YWMidPageParamManger.getInstance().config.pageSize.height
    }

    protected lateinit var widgetBean: YWMidPageModel.MidPageItem2.Widget
    protected var mSubscribeList: CompositeDisposable? = null
    protected var mWidgetId = ""
    protected var isDanmakuSwitch = false
    protected var isWidgetLastTimeVisible = false
    protected var isDanmakuResumed = false
    protected val margin = context.resources.getDimensionPixelOffset(R.dimen.bk)
    protected val radius = context.resources.getDimensionPixelOffset(R.dimen.b4)

    protected lateinit var root: View
    protected lateinit var context: Context

    protected lateinit var votePlaceHolderView: View
    protected lateinit var voteItemContainer: LinearLayout
    protected lateinit var voteGift: PAGWrapperView
    protected lateinit var voteTitle: TextView
    protected lateinit var voteEndTime: TextView

    protected lateinit var shadow: QDUIClipContentFrameLayout

    protected lateinit var timeStart: TextView

    protected lateinit var timeEnd: TextView

    /**
     * 播放器进度
     */
    protected lateinit var seek: QDMediaSeekBar

    protected lateinit var timeline: LinearLayout

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.fullScreen -> {
                // The current isExpanded is passed in. The tracking below reads isExpanded after
                // startAnim has run.
                startAnim(isExpanded, 600)
                // Click events share one shape: book id, card type, mid-page id, the
                // "readerMiddlePage" column, and ex2 as "1" or "0" from isExpanded. Only the
                // button name changes.
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("fullScreen")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
                AutoTracker.collect(
                    AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity").setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildCol()
                )
            }
            R.id.sendDanmaku -> {
                // With the danmaku switch off, only a toast is shown. The early return skips the
                // shared click tracking at the end of onClick, so the view is tracked here.
                if (!isDanmakuSwitch) {
                    QDToast.show(context, context.getString(R.string.bql), Toast.LENGTH_SHORT)
                    AppClickTracker.trackView(v)
                    return
                }
                val actionLimitParams = ValidateActionLimitUtil.ActionLimitParams()
                actionLimitParams.objId = mMidPageId
                // The limit check answers through the callback. The click tracking below is sent
                // as soon as the check is issued, whatever result arrives later.
                ValidateActionLimitUtil.validateActionWithParams(
                    context,
                    22,
                    actionLimitParams,
                    object : ValidateActionLimitUtil.ActionLimitCallback {
                        // A failed limit check is ignored here; nothing is shown to the user.
                        override fun onLimitsFailed(
                            url: String?,
                            types: JSONArray?,
                            errorJson: JSONObject?
                        ) {
                        }

                        override fun onPermissionDenied(
                            errorMsg: String?,
                            types: JSONArray?,
                            errorJson: JSONObject?
                        ) {
                            QDToast.show(context, errorMsg, Toast.LENGTH_SHORT)
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            QDToast.show(context, errorMessage, Toast.LENGTH_SHORT)
                        }

                        override fun onAllPassed(url: String?, errorJson: JSONObject?) {
                            QDToast.show(context, url, Toast.LENGTH_SHORT)
                        }

                        override fun onPassed(url: String?, errorJson: JSONObject?) {
                            MidPagePostDanmakuActivity.launch(
                                context,
                                mBookId,
                                mMidPageId,
                                mResourceId,
                                mCardType
                            )
                            // Every launch registers a fresh listener. It posts only non-blank
                            // content but returns true for any submit, blank included.
                            MidPagePostDanmakuActivity.setPostDanmakuListener(object :
                                MidPagePostDanmakuActivity.PostDanmakuListener {
                                override fun submit(
                                    danmakuContent: String,
                                    activityRef: WeakReference<Activity>
                                ): Boolean {
                                    if (danmakuContent.isNotBlank()) {
                                        postDanmaku(danmakuContent)
                                    }
                                    return true
                                }
                            })
                        }
                    })
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("sendDanmaku")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
            }
            R.id.retry -> {
                retryLoading.visibility = View.VISIBLE
                retryLoading.playAnimationStyle(2)

                // The second argument is 1 for card type 1 and 2 for every other card type.
                RetrofitManager.getServiceF().getMediaUrl(widgetBean.data.mediaId,
                    if (mCardType == 1) 1 else 2)
                    .observeOnMain()
                    .subscribe(
                        {
                            // The spinner is stopped and the error view hidden only on success;
                            // the error branch shows just a toast.
                            retryLoading.stopAnimation()
                            retryLoading.visibility = View.INVISIBLE
                            loadingError.visibility = View.GONE
                            // optString returns an empty string when "MediaUrl" is absent, so
                            // doRetry can receive "".
                            val url = it.data.optString("MediaUrl")
                            doRetry(url)
                        },
                        {
                            QDToast.show(context, it.message, Toast.LENGTH_SHORT)
                        })
            }
            // Choosing the vote container and closing it both hide the votes and restore the
            // bottom bar and comment row. Only the tracked button name differs.
            R.id.voteContainer -> {
                cardBottom.visibility = View.VISIBLE
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("voteContainer")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
                voteContainer.visibility = View.GONE
                commentInfo.visibility = View.VISIBLE
                // The full-screen button is never shown on a single page; the same rule applies in
                // voteClose.
                if(!isSinglePage){
                    fullScreen.visibility = View.VISIBLE
                }
            }
            R.id.voteClose -> {
                cardBottom.visibility = View.VISIBLE
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(autoTrackerPageName)
                        .setPdt("1").setPdid(mBookId.toString() + "")
                        .setDt("8").setDid(mCardType.toString() + "")
                        .setSpdt("43").setSpdid(mMidPageId.toString() + "")
                        .setCol("readerMiddlePage").setBtn("voteClose")
                        .setEx1("8").setEx2(if (isExpanded) "1" else "0").buildClick()
                )
                voteContainer.visibility = View.GONE
                if(!isSinglePage){
                    fullScreen.visibility = View.VISIBLE
                }
                commentInfo.visibility = View.VISIBLE
            }
            R.id.btnTipOK -> {
                // Stores that the save-image tip was acknowledged. The comment row then stays
                // hidden when the widget has an image URL and is shown when the URL is empty.
                PreferenceUtils.setBoolean(context, "pref_save_image_tip", true)
                val hasImage = widgetBean.data.imageInfo.url.isNotEmpty()
                if(hasImage) {
                    commentInfo.visibility = View.GONE
                }else{
                    commentInfo.visibility = View.VISIBLE
                }
                saveImageTipLayout.visibility = View.GONE
            }
        }
        // Reached by every id, including ids with no branch above. Only the switched-off
        // sendDanmaku path returns before this.
        AppClickTracker.trackView(v)
    }



    /**
     * onSingleTapConfirmed fires only after GestureDetector has ruled out a second tap. A double
     * tap therefore runs onDoubleClick without onSingleClick.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returns the base result, so the tap is not reported as consumed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onSingleClick()
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            onDoubleClick()
            return super.onDoubleTap(e)
        }
    }

}
