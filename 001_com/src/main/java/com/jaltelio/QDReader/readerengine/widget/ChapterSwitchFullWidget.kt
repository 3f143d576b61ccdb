/*
 * Shows a themed card in the reader that offers a reward and lets the user claim it. render stores
 * the book and chapter ids, applies theme colors and margins, builds the text from
 * newUserDialogReader and logs an exposure event, so newUserDialogReader should be set before
 * render is called. Tapping receive notifies viewUpdateListener and calls getFull, which posts the
 * claim request. Depending on the response, getFull either goes through universalVerify and calls
 * itself again with the verification results, shows a ban message, or closes through the listener.
 */
package com.jaltelio.QDReader.readerengine.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.universalverify.UniversalVerify
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.StringResources
import com.jaltelio.QDReader.res.ViewIds
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.ixlefen.component.imageloader.YWImageLoader

class ChapterSwitchFullWidget : ReadBaseWidget {

    /**
     * Set once at construction to the A/B test group index plus one, so group 0 gives 1; every
     * tracking event sends it as the did field.
     */
    private val userId: Int = ABTestSwitches.sInstance.getGroupIndex() + 1

    /**
     * Stays 0 until render stores the ids, so a claim or tap tracked before render sends 0.
     */
    private var bookId: Long = 0
    private var chapterId: Long = 0
    var universalVerify: UniversalVerify? = null
    var viewUpdateListener: ViewUpdateListener? = null
    var newUserDialogReader: NewUserDialogReader? = null

    /**
     * Bound in init from the inflated layout; render and the click listeners rely on init having
     * run first.
     */
    private lateinit var cardView: CardView
    private lateinit var contentView: TextView
    private lateinit var receiveButton: QDUIButton
    private lateinit var closeButton: ImageView
    private lateinit var coinView: ImageView

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Inflated without a parent, then added below with MATCH_PARENT in both directions.
        val chapterSubView = LayoutInflater.from(context).inflate(LayoutRes2.layout_read_switch_chapter_widget, null)
        cardView = chapterSubView.findViewById(ViewIds.rootView)
        contentView = chapterSubView.findViewById(ViewIds.tvContent)
        receiveButton = chapterSubView.findViewById(ViewIds.btnReceive)
        closeButton = chapterSubView.findViewById(ViewIds.ivClose)
        coinView = chapterSubView.findViewById(ViewIds.ivCoin)
        // Only the listener is told; the widget does not hide itself here.
        closeButton.setOnClickListener {
            viewUpdateListener?.onClose()
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDReaderActivity").setBtn("mIvClose").setCol("chapterwelfare").setPdt("1").setPdid("$bookId").setDid("$userId").setDt("15").setChapid("$chapterId").buildClick())
        }

        // The listener hears onReceive before the request starts, whatever the claim result. The
        // default arguments send banId 0 and empty verification fields.
        receiveButton.setOnClickListener {
            viewUpdateListener?.onReceive()
            getFull()
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDReaderActivity").setBtn("mBtnReceive").setCol("chapterwelfare").setPdt("1").setPdid("$bookId").setDid("$userId").setDt("15").setChapid("$chapterId").buildClick())
        }
        addView(chapterSubView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        alpha = 0.96f
    }

    /**
     * The defaults describe a first attempt. A verified retry passes the banId and sessionKey from
     * the risk response together with the values returned by the verifier callback.
     */
    fun getFull(
        banId: Int = 0,
        captchaTicket: String = "",
        captchaRandStr: String = "",
        challenge: String = "",
        validate: String = "",
        seccode: String = "",
        sessionKey: String = ""
    ) {
        // When the context is an RxAppCompatActivity, the request is bound to that activity's
        // DESTROY event so no callback runs after teardown; any other context subscribes unbound.
        val disposable = RetrofitManager.getNewUserApi().takeDialog(
            "$bookId",
            3,
            banId,
            captchaTicket,
            captchaRandStr,
            challenge,
            validate,
            seccode,
            sessionKey
        ).run {
            (context as? RxAppCompatActivity)?.let { this.compose(it.bindUntilEvent(ActivityEvent.DESTROY)) } ?: this
        }
        .netToMain()
        .subscribe({ serverResponse ->
            val msg = serverResponse.message ?: getStringById(StringResources.lingqushibai)
            // A non-zero code shows the server message, or the generic failure string when none is
            // sent. With code 0, RiskConf decides the path.
            if (serverResponse.code == 0) {
                val responseData = serverResponse.data?.RiskConf
                // banId 2 and 3 need a captcha check before retrying, banId 1 only shows the ban message
                if (responseData != null && (responseData.banId == 2 || responseData.banId == 3)) {
                    // The callback calls getFull again, so a retry that returns banId 2 or 3 once
                    // more prompts for verification again.
                    universalVerify?.showVerify(responseData) { ticket, randStr, challenge, validate, seccode ->
                        getFull(responseData.banId, ticket, randStr, challenge, validate, seccode, responseData.sessionKey)
                    }
                } else if (responseData != null && responseData.banId == 1) {
                    showToast(responseData.banMessage ?: msg)
                } else {
                    // This is the success path: the listener closes the widget, and a toast
                    // appears only when the server sent a message.
                    viewUpdateListener?.onClose()
                    serverResponse.message?.let { showToast(it) }
                }
            } else {
                showToast(msg)
            }
        }, {
            // Errors raised in the stream land here, falling back to the generic failure string.
            showToast(it.message ?: getStringById(StringResources.lingqushibai))
        })
    }

    fun showToast(msg: String) {
        QDToast.show(context, msg, 1)
    }

    /**
     * Each call reapplies the theme colors and margins, so calling it again picks up a changed
     * theme.
     */
    override fun render(qdBookId: Long, chapterId: Long) {
        bookId = qdBookId
        this@ChapterSwitchFullWidget.chapterId = chapterId
        cardView.setCardBackgroundColor(QDReaderThemeManager.getInstance().backgroundLightColor)
        // The cast requires the card's parent in the layout to be a LinearLayout; any other parent
        // throws ClassCastException.
        val layoutParams = cardView.layoutParams as LinearLayout.LayoutParams
        // Both sides take leftMargin, so the card sits symmetrically.
        layoutParams.leftMargin = ReaderLayoutConfig.getInstance().leftMargin.toInt()
        layoutParams.rightMargin = ReaderLayoutConfig.getInstance().leftMargin.toInt()
        QDReaderThemeManager.getInstance().fontColor
        DrawableTintHelper.tintViewDrawable(closeButton, QDReaderThemeManager.getInstance().fontColor)
        contentView.setTextColor(QDReaderThemeManager.getInstance().fontColor)
        receiveButton.setNormalBgColor(ColorStateList.valueOf(QDReaderThemeManager.getInstance().highLightColor))
        // When newUserDialogReader is null, the icon, button text and content are left as they
        // were.
        newUserDialogReader?.also { reader ->
            YWImageLoader.loadImage(coinView, reader.icon ?: "")
            receiveButton.text = reader.btnText
            val text1 = reader.textList?.text1 ?: ""
            val text2 = reader.textList?.text2 ?: ""
            val text3 = reader.textList?.text3 ?: ""
            val text4 = reader.textList?.text4 ?: ""
            val text5 = reader.textList?.text5 ?: ""
            // Any missing text part becomes an empty string, so the offsets below still add up.
            val content = "$text1${text2}${text3}${text4}${text5}"
            // text2 and text4 are shown in the highlight color
            val highLightColor1 = text1.length
            val highLightColor2 = text1.length + text2.length
            val highLightColor3 = text1.length + text2.length + text3.length
            val highLightColor4 = content.length - text5.length
            val spannableString = SpannableString(content)
            spannableString.setSpan(ForegroundColorSpan(QDReaderThemeManager.getInstance().highLightColor), highLightColor1, highLightColor2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(QDReaderThemeManager.getInstance().highLightColor), highLightColor3, highLightColor4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentView.setText(spannableString, TextView.BufferType.SPANNABLE)
        }

        // An exposure event is logged on every render call.
        AutoTracker.trackColumn(AutoTrackerItem.Builder().setPn("QDReaderActivity").setCol("chapterwelfare").setPdt("1").setPdid("$qdBookId").setDid("$userId").setDt("15").setChapid("$chapterId").buildCol())
    }
}
