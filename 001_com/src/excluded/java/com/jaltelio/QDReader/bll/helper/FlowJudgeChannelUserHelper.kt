/*
 * Decides when to offer a one-time whole-book purchase dialog for the first book a user reads, and
 * drives either buying directly or charging and then buying. syncSingleBookActivity fetches the
 * book's flow-judge config into serverResponse. processSingleBookActivity either reads that cached
 * response (close button) or fetches it again (page or chapter flip), picks a tip, and shows a
 * plain buy dialog when balance covers qdPrice or a pay-and-buy dialog otherwise. Dialog buttons
 * reach doBuyBook or startCharge through the listener classes, and startCharge places an order,
 * pays, then calls doBuyBook. All state lives in this singleton: the current dialog, a shown-once
 * map keyed by showType * 100 + minutes, the locked first book id, and the type to replay after
 * login through afterLoginComplete.
 */
package com.jaltelio.QDReader.bll.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.SparseBooleanArray
import android.view.View

import app.readtime.ReadTimeReport
import com.qd.ui.component.util.ColorUtil2
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.RoundButtonDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.DialogTrackHelper
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.component.entity.charge.ChargeInfo
import com.jaltelio.QDReader.component.entity.recharge.ChargeResultInfo
import com.jaltelio.QDReader.component.recharge.RechargeManager
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RetrofitLifecycleHelper
import com.jaltelio.QDReader.component.rx.applySchedulers
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.ConfigManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.bus.EventBus
import com.jaltelio.QDReader.core.util.DimensionUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.event.reader.ReaderEvent
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.live.R as LiveR
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newuser.FlowJudge
import com.jaltelio.QDReader.repository.entity.newuser.JudgeItem
import com.jaltelio.QDReader.ui.activity.BaseActivity

import io.reactivex.functions.Consumer

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 流量校验渠道用户的弹框提示处理
 */
object FlowJudgeChannelUserHelper {

    /** 是否参加了渠道用户活动 */
    var hasJoinChannelNewUserActivity :Boolean = false
    /** 登录后需要展示弹框类型  0为初始值 1表示未登陆翻页需要提示 2表示未登陆翻章需要提示 3表示未登录点击关闭按钮需要提示*/
    @JvmStatic
    var afterLoginShowType = 0

    /** 登录前用户选择购买操作类型 0为初始值 1表示未登陆翻页 2表示未登陆翻章 3表示未登录点击关闭按钮 */
    var beforeShowType = 0

    /** 登录前的key值 */
    var beforeShowKey = 0

    /**
     * Rx subscription for the order-then-pay chain in startCharge; a new charge unsubscribes the
     * previous one, and so does destroy.
     */
    private var mPaySubscription: Subscription? = null

    /** 检查用户首次阅读的书籍id */
    var firstReadQDBookId:Long = 0

    /**
     * Last flow-judge response, written by syncSingleBookActivity and by the page/chapter branch
     * of processSingleBookActivity; the close branch reads it without fetching, so it shows
     * nothing until a fetch has finished.
     */
    private var serverResponse: ServerResponse<FlowJudge>? = null

    /** 控制弹框是否已弹出，每个类型的弹框只出现一次 */
    private val mHasShowTipDialogMap = SparseBooleanArray()

    /**
     * These values also form the hundreds digit of the shown-once keys, e.g. a close dialog uses
     * key 300.
     */
    const val TYPE_FROM_FLIP_PAGE = 1
    const val TYPE_FROM_FLIP_CHAPTER = 2
    const val TYPE_FROM_CLOSE = 3

    /**
     * At most one tip dialog is referenced at a time; each show method dismisses the previous one
     * before building a new one.
     */
    private var mTipDialog: QDUICommonTipDialog? = null

    /**
     * Charge process created per startCharge call and released on success, on error, on a new
     * charge, or in destroy.
     */
    private var mChargeProcess: IChargeProcess? = null

    /**
     * 资源释放
     */
    @JvmStatic
    fun destroy(){
        // Stops a payment in flight so its callbacks cannot buy the book after teardown.
        mPaySubscription?.unsubscribe()
        // Clearing the map lets every dialog type show again; beforeShowType, beforeShowKey and
        // firstReadQDBookId are not reset here.
        mHasShowTipDialogMap.clear()
        mChargeProcess?.release()
        mChargeProcess = null
        afterLoginShowType = 0
        dismissDialog()
    }

    /**
     * Gives false when the function is disabled in config, when the user already bought through
     * this activity, or, if judgeNewUser is set, when the config bean marks a free-reading user
     * who received free reading (1). Otherwise it gives true only while the
     * "SettingFirstOpenQDBookId" setting still equals "0", which is also the default when the
     * setting is absent.
     */
    @JvmStatic
    fun isFuncValid(judgeNewUser:Boolean):Boolean{
        if (!ConfigManager.getInstance().isFuncEnabled()){
            return false
        }

        if(hasJoinChannelNewUserActivity){
            return false
        }

        if (judgeNewUser && AppConfig.instance.getConfigBean()?.isFreeReadingUser == true
                && AppConfig.instance.getConfigBean()?.isReceiveFreeReading == 1) {
            return false
        }
        if (QDConfig.getInstance().GetSetting("SettingFirstOpenQDBookId", "0") == "0") {
            return true
        }
        return false
    }

    /**
     * 登录完成后重新请求配置，并按登录前的操作显示弹框
     */
    @JvmStatic
    fun afterLoginComplete(context: Context, qdBookId: Long){
        // afterLoginShowType (set when a charge asked for login) takes priority over
        // beforeShowType (set when a dialog was last shown). Either one replays that dialog with
        // showMessage true, which also clears its shown-once flag.
        if (afterLoginShowType > 0){
            syncSingleBookActivity(context,qdBookId){
                processSingleBookActivity(context,qdBookId,afterLoginShowType,true)
            }
        }else if (beforeShowType > 0){
            syncSingleBookActivity(context,qdBookId){
                // Deletes the stored key so the shown-once check does not block the replayed
                // dialog.
                mHasShowTipDialogMap.delete(beforeShowKey)
                processSingleBookActivity(context,qdBookId,beforeShowType,true)
            }
        }else{
            // With nothing to replay, the config is still refreshed so a later close tap finds
            // fresh data.
            syncSingleBookActivity(context,qdBookId){

            }
        }
    }

    /**
     * 请求当前书籍的活动配置，完成后执行回调
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun syncSingleBookActivity(context: Context, qdBookId: Long,callback: () -> Unit){
        // Only the first book seen is handled: once firstReadQDBookId is set, calls for any other
        // book return without fetching or running the callback.
        if (!(firstReadQDBookId == 0L || firstReadQDBookId == qdBookId)) {
            return
        }
        firstReadQDBookId = qdBookId
        // The context must be a BaseActivity, because the request is bound to its lifecycle. On
        // failure the error is only logged and the callback never runs.
        RetrofitManager.getNewUserApi().getFlowJudge(qdBookId)
                .compose((context as BaseActivity).bindToLifecycle())
                .applySchedulers()
                .subscribe(Consumer {serverResponse = it
                    callback.invoke()
                }, Consumer { throwable ->
                    Logger.w("FlowJudge", throwable.toString())
                })

    }

    /**
     * 处理单本书，当前只要阅读中完成一次上弹框提示，对应后台配置，如果后台关闭则不弹框
     * 该弹框只展示一次
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun processSingleBookActivity(context: Context, qdBookId: Long, type: Int,showMessage:Boolean = false): Boolean {
        // The pending after-login and before-login state is cleared on every call, so a replay
        // runs at most once.
        afterLoginShowType = 0
        beforeShowType = 0
        beforeShowKey = 0
        // Same first-book lock as syncSingleBookActivity; for other books this returns false and
        // shows nothing.
        if (!(firstReadQDBookId == 0L || firstReadQDBookId == qdBookId)) {
            return false
        }
        firstReadQDBookId = qdBookId
        if (type == TYPE_FROM_CLOSE){

            //在点击x按钮走此逻辑，登录完成再走此逻辑
            dismissDialog()

            // The server message is toasted only for code -1008 and only when showMessage is set,
            // i.e. on a replay after login.
            if (serverResponse != null && showMessage && serverResponse!!.code != 0 && serverResponse!!.code == -1008){
                QDToast.show(context, serverResponse!!.message, false, 4)
            }

            // The close dialog always uses key 300, with no minutes part.
            val bookKey = TYPE_FROM_CLOSE * 100
            if (showMessage){
                mHasShowTipDialogMap.delete(bookKey)
            }

            // SparseBooleanArray gives false for a missing key, so a dialog type that was never
            // shown passes this check.
            if (!mHasShowTipDialogMap.get(bookKey)){
                if (serverResponse!=null && serverResponse!!.code == 0) {
                    val flowJudge = serverResponse!!.data
                    if (flowJudge != null) {
                        val tipString = getTip(flowJudge.txtList, 3, 0)
                        val amount = flowJudge.qdPrice
                        val yuanAmount = flowJudge.price
                        val originAmount = flowJudge.originPrice
                        // When the balance covers qdPrice, the plain buy dialog is shown;
                        // otherwise the dialog offers a charge first.
                        if(flowJudge.balance >= flowJudge.qdPrice){
                            showBuyWholeBookTipDialog(context,3,tipString,bookKey,qdBookId,amount,yuanAmount,originAmount)
                        } else{
                            showPayAndBuyWholeBookTipDialog(context,3,tipString,bookKey,qdBookId,amount,yuanAmount,originAmount)
                        }
                        // 打上标记，当前类型弹框已显示
                        mHasShowTipDialogMap.put(bookKey,true)
                        // This is the only path that returns true, so a caller can tell that a
                        // close-button dialog was shown synchronously.
                        return true
                    }
                }
                // Reached when the cached response is missing, failed or has no data; the
                // shown-once flag stays unset, so a later tap can try again.
                Logger.w("FlowJudge", "配置数据未准备好，不弹框")
            }

        }else{
            //正常的翻页翻章走此逻辑，登录完成再走此逻辑
            RetrofitManager.getNewUserApi().getFlowJudge(qdBookId)
                    .compose((context as BaseActivity).bindToLifecycle()).applySchedulers().subscribe(Consumer { response ->
                        serverResponse = response
                        // This page/chapter branch runs asynchronously, so the method's return
                        // value never reflects it.
                        if (serverResponse != null){
                            // Any non-zero code also dismisses a dialog that is already showing.
                            if (serverResponse!!.code != 0){
                                if (showMessage && serverResponse!!.code == -1008) {
                                    QDToast.show(context, serverResponse!!.message, false, 4)
                                }
                                dismissDialog()
                            }
                            if (serverResponse!!.code == 0){
                                val flowJudge = response.data
                                if (flowJudge != null){
                                    val amount = flowJudge.qdPrice
                                    val yuanAmount = flowJudge.price
                                    val originAmount = flowJudge.originPrice

                                    var dialogShowType = 0
                                    var mills: Long = 0
                                    if (type == TYPE_FROM_FLIP_PAGE){
                                        dialogShowType = 1
                                    }else if (type == TYPE_FROM_FLIP_CHAPTER){
                                        // Whole minutes read: the summed read time for the book is
                                        // divided by 60 * 1000, so 1,800,000 becomes 30. If the
                                        // sum throws, the value stays 0 and no chapter dialog is
                                        // chosen.
                                        var result = 0L
                                        try{
                                            result = ReadTimeReport.sumReadTimeRange(0, qdBookId, DateUtil.getDayStart(System.currentTimeMillis())) / (60 * 1000)
                                        }catch (e:Exception){
                                            //ignore
                                        }
                                        // With 30 minutes read and chapter items of 10 and 30
                                        // minutes, mills becomes 30, so dialogShowType is 2.
                                        mills = getMills(flowJudge.txtList, 2, result)

                                        dialogShowType = if (mills > 0){
                                            2
                                        }else{
                                            0
                                        }
                                    }
                                    // The key combines type and minutes: a page flip gives 1 * 100
                                    // + 0 = 100, and a chapter item at 30 minutes gives 2 * 100 +
                                    // 30 = 230. Each chapter threshold therefore gets its own
                                    // shown-once flag.
                                    val bookKey = dialogShowType * 100 + mills.toInt()
                                    if (showMessage) {
                                        mHasShowTipDialogMap.delete(bookKey)
                                    }
                                    // Type 0 (a chapter with no threshold reached) leaves any
                                    // current dialog untouched.
                                    if (dialogShowType != 0){
                                        dismissDialog()
                                    }


                                    // 如果当前弹框未显示
                                    if (dialogShowType != 0 && !mHasShowTipDialogMap[bookKey]) {
                                        val tipString = getTip(flowJudge.txtList, dialogShowType, mills)
                                        //余额足够直接显示
                                        if (flowJudge.balance >= flowJudge.qdPrice) {
                                            showBuyWholeBookTipDialog(context,dialogShowType,tipString,bookKey,qdBookId,amount,yuanAmount,originAmount)
                                        }else{
                                            showPayAndBuyWholeBookTipDialog(context,dialogShowType,tipString,bookKey,qdBookId,amount,yuanAmount,originAmount)
                                        }

                                        // 打上标记，当前类型弹框已显示
                                        mHasShowTipDialogMap.put(bookKey,true)
                                    }

                                }
                            }
                        }
            }, Consumer { throwable ->
                Logger.w("FlowJudge", throwable.toString())
            })

        }
        // Returns false here even when the close branch had data but its dialog was already shown.
        return false

    }

    /**
     * Only type 2 ever matches. Of the list items with showType 2 whose minutes are at most
     * readMills, the last one in list order wins, not the largest one. If none match, the result
     * is 0.
     */
    private fun getMills(txtList: MutableList<JudgeItem>, type:Int, readMills:Long): Long {
        var mills = 0L
        for (item in txtList){
            if (type == 2 && type == item.showType){
                if (readMills >= item.minutes){
                    mills = item.minutes
                }
            }
        }
        return mills
    }

    /**
     * For type 2 the first item with showType 2 and exactly the given minutes supplies the title;
     * for other types the first item with that showType does. If nothing matches, the tip is an
     * empty string.
     */
    private fun getTip(txtList: MutableList<JudgeItem>, type: Int, mills: Long): String {
        var tip = ""
        for (item in txtList){

            if (type == 2){
                if (type == item.showType && mills == item.minutes){
                    tip = item.title
                    break
                }
            }else if (type == item.showType){
                tip = item.title
                break
            }
        }
        return tip
    }

    /**
     * The message is the formatted amount followed by a parenthesis holding a label and the
     * original price struck through. The original price is truncated to an int, so 29.9 shows as
     * 29. Here amount carries the flow-judge price, while qdAmount carries qdPrice.
     */
    private fun showBuyWholeBookTipDialog(context: Context, showType: Int, tip: String, key: Int, qdBookId: Long, qdAmount: Long, amount: Double, originAmount: Double) {
        dismissDialog()
        val stringBuilder = SpannableStringBuilder()
        val costBuilder = SpannableString(context.resources.getString(2131755368, originAmount.toInt().toString()))
        costBuilder.setSpan(StrikethroughSpan(), 0, costBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringBuilder.append(context.resources.getString(2131759752, amount.toString())).append("(").append(
                context.resources.getString(2131759929)).append(
                costBuilder).append(")")
        mTipDialog = QDUICommonTipDialog.Builder(context)
                .setStyle(0)
                .setIcon(2131231736)
                .setMessage(stringBuilder)
                .setTitle(tip)
                .setButton(context.resources.getString(2131759926))
                .setButtonClickListener(
                        BuyWholeBookClickListener(context,showType,tip,key,qdBookId,qdAmount,amount,originAmount)
                )
                .setButtonCount(1)
                .setButtonDirection(1)
                .setCancelable(false)
                .setWidth(DimensionUtil.dp2px(290f))
                .build()

        // The builder's layout hides the close button by default as far as this code relies on it;
        // it is made visible, and the OK button is restyled as red text with a 1dp red outline on
        // a transparent fill.
        val contentView = mTipDialog!!.view
        if (contentView != null) {
            val btnCancel = contentView.findViewById<View>(R.id.closeBtn)
            btnCancel?.visibility = View.VISIBLE
            val btnOK = contentView.findViewById<QDUIButton>(R.id.btnOk)
            btnOK?.let {
                it.setNormalTextColor(ColorUtil2.getColor(LiveR.color.primary_red_500))
                val nowRoundButtonDrawable: RoundButtonDrawable?  = it.roundButtonDrawable

                // 背景色
                nowRoundButtonDrawable?.setBackgroundColors(ColorUtil2.getColor(LiveR.color.transparent))
                // 描边宽度及颜色
                if (nowRoundButtonDrawable != null) {
                    with(nowRoundButtonDrawable){
                        setStroke(DimensionUtil.dp2px(1f), ColorStateList.valueOf(ColorUtil2.getColor(LiveR.color.primary_red_500)))
                    }
                }
            }

        }
        // Together with setCancelable(false), this means the dialog closes only through its
        // buttons, dismissDialog or destroy.
        mTipDialog!!.setCanceledOnTouchOutside(false)
        mTipDialog!!.show(true)
        DialogTrackHelper.track(mTipDialog,
                "${context.javaClass.simpleName}_BuyWholeBookTipDialog",
                mapOf("BookId" to qdBookId,"col" to "channel_buy"),
                intArrayOf(R.id.btnOk),
                SingleTrackerItem.Builder()
                        .setId(qdBookId.toString())
                        .setCol("channel_buy").build())
        // Records what was shown so that afterLoginComplete can replay this exact dialog if login
        // interrupts the flow.
        beforeShowType = showType
        beforeShowKey = key
    }

    /**
     * The reference is cleared only when the dialog is showing; a dialog that is built but not
     * showing stays referenced until the next show call replaces it.
     */
    fun dismissDialog() {
        mTipDialog?.run {
            if (isShowing){
                dismiss()
                mTipDialog = null
            }
        }
    }

    @SuppressLint("CheckResult")
    fun doBuyBook(context: Context, showType: Int, tip: String, key: Int, qdBookId: Long, qdAmount: Long, amount: Double, originAmount: Double,isAmountPay:Boolean) {
        // Like the other requests, this needs a BaseActivity context, and the request is cancelled
        // with that activity's lifecycle.
        val serverResponseObservable = RetrofitManager.getBookApi().buyBook(qdBookId)
        serverResponseObservable.compose((context as BaseActivity).bindToLifecycle())
                .applySchedulers()
                .subscribe(Consumer {data ->
                    if (data.code == 0){
                        // After a successful purchase isFuncValid returns false for the rest of
                        // the process, because this flag is never reset.
                        hasJoinChannelNewUserActivity = true
                        dismissDialog()
                        QDToast.show(context, data.message, true, 4)
                        try {
                            // Posts reader event 237; a failure to post is only logged, so the
                            // success toast still stands.
                            EventBus.getInstance().post(ReaderEvent(237))
                        } catch (e: Exception) {
                            Logger.exception(e)
                        }
                        return@Consumer
                    }
                    QDToast.show(context, data.message, false, 4)
                    // On code -100131 the plain buy dialog is swapped for the pay-and-buy dialog,
                    // with the key's shown-once flag cleared first. Other failures only show a
                    // toast and leave the dialog open.
                    if (data.code == -100131){
                        dismissDialog()
                        mHasShowTipDialogMap.delete(key)
                        showPayAndBuyWholeBookTipDialog(context,showType,tip,key,qdBookId,qdAmount,amount,originAmount)
                    }
                },Consumer {throwable ->
                    QDToast.show(context, throwable.message, false, 4)
                })


    }

    /**
     * Builds the same price message as the plain buy dialog, but with two buttons: the left one
     * charges with payType 1000 and the right one with payType 1001.
     */
    fun showPayAndBuyWholeBookTipDialog(context: Context, showType: Int, tip: String, key: Int, qdBookId: Long, qdAmount: Long, amount: Double, originAmount: Double) {
        dismissDialog()
        val stringBuilder = SpannableStringBuilder()
        val costBuilder = SpannableString(context.resources.getString(2131755368, originAmount.toInt().toString()))
        costBuilder.setSpan(StrikethroughSpan(), 0, costBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringBuilder.append(context.resources.getString(2131759752, amount.toString())).append("(").append(
                context.resources.getString(2131759929)).append(
                costBuilder).append(")")
        mTipDialog = QDUICommonTipDialog.Builder(context)
                .setStyle(1)
                .setIcon(2131231736)
                .setMessage(stringBuilder)
                .setTitle(tip)
                .setLeftText(context.resources.getString(2131760291))
                .setLeftClickListener(
                        ChargeWith1000ClickListener(context,showType,tip,key,qdBookId,qdAmount,amount,originAmount)
                )
                .setRightText(context.resources.getString(2131759533))
                .setRightClickListener(
                        ChargeWith1001ClickListener(context, showType, tip, key, qdBookId, qdAmount, amount, originAmount))
                .setButtonCount(1)
                .setButtonDirection(1)
                .setCancelable(false)
                .setWidth(DimensionUtil.dp2px(290f))
                .build()

        val contentView = mTipDialog!!.view
        if (contentView != null) {
            val btnCancel = contentView.findViewById<View>(R.id.closeBtn)
            btnCancel?.visibility = View.VISIBLE

            // Left and right buttons get outline styling with transparent fills in their own color
            // resources.
            val btnLeft = contentView.findViewById<QDUIButton>(R.id.btnLeft)
            if (btnLeft != null) {
                btnLeft.setNormalTextColor(ColorUtil2.getColor(2131099878))
                val leftRoundButtonDrawable = btnLeft.roundButtonDrawable

                // 背景色
                leftRoundButtonDrawable?.setBackgroundColors(ColorUtil2.getColor(LiveR.color.transparent))
                // 描边宽度及颜色
                btnLeft.roundButtonDrawable!!.setStroke(DimensionUtil.dp2px(1f),ColorStateList.valueOf(ColorUtil2.getColor(2131099878)))
            }

            val btnRight = contentView.findViewById<QDUIButton>(R.id.btnRight)
            btnRight?.let {
                it.setNormalTextColor(ColorUtil2.getColor(2131099867))
                val rightRoundButtonDrawable: RoundButtonDrawable? = it.roundButtonDrawable

                // 背景色
                rightRoundButtonDrawable?.setBackgroundColors(ColorUtil2.getColor(LiveR.color.transparent))
                // 描边宽度及颜色
                rightRoundButtonDrawable?.setStroke(DimensionUtil.dp2px(1f), ColorStateList.valueOf(ColorUtil2.getColor(2131099867)))
            }

        }
        mTipDialog!!.setCanceledOnTouchOutside(false)
        // If show throws, the exception is printed and beforeShowType and beforeShowKey are not
        // updated, so a later login does not replay this dialog.
        try {
            mTipDialog!!.show(true)
            DialogTrackHelper.track(mTipDialog,
                    "${context.javaClass.simpleName}_PayAndBuyWholeBookTipDialog",
                    mapOf("BookId" to qdBookId,"col" to "channel_buy"),
                    intArrayOf(R.id.btnLeft,R.id.btnRight),
                    SingleTrackerItem.Builder()
                            .setId(qdBookId.toString())
                            .setCol("channel_buy").build())
            beforeShowType = showType
            beforeShowKey = key
        }catch (e: Exception){
            e.printStackTrace()
        }


    }


    /**
     * The context must be a BaseActivity. When logged in, the charge and the follow-up purchase
     * run here; when not, login starts and the dialog is queued for replay.
     */
    fun  startCharge(context: Context,showType: Int,tip: String,key: Int, qdBookId: Long,payType:Int,qdAmount: Long, amount: Double, originAmount: Double){
        val baseActivity = context as BaseActivity
        if (baseActivity.isLogin()){
            val payInfo: ChargeInfo = ChargeInfo(qdAmount, amount)
            // Only one charge chain runs at a time: the old subscription is cancelled and the old
            // process released before a new one is created.
            if (mPaySubscription!= null && !mPaySubscription!!.isUnsubscribed) {
                mPaySubscription!!.unsubscribe()
            }
            mChargeProcess?.release()
            mChargeProcess = RechargeManager.getInstance().createProcess(context, payType, payInfo);
            // placeOrder's result is fed into pay, and the outcome is observed on the Android main
            // thread. The !! fails fast if wrap returns null.
            mPaySubscription = RetrofitLifecycleHelper.wrap(mChargeProcess?.placeOrder())!!
                    .flatMap{ res -> RetrofitLifecycleHelper.wrap(mChargeProcess?.pay(res))}
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ChargeResultInfo>(){
                        override fun onCompleted() {}

                        override fun onError(e: Throwable) {
                            mChargeProcess?.release()
                            mChargeProcess = null
                            // Uses the application context, so the error toast still works if the
                            // activity is gone.
                            QDToast.show(ApplicationContext.getInstance(), e.message, false, 4)
                        }

                        override fun onNext(chargeResultInfo: ChargeResultInfo) {
                            mChargeProcess?.release()
                            mChargeProcess = null
                            //支付成功购买书籍
                            doBuyBook(context,showType,tip,key,qdBookId,qdAmount,amount,originAmount,false)
                        }

                        override fun onStart() {
                        }

                    })
            return
        }else{
            baseActivity.login()
            // afterLoginComplete replays this showType once login finishes, and deleting the key
            // stops the shown-once check from blocking that replay.
            afterLoginShowType = showType
            mHasShowTipDialogMap.delete(key)
        }

    }

}
