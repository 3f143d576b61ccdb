/*
 * Fetches popup entries for a page from a remote service on a coroutine and, when the first entry
 * is within its time window and under its per-page show limit, queues it on the activity's dialog
 * manager as a full-screen image popup. showPopupView drives the flow: it reads and updates
 * per-page version and show-count preferences, then switches to the main thread to queue a
 * PopupViewListener and record the show. PopupViewListener builds the window only when the dialog
 * manager calls show, and passes dismissal back through the manager's runnable. Pending requests
 * are counted so the shared coroutine collection is cleared once the last one finishes.
 */
package com.jaltelio.QDReader.bll.manager

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow
import com.jaltelio.QDReader.component.coroutine.Coroutine
import com.jaltelio.QDReader.component.coroutine.CompositeCoroutine
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.repository.entity.PopupViewEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDDialogManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object QDBKTManager {

    /**
     * Holds every in-flight popup request so they can be cleared together; created on first use.
     */
    private val compositeCoroutine by lazy {
        CompositeCoroutine()
    }

    /**
     * Counts requests started by showPopupView whose finally callback has not yet run.
     */
    private val pendingPopupCount = AtomicInteger(0)

    private fun showPopupDialogInternal(
        bookId: Long,
        entity: PopupViewEntity?,
        activity: BaseActivity?
    ) {
        AppMethodBeat.i(27785)
        // A finishing activity or a missing entity queues nothing, so no popup appears and no
        // error is raised.
        if (activity != null && !activity.isFinishing && entity != null) {
            activity.dialogManager.add(1800, PopupViewListener(activity, entity, activity, bookId), 2)
        }
        AppMethodBeat.o(27785)
    }

    /**
     * Defers all window creation until the dialog manager decides to show it. The entity, book id
     * and both activity references are captured at queue time.
     */
    private class PopupViewListener(
        private val activity: BaseActivity,
        private val entity: PopupViewEntity,
        private val dialogActivity: BaseActivity,
        private val bookId: Long
    ) : QDDialogManager.ShowAble {
        /**
         * Kept so that dismiss() and the click handlers act on the window created in show().
         */
        private var window: AutoTrackerPopupWindow? = null

        @SuppressLint("InflateParams")
        override fun show(tag: String?, onDismissListener: Runnable): Boolean {
            AppMethodBeat.i(27751)

            // Only show when the popup's audience matches the current teenager mode
            if (entity.isTeenagerBKT() xor dialogActivity.isTeenagerModeOn) {
                AppMethodBeat.o(27751)
                return false
            }
            val layout = LayoutInflater.from(dialogActivity).inflate(R.layout.pop_splash_bkt, null)
            val imgBKT = layout.findViewById<ImageView>(R.id.imgBKT)
            val imgClose = layout.findViewById<View>(R.id.imgClose)
            val popView =
                AutoTrackerPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popView.isFocusable = true
            popView.isOutsideTouchable = true
            popView.isClippingEnabled = true
            window = popView
            YWImageLoader.loadRoundImage(imgBKT, entity.picUrl, 10)
            // The image opens the entity's action URL, records a click and closes the popup.
            // Closing triggers the dismiss listener below.
            imgBKT.setOnClickListener {
                activity.openUrl(entity.actionUrl)
                trackPopupClick(bookId, entity)
                window?.dismiss()
                AppClickTracker.onViewClicked(it)
            }
            imgClose.setOnClickListener {
                window?.dismiss()
                AppClickTracker.onViewClicked(it)
            }
            // Without this the dialog manager would never learn that the popup closed.
            window?.setOnDismissListener(DismissRunnableListener(onDismissListener))
            window?.showAtLocation(
                activity.window.decorView,
                Gravity.CENTER,
                0,
                0
            )
            // Location 100 maps to the last-page screen name and 101 to the role-detail name. Any
            // other value sends an empty page name.
            val pn = when (entity.location) {
                100 -> "QDBookLastPageActivity"
                101 -> "QDRoleDetailActivity"
                else -> ""
            }

            // Records one exposure each time the popup is actually shown.
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn(pn)
                    .setPdt("1")
                    .setPdid(bookId.toString())
                    .setDt("5")
                    .setDid(entity.actionUrl)
                    .setCol("bkt")
                    .buildCol()
            )
            AppMethodBeat.o(27751)
            return true
        }

        /**
         * Reports true only when a visible window was closed here. Before show() runs, or after
         * the window is already gone, it returns false.
         */
        override fun dismiss(): Boolean {
            AppMethodBeat.i(27734)
            val popView = this.window
            if (popView != null && popView.isShowing) {
                popView.dismiss()
                AppMethodBeat.o(27734)
                return true
            }
            AppMethodBeat.o(27734)
            return false
        }

        private class DismissRunnableListener(private val runnable: Runnable) :
            PopupWindow.OnDismissListener {
            override fun onDismiss() {
                AppMethodBeat.i(27725)
                runnable.run()
                AppMethodBeat.o(27725)
            }
        }
    }


    /**
     * Returns true on every path. If no date has been stored yet ("0"), it returns without
     * writing. Otherwise it overwrites the stored date when today's formatted date differs.
     */
    private fun recordCurrentDate(date: Date, format: DateFormat): Boolean {
        AppMethodBeat.i(27797)
        val tempTime = QDConfig.getInstance().GetSetting("SettingBKTCurrentDate", "0")
        if (tempTime == "0") {
            AppMethodBeat.o(27797)
            return true
        }
        val currentDate = date.let { format.format(it) }
        if (currentDate != tempTime) {
            QDConfig.getInstance().SetSetting("SettingBKTCurrentDate", format.format(date))
        }
        AppMethodBeat.o(27797)
        return true
    }


    /**
     * A failed response, or one with an empty list, shows nothing. hostRoleId and listener are
     * optional extras passed to the request and callbacks.
     */
    fun showPopupView(
        activity: BaseActivity?,
        pageType: Int,
        bookId: Long,
        hostRoleId: Long,
        listener: PopupViewCallback?
    ) {
        AppMethodBeat.i(27738)
        // Incremented before the coroutine starts so the finally block can balance it.
        pendingPopupCount.incrementAndGet()
        val cor = Coroutine.async {
            val result = RetrofitManager.getServiceN().getPopupList(pageType, bookId, hostRoleId)
            if (result.isSuccess) {
                val resultList = result.data
                if (resultList.isNullOrEmpty()) return@async

                // Only the first entry of the list is considered.
                resultList.first().run {
                    val current = System.currentTimeMillis()
                    // A new entry version resets the page's show count. For example, stored
                    // version 3 and entry version 4 set the count to 0 and store 4.
                    if (PreferenceUtils.getInt(activity, "BKT_VERSION_$pageType", 0) != version) {
                        PreferenceUtils.setInt(activity, "BKT_SHOW_NUM_$pageType", 0)
                        PreferenceUtils.setInt(activity, "BKT_VERSION_$pageType", version)
                    }
                    // Both bounds are inclusive and are compared against the current epoch
                    // milliseconds.
                    if (startTime <= current && endTime >= current) {
                        val date = Date(System.currentTimeMillis())
                        val format = DateFormat.getDateInstance()
                        if (recordCurrentDate(date, format)) {
                            val temp = PreferenceUtils.getInt(activity, "BKT_SHOW_NUM_$pageType", 0)
                            // The show limit is counted per page type. With showNum 2 and a stored
                            // count of 1, the popup is queued and the count becomes 2, so the next
                            // request stops here.
                            if (temp < showNum) {
                                // UI work, the counter update and onShow run on the main thread.
                                withContext(Dispatchers.Main) {
                                    showPopupDialogInternal(bookId, this@run, activity)
                                    PreferenceUtils.setInt(
                                        activity,
                                        "BKT_SHOW_NUM_$pageType",
                                        temp + 1
                                    )
                                    QDConfig.getInstance().SetSetting(
                                        "SettingBKTCurrentDate",
                                        format.format(date)
                                    )
                                    listener?.onShow()
                                }
                            }
                        }
                    }
                }
            }
        }.onSuccess {
            // Runs after the coroutine body ends normally, whether or not a popup was queued.
            listener?.onComplete()
        }.onError {
            Logger.d(it.message)
        }.onFinally {
            // Only the request that brings the pending count back to zero clears the collection.
            if (pendingPopupCount.decrementAndGet() == 0) {
                compositeCoroutine.clear()
            }
        }

        compositeCoroutine.add(cor)
        AppMethodBeat.o(27738)
    }

    private fun trackPopupClick(bookId: Long, entity: PopupViewEntity?) {
        AppMethodBeat.i(27817)
        // A null entity records nothing.
        entity?.run {
            val pn = when (location) {
                100 -> "QDBookLastPageActivity"
                101 -> "QDRoleDetailActivity"
                else -> ""
            }
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn(pn)
                    .setPdt("1")
                    .setPdid(bookId.toString())
                    .setDt("5")
                    .setDid(actionUrl)
                    .setCol("bkt")
                    .setBtn("layoutAD")
                    .buildClick()
            )
        }
        AppMethodBeat.o(27817)
    }

    /**
     * Shorthand that passes no host role (0) and no callback.
     */
    fun showPopupView(activity: BaseActivity?, pageType: Int, bookId: Long) {
        AppMethodBeat.i(27769)
        showPopupView(activity, pageType, bookId, 0L, null)
        AppMethodBeat.o(27769)
    }

    /**
     * onShow fires when a popup is queued, and onComplete when the request ends without error.
     */
    interface PopupViewCallback {
        fun onComplete()
        fun onShow()
    }
}
