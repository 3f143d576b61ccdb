/*
 * Fetches one mid-page card for a book, chapter and page from the server and shows it full screen
 * as a video, audio or image widget. onCreate reads the ids from the intent and calls load, which
 * parses the reply with Gson and hands it to showView; showView fills in the first widget and
 * places it in the root layout. While the activity is started it is registered on the event bus,
 * and handleReaderEvent acts on event types for liking, login, links, rewards, image saving and
 * follow state. When a card was shown, finish returns the follow state and ids to the caller, and
 * onActivityResult refreshes the follow state after a login started by a follow event.
 */
package com.jaltelio.QDReader.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.qd.ui.component.util.ActivityCallbackHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.SystemUiUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.view.midpage.BaseMidPageCardWidget
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioWidget
import com.jaltelio.QDReader.ui.view.midpage.MidPageImageWidget
import com.jaltelio.QDReader.ui.view.midpage.MidPageVideoWidget
import com.jaltelio.QDReader.util.QDMidPageRewardUtil
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageSaveCallback
import com.ixlefen.midpage.entity.YWMidPageModel

import com.jaltelio.QDReader.core.config.PathConfig

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * Implements the reload listener so that the error view's retry button runs load again with the
 * same ids.
 */
class SingleMidPageActivity : BaseActivity(), ErrorLoadingView.OnClickReloadListener {
    private var bookId: Long = 0
    private var chapterId: Long = 0
    private var pageId: Long = 0
    /**
     * Set only by showView, and null until a card with a known widget type has been shown; finish
     * and onActivityResult both check it before use.
     */
    private var baseMidPageWidget: BaseMidPageCardWidget? = null
    /**
     * Set by event type 213 and cleared in onActivityResult for request 100, so only a login
     * result that arrives after that event refreshes the follow state.
     */
    private var isLoginFromFollow = false
    /**
     * Widget data saved from event type 213, which is bound again when that login does not return
     * RESULT_OK.
     */
    private var bean: YWMidPageModel.MidPageItem2.Widget? = null
    private var isFromActionUrl = false
    /**
     * Kept so the image save can resume in onRequestPermissionsResult after request 11002.
     */
    private var mDownloadMidPageImageUrl = ""
    /**
     * This and mUserId are filled from the first page item in showView and sent back as result
     * extras in finish.
     */
    private var mMidPageId: Long = 0
    private var mUserId: Long = 0

    companion object {
        const val INTENT_KEY_BOOK_ID = "QDBookId"
        const val INTENT_KEY_CHAPTER_ID = "ChapterId"
        const val INTENT_KEY_MID_PAGE_ID = "MidPageId"

        @JvmStatic
        fun start(context: Context, bookId: Long, chapterId: Long, midPageId: Long) {
            AppMethodBeat.i(32223)
            val intent = Intent(context, SingleMidPageActivity::class.java)
            intent.putExtra(INTENT_KEY_BOOK_ID, bookId)
            intent.putExtra(INTENT_KEY_CHAPTER_ID, chapterId)
            intent.putExtra(INTENT_KEY_MID_PAGE_ID, midPageId)
            context.startActivity(intent)
            AppMethodBeat.o(32223)
        }
    }

    /**
     * Uses the ids read in onCreate, so a retry requests the same page.
     */
    override fun onClickReload() {
        AppMethodBeat.i(32297)
        load(bookId, chapterId, pageId)
        AppMethodBeat.o(32297)
    }

    /**
     * The ids must be read before load uses them; a missing extra becomes 0 and is still sent in
     * the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32276)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_midpage)
        setTransparent(true)
        initLoadingView()
        bookId = intent.getLongExtra(INTENT_KEY_BOOK_ID, 0)
        chapterId = intent.getLongExtra(INTENT_KEY_CHAPTER_ID, 0)
        pageId = intent.getLongExtra(INTENT_KEY_MID_PAGE_ID, 0)
        isFromActionUrl = intent.getBooleanExtra("isFromActionUrl", false)
        load(bookId, chapterId, pageId)
        configActivityData(this, HashMap())
        AppMethodBeat.o(32276)
    }

    @SuppressLint("CheckResult")
    private fun load(bookId: Long, chapterId: Long, pageId: Long) {
        AppMethodBeat.i(32278)
        loadingView.showLoading()
        val observable = RetrofitManager.getServiceF().getSingleMidPage(bookId, chapterId, pageId)
                .compose(RxTransformers.extractServerData())
                .compose(bindToLifecycle())
        netToMain(observable)
                .subscribe(Consumer { jsonObject: JSONObject ->
                    AppMethodBeat.i(35022)
                    val model = Gson().fromJson(jsonObject.toString(), YWMidPageModel::class.java)
                    showView(model)
                    AppMethodBeat.o(35022)
                }, Consumer { error: Throwable ->
                    AppMethodBeat.i(34290)
                    loadingView.showError(this@SingleMidPageActivity.getString(R.string.b_g))
                    AppMethodBeat.o(34290)
                })
        AppMethodBeat.o(32278)
    }

    private fun initLoadingView() {
        AppMethodBeat.i(32281)
        // loadingView is assigned here, so initLoadingView must run before load calls showLoading.
        loadingView = ErrorLoadingView(this, "", true)
        loadingView.setOnClickReloadListener(this)
        loadingView.setTeenagerClickListener(object : ErrorLoadingView.TeenagerClickListener {
            override fun onTeenagerClick() {
                AppMethodBeat.i(33711)
                // The teenager button switches to common mode with argument 1.
                QDTeenagerHelper.enterCommonMode(this@SingleMidPageActivity, 1)
                AppMethodBeat.o(33711)
            }
        })
        AppMethodBeat.o(32281)
    }

    /**
     * Saves the image at url under PathConfig.getImageSavePath() and shows a centered toast on
     * success or a short toast on failure; it is called from event 206 or after the storage
     * permission result.
     */
    private fun saveImage(url: String) {
        AppMethodBeat.i(32313)
        YWImageLoader.saveBitmap(this, url, PathConfig.getImageSavePath(), "", true, object :
            ImageSaveCallback {
            override fun onStart() {
            }

            override fun onSuccess(path: String?) {
                AppMethodBeat.i(34712)
                QDToast.showAtCenter(this@SingleMidPageActivity, getString(R.string.ou), "", true)
                AppMethodBeat.o(34712)
            }

            override fun onFail(path: String?) {
                AppMethodBeat.i(34701)
                QDToast.show(this@SingleMidPageActivity, getString(R.string.ot), Toast.LENGTH_SHORT)
                AppMethodBeat.o(34701)
            }

        })
        AppMethodBeat.o(32313)
    }

    /**
     * Only the first page item and its first widget are used; with a null model or an empty list
     * nothing is replaced and the loading view stays as it was.
     */
    private fun showView(midPageModel: YWMidPageModel?) {
        AppMethodBeat.i(32290)
        if (midPageModel != null && !midPageModel.midPageList.isEmpty()) {
            // The cast requires the first page item to be a MidPageItem2.
            val list = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).widgets
            if (!list.isEmpty()) {
                // Any pending loading display is cancelled once there is a widget to show.
                loadingView.cancelPendingShow()
                val midWidget = list[0]
                // Track info is copied from contentInfo and from the page config, and author
                // fields from the page item data, so the widget has the page context it reports
                // and displays.
                midWidget.trackInfo.pagePosition = midPageModel.contentInfo.pagePosition
                midWidget.trackInfo.chapterName = midPageModel.contentInfo.chapterName
                midWidget.trackInfo.pageId = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).midPageConfig.pageId
                mMidPageId = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).midPageConfig.pageId
                midWidget.trackInfo.bookId = midPageModel.contentInfo.bookId
                mUserId = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).widgets[0].data.userId
                midWidget.trackInfo.bookName = midPageModel.contentInfo.bookName
                midWidget.trackInfo.chapterId = midPageModel.contentInfo.chapterId
                midWidget.trackInfo.widgetId = midWidget.widgetConfig.widgetId
                midWidget.trackInfo.widgetType = midWidget.widgetConfig.type
                midWidget.data.authorId = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).data.authorId
                midWidget.data.authorName = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).data.authorName
                midWidget.data.authorAvatar = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).data.authorAvatar
                midWidget.data.authorDescription = (midPageModel.midPageList[0] as YWMidPageModel.MidPageItem2).data.authorDescription
                var widget: BaseMidPageCardWidget? = null
                // The widget class is chosen by type: 20 gives video, 21 audio and 22 image; for
                // example, type 22 creates a MidPageImageWidget, while any other type shows the
                // error view and leaves widget null.
                when (midWidget.widgetConfig.type) {
                    20 -> widget = MidPageVideoWidget()
                    21 -> widget = MidPageAudioWidget()
                    22 -> widget = MidPageImageWidget()
                    else -> loadingView.showError(getString(R.string.b_g))
                }
                if (widget != null) {
                    // isSinglePage is set before create, and create runs before bind, so the view
                    // exists before data is bound to it.
                    widget.isSinglePage = true
                    val view = widget.create(this)
                    widget.bind(midWidget)
                    // Clearing the root first means a reload replaces the old card instead of
                    // adding a second one.
                    findViewById<RelativeLayout>(ViewIds.rootView).removeAllViews()
                    findViewById<RelativeLayout>(ViewIds.rootView).addView(view)
                    widget.startAnim(false, 0)
                    // The reward check uses the pageId from the intent, not the pageId returned by
                    // the server.
                    QDMidPageRewardUtil.checkAndShowReward(this, findViewById<RelativeLayout>(ViewIds.rootView), bookId, pageId)
                }
                // Stored even when null, so an unknown type leaves finish with no result to set.
                baseMidPageWidget = widget
            }
        }
        AppMethodBeat.o(32290)
    }

    /**
     * RESULT_OK with four extras is set only when a widget was shown; otherwise no result is set
     * before finishing.
     */
    override fun finish() {
        AppMethodBeat.i(32295)
        if (baseMidPageWidget != null) {
            val intent = Intent()
            intent.putExtra("recommendUserId", mUserId)
            intent.putExtra("isFavor", baseMidPageWidget!!.followState)
            intent.putExtra("postId", mMidPageId)
            intent.putExtra("isFromActionUrl", isFromActionUrl)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
        AppMethodBeat.o(32295)
    }

    override fun onStart() {
        AppMethodBeat.i(32301)
        super.onStart()
        // Registering here and unregistering in onStop means bus events reach handleReaderEvent
        // only while the activity is started.
        BusHolder.getBus().register(this)
        AppMethodBeat.o(32301)
    }

    override fun onStop() {
        AppMethodBeat.i(32303)
        super.onStop()
        BusHolder.getBus().unregister(this)
        AppMethodBeat.o(32303)
    }

    override fun onResume() {
        AppMethodBeat.i(32304)
        super.onResume()
        // The reward check runs again on each resume, and immersive mode is reapplied to the decor
        // view.
        QDMidPageRewardUtil.checkAndShowReward(this, findViewById<RelativeLayout>(ViewIds.rootView), bookId, pageId)
        SystemUiUtil.setImmersiveMode(window.decorView)
        AppMethodBeat.o(32304)
    }

    @Subscribe
    fun handleReaderEvent(event: TimedParam) {
        AppMethodBeat.i(32311)
        val data = event.args
        val type = event.type
        if (type == 182) {
            // A like needs a logged-in user; otherwise login starts and the event is dropped.
            if (!isLogin()) {
                login()
                AppMethodBeat.o(32311)
                return
            }
            // Needs at least three args, cast to Long, Long and Int; both the result and any error
            // of the like call are ignored.
            if (data == null || data.size <= 2) {
                AppMethodBeat.o(32311)
                return
            }
            RetrofitManager.getServiceN().like(1800, data[0] as Long, data[1] as Long, data[2] as Int, 0L)
                    .compose(RxTransformers.extractServerData())
                    .subscribe({ }, { })
        } else if (type == 183) {
            login()
        } else if (type == 139) {
            // Opens the first arg as an internal URL only when it is a non-blank String.
            val sceneUrl = if (data != null && data.isNotEmpty() && data[0] is String) data[0] as String else ""
            if (!StringUtils2.isBlank(sceneUrl)) {
                openInternalUrl(sceneUrl)
            }
        } else if (type == 203) {
            // Requires a Long and then an Int, and uses this activity's bookId for the reward
            // request.
            if (data != null && data.size > 1 && data[0] is Long && data[1] is Int) {
                QDMidPageRewardUtil.requestMidPageReward(this, findViewById<RelativeLayout>(ViewIds.rootView), bookId, data[0] as Long, data[1] as Int)
            }
        } else if (type == 190) {
            if (data != null && data.isNotEmpty() && data[0] is Long) {
                val midPageId = data[0] as Long
                // Uses the page id carried by the event rather than the pageId field.
                QDMidPageRewardUtil.checkAndShowReward(this, findViewById<RelativeLayout>(ViewIds.rootView), bookId, midPageId)
            }
        } else if (type == 206) {
            if (data != null && data.isNotEmpty()) {
                mDownloadMidPageImageUrl = data[0] as String
                // When dispatchIntercept returns true the image is saved now; otherwise
                // onRequestPermissionsResult with code 11002 saves the stored URL if permission is
                // granted.
                if (ActivityCallbackHolder.dispatchIntercept(this, 11002)) {
                    saveImage(mDownloadMidPageImageUrl)
                }
            }
        } else if (type == 213) {
            if (data != null && data.isNotEmpty()) {
                // The widget is kept only when it has the expected type, but the flag is set
                // either way.
                if (data[0] is YWMidPageModel.MidPageItem2.Widget) {
                    bean = data[0] as YWMidPageModel.MidPageItem2.Widget
                }
                isLoginFromFollow = true
            }
        } else if (type == 187) {
            QDMidPageRewardUtil.checkAndShowReward(this, findViewById<RelativeLayout>(ViewIds.rootView), bookId, pageId)
        }
        AppMethodBeat.o(32311)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        AppMethodBeat.i(32315)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs only for request 11002 on API 23 or later; when storage permission is denied the
        // holder is notified with false.
        if (requestCode == 11002 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImage(mDownloadMidPageImageUrl)
            } else {
                ActivityCallbackHolder.notifyStateChanged(this, false)
            }
        }
        AppMethodBeat.o(32315)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32292)
        super.onActivityResult(requestCode, resultCode, data)
        // The flag is cleared first, so later results for request 100 are ignored until another
        // 213 event arrives.
        if (requestCode == 100 && isLoginFromFollow) {
            isLoginFromFollow = false
            if (resultCode == Activity.RESULT_OK) {
                if (baseMidPageWidget != null) {
                    // After a successful login the widget queries its follow state again.
                    baseMidPageWidget!!.queryFollow(true)
                }
            } else if (bean != null && baseMidPageWidget != null) {
                // When login did not succeed, the widget data saved from event 213 is bound again.
                baseMidPageWidget!!.bind(bean!!)
            }
        }
        AppMethodBeat.o(32292)
    }

    /**
     * These three overrides return fixed flags that BaseActivity reads.
     */
    override fun isActivityAlwaysTranslucent(): Boolean {
        return false
    }

    override fun retainSystemUiFlag(): Boolean {
        return true
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes the activity and its focus state to AppMethodBeat.at.
        AppMethodBeat.at(this, hasFocus)
    }
}
