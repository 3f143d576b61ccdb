/*
 * Fetches the purchase tip for a book and shows it in a dialog whose text holds tappable links.
 * showSubscribeExplain starts the request. On success, showBuyTipDialog turns each link title
 * found in the content into a clickable span. A tap on a span sends that link's actionUrl to
 * reportToH5, which opens either an app action URL or the in-app browser. Dismissing the dialog
 * inside the reader reapplies full-screen mode when the user setting asks for it.
 */
package com.jaltelio.QDReader.util

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.span.ClickableColorSpan
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.ExposureTracker
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.SystemUiUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.BuyTip
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import java.util.Locale

class BuyTipUtil {
    companion object {
        /***
         *  获取兑换说明
         */
        @JvmStatic
        fun showSubscribeExplain(activity: RxAppCompatActivity, qdBookId: Long, bookType: Int) {
            // Returns at once; the dialog, or an error toast, comes later from the observer below.
            AppMethodBeat.i(26924)
            val observableCall = RetrofitManager.getServiceN().getBuyTips(qdBookId, bookType)
            // bindToLifecycle ties the request to the activity, so the stream ends once the
            // activity reaches the matching teardown event.
            observableCall
                    .compose(RxTransformers.applySchedulers(activity.bindToLifecycle()))
                    .subscribe(object : QDBaseObserver<BuyTip>() {
                        override fun onHandleSuccess(buyTip: BuyTip) {
                            AppMethodBeat.i(27337)
                            showBuyTipDialog(activity, buyTip)
                            AppMethodBeat.o(27337)
                        }

                        override fun onError(e: Throwable) {
                            AppMethodBeat.i(27356)
                            // The base handling runs first; the toast then shows the throwable's
                            // message, which can be null.
                            super.onError(e)
                            //显示错误
                            QDToast.show(activity, e.message, 0)
                            AppMethodBeat.o(27356)
                        }
                    })
            AppMethodBeat.o(26924)
        }

        private fun showBuyTipDialog(activity: RxAppCompatActivity, buyTip: BuyTip) {
            AppMethodBeat.i(26940)
            val tipContent = buyTip.content

            val sp = SpannableString(tipContent)
            val linkArray = buyTip.links
            if (!linkArray.isNullOrEmpty()) {
                for (item in linkArray) {
                    val title = item.title
                    // Only the first case-sensitive match of each title gets a span, and a title
                    // that is not found gives -1 and is skipped. For content "Read the rules here"
                    // and the title "rules", index is 9 and the span covers 9 to 14.
                    val index = tipContent.indexOf(title, 0, false)
                    if (index > -1) {
                        sp.setSpan(object : ClickableColorSpan(ContextCompat.getColor(activity, R.color.buy_tip_link), ContextCompat.getColor(activity, R.color.buy_tip_link), 0, 0) {
                            override fun onSpanClick(widget: View) {
                                AppMethodBeat.i(27266)
                                reportToH5(activity, item.actionUrl)
                                AppMethodBeat.o(27266)
                            }
                        }, index, index + title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            // This value is read once, when the dialog is built, so the dismiss listener uses it
            // even if the setting changes while the dialog is open. isHideNav is read only at
            // dismissal.
            val isFullScreen = QDReaderUserSetting.getInstance().fullScreen == 1
            // The close button is hidden, so the OK button, handled by DismissOnClick, is the
            // dialog's visible way out.
            val dialog = QDUICommonTipDialog.Builder(activity)

                .setButtonType(0)
                .setOkText(buyTip.btnText)
                .setWindowType(2)
                .setTitle(buyTip.title)
                .setSpannableContent(sp)
                .setHideCloseButton(true)
                .setOkListener(DismissOnClick)
                .setOnDismissListener {
                    // Only the reader activity restores full-screen, and only when the setting was
                    // on and ScreenUtil.shouldSkipFullScreen() returns false.
                    if (activity is QDReaderActivity) {
                        if (isFullScreen && !ScreenUtil.shouldSkipFullScreen()) {
                            val window = activity.window
                            SystemUiUtil.setFullScreen(window.decorView, QDReaderUserSetting.getInstance().isHideNav)
                        }
                    }
                }.build()

            // A finishing activity gets neither the dialog nor the exposure event. In
            // QDReaderActivity the tracked name is "QDReaderActivity_BuyTipDialog", with
            // col=buy_tip.
            if (!activity.isFinishing) {
                dialog.show()
                ExposureTracker.trackDialog(dialog, "${activity.javaClass.simpleName}_BuyTipDialog", mapOf("col" to "buy_tip"), null, null)
            }
            AppMethodBeat.o(26940)
        }

        @SuppressLint("DefaultLocale")
        private fun reportToH5(activity: RxAppCompatActivity, url: String?) {
            AppMethodBeat.i(26964)
            // A null URL, a blank URL or a finishing activity ends the call with no navigation.
            if (url == null || StringUtils2.isBlank(url) || activity.isFinishing) {
                AppMethodBeat.o(26964)
                return
            }
            //处理action跳转
            if (url.lowercase(Locale.getDefault()).startsWith("qdreader") ||
                    url.lowercase(Locale.getDefault()).startsWith("qdgame")) {
                ActionUrlProcess.process(activity, Uri.parse(url))
            } else {
                //处理H5跳转
                val urlNew = if (url.lowercase(Locale.getDefault())
                                .startsWith("http://")) {
                    url
                            .replace("http://", "https://")
                            .replace("Http://", "https://")
                            .replace("HTTP://", "https://")
                } else {
                    url
                }
                val intent = Intent()
                intent.setClass(activity, QDBrowserActivity::class.java)
                intent.putExtra("Url", urlNew)
                activity.startActivity(intent)
            }
            AppMethodBeat.o(26964)
        }

        /**
         * One listener is shared by every dialog. It dismisses the dialog it is handed and skips a
         * null one, and any exception from dismiss is caught and dropped.
         */
        internal object DismissOnClick : QDUICommonTipDialog.OkClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                AppMethodBeat.i(27206)
                try {
                    di?.dismiss()
                } catch (ex: Exception) {
                }
                AppMethodBeat.o(27206)
            }
        }
    }
}
