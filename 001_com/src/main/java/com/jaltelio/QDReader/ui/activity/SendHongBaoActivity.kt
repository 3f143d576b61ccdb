/*
 * Collects the inputs for sending a hongbao for one book (number of hongbao, total sum, message,
 * and a chapter or user option) and hands them to a RedPacketPresenter. The presenter is the only
 * source of config, validation and send results, and it reports back through the
 * ISendHongBaoContract.View callbacks this class overrides. Every edit of the two number fields
 * runs presenter.checkInputAvailability. That check either shows the limit tip through
 * showHongBaoLimitDialog or clears it through updateViewAfterCheckingInput, and both paths
 * recompute whether the send button is enabled. Sending goes through a phone-bind check, then a
 * confirm dialog, then presenter.sendHongBao. Config is loaded in checkTeenagerMode and reloaded
 * after a new book is picked in onActivityResult.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.dev.component.ui.edittext.LastInputEditText
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.CommentConfigApi
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.entity.msg.DiscussPermission
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.setOnClickAction
import com.jaltelio.QDReader.event.ChapterHolder
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.SendHongBaoItem
import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean
import com.jaltelio.QDReader.repository.entity.hongbao.UserOptionListBean
import com.jaltelio.QDReader.ui.contract.ISendHongBaoContract
import com.jaltelio.QDReader.ui.contract.RedPacketPresenter
import com.jaltelio.QDReader.ui.dialog.ChapterChoiceDialog
import com.jaltelio.QDReader.ui.dialog.LoadingDialog
import com.jaltelio.QDReader.ui.dialog.RedPocketChooseUserOptionDialog
import com.jaltelio.QDReader.ui.dialog.StringResultCallback
import com.jaltelio.QDReader.ui.presenter.SendHongBaoPresenter
import com.jaltelio.QDReader.util.KeyboardUtil
import com.jaltelio.QDReader.util.QDSafeBindUtils
import com.jaltelio.QDReader.util.TipDialogHelper2
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder
import com.tencent.matrix.trace.core.AppMethodBeat

import java.util.Random

import org.json.JSONObject

/**
 * Acts as the contract's view: the presenter calls the overridden methods below, and the activity
 * only forwards user input to the presenter.
 */
class SendHongBaoActivity : BaseActivity(), ISendHongBaoContract.View {

    /**
     * Stays 0 when no book id was passed; loadData only asks for a hongbao UUID when this is above
     * 0.
     */
    private var bookId: Long = 0
    private var bookName: String? = null
    /**
     * Picks the title and teenager-mode strings for values 0, 1 and 2, falling back to the value-0
     * strings for any other value; values 1 and 3 also set excludePublish.
     */
    private var hongBaoType: Int = 0
    /**
     * Created on the first config that carries messages; non-empty entries are appended on each
     * config load and read by getRandomHongbaoMsg.
     */
    private var hongBaoMsgListItem: MutableList<String>? = null
    private var excludePublish = false
    private var from: String? = null
    private var fragmentName: String? = null
    /**
     * Built on first access with this activity as both context and view; onDestroy detaches it.
     */
    private val presenter: RedPacketPresenter by lazy {
        SendHongBaoPresenter(this,this)
    }
    private var helpUrl: String? = null
    private var bottomTipUrl: String? = null
    /**
     * Shown with a message right before presenter.sendHongBao in ConfirmSendListener, and hidden
     * only through closeDialog.
     */
    private val loadingRechargeDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Set when a book comes back from the picker, so that dismissing the limit dialog from
     * notAllowDialog can reopen the picker once.
     */
    private var backFromAddBook = false
    private var isPublish = false
    private var redirectHelp = false
    private var chapterOptionList: MutableList<ChapterOptionListBean>? = null
    /**
     * Holds the type of the selected chapter option, not its list position; it starts at 4 and is
     * replaced by the selected entry from config or from the chapter dialog, then passed to
     * sendHongBao.
     */
    internal var currentChooseIndex = 4//默认章节id
    private var userOptionList: MutableList<UserOptionListBean>? = null
    /**
     * Holds the type of the selected user option; only the isCover flow changes it, and it is
     * always passed to sendHongBao.
     */
    internal var currentUserType = 0
    /**
     * Runs for 500 ms per click of the random-message button, and only its end callback is used,
     * to swap in a new message.
     */
    private val valueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1080.0f)
    }


    private fun addListeners() {
        val editHongbao = findViewById<LastInputEditText>(ViewIds.edtHongbaoNum)
        editHongbao.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Each keystroke in either field re-runs the presenter check, which updates the tip,
            // the line colours and the send button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                watchHongBaoTextChange()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        val editTotalSum = findViewById<LastInputEditText>(ViewIds.edtTotalSum)
        editTotalSum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                watchHongBaoTextChange()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        //发送红包
        findViewById<QDUIButton>(ViewIds.btnSendHongBao).setOnClickListener {
            // The send flow starts only when the bind check reports true; a false result leaves
            // the page unchanged.
            QDSafeBindUtils.checkSafePhoneBind(this@SendHongBaoActivity, CommentConfigApi.CommentResultListener { result, _ ->
                if (result) {
                    goToSendHongBao()
                }
            })
            AppClickTracker.onViewClick(it)
        }

        //红包规则帮助
        findViewById<TextView>(ViewIds.txvHongbaoHelp).setOnClickListener {
            // bottomTipUrl comes from optString, so a missing config key gives an empty string and
            // this toast is shown instead of opening a page.
            if (bottomTipUrl.isNullOrEmpty()) {
                QDToast.show(this, getStringById(R.string.b1l), false, TextMeasureUtil.getPageTag(this))
            } else {
                openInternalUrl(bottomTipUrl)
            }
            AppClickTracker.onViewClick(it)
        }

        //随机从配置中选取红包文案
        findViewById<TextView>(ViewIds.randomSelectMsgTv).setOnClickListener {
            valueAnimator.duration = 500
            // The new message is set only when the animation ends, so the text changes about 500
            // ms after the click.
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    getRandomHongbaoMsg()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            // A click during a running animation does not restart it; the running one still ends
            // and picks a message.
            if (!valueAnimator.isRunning()) {
                valueAnimator.start()
            }
            AppClickTracker.onViewClick(it)
        }

        findViewById<QDUIRoundRelativeLayout>(ViewIds.layoutChoseBook).setOnClickListener {
            // excludePublish is passed so that, for hongbao types 1 and 3, the picker is opened
            // with publications excluded.
            QDBookListAddBookActivity.start(this, true, true, excludePublish)
            AppClickTracker.onViewClick(it)
        }

        //社区会员榜章节选择
        findViewById<QDUIRoundRelativeLayout>(ViewIds.layoutChooseOption).setOnClickListener {
            // presenter.isCover decides whether the option row lists user types or chapter
            // options; showInitHongBaoItem uses the same flag to label the row.
            if (presenter.isCover) {
                showUserChooseDialog()
            } else {
                showChapterChooseDialog()
            }
            AppClickTracker.onViewClick(it)
        }
    }

    /**
     * 章节选项的选择回调
     */
    private inner class ChapterChooseListener(private val chapterOptions: List<ChapterOptionListBean>,
                                              private val activity: SendHongBaoActivity) : DialogInterface.OnClickListener {

        /**
         * Keeps exactly one option selected: for an enabled row at which, that row gets selected
         * 1, every other row gets 0, and its type becomes currentChooseIndex. For example, which =
         * 2 on a three-row list marks rows 0 and 1 as 0 and row 2 as 1. A click on a row whose
         * enable is not 1 changes nothing and leaves the dialog open, but is still tracked.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (chapterOptions[which].enable == 1) {
                for (i in chapterOptions.indices) {
                    if (i == which) {
                        chapterOptions[i].selected = 1
                        activity.currentChooseIndex = chapterOptions[i].type
                        val option = activity.findViewById<TextView>(ViewIds.txvChooseOption)
                        option.text = chapterOptions[i].name
                    } else {
                        chapterOptions[i].selected = 0
                    }
                }
                dialog.dismiss()
            }
            AppClickTracker.onDialogClick(dialog, which)
        }
    }

    /**
     * 社区会员榜下红包发送人用户选择
     */
    private inner class UserChooseListener(private val userOptions: List<UserOptionListBean>,
                                           private val activity: SendHongBaoActivity) : DialogInterface.OnClickListener {

        /**
         * Same single-selection rule as the chapter listener; the chosen row's type goes to
         * currentUserType, and the row also sets the description text and shows the recommend tip
         * only when isRec is 1.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (userOptions[which].enable == 1) {
                for (i in userOptions.indices) {
                    if (i == which) {
                        userOptions[i].selected = 1
                        activity.currentUserType = userOptions[i].type
                        val option = activity.findViewById<TextView>(ViewIds.txvChooseOption)
                        option.text = userOptions[i].name

                        val chooseDesc = activity.findViewById<TextView>(ViewIds.tvChooseChapterInfo)
                        chooseDesc.text = userOptions[i].desc

                        val chooseTip = activity.findViewById<TextView>(ViewIds.txvTuiJianTip)
                        chooseTip.visibility = if (userOptions[i].isRec == 1) View.VISIBLE else View.GONE
                    } else {
                        userOptions[i].selected = 0
                    }
                }
                dialog.dismiss()
            }
            AppClickTracker.onDialogClick(dialog, which)
        }
    }

    //确认发送红包
    private inner class ConfirmSendListener(private val dialog: QDAlertDialogBuilder,
                                            private val activity: SendHongBaoActivity,
                                            totalSum: Int,
                                            hongBaoNum: Int) : DialogInterface.OnClickListener {

        /**
         * The builder is dismissed first, which also runs the dismiss listener set in
         * goToSendHongBao and makes the send button clickable again. The send goes ahead only when
         * the presenter has a hongbao item and a non-empty UUID; otherwise a toast is shown and
         * nothing is sent. The outcome comes back through handleSendHongBaoSuccess,
         * handleSendHongBaoFailure or showErrorMessage.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()

            val hongBaoItem = activity.presenter.isHongBaoItemNull
            if (hongBaoItem) {
                QDToast.show(activity, getStringById(R.string.avp), false, TextMeasureUtil.getPageTag(activity))
                AppClickTracker.onDialogClick(dialog, which)
                return
            }

            val uuId = activity.presenter.hongBaoUUID
            if (uuId.isNullOrEmpty()) {
                QDToast.show(activity, getStringById(R.string.avp), false, TextMeasureUtil.getPageTag(activity))
                AppClickTracker.onDialogClick(dialog, which)
                return
            }

            activity.loadingRechargeDialog.showMessage(getStringById(R.string.avr))

            // An empty message field is sent as an empty string, not as the field's hint; the hint
            // is used only in the success event.
            val wish: String
            val msgTv = activity.findViewById<TextView>(ViewIds.txvSendWord)
            if (msgTv.text.isNullOrEmpty()) {
                wish = ""
            } else {
                wish = msgTv.text.toString()
            }

            activity.presenter.sendHongBao(wish,activity.currentChooseIndex,activity.currentUserType)
            AppClickTracker.onDialogClick(dialog, which)
        }
    }

    /**
     * Missing extras leave bookName, from and fragmentName null and bookId and hongBaoType at 0; a
     * null intent leaves every field at its initial value.
     */
    private fun getExtraFromIntent() {
        val intent = intent
        if (intent != null) {
            bookName = intent.getStringExtra("bookName")
            bookId = intent.getLongExtra("bookId", 0)
            hongBaoType = intent.getIntExtra("type", 0)
            from = intent.getStringExtra("from")
            fragmentName = intent.getStringExtra("fragmentName")

            // For example, type 3 sets this true and type 2 sets it false.
            excludePublish = hongBaoType == 1 || hongBaoType == 3
            // Read from the local book manager at start; a book picked later may replace this with
            // a value sent back by the picker.
            isPublish = QDBookManager.getInstance().isPublication(bookId)
        }
    }


    override fun showContentView(jsonObject: JSONObject?) {

    }


    override fun showErrorView(qdHttpResp: QDHttpResp?) {
    }

    /***
     * 显示输入红包数量受限的提示
     * @param limit 提示信息
     * @param btnText 按钮文案
     */
    private fun onHongbaoLimited(limit: String, btnText: String) {
        // The button target is helpUrl, so this only has a link once showInitHongBaoItem has read
        // AddHongBaoHelpActionUrl, which it does before calling here.
        val title = getString(R.string.chb)
        notAllowDialog(title, limit, null, btnText, helpUrl)
    }

    /**
     * 0 recolours the count row and 1 the total-sum row, covering the field, its title and its
     * unit; any other value changes nothing.
     */
    private fun drawHongbaoLine(hongBaoEdt: Int, color: Int) {
        when (hongBaoEdt) {
            0 -> {
                val edtHongbaoNum = findViewById<LastInputEditText>(ViewIds.edtHongbaoNum)
                edtHongbaoNum.setTextColor(color)
                val hongbaoNumTitle = findViewById<TextView>(ViewIds.txvHongbaoNumTitle)
                hongbaoNumTitle.setTextColor(color)
                val hongbaoNumUnit = findViewById<TextView>(ViewIds.txvHongbaoNumUnit)
                hongbaoNumUnit.setTextColor(color)
            }
            1 -> {
                val edtTotalSum = findViewById<LastInputEditText>(ViewIds.edtTotalSum)
                edtTotalSum.setTextColor(color)
                val totalSumTitle = findViewById<TextView>(ViewIds.txvTotalSumTitle)
                totalSumTitle.setTextColor(color)
                val totalSumUnit = findViewById<TextView>(ViewIds.txvTotalSumUnit)
                totalSumUnit.setTextColor(color)
            }
        }
    }

    override fun setPresenter(presenter: RedPacketPresenter) {
    }

    override fun handleNotLogin() {
        login()
    }

    /**
     * The posted message falls back to the field's hint when the text is empty, and a null
     * fragmentName is replaced by an empty string before posting.
     */
    override fun handleSendHongBaoSuccess(hongBaoId: Long, url: String?) {
        val qdName = QDUserManager.getInstance().nickName
        val msg = findViewById<TextView>(ViewIds.txvSendWord)
        val wish = if (msg.text.isNullOrEmpty()) msg.hint.toString() else msg.text.toString()

        if (fragmentName == null) {
            fragmentName = ""
        }

        // bookName is asserted non-null here; the event's parameters go in the order nickname,
        // book name, message, book id, hongbao id, fragment name.
        postEvent(ChapterHolder(1), arrayOf<Any>(qdName, bookName!!, wish, bookId, hongBaoId, fragmentName!!))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showErrorMessage(errorMessage: String?) {
        val errMsg: String
        // A null, empty or whitespace-only message is replaced by a fixed string resource, so a
        // toast is always shown.
        if (errorMessage.isNullOrBlank()) {
            errMsg = getString(R.string.ajd)
        } else {
            errMsg = errorMessage
        }
        QDToast.show(this, errMsg, false, TextMeasureUtil.getPageTag(this))
    }

    /**
     * 处理发送红包失败时的结果
     */
    override fun handleSendHongBaoFailure(item: SendHongBaoItem) {
        // Copies the failure item's title, message, gift message, button text and action URL
        // straight into lowMoney.
        val status = item.title
        val content = item.message
        val hongBaoMsg = item.giftMsg
        val btnText = item.btnText
        val helpUrl = item.actionUrl

        lowMoney(status, content, hongBaoMsg, btnText, helpUrl)
    }


    /***
     * @param status //红包状态
     * @param content 提示内容
     * @param hongBaoMessage 红包文案
     * @param btnText 按钮文案
     * @param url 链接
     */
    private fun lowMoney(status: String?, content: String?, hongBaoMessage: String?, btnText: String?, url: String?) {
        // Nothing is shown once the activity is finishing. The button opens url through
        // ActionUrlProcess. Cancelling the dialog instead clears both number fields and re-runs
        // the input check.
        if (isFinishing) {
            return
        }

        val builder = QDUICommonTipDialog.Builder(this)
        builder.setButtonType(0)
        // A null or empty status falls back to the same fixed title used by the limit dialog.
        if (status == null || status.isEmpty()) {
            builder.setTitle(getString(R.string.chb))
        } else {
            builder.setTitle(status)
        }

        builder.setSubtitle(content)
        builder.setOkText(btnText)
        builder.setOkListener { dialog, _ ->
            ActionUrlProcess.process(this@SendHongBaoActivity, Uri.parse(url))
            dialog.dismiss()
        }
        builder.setOnCancelListener {
            // setText also fires the TextWatchers from addListeners, so the check runs once per
            // cleared field before the explicit call below.
            findViewById<LastInputEditText>(ViewIds.edtHongbaoNum).setText("")
            findViewById<LastInputEditText>(ViewIds.edtTotalSum).setText("")
            presenter.checkInputAvailability(findViewById<LastInputEditText>(ViewIds.edtHongbaoNum).getText().toString().trim(),
                    findViewById<LastInputEditText>(ViewIds.edtTotalSum).getText().toString())
            // Any exception from dismissing is swallowed, so a failed dismiss does not escape the
            // cancel callback.
            try {
                it?.dismiss()
            } catch (ex: Exception) {
                //ignored
            }
        }

        // The 290 here and in notAllowDialog is converted by floatToPixels before use as the
        // dialog width.
        builder.setWidth(floatToPixels(290f))
        val alertDialog = builder.build()
        alertDialog.show()
    }


    override fun showSmsCheckDialog(respJson: JSONObject?) {
        // Types 0, 1 and 2 each replace the default tip string; any other type keeps it.
        var tip = getStringById(R.string.bsi)
        when (hongBaoType) {
            0 -> tip = getStringById(R.string.c4q)
            1 -> tip = getStringById(R.string.c4t)
            2 -> tip = getStringById(R.string.c4s)
        }
        TipDialogHelper2.showMessageDialog(this, respJson, tip, from, object : StringResultCallback {
            override fun onResult(result: String) {
                // The retry passes a null message rather than the text field's content, with the
                // current chapter and user selections.
                presenter.sendHongBao(null,currentChooseIndex,currentUserType)
            }
        })
    }


    override fun updateQiDianBiView(finalTotalAmount: String?) {
        val txvQdBi = findViewById<TextView>(ViewIds.txvQiDianBi)
        txvQdBi.text = finalTotalAmount
    }

    /**
     * num = -1 selects a fixed hint; any other value is formatted into a template, e.g. 20 fills
     * the placeholder with 20.
     */
    override fun updateTotalAmountHit(num: Int) {
        val editTotalSum = findViewById<LastInputEditText>(ViewIds.edtTotalSum)
        val totalAmountHit: String
        if (num == -1) {
            totalAmountHit = getStringById(R.string.cgf)
        } else {
            totalAmountHit = String.format(getStringById(R.string.x_), num)
        }
        editTotalSum.hint = totalAmountHit
    }


    /**
     * Applies one config response: message field state, help links, message list, minimum-sum
     * text, fee text and the chapter or user option. It runs the input check once so the button
     * reflects fields that may already be filled. It ends by sending one column tracking item.
     */
    override fun showInitHongBaoItem(jsonObject: JSONObject, checkBtnText: String, checkHbMessage: String, serviceFee: Float, chapterOptionList: MutableList<ChapterOptionListBean>, userOptionList: MutableList<UserOptionListBean>, hasBeta: Int) {
        var hideEditText = false
        // A restricted PowerType disables the message field so it cannot be edited or focused.
        val powerType = jsonObject.optInt("PowerType")
        hideEditText = DiscussPermission.isRestrictedType(powerType)
        if (hideEditText) {
            val txvSendWord = findViewById<TextView>(ViewIds.txvSendWord)
            txvSendWord.isEnabled = false
            txvSendWord.isFocusable = false
        }
        // Both URLs use optString, so absent keys become empty strings, which the help click
        // handlers treat as no link.
        helpUrl = jsonObject.optString("AddHongBaoHelpActionUrl")

        bottomTipUrl = jsonObject.optString("AddHongBaoAddDonateActionUrl")

        val hongbaoHelp = findViewById<TextView>(ViewIds.txvHongbaoHelp)
        hongbaoHelp.text = jsonObject.optString("AddHongBaoHelpText")

        val sendWord = findViewById<TextView>(ViewIds.txvSendWord)
        sendWord.text = jsonObject.optString("HongBaoMsg")

        // Only non-empty array entries are kept; an absent or empty array leaves the list as it
        // was.
        val msgJsonArray = jsonObject.optJSONArray("HongBaoMsgList")
        if (msgJsonArray != null && msgJsonArray.length() > 0) {
            if (hongBaoMsgListItem == null) {
                hongBaoMsgListItem = ArrayList()
            }
            val count = msgJsonArray.length()
            for (i in 0 until count) {
                val msg = msgJsonArray.optString(i)
                if (!msg.isEmpty()) {
                    hongBaoMsgListItem!!.add(msg)
                }
            }
        }
        //发送红包的随机文案
        getRandomHongbaoMsg()

        // The random message above replaces the HongBaoMsg text whenever the list holds at least
        // one message.
        val moneyDesc = jsonObject.optString("MoneyDesc")
        val singleMinMoney = jsonObject.optInt("SingleMinMoney")

        val txvMinSum = findViewById<TextView>(ViewIds.txvMinSum)
        // Both values go into a string template that is rendered as HTML, so the template may
        // style them.
        val minSum = String.format(getStringById(R.string.d3x), moneyDesc, singleMinMoney.toString())
        txvMinSum.text = Html.fromHtml(minSum)

        val editTotalSum = findViewById<LastInputEditText>(ViewIds.edtTotalSum)

        // The limit dialog appears only when both the button text and the message are non-empty.
        if (checkBtnText.isNotEmpty() && checkHbMessage.isNotEmpty()) {
            onHongbaoLimited(checkHbMessage, checkBtnText)
        }

        // The fee total is computed from whatever is in the total-sum field at load time, which is
        // 0 when it is empty.
        val totalSum = getIntFromStringInput(editTotalSum, false)
        val finalTotalAmount = presenter.computeFinalAmountWithFee(totalSum, serviceFee)
        val qdBi = findViewById<TextView>(ViewIds.txvQiDianBi)
        qdBi.text = finalTotalAmount.toString()

        val fixedCost = findViewById<TextView>(ViewIds.txvShouXuFei)
        fixedCost.setText(jsonObject.optString("ServiceFeeMsg"))

        presenter.checkInputAvailability(findViewById<LastInputEditText>(ViewIds.edtHongbaoNum).getText().toString().trim(),
                findViewById<LastInputEditText>(ViewIds.edtTotalSum).getText().toString())

        val chapterLabel = findViewById<TextView>(ViewIds.txvChooseTitle)
        val chapterOption = findViewById<TextView>(ViewIds.txvChooseOption)

        // If several options are marked selected, the loop has no break, so the last one wins for
        // the type and texts.
        if (presenter.isCover) {
            chapterLabel.text = getStringById(R.string.a48)
            if (userOptionList.size > 0) {
                for (i in userOptionList.indices) {
                    if (userOptionList[i].selected == 1) {
                        currentUserType = userOptionList[i].type
                        chapterOption.text = userOptionList[i].name

                        val chooseDesc = findViewById<TextView>(ViewIds.tvChooseChapterInfo)
                        chooseDesc.text = userOptionList[i].desc

                        val chooseTip = findViewById<TextView>(ViewIds.txvTuiJianTip)
                        chooseTip.visibility = if (userOptionList[i].isRec == 1) View.VISIBLE else View.GONE
                    }
                }
            }

            val beta = findViewById<TextView>(ViewIds.txvBeta)
            beta.visibility = if (hasBeta == 1) View.VISIBLE else View.GONE
        } else {
            // In chapter mode the beta label and the recommend tip are always hidden, and the
            // description is a fixed string rather than one from the option.
            chapterLabel.text = getStringById(R.string.byv)
            if (chapterOptionList.size > 0) {
                for (i in chapterOptionList.indices) {
                    if (chapterOptionList[i].selected == 1) {
                        currentChooseIndex = chapterOptionList[i].type
                        chapterOption.text = chapterOptionList[i].name
                        val chooseDesc = findViewById<TextView>(ViewIds.tvChooseChapterInfo)
                        chooseDesc.text = getStringById(R.string.byw)
                    }
                }
            }

            val txvBeta = findViewById<TextView>(ViewIds.txvBeta)
            txvBeta.visibility = View.GONE

            val chooseTip = findViewById<TextView>(ViewIds.txvTuiJianTip)
            chooseTip.visibility = View.GONE
        }

        // The ab-test value records whether the isCover flow was shown: 1 for it, 0 otherwise.
        val item = AutoTrackerItem.Builder()
                .setPn(tag)
                .setPdt("10")
                .setDid(hongBaoType.toString())
                .setCol("hongbao")
                .setAbtest(if (presenter.isCover) "1" else "0").buildCol()

        AutoTracker.trackColumn(item)
    }


    /**
     * Request 100 with RESULT_OK reloads the config. Request 1029 with result code 1011 and
     * non-null data switches to the returned book and then reloads; any other combination is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> if (resultCode == Activity.RESULT_OK) {
                loadData()
            }

            1029 -> if (resultCode == 1011 && data != null) {
                backFromAddBook = true
                bookName = data.getStringExtra("BookName")
                bookId = data.getLongExtra("BookId", 0)

                // The picker's IsPublication flag, 1 meaning true, takes priority over the local
                // book manager's answer.
                if (data.hasExtra("IsPublication")) {
                    isPublish = data.getIntExtra("IsPublication", 0) == 1
                } else {
                    isPublish = QDBookManager.getInstance().isPublication(bookId)
                }

                bookName?.let {
                    val choseBook = findViewById<TextView>(ViewIds.txvChoseBook)
                    var name: String? = bookName
                    // Names longer than 10 characters are cut to their first 10 plus an ellipsis,
                    // e.g. a 12-character name shows 11 characters.
                    if (name!!.length > 10) {
                        name = name.substring(0, 10) + "…"
                    }
                    choseBook.text = name
                }
                findViewById<TextView>(ViewIds.txvChoseBook).setTextColor(getThemeColor(R.color.a2a))
                loadData()
            }
        }
    }

    /**
     * The UUID request needs a real book id, but the config request is always made, even with
     * bookId 0.
     */
    private fun loadData() {
        if (bookId > 0) {
            presenter.getHongBaoUUID(bookId)
        }
        presenter.getHongBaoConfig(bookId, hongBaoType, isPublish)
    }

    /**
     * The button is made unclickable at once so repeated taps cannot open several confirm dialogs.
     * Every early return and the confirm dialog's dismiss restore it.
     */
    private fun goToSendHongBao() {
        val sendButton = findViewById<QDUIButton>(ViewIds.btnSendHongBao)
        sendButton.setClickable(false)

        val totalHongBaoNum = getIntFromStringInput(findViewById<EditText>(ViewIds.edtHongbaoNum), true)
        val totalAmount = getIntFromStringInput(findViewById<EditText>(ViewIds.edtTotalSum), false)
        // An empty field parses to 0, so either field being empty or 0 stops here without any
        // message.
        if (totalHongBaoNum == 0 || totalAmount == 0) {
            sendButton.setClickable(true)
            return
        }
        val dialogTxv = findViewById<TextView>(ViewIds.txvHongbaoDialog)
        // A visible tip means the last input check failed, so no confirm dialog is opened.
        if (dialogTxv.visibility == View.VISIBLE) {
            sendButton.setClickable(true)
            return
        }
        val dialogBuilder = QDAlertDialogBuilder(this)
        dialogBuilder.setTitle(getStringById(R.string.chb))
        // The amount shown comes from presenter.getFinalTotalAmount for the typed total, followed
        // by the count.
        val message = String.format(getStringById(R.string.avu),
                presenter.getFinalTotalAmount(totalAmount), totalHongBaoNum)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(R.string.bss, ConfirmSendListener(dialogBuilder, this@SendHongBaoActivity, totalAmount,
                totalHongBaoNum))
        dialogBuilder.setNegativeButton(R.string.btf, CancelSendListener(dialogBuilder))

        // Covers both the confirm and the cancel buttons, since each of them dismisses this
        // builder.
        dialogBuilder.setOnDismissListener { sendButton.setClickable(true) }
        dialogBuilder.showCenter()
    }

    /**
     * 随机从配置中选取红包文案语
     */
    private fun getRandomHongbaoMsg() {
        // Picks a uniform index in 0 until size, e.g. 0 to 2 for three messages. A null or empty
        // list leaves the text unchanged, and any exception is only logged.
        try {
            if (hongBaoMsgListItem != null && !hongBaoMsgListItem!!.isEmpty()) {
                val r = Random()
                val index = r.nextInt(hongBaoMsgListItem!!.size)
                val msg = findViewById<TextView>(ViewIds.txvSendWord)
                msg.text = hongBaoMsgListItem!![index]
            }
        } catch (ex: Exception) {
            Logger.exception(ex)
        }

    }

    /***
     * 输入变化时校验红包个数和总额
     */
    private fun watchHongBaoTextChange() {
        // Only the count is trimmed before it is passed, matching the trim flags that
        // getIntFromStringInput uses for these two fields.
        presenter.checkInputAvailability(findViewById<LastInputEditText>(ViewIds.edtHongbaoNum).getText().toString().trim(),
                findViewById<LastInputEditText>(ViewIds.edtTotalSum).getText().toString())
    }


    /**
     * 更新数量
     */
    override fun updateHongBaoNumEt(currentNumCollectedAble: String?) {
        // setText fires the count field's TextWatcher, so the input check runs again after the
        // presenter corrects the value.
        val hongBaoNumTxv = findViewById<LastInputEditText>(ViewIds.edtHongbaoNum)
        hongBaoNumTxv.setText(currentNumCollectedAble)
    }

    /**
     * 更新总额
     */
    override fun updateTotalAmountEt(totalAmount: String?) {
        val hongBaoTotalSumTxv = findViewById<LastInputEditText>(ViewIds.edtTotalSum)
        hongBaoTotalSumTxv.setText(totalAmount)
    }


    /**
     * The tip is shown before the null check, so with no hongbao item it stays visible with its
     * old text and the button becomes disabled. Types 0 and 1 mark the count row and types 2 and 3
     * mark the total-sum row; any other type only shows the tip.
     */
    override fun showHongBaoLimitDialog(type: Int, num: Int) {
        val txvHongbaoDialog = findViewById<TextView>(ViewIds.txvHongbaoDialog)
        txvHongbaoDialog.visibility = View.VISIBLE
        if (presenter.isHongBaoItemNull) {
            initSendButtonStatus()
            return
        }

        when (type) {
            0 -> {
                txvHongbaoDialog.text = String.format(getStringById(R.string.de8), num)
                drawHongbaoLine(0, getThemeColor(R.color.zm))
            }
            1 -> {
                txvHongbaoDialog.text = String.format(getStringById(R.string.ddz), num)
                drawHongbaoLine(0, getThemeColor(R.color.zm))
            }
            2 -> {
                txvHongbaoDialog.text = String.format(getStringById(R.string.a_u), num)
                drawHongbaoLine(1, getThemeColor(R.color.zm))
            }
            3 -> {
                // Counts from 1 to 9999 are shown as they are. Counts of 10000 and above are shown
                // in units of ten thousand, e.g. 25000 becomes 2.5. A count below 1 returns here.
                // The tip stays visible with its old text, and the line colour and button state
                // are left unchanged.
                if (1 <= num && 9999 >= num) {
                    txvHongbaoDialog.text = String.format(getStringById(R.string.a_s), num)
                } else if (num >= 10000) {
                    val tenThousandNum = num / 10000.0f
                    txvHongbaoDialog.text = String.format(getStringById(R.string.a_t), tenThousandNum)
                } else {
                    return
                }
                drawHongbaoLine(1, getThemeColor(R.color.zm))
            }
        }

        // With the tip now visible, this always leaves the button disabled.
        initSendButtonStatus()
    }


    /**
     * Hides the tip and restores both rows to the normal theme colour; hiding the tip is what lets
     * initSendButtonStatus enable the button.
     */
    override fun updateViewAfterCheckingInput() {
        val dialogTxv = findViewById<TextView>(ViewIds.txvHongbaoDialog)
        dialogTxv.visibility = View.GONE
        initSendButtonStatus()
        drawHongbaoLine(0, getThemeColor(R.color.a2a))
        drawHongbaoLine(1, getThemeColor(R.color.a2a))
        initSendButtonStatus()
    }


    /***
     * 获得EditText输入的int数字
     */
    private fun getIntFromStringInput(editText: EditText?, trimInput: Boolean): Int {
        // A null EditText or null text is treated as an empty string, and an empty string returns
        // 0; otherwise the text is parsed with Integer.valueOf.
        var string = ""
        if (trimInput) {
            string = editText?.text?.toString()?.trim() ?: ""
        } else {
            string = editText?.text?.toString() ?: ""
        }

        var inputNumber = 0
        if (string.isNotEmpty()) {
            inputNumber = Integer.valueOf(string)
        }
        return inputNumber
    }


    /**
     * The button is enabled only when no tip is visible, both numbers parse to non-zero values and
     * the message field is not empty.
     */
    private fun initSendButtonStatus() {
        val sendButton = findViewById<QDUIButton>(ViewIds.btnSendHongBao)

        val edtHongBaoNum = findViewById<EditText>(ViewIds.edtHongbaoNum)
        val edtTotalSum = findViewById<EditText>(ViewIds.edtTotalSum)
        val txvSendWord = findViewById<TextView>(ViewIds.txvSendWord)
        val dialogTxv = findViewById<TextView>(ViewIds.txvHongbaoDialog)

        // 提示可见时不再解析输入
        sendButton.isEnabled = dialogTxv.visibility != View.VISIBLE &&
                getIntFromStringInput(edtHongBaoNum, true) != 0 &&
                getIntFromStringInput(edtTotalSum, false) != 0 &&
                !txvSendWord.text.isNullOrEmpty()

        val sendBtn = findViewById<QDUIButton>(ViewIds.btnSendHongBao)
        // The visual state mirrors the enabled flag: 0 when enabled and 1 when disabled, the same
        // state initView sets at start.
        sendBtn.setButtonState(if (sendBtn.isEnabled) 0 else 1)
    }

    /***
     * @param title 提示标题
     * @param content 提示正文
     * @param subTitle 提示内容，可空
     * @param btnTxt 按钮文案
     * @param url 跳转链接
     */
    private fun notAllowDialog(title: String?, content: String?, subTitle: String?, btnTxt: String?, url: String?) {
        // Tapping OK opens url and sets redirectHelp before dismissing. On dismiss, if a book was
        // just picked and OK was not tapped, the picker reopens and backFromAddBook is cleared.
        // Otherwise redirectHelp is reset, and backFromAddBook stays as it was.
        if (isFinishing) {
            return
        }

        val builder = QDUICommonTipDialog.Builder(this)
        builder.setButtonType(0)
        builder.setTitle(title)
        builder.setSubtitle(content)
        builder.setOkText(btnTxt)
        builder.setOkListener { dialog, _ ->
            ActionUrlProcess.process(this@SendHongBaoActivity, Uri.parse(url))
            redirectHelp = true
            dialog.dismiss()
        }

        builder.setOnDismissListener {
            if (backFromAddBook && !redirectHelp) {
                QDBookListAddBookActivity.start(this@SendHongBaoActivity, true, true, excludePublish)
                backFromAddBook = false
            } else {
                redirectHelp = false
            }
        }

        builder.setWidth(floatToPixels(290f))
        val alertDialog = builder.build()
        alertDialog.show()
    }

    private inner class CancelSendListener(private val dialog: QDAlertDialogBuilder) : DialogInterface.OnClickListener {

        /**
         * Dismissing the builder triggers the dismiss listener from goToSendHongBao, which makes
         * the send button clickable again.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
            AppClickTracker.onDialogClick(dialog, which)
        }
    }

    /**
     * 展示章节选择的dialog
     */
    private fun showChapterChooseDialog() {
        // The presenter's current list is cached in the field; a null list means no dialog opens.
        val chapterOptionListTemp = presenter.chapterOptionList
        chapterOptionList = chapterOptionListTemp

        if (chapterOptionList == null) {
            return
        }

        if (chapterOptionList != null) {
            // The click listener is set after show(), using the same list instance, so selections
            // change the presenter's option objects directly.
            val chapterChoiceDialog = ChapterChoiceDialog(this, chapterOptionList!!)
            chapterChoiceDialog.show()
            chapterChoiceDialog.setChoiceListener(ChapterChooseListener(chapterOptionList!!, this@SendHongBaoActivity))
        }
    }

    /**
     * 展示社区会员榜用户选择的dialog
     */
    private fun showUserChooseDialog() {
        // Same pattern as the chapter dialog: nothing opens when the presenter has no user option
        // list.
        val userOptionListTemp = presenter.userOptionList
        userOptionList = userOptionListTemp

        if (userOptionList != null) {
            val userChooseDialog = RedPocketChooseUserOptionDialog(this, userOptionList!!)
            userChooseDialog.show()
            userChooseDialog.setItemClickListener(UserChooseListener(userOptionList!!, this@SendHongBaoActivity))
        }
    }

    /**
     * With teenager mode on, an error view with the type-specific text is shown and no config is
     * requested.
     */
    override fun checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            val txt: String = when (hongBaoType) {
                0 -> getStringById(R.string.bng)
                1 -> getStringById(R.string.d44)
                2 -> getStringById(R.string.clt)
                else -> getStringById(R.string.bng)
            }
            showTeenagerErrorView(txt)
        } else {
            loadData()
        }
    }

    override fun closeDialog() {
        // Safe to call when the loading dialog was never shown; it only dismisses a showing
        // dialog.
        if (loadingRechargeDialog.isShowing) {
            loadingRechargeDialog.dismiss()
        }
    }

    /**
     * Extras are read first because the title, the book name row and loadData depend on them. The
     * listeners are attached before checkTeenagerMode can trigger the first config load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_hongbao)
        getExtraFromIntent()
        setTitleView()
        initView()
        addListeners()
        checkTeenagerMode()

        val properties = HashMap<String, Any>()
        properties["hongBaoType"] = hongBaoType.toString()
        configActivityData(this@SendHongBaoActivity, properties)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * The title follows hongBaoType with the same mapping as the teenager-mode text; the
     * right-hand text button opens helpUrl, or shows a toast while helpUrl is null or empty.
     */
    private fun setTitleView() {
        val titleBar = findViewById<QDUITopBar>(ViewIds.topBar)
        val topTitle = when (hongBaoType) {
            0 -> getStringById(R.string.bng)
            1 -> getStringById(R.string.d44)
            2 -> getStringById(R.string.clt)
            else -> getStringById(R.string.bng)
        }
        titleBar.setTitle(topTitle)
        titleBar.setBackgroundColor(getThemeColor(R.color.a22))

        val backButton = titleBar.addBackButton()
        setOnClickAction(backButton) {
            finish()
        }

        titleBar.addRightTextButtonWithText(getThemeColor(R.color.a2a), getStringById(R.string.au2)).setOnClickListener {
            if (helpUrl.isNullOrEmpty()) {
                QDToast.show(this@SendHongBaoActivity, getStringById(R.string.b1l), false, TextMeasureUtil.getPageTag(this@SendHongBaoActivity))
            } else {
                openInternalUrl(helpUrl)
            }
            AppClickTracker.onViewClick(it)
        }
    }

    /**
     * The count hint starts formatted with 5, the keyboard opens on the count field, and the send
     * button starts disabled. initSendButtonStatus then keeps it disabled, because both fields are
     * empty.
     */
    private fun initView() {
        var sendHint = String.format(getStringById(R.string.x_), 5)
        val hoBaoNum = findViewById<LastInputEditText>(ViewIds.edtHongbaoNum)
        hoBaoNum.hint = sendHint
        KeyboardUtil.showKeyboard(hoBaoNum, this)
        hoBaoNum.requestFocus()

        val txvQiDianBi = findViewById<TextView>(ViewIds.txvQiDianBi)
        FontHelper.applyFont(txvQiDianBi)

        val sendButton = findViewById<QDUIButton>(ViewIds.btnSendHongBao)
        sendButton.setChangeAlphaWhenDisable(false)
        sendButton.isEnabled = false
        sendButton.setButtonState(1)

        if (!bookName.isNullOrEmpty()) {
            val bookNameTxv = findViewById<TextView>(ViewIds.txvChoseBook)
            bookName?.let {
                var comment = it
                if (comment.length > 10) {
                    comment = comment.substring(0, 10) + "…"
                }
                bookNameTxv.text = comment
            }
            bookNameTxv.setTextColor(getThemeColor(R.color.a2a))
        }
        initSendButtonStatus()
    }

    /**
     * The parameters are attached to the event before it is posted on the shared bus; any
     * exception is logged, so a failed post does not stop the finish that follows it.
     */
    private fun postEvent(event: ChapterHolder, params: Array<Any>) {
        try {
            event.setParams(params)
            BusHolder.getBus().post(event)
        } catch (ex: Exception) {
            Logger.exception(ex)
        }
    }

    /**
     * The first two overloads open SendHourHongBaoActivity, the second with the QDBookId and
     * QDBookName extras. The third opens this activity with request code 1012 and the extras read
     * by getExtraFromIntent.
     */
    companion object {

        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, SendHourHongBaoActivity::class.java)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Activity, bookName: String?, bookId: Long) {
            val intent = Intent(activity, SendHourHongBaoActivity::class.java)
            intent.putExtra("QDBookId", bookId)
            intent.putExtra("QDBookName", bookName)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Activity,
                  bookName: String?,
                  bookId: Long,
                  type: Int,
                  from: String?,
                  fragmentName: String?) {
            val intent = Intent(activity, SendHongBaoActivity::class.java)
            intent.putExtra("bookName", bookName)
            intent.putExtra("bookId", bookId)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            intent.putExtra("fragmentName", fragmentName)
            activity.startActivityForResult(intent, 1012)
        }
    }

    /**
     * The presenter is detached and the animator cancelled before the base class is destroyed;
     * accessing valueAnimator here creates it if it was never used.
     */
    override fun onDestroy() {
        presenter.detachView()
        valueAnimator.cancel()
        super.onDestroy()
    }
}
