/*
 * Resolves a deeplink key at launch by asking the server for an action URL, then keeps the result
 * both in this object's mutable fields and in preferences, and later routes the app into the main
 * screen with that URL. checkClipBoard picks the key from the clipboard, or uses an empty key.
 * judegeDeeplink then waits, polling through the handler, until a qimei value exists or 1500 ms
 * pass. queryDeeplinkUrl races the network reply against a 3 or 5 second timer and reports 0, 1 or
 * 2 once through DeeplinkCallback. The fields channel, sourceInfo, abTest, abType, abTypeForTrack
 * and userSource are written by the reply and read by every tracking call. toMain consumes the
 * saved action URL once.
 */
package com.jaltelio.QDReader.component.bll.manager

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.component.rx.subscribeOnIO
import com.jaltelio.QDReader.component.util.LaunchClipBoardUtil
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.optIntValue
import com.jaltelio.QDReader.core.util.optLongValueOf
import com.jaltelio.QDReader.core.util.optStringValue
import com.jaltelio.QDReader.repository.entity.BookItem
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean

object DeeplinkManager {
    const val TAG = "Deeplink"
    const val DEEPLINK_URL = "DeeplinkUrl"
    const val DEEPLINK_LAUNCH = "deeplinkLaunch"
    const val DEEPLINK_JUMP = "deeplinkJump"
    /**
     * Timeouts for queryDeeplinkUrl: 3000 ms only when the key is empty and Wi-Fi is available,
     * 5000 ms otherwise.
     */
    const val Time5000: Long = 5000
    const val Time3000: Long = 3000

    /**
     * Delay between qimei polls in judegeDeeplink; with the 1500 ms window below this allows about
     * 15 retries before the query is sent anyway.
     */
    private const val qimeiTimeInternal = 100L
    private const val qimeiTimeOut = 1500
    /**
     * Set by checkClipBoard and reset to 0 once the query starts. If judegeDeeplink runs while it
     * is 0, the elapsed time is far above 1500, so it queries at once without waiting.
     */
    private var qimeiTimeStart: Long = 0 // 为了解决qimei初始化晚于深度链接查询接口请求，等待qimei初始化之后再进行深度链接查询

    /**
     * Filled from the reply's UserSource and sent as the spdid of launch and jump tracking.
     */
    @LandingSource
    var userSource: Int = 0
    /**
     * Holds "B" until a successful reply overwrites it with the reply's ABTest value.
     */
    var abTest: String = "B"
    var channel: String = ""
    var sourceInfo: String = ""
    /**
     * Keeps its previous value when the reply's AbType is empty, while abTypeForTrack takes the
     * raw value, so only abTypeForTrack can become empty.
     */
    var abType: String = "b"
    var abTypeForTrack: String = ""

    const val SOURCE_TYPE_NONE = 0
    const val SOURCE_TYPE_BOOKLIST = 1
    const val SOURCE_TYPE_SHORTURL = 2
    const val SOURCE_TYPE_CLIPBOARD = 4
    const val SOURCE_TYPE_CUSTOM = 5

    @Retention(AnnotationRetention.RUNTIME)
    annotation class LandingSource

    /**
     * Runs on the IO pool and saves each array element with blockingGet, so all books are saved in
     * order before the shelf sync starts. A malformed string or a non-object element throws inside
     * the submitted task, which stops the remaining items and the sync.
     */
    fun addBooks(booksStr: String) {
        ThreadPools.getIoPool().submit {
            val jsonArray = JSONArray(booksStr)
            for (i in 0 until jsonArray.length()) {
                val jsonArrayItem = jsonArray.get(i)
                val item = BookItem(jsonArrayItem as JSONObject)
                QDBookManager.getInstance().saveBookWithOptions(item, false, false, false).blockingGet()
            }
            BookShelfSyncManager.getInstance().syncAsync(null)
        }
    }

    /**
     * Gives "4" for any launch that is not the first. On a first launch it maps abTypeForTrack
     * "a", "b", "c" to "1", "2", "3", so "c" gives "3" and any other value gives "".
     */
    val launchType: String
        get() = if (!ApplicationContext.isFirstLaunch()) "4" else when (abTypeForTrack) {
            "a" -> "1"
            "b" -> "2"
            "c" -> "3"
            else -> ""
        }

    /**
     * ex1 is the channel saved in preferences when the link was shown, not the in-memory channel.
     * pdid is "1" on a first launch and "0" otherwise.
     */
    fun addDeepLinkTracker(deeplinkUrl: String, context: Context) {
        val ex1 = PreferenceUtils.getString(context, "SettingDeeplinkChannel")
        AutoTracker.track(
                AutoTrackerItem.Builder()
                        .setPn(TAG)
                        .setDt("5")
                        .setDid(deeplinkUrl)
                        .setSpdt("15")
                        .setSpdid("3")
                        .setPdt("15")
                        .setPdid(if (!ApplicationContext.isFirstLaunch()) "0" else "1")
                        .setEx1(ex1)
                        .setEx4(sourceInfo)
                        .setAbtest(abTest)
                        .setInstantPost(true)
                        .buildPage()
        )
    }

    fun checkShareData(context: Context, clipData: ClipData?) {
        // A null clip or a clip with no items counts as 0 items and returns without work.
        if (clipData?.itemCount?:0 <= 0) {
            return
        }
        val item = clipData?.getItemAt(0)
        val text = item?.text?.toString()
        if (text != null && (text.startsWith("share/qdd.gg/") || text.startsWith("QDReader://share/qdd.gg/"))) {
            val shortUrl = text.replace("share/", "")
            // Always passes 0 as the second argument, whereas queryDeeplinkUrl passes 1 on a first
            // launch.
            QDRetrofitClient.getServiceO()
                    .getDeeplinkUrl(shortUrl, 0)
                    .subscribeOnIO()
                    .observeOnMain()
                    .subscribe(QDObserver(doNext = { data, _ ->
                        if (data.isSuccess) {
                            data.data?.let {
                                val actionUrl = it.optStringValue("ActionUrl")
                                val shareGuid = it.optStringValue("ShareGuid")
                                val shareQImei = it.optStringValue("ShareQImei")
                                if (actionUrl.isNotEmpty()) {
                                    // The action URL is URL-encoded before tracking. The clipboard
                                    // is cleared only when the reply holds a non-empty action URL,
                                    // so a failed or empty lookup leaves the text in place.
                                    val url = URLEncoder.encode(actionUrl, "utf-8")
                                    AutoTracker.track(AutoTrackerItem.Builder()
                                            .setPn("QDAppShare")
                                            .setDt("44")
                                            .setDid(url)
                                            .setEx2(shareGuid)
                                            .setEx3(shareQImei)
                                            .buildPage())
                                    LaunchClipBoardUtil.clearClipText(context)
                                }
                            }
                        }
                    }, doError = { _, message ->
                        Logger.e(message)
                        true
                    }))
        }
    }

    /**
     * Codes used by queryDeeplinkUrl: 0 when the reply (successful or not) arrives first, 1 when
     * the timer fires first, 2 on a request error.
     */
    interface DeeplinkCallback {
        fun onResult(code: Int)
    }

    /**
     * 检测剪切板中的深度链接，有结果时回调
     */
    fun checkClipBoard(callback: DeeplinkCallback, handler: ActivityHandler, baseActivity: RxAppCompatActivity): Boolean {
        val context = ApplicationContext.getInstance()
        // Without an application context neither the query nor the callback happens, and false is
        // returned.
        context?:return false
        // Starts the qimei wait window that judegeDeeplink checks.
        qimeiTimeStart = System.currentTimeMillis()
        val deeplink = LaunchClipBoardUtil.getDeeplinkClipBoard(context)

        if (deeplink?.isNotEmpty() == true) {
            Logger.d("packll", "clip board deeplink = $deeplink")
            judegeDeeplink(deeplink, callback, handler, baseActivity)
            // The clipboard is cleared right after the query is scheduled; judegeDeeplink may only
            // post a retry, so clearing can come before the request is sent.
            LaunchClipBoardUtil.clearClipText(context)
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setSpdt("15")
                    .setSpdid("1")
                    .setAbtest(abTest)
                    .setPdt("15")
                    .setPdid(if (!ApplicationContext.isFirstLaunch()) "0" else "1")
                    .setInstantPost(true).buildPage())
            // true only for a clipboard deeplink. The empty-key branch still runs the full query
            // and callback, but returns false.
            return true
        } else {
            judegeDeeplink("", callback, handler, baseActivity)
        }
        return false
    }

    fun judegeDeeplink(key: String, callback: DeeplinkCallback, handler: ActivityHandler, baseActivity: RxAppCompatActivity) {
        val qimei = DeviceProfile.getQimei()
        // Example: the window starts at T and qimei is still empty at T+600, so the call retries
        // in 100 ms. At T+1500 or later the query is sent with or without qimei.
        if (qimei.isNullOrEmpty() && System.currentTimeMillis() - qimeiTimeStart < qimeiTimeOut) { //等待qimei初始化
            handler.postDelayed({
                judegeDeeplink(key, callback, handler, baseActivity)
            }, qimeiTimeInternal)
        } else {
            queryDeeplinkUrl(key, callback, handler, baseActivity)
            qimeiTimeStart = 0
        }
    }

    fun queryDeeplinkUrl(key: String, callback: DeeplinkCallback, handler: ActivityHandler, baseActivity: RxAppCompatActivity) {
        // Shared by the timer and the reply so that only the first of them reports through the
        // callback.
        val composited = AtomicBoolean(false)
        val timeDuration = if (TextUtils.isEmpty(key) && NetworkUtils2.isWifiAvailable()) Time3000 else Time5000
        handler.postDelayed({
            if (!composited.get()) {
                composited.getAndSet(true)
                callback.onResult(1)
            }
        }, timeDuration)

        // The second argument is 1 on a first launch and 0 otherwise.
        QDRetrofitClient.getServiceO().getDeeplinkUrl(key, if (ApplicationContext.isFirstLaunch()) 1 else 0)
                .subscribeOnIO()
                .observeOnMain()
                .subscribe(QDObserver(doNext = { data, _ ->
                    //0,success 1 timeout 2 error
                    if (data.isSuccess) {
                        data.data?.let {
                            it.optLongValueOf("BookId")
                            it.optIntValue("ActivityId")
                            val actionUrl = it.optStringValue("ActionUrl")
                            this.channel = it.optStringValue("Channel")//渠道
                            val shareGuid = it.optStringValue("ShareGuid")
                            val shareQImei = it.optStringValue("ShareQImei")
                            val uuid = it.optStringValue("Uuid")
                            val mPath = it.optStringValue("MPath")
                            val chapterId = it.optStringValue("ChapterId")
                            // Joins three reply fields with "|", e.g. uuid "u1", MPath "p",
                            // ChapterId "12" give "u1|p|12".
                            this.sourceInfo = "$uuid|$mPath|$chapterId"
                            abTest = it.optStringValue("ABTest")
                            abTypeForTrack = it.optStringValue("AbType")
                            (it.optStringValue("AbType")?.takeIf { it.isNotEmpty() } ?: abType).also {
                                abType = it
                            }
                            userSource = it.optIntValue("UserSource")
                            if (actionUrl.isNotEmpty()) {
                                val configId = it.optStringValue("ConfigId")//唯一id，用于展示频控
                                val showCount = it.optIntValue("ShowCount")

                                // Frequency control keyed by ConfigId. It uses three stored
                                // strings: the last id, the count shown today and the time of the
                                // last check.
                                val isShow = if (configId.isEmpty()) {//没有配置ID， 不做频控
                                    true
                                } else {
                                    val oldConfigId = PreferenceUtils.getString(ApplicationContext.getInstance(), "SettingDeeplinkId", "")
                                    var oldCount = PreferenceUtils.getString(ApplicationContext.getInstance(), "SettingDeeplinkIdCount", "0").toInt()
                                    val oldTime = PreferenceUtils.getString(ApplicationContext.getInstance(), "SettingDeeplinkIdTime", "0").toLong()
                                    val newTime = System.currentTimeMillis()
                                    // Same id and same day: with ShowCount 3, a stored count of 2
                                    // becomes 3 and the link is shown, while a stored count of 3
                                    // hides it. Same id on a new day resets the count to 1 and
                                    // shows only if ShowCount is above 0.
                                    val show = if (oldConfigId == configId) {//配置id相同，按天频控
                                        if (DateUtil.isSameDay(oldTime, newTime)) { //判断是否在同一天
                                            if (showCount > oldCount) {
                                                oldCount+=1
                                                PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkIdCount", "$oldCount")
                                                true
                                            } else {
                                                false
                                            }
                                        } else {//不同一天走默认流程
                                            if (showCount > 0) {
                                                PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkIdCount", "1")
                                                true
                                            } else {
                                                PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkIdCount", "1")
                                                false
                                            }
                                        }

                                    } else {
                                        // A new id also resets the count to 1 and replaces the
                                        // stored id. It shows only if ShowCount is above 0.
                                        val isShow = if (showCount > 0) {//可以展示
                                            PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkIdCount", "1")
                                            true
                                        } else {
                                            PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkIdCount", "1")
                                            false
                                        }
                                        PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkId", "$configId")
                                        isShow
                                    }
                                    // The check time is stored for every non-empty ConfigId, even
                                    // when the link is not shown.
                                    PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkIdTime", "${System.currentTimeMillis()}")
                                    show
                                }

                                // Only a shown link is saved, so toMain and addDeepLinkTracker see
                                // nothing for a hidden or empty action URL.
                                if (isShow) {
                                    Logger.d(TAG, actionUrl)
                                    PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkActionUrl", actionUrl)
                                    PreferenceUtils.setString(ApplicationContext.getInstance(), "SettingDeeplinkChannel", channel)
                                    AutoTracker.track(AutoTrackerItem.Builder()
                                            .setPn(TAG)
                                            .setDt("5")
                                            .setDid(actionUrl)
                                            .setSpdt("15")
                                            .setSpdid("2")
                                            .setEx1(channel)
                                            .setEx2(shareGuid)
                                            .setEx3(shareQImei)
                                            .setEx4(sourceInfo)
                                            .setPdt("15")
                                            .setPdid(if (!ApplicationContext.isFirstLaunch()) "0" else "1")
                                            .setAbtest(abTest)
                                            .setInstantPost(true)
                                            .buildPage())
                                }
                            }
                            (it.getAsJsonArray("BookList")?.toString() ?: "").let{ bookList->
                                if (!TextUtils.isEmpty(bookList)) {
                                    addBooks(bookList)
                                }
                            }
                            // The launch event is tracked for every successful reply, even with an
                            // empty action URL.
                            AutoTracker.track(AutoTrackerItem.Builder()
                                    .setPn(DEEPLINK_LAUNCH)
                                    .setPdt("15")
                                    .setPdid(launchType)//launchType
                                    .setDt("5")
                                    .setDid(actionUrl)
                                    .setSpdt("15")
                                    .setSpdid("$userSource")//sourceType
                                    .setEx1(channel)
                                    .setEx4(sourceInfo)
                                    .setAbtest(abTest)
                                    .setInstantPost(true)
                                    .buildPage())
                        }
                    }
                    if (!composited.get()) {
                        callback.onResult(0)
                        // Clearing all of the handler's pending posts cancels the timeout timer,
                        // but also any other callbacks posted to this handler.
                        handler.removeCallbacksAndMessages(null)
                    }
                }, doError = { _, message ->
                    Logger.e(message)
                    if (!composited.get()) {
                        // Error path; like the success path, it reports only if the timer has not
                        // already done so.
                        callback.onResult(2)
                        handler.removeCallbacksAndMessages(null)
                    }
                    true
                }))
    }

    /**
     * Loads the main activity by class name. Any exception is swallowed, in which case the
     * activity is neither started nor finished.
     */
    fun toMain(context: Activity) {
        try {
            val cls = Class.forName("com.jaltelio.QDReader.ui.activity.MainGroupActivity")
            val i = Intent(context, cls)
            val actionUrl = PreferenceUtils.getString(context,"SettingDeeplinkActionUrl")
            if (!TextUtils.isEmpty(actionUrl)) {
                if (!TextUtils.isEmpty(actionUrl)) {
                    i.data = Uri.parse(actionUrl)
                    trackDeeplinkJump(actionUrl)
                }
                addDeepLinkTracker(actionUrl, context)
                // Cleared after use so a later launch does not jump to the same link again.
                PreferenceUtils.setString(context,"SettingDeeplinkActionUrl", "")
            }
            context.startActivity(i)
            // Finishes the current activity only after the main one is started.
            context.finish()
        } catch (e: Exception) {

        }
    }

    /**
     * Reads the in-memory fields, so the values come from the last query in this process, or the
     * defaults if none has run.
     */
    fun trackDeeplinkJump(actionUrl: String) {
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn(DEEPLINK_JUMP)
                .setPdt("15")
                .setPdid(launchType)//launchType
                .setDt("5")
                .setDid(actionUrl)
                .setSpdt("15")
                .setSpdid("$userSource")//sourceType
                .setEx1(channel)
                .setEx4(sourceInfo)
                .setInstantPost(true)
                .setAbtest(abTest)
                .buildPage())
    }

}
