/*
 * Drives single-chapter purchase for audiobooks and the prompts that follow it. buyChapter maps a
 * charge type to a free-channel id and calls ReadingApi.loadReadingTask. It reports the outcome to
 * the caller's (code, chapterId) callback and logs an exposure event. On success it may fetch the
 * user balance and show a tip dialog that offers auto-buy. showBuyConfirmDialog is a separate
 * entry point whose confirm button runs requestBuy; that response updates the cached
 * AudioBookItem's free-limit fields. The one mutable field carries the dialog's checkbox state
 * from the check listener to the dismiss listener, and every AppMethodBeat.i is matched by an
 * AppMethodBeat.o on each exit path, early returns included.
 */
package com.jaltelio.QDReader.bll.helper

import android.content.Context
import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.manager.AudioCacheManager
import com.jaltelio.QDReader.component.api.ReadingApi
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.network.qd.ResultCallback
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.view.dialog.QDSubscribeTipDialog
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.AudioBookItem
import com.jaltelio.QDReader.repository.entity.AudioSquareItem
import com.tencent.matrix.trace.core.AppMethodBeat

class AudioBuyHelper {
    /**
     * Holds the last state of the auto-subscribe checkbox in the buy-success dialog.
     * AutoSubscribeCheckListener writes it and AutoBuyDialogDismissListener reads it. Because
     * those callbacks are inner classes, all dialogs opened by one helper share this value.
     */
    private var shouldShowAutoBuyDialog = false

    /**
     * Handles the response to requestBuy and calls back with (code, chapterId): 0 after a
     * free-limit success, or the server's Result on failure. The callback is not invoked for a
     * null body, which only shows the error toast. It is also not invoked when Result is 0 but
     * Data is missing.
     */
    internal class FreeLimitResponseCallback(private val context: Context, private val adid: Long, private val callback: (Int, Long) -> Unit, private val chapterId: Long) : ResultCallback() {
        override fun onError(qdHttpResp: QDHttpResp) {
            AppMethodBeat.i(27619)
            QDToast.show(this.context, qdHttpResp.errorMessage, 1)
            AppMethodBeat.o(27619)
        }

        override fun onSuccess(qdHttpResp: QDHttpResp) {
            AppMethodBeat.i(27613)
            val json = qdHttpResp.toJsonObject()
            if (json == null) {
                onError(qdHttpResp)
                AppMethodBeat.o(27613)
                return
            }
            // optInt gives 0 when Result is absent, so a body without Result takes the success
            // branch.
            val result = json.optInt("Result")
            if (result == 0) {
                val data = json.optJSONObject("Data")
                if (data != null) {
                    val endTine = data.optLong("EndTime")
                    QDToast.show(this.context, R.string.a8z, 1)
                    // Only a book already in the cache is updated; with no cache entry the toast
                    // and the callback still happen.
                    val audio: AudioBookItem? = AudioCacheManager.cachedBooks.get(this.adid)
                    if (audio != null) {
                        audio.IsFreeLimit = 1
                    }
                    if (audio != null) {
                        audio.EndTime = endTine
                    }
                    this.callback.invoke(0, this.chapterId)
                }
            } else {
                // For a non-zero Result, the server's Message is shown and the code is passed
                // through; for example, Result 5 leads to callback(5, chapterId).
                val errorMsg = json.optString("Message")
                QDToast.show(this.context, errorMsg, 1)
                this.callback.invoke(result, this.chapterId)
            }
            AppMethodBeat.o(27613)
        }
    }

    /**
     * Handles the balance response requested by requestSubscribeTip. Only when Result is 0 and
     * Data is present does it show the post-purchase tip dialog, whose listeners below report
     * clicks and may turn on auto-buy.
     */
    internal inner class BuySuccessResponseCallback constructor(private val adid: Long, private val chapterId: Long, private val context: Context) : ResultCallback() {
        private inner class AutoBuyDialogDismissListener : QDUICommonTipDialog.DismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                AppMethodBeat.i(27644)
                // The opt-out is saved only if the box is checked when the dialog is dismissed.
                // The key is per user id, and buyChapter reads the same key (default true) to
                // decide whether to request this dialog again.
                if (shouldShowAutoBuyDialog) {
                    PreferenceUtils.setBoolean(context, "IsShowAudioAutoBuyDialog_" + QDUserManager.getInstance().userId, false)
                }
                AppMethodBeat.o(27644)
            }
        }

        private inner class AutoBuyClickListener : QDUICommonTipDialog.RightClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                AppMethodBeat.i(27486)
                // In teenager mode the auto-buy setting stays unchanged and only a toast is shown.
                if (QDAppConfigHelper.isTeenagerModeOn()) {
                    QDToast.show(context, context.getString(R.string.cf7), false)
                    AppMethodBeat.o(27486)
                    return
                }
                // Setting this to "1" makes the check in buyChapter's success path fail, so no
                // further tip dialog is requested.
                QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy", "1")
                QDToast.show(context, R.string.lz, true)
                AudioPlayTracker.trackAudioButtonClick(false, adid, chapterId, "btnAutoBuy")
                AppMethodBeat.o(27486)
            }
        }

        private inner class AutoSubscribeCheckListener : QDSubscribeTipDialog.Builder.CheckedChangeListener {
            override fun onCheckedChanged(buttonView: QDCircleCheckBox?, isChecked: Boolean) {
                AppMethodBeat.i(27478)
                shouldShowAutoBuyDialog = isChecked
                AudioPlayTracker.trackAudioButtonClick(false, adid, chapterId, "cbAutoSubscribe")
                AppMethodBeat.o(27478)
            }
        }

        private inner class SubscribeOkClickListener : QDUICommonTipDialog.LeftClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                AppMethodBeat.i(27625)
                AudioPlayTracker.trackAudioButtonClick(false, adid, chapterId, "btnOK")
                AppMethodBeat.o(27625)
            }
        }

        override fun onError(qdHttpResp: QDHttpResp) {
            AppMethodBeat.i(27645)
            AppMethodBeat.o(27645)
        }

        override fun onSuccess(qdHttpResp: QDHttpResp) {
            AppMethodBeat.i(27636)
            val json = qdHttpResp.toJsonObject()
            if (json != null && json.optInt("Result") == 0) {
                val data = json.optJSONObject("Data")
                if (data != null) {
                    // optInt yields 0 when QdBalance is missing, so the dialog then shows a
                    // balance of 0.
                    val balance = data.optInt("QdBalance")
                    AudioPlayTracker.trackAudioColExposure(false, this.adid, this.chapterId, "buy_success_dialog")
                    // The left button only tracks btnOK, the right button tries to turn on
                    // auto-buy, and dismissing the dialog saves the checkbox choice through the
                    // shared field.
                    run {
                        val builder = QDSubscribeTipDialog.Builder(this.context)
                        builder.setTitle(getStringById(R.string.aeg))
                        builder.setBalance(balance)
                        builder.setFreeCount(0)
                        builder.setMode(3)
                        builder.setAutoSubscribeTip(getStringById(R.string.dd3))
                        builder.setAutoSubscribeCheckTip(getStringById(R.string.bs8))
                        builder.setCheckedListener(AutoSubscribeCheckListener())
                        builder.setButtonMode(1)
                        builder.setLeftText(getStringById(R.string.crz))
                        builder.setNegativeListener(SubscribeOkClickListener())
                        builder.setDismissListener(AutoBuyDialogDismissListener())
                        builder.setRightText(getStringById(R.string.b4d))
                        builder.setPositiveListener(AutoBuyClickListener())
                        builder.create().show()
                    }
                }
            }
            AppMethodBeat.o(27636)
        }
    }

    /**
     * A single shared listener for the cancel button of the confirm dialog; it does nothing
     * itself.
     */
    private object NoOpClickListener : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * Sends ReadingApi.syncReadingData for the book, with a FreeLimitResponseCallback that carries
     * the chapter id and the caller's callback through to the result.
     */
    private fun requestBuy(context: Context, adid: Long, chapterId: Long, welfareItem: AudioSquareItem?, callback: (Int, Long) -> Unit) {
        AppMethodBeat.i(27538)
        ReadingApi.syncReadingData(context, adid, FreeLimitResponseCallback(context, adid, callback, chapterId))
        AppMethodBeat.o(27538)
    }

    /**
     * Fetches the user balance; BuySuccessResponseCallback then builds the tip dialog from the
     * result.
     */
    private fun requestSubscribeTip(context: Context, adid: Long, chapterId: Long) {
        AppMethodBeat.i(27504)
        QDHttpClient.Builder().build().get(toString(), com.jaltelio.QDReader.component.api.Urls.getUserBalanceUrl(), BuySuccessResponseCallback(adid, chapterId, context))
        AppMethodBeat.o(27504)
    }

    /**
     * Purchases one chapter. Callers get callback(0, chapterId) on success and callback(401,
     * chapterId) on a 401 error. Other errors only show a toast and never reach the callback.
     */
    fun buyChapter(context: Context, adid: Long, chapterId: Long, chargeType: Int, callback: (Int, Long) -> Unit) {
        AppMethodBeat.i(27490)
        // chargeType 2 maps to free channel 1, chargeType 3 maps to 3, and any other value maps to
        // 0; for example, chargeType 2 sends freeChannelId 1.
        var freeChannelId = 0
        if (chargeType == 2) {
            freeChannelId = 1
        } else if (chargeType == 3) {
            freeChannelId = 3
        }
        ReadingApi.loadReadingTask(context, adid, chapterId.toString(), freeChannelId, object : ReadingApi.StringCallback {
            override fun onError(code: Int, message: String) {
                AppMethodBeat.i(27448)
                if (code == 401) {
                    callback.invoke(code, chapterId)
                } else {
                    QDToast.show(context, message, false)
                }
                // Each failure is logged with the error code as did and the message as ex1,
                // whether or not the callback ran.
                AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("OKR_AudioBuyAnalytics").setCol("audio_buy_single_chapter").setPdt("1100").setPdid(adid.toString()).setDt("1101").setDid(code.toString()).setEx1(message).buildCol())
                AppMethodBeat.o(27448)
            }

            override fun onSuccess(json: String) {
                AppMethodBeat.i(27463)
                QDToast.show(context, getStringById(R.string.aeg), true)
                // The caller is notified before the optional tip request, so its result does not
                // wait on the balance call.
                callback.invoke(0, chapterId)
                // The tip is requested only when auto-buy is off (a missing setting counts as "0")
                // and the per-user flag, which defaults to true, has not been cleared by the
                // dismiss listener.
                if ("0" == QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", "0") && PreferenceUtils.getBoolean(context, "IsShowAudioAutoBuyDialog_" + QDUserManager.getInstance().userId, true)) {
                    requestSubscribeTip(context, adid, chapterId)
                }
                // Success uses the same tracking fields as failure, with did "0" and an empty ex1.
                AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("OKR_AudioBuyAnalytics").setCol("audio_buy_single_chapter").setPdt("1100").setPdid(adid.toString()).setDt("1101").setDid("0").setEx1("").buildCol())
                AppMethodBeat.o(27463)
            }
        })
        AppMethodBeat.o(27490)
    }

    /**
     * Shows a confirm dialog for the chapter. Only the right button leads to requestBuy, and it
     * passes the same callback through.
     */
    fun showBuyConfirmDialog(context: Context, adid: Long, chapterId: Long, item: AudioSquareItem?, callback: (Int, Long) -> Unit) {
        AppMethodBeat.i(27526)
        var tips: String?
        val title = getStringById(R.string.a91)
        if (item == null) {
            tips = null
        } else {
            tips = item.description
        }
        // Falls back to the formatted default text when there is no item or its description is
        // null; a null item is formatted with a coupon amount of 0.
        if (tips == null) {
            tips = context.getString(R.string.a90, item?.couponAmount ?: 0)
        }
        val builder = QDUICommonTipDialog.Builder(context)
        builder.setTitle(title)
        builder.setSubtitle(tips)
        builder.setRightText(getStringById(R.string.c97))
        builder.setRightListener(object : QDUICommonTipDialog.RightClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                AppMethodBeat.i(27460)
                requestBuy(context, adid, chapterId, item, callback)
                AppMethodBeat.o(27460)
            }
        })
        builder.setLeftText(getStringById(R.string.btf))
        builder.setLeftListener(NoOpClickListener)
        builder.build().show()
        AppMethodBeat.o(27526)
    }
}
