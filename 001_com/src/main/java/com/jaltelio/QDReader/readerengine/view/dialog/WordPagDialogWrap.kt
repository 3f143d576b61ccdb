/*
 * Asks the server for the word-package renewal state and, on the main thread, opens one of three
 * tip dialogs depending on the state it returns. checkRenew is the only public entry point. The
 * private show methods run only from its result, and requestRenewal runs only from the
 * insufficient-balance dialog's right button. Dialog buttons either dismiss and reset the reader
 * pay type, post a bus event, or start the renewal charge. Both network calls are tied to the
 * screen lifecycle only when the context is an RxAppCompatActivity.
 */
package com.jaltelio.QDReader.readerengine.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType
import com.jaltelio.QDReader.repository.entity.readerpag.CheckRenew
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONObject

/**
 * The context inflates dialogs and resolves strings, and it also serves as the lifecycle owner
 * when it is an RxAppCompatActivity.
 */
class WordPagDialogWrap(val context: Context) {
    /**
     * 点击续费埋点
     */
    private fun trackRenewClick(action: String) {
        // checkRenew builds the action text, such as "success:state=1" or "error:<message>", and
        // only calls this when userAction is true.
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("OKR_ReaderPagDialog")
                .setCol("readingPagRenewClick")
                .setEx1(action)
                .buildCol()
        )
    }

    /**
     * 包月中
     */
    private fun showRenewTip(renew: CheckRenew) {
        // Button type 0 gives a single OK button; OK dismisses the dialog and resets the pay type.
        QDUICommonTipDialog.Builder(context)
            .setButtonType(0)
            .setTitle(renew.message)
            .setOkText(context.getString(R.string.qiehuan_dianbi_dingyue))
            .setOkListener(DismissClickListener)
            .build().show()
    }

    /**
     * 余额不足
     */
    private fun showNotEnoughBalance(checkRenew: CheckRenew) {
        // packageInfo may be null; in that case the name and payment rows keep their inflated
        // content, and the right button skips both the top-up event and the charge.
        val packageInfo = checkRenew.packageInfo
        QDUICommonTipDialog.Builder(context)
            .setButtonType(1)
            .setTitle(context.getString(R.string.yuedubao_zishu_buzu))
            .setCustomLayoutRes(R.layout.dialog_readerpag_not_enough)
            .setOnViewInflatedListener(QDUICommonTipDialog.OnViewInflatedListener { dialog, view, customView ->
                val pagNameTv = customView.findViewById<TextView>(R.id.pagNameTv)
                val buyCountTv = customView.findViewById<TextView>(R.id.buyCountTv)
                val paymentTv = customView.findViewById<TextView>(R.id.paymentTv)
                if (packageInfo != null) {
                    pagNameTv.text = context.getString(R.string.xufei_xx, packageInfo.name)
                    // 高亮价格与余额
                    val p = packageInfo.actualPrice
                    val balance = checkRenew.balance.toString()
                    val amountStr = p.toString()
                    val sb = SpannableString(context.getString(R.string.payment_state, amountStr, balance))
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.primary_red_500)), 2, 2 + amountStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.primary_red_500)), 2 + amountStr.length + 4,
                        2 + amountStr.length + 4 + balance.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    paymentTv.text = sb
                }
                // The used and limit counts fill the two placeholders in that order, and this row
                // is set even without packageInfo.
                buyCountTv.text = context.getString(R.string.yigoumai_xx, checkRenew.usedBuyTime, checkRenew.limitBuyTime)
            })
            .setLeftText(context.getString(R.string.qiehuan_dianbi_dingyue))
            .setRightText(context.getString(R.string.xufei_yuedubao))
            .setLeftListener(DismissResetClickListener)
            .setRightListener(object : QDUICommonTipDialog.RightClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    packageInfo?.let {
                        val p = it.actualPrice
                        // Only a balance strictly below the price posts event 110 instead of
                        // charging. Balance 20 with price 30 posts the event, while balance 30
                        // with price 30 requests renewal.
                        if (checkRenew.balance < p) {
                            BusHolder.getBus().post(TimedParam(110, arrayOf("wordpag")))
                        } else {
                            requestRenewal(packageInfo.itemId)
                        }
                    }
                    // This click is tracked after dismissal on every path, including when
                    // packageInfo is null.
                    AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("WordPagDialog")
                        .setCol("qhyuedubao")
                        .setBtn("yuedubaoXufei")
                        .buildClick())
                }
            }).build().show()
        // The page view is tracked right after show(), before the user presses any button.
        AutoTracker.track(AutoTrackerItem.Builder()
            .setPn("WordPagDialog")
            .setCol("qhyuedubao")
            .buildPage())
    }

    /**
     * 包月弹框
     */
    private fun showPurchaseDialog(renew: CheckRenew) {
        // This dialog is for the no-package state: the left button resets the pay type, and the
        // right button posts event 225.
        QDUICommonTipDialog.Builder(context)
            .setButtonType(1)
            .setTitle(renew.message)
            .setLeftText(context.getString(R.string.qiehuan_dianbi_dingyue))
            .setRightText(context.getString(R.string.goumai_yuedubao))
            .setLeftListener(DismissCancelClickListener)
            .setRightListener(SendEventClickListener)
            .build().show()
    }

    /**
     * Charges the renewal for the given item id. The lifecycle binding is composed before server
     * data is extracted, and results are observed on the main thread because they show toasts.
     */
    private fun requestRenewal(id: String) {
        RetrofitManager.getArgusApi().renewWordPackage(id)
            .let {
                if (context is RxAppCompatActivity)
                    it.compose(context.bindToLifecycle())
                else
                    it
            }
            .compose(RxTransformers.extractServerData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDObserver<JSONObject>() {
                override fun onNext(jsonObject: JSONObject) {
                    // 扣费成功
                    BusHolder.getBus().post(TimedParam(227))
                    QDToast.showAtCenter(context, context.getString(R.string.yuedubao_xufei_success), "", true)
                }

                // Any failure, from the network or from server data extraction, ends here and
                // shows a failure toast with a title and a description.
                override fun onError(e: Throwable) {
                    QDToast.showAtCenter(context, context.getString(R.string.yuedubao_xufei_fail_title),
                        context.getString(R.string.yuedubao_xufei_fail_desc), false)
                }
            })
    }

    /**
     * These listeners are stateless singletons shared by every instance. The three dismissing ones
     * act the same way and differ only in the button interface they implement or the dialog that
     * uses them.
     */
    companion object {
        private object SendEventClickListener : QDUICommonTipDialog.RightClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                BusHolder.getBus().post(TimedParam(225))
            }
        }

        private object DismissCancelClickListener : QDUICommonTipDialog.LeftClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                ReaderPayType.setPayTypeOne()
            }
        }

        private object DismissClickListener : QDUICommonTipDialog.OkClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                ReaderPayType.setPayTypeOne()
            }
        }

        private object DismissResetClickListener : QDUICommonTipDialog.LeftClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                ReaderPayType.setPayTypeOne()
            }
        }
    }

    /**
     * userAction only decides whether the result is tracked. State 1 opens the
     * insufficient-balance dialog, 2 opens the active-package tip, and 3 opens the purchase
     * dialog; any other state shows nothing.
     */
    fun checkRenew(userAction: Boolean) {
        RetrofitManager.getArgusApi().checkWordPackageRenew()
            .let {
                if (context is RxAppCompatActivity)
                    it.compose(context.bindToLifecycle())
                else
                    it
            }
            .compose(RxTransformers.extractServerData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDObserver<CheckRenew>() {
                override fun onNext(checkRenew: CheckRenew) {
                    if (userAction) {
                        trackRenewClick("success:state=${checkRenew.state}")
                    }
                    when (checkRenew.state) {
                        1 -> {//余额不足
                            showNotEnoughBalance(checkRenew)
                        }
                        2 -> {//包月中
                            showRenewTip(checkRenew)
                        }
                        3 -> {//无包月
                            showPurchaseDialog(checkRenew)
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }

                // The base handling runs first, then the error is tracked. A throwable without a
                // message yields "error:null" through the string template.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (userAction) {
                        trackRenewClick("error:${e.message}")
                    }
                }
            })
    }
}
