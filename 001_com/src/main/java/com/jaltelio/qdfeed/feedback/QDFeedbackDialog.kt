/*
 * Builds and shows a popup where the user picks "not interested" reasons for an item, then submits
 * them to the server. show() calls bindData, which inflates the layout, binds the title, one row
 * per ReasonsBean in feedbackBeanList and the submit button, and then places the window above or
 * below the anchor. Every click goes through onClick: a title toggles its sub-options, a row
 * toggles its category, and the button submits; sub-option buttons flip their own isChecked.
 * checkedFeedbackBeanList drives the submit button and the JSON sent. Dismissal clears it and
 * every bean's checks, and feedbackBeanList must be assigned before show().
 */
package com.jaltelio.qdfeed.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIFlowLayout
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.drawable.ColorRes2
import com.jaltelio.QDReader.drawable.DrawableRes2
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.drawable.StringResourceIds
import com.jaltelio.QDReader.drawable.ViewIds
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.feedback.IFeedbackData
import com.jaltelio.QDReader.repository.entity.feedback.NegativeFeedbackReasonBean
import com.jaltelio.qdfeed.bean.base.data.LostInterestBean.ReasonsBean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 不感兴趣反馈对话框
 * @param style 样式，0表示初始收起，可点击展开；1表示原始大小，全部展开
 * @param target 被反馈的对象，可能为空
 */
class QDFeedbackDialog(val context: Context, val tag: String, val col: String, val style: Int = DATA_STYLE_EXPANDABLE,
                       val desc: String? = "", val target: IFeedbackData? = null)
    : View.OnClickListener {
    companion object {

        const val DATA_STYLE_EXPANDABLE = 0
        /**
         * In this style, row titles and checkboxes are hidden, sub-options stay visible and the
         * submit button is always enabled.
         */
        const val DATA_STYLE_FIXED = 1
    }

    /**
     * Gets the error code and message on failure, or the server data when the response code is 0.
     */
    var feedbackCallBack: FeedbackCallBack? = null
    /**
     * Invoked on dismiss before the check state is reset.
     */
    var dismissListener: PopupWindow.OnDismissListener? = null
    /**
     * Read during binding, on dismiss and when building JSON; its order fixes the order of the
     * submitted entries.
     */
    var feedbackBeanList: ArrayList<ReasonsBean>? = null
    /**
     * When onSubmit returns true, handleSubmit is skipped. The interceptor receives this dialog,
     * so it can call handleSubmit or dismiss itself.
     */
    var submitInterceptor: SubmitInterceptor? = null

    /**
     * Rebuilt by bindData on every show().
     */
    private var popupWindow: QDUIPopupWindow? = null

    private var tvTitle: TextView? = null  //负反馈视图的标题
    private var tvSubTitle: TextView? = null  //负反馈视图的副标题，说明展开的作用
    private var btnSubmit: QDUIButton? = null  //提交按钮
    /**
     * Item root whose sub-option container is open; foldView clears it only in the expandable
     * style.
     */
    private var lastCheckedView: View? = null  //上一个展开的视图
    /**
     * Membership checks use contains, so they depend on ReasonsBean equality.
     */
    private val checkedFeedbackBeanList = ArrayList<ReasonsBean>()  //选中的负反馈item，但里面不包含每个item的选项的明细


    /**
     * Adds only when absent, so rebinding an already-checked sub-option does not duplicate its
     * category; removal happens in handleCheckedFeedbackItem.
     */
    private fun addCheckedFeedbackBean(feedbackBean: ReasonsBean) {
        checkedFeedbackBeanList.takeIf {
            !it.contains(feedbackBean)
        }?.also {
            it.add(feedbackBean)
        }
    }

    private fun bindCustomizedView(rootView: View) {
        //全部负反馈列表
        val flowLayout = rootView.findViewById<QDUIFlowLayout>(ViewIds.llItems)
        feedbackBeanList?.forEach {
            val itemView = initFeedbackView(it)
            // The itemView id and the bean tag let onClick route row taps to
            // handleCheckedFeedbackItem, and let expandView read the bean back.
            itemView.id = ViewIds.itemView
            itemView.tag = it
            itemView.setOnClickListener(this)
            flowLayout.addView(itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // In the expandable style, the container is hidden only when there are no categories.
        if (style != DATA_STYLE_FIXED) {
            if (feedbackBeanList.isNullOrEmpty()) {
                flowLayout.visibility = View.GONE
            }
        } else {
            //需要重新布局items容器
            val flowLayoutParams = flowLayout.layoutParams as? ViewGroup.MarginLayoutParams
            flowLayoutParams?.bottomMargin = 12.intToPixels()
            // In the fixed style, if no category has sub-options there is nothing to show. For
            // example, two beans whose reasonItemList is null hide both the subtitle and the list,
            // leaving just the title and button.
            feedbackBeanList?.takeIf {
                it.all { bean ->
                    bean.reasonItemList.isNullOrEmpty()  //子选项全部为空的情况
                }
            }?.also {
                tvSubTitle?.visibility = View.GONE
                flowLayout.visibility = View.GONE
            }
        }
    }

    /**
     * bindTitle must run first: it sets btnSubmit and tvSubTitle, which bindCustomizedView and the
     * bindSubmitButton calls inside bindReasonView rely on; otherwise preselected reasons would
     * not update the button.
     */
    private fun bindData() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.widget_corner_not_interest, null)
        bindTitle(contentView)
        bindCustomizedView(contentView)
        //初始化QDUIPopupWindow
        val queryWindow = QDUIPopupWindow.Builder(context).apply {
            // The whole inflated layout is shown as one custom popup item.
            setItemList2(arrayListOf<PopupItem>(PopupItem.createCustomView(contentView)))
            setOutsideTouchable2(true)
            setDimBehind(true)
        }.build()
        popupWindow = queryWindow
        // Resetting the beans and the checked list here means the next show() starts with nothing
        // selected.
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                dismissListener?.onDismiss()
                feedbackBeanList?.forEach {
                    it.clearCheck()
                }
                checkedFeedbackBeanList.clear()
            }
        })
    }

    /**
     * Returns early for a null reason or a non-QDUIButton view. A checked reason tints its
     * category's checkbox and records the category; an unchecked one only resets the button state.
     */
    private fun bindReasonView(reasonView: View, checkBox: View, feedbackBean: ReasonsBean, reasonBean: NegativeFeedbackReasonBean?) {
        if (null == reasonBean) {
            return
        }
        if (reasonView !is QDUIButton) {
            return
        }
        val reasonChecked = reasonBean.isChecked
        reasonView.text = reasonBean.reasonText
        if (reasonChecked) {
            reasonView.setButtonState(0)  //选中
            DrawableTintHelper.setTintedDrawable(context, checkBox, DrawableRes2.vector_checkbox_check, ColorRes2.primary_red_500)
            addCheckedFeedbackBean(feedbackBean)
        } else {
            reasonView.setButtonState(1)  //未选中
        }
        bindSubmitButton()
    }

    private fun bindSubmitButton() {
        btnSubmit?.also {
            // Shows the queding string once hasChecked() is true, otherwise buganxingqu.
            it.text = if (hasChecked()) getString(StringResourceIds.queding)
            else getString(StringResourceIds.buganxingqu)
            it.setButtonState(if (isSubmitEnable()) 0 else 2)  //可提交 / 不可用
        }
    }


    private fun bindTitle(rootView: View) {
        //标题
        tvTitle = rootView.findViewById(ViewIds.tvTitle)
        //副标题
        tvSubTitle = rootView.findViewById<TextView>(ViewIds.tvSubTitle)
        // The subtitle text falls back to the reason string when desc is null or blank.
        tvSubTitle?.also {
            //展开的item列表为空时，不显示副标题
            it.visibility = if (feedbackBeanList.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.text = desc.takeIf { s -> !s.isNullOrBlank() }
                    ?: getString(StringResourceIds.reason)
        }

        btnSubmit = rootView.findViewById<QDUIButton>(ViewIds.btnSubmit)?.also {
            it.setChangeAlphaWhenDisable(true)
            it.setOnClickListener(this)
        }
        bindSubmitButton()
    }

    /**
     * 展开负反馈的问题选项列表
     * @param view 选中的负反馈问题
     */
    private fun expandView(view: View) {
        (view.tag as? ReasonsBean)?.also {
            // Only categories with sub-options expand; otherwise nothing changes and
            // lastCheckedView keeps its value.
            val itemList = it.reasonItemList
            if (!itemList.isNullOrEmpty()) {
                // At most one container should stay open, but in the fixed style foldView does
                // nothing, so this only overwrites lastCheckedView.
                lastCheckedView?.also { last ->
                    foldView(last)  //先折叠上次展开的视图
                }
                view.findViewById<View>(ViewIds.uiFlowLayout)?.also { contentView ->
                    contentView.visibility = View.VISIBLE
                }
                lastCheckedView = view
                // Makes the popup remeasure after the visibility change.
                popupWindow?.refreshItems()
            }
        }
    }

    /**
     * 折叠负反馈问题的选项列表
     */
    private fun foldView(view: View) {
        // A no-op in the fixed style, where sub-options stay visible permanently.
        when (style) {
            DATA_STYLE_EXPANDABLE -> {
                view.findViewById<View>(ViewIds.uiFlowLayout)?.also {
                    it.visibility = View.GONE
                }
                lastCheckedView = null
                popupWindow?.refreshItems()
            }
        }
    }

    private fun getCheckedReasonJson(): JSONArray {
        val result = JSONArray()
        if (feedbackBeanList != null) {
            // Filtering the display list rather than iterating the checked list keeps display
            // order, not click order: with [A, B, C] checked as C then A, the output is [A, C].
            val sortList = feedbackBeanList!!.filter {
                checkedFeedbackBeanList.contains(it)
            }
            sortList.forEach {
                result.put(it.toJSONObject())
            }
        }

        // When nothing is checked, the array still gets one entry: the first bean with an empty
        // reasonIds, or, if there are no beans, an object built from target with reason 0.
        if (result.length() == 0) {
            val json = feedbackBeanList?.getOrNull(0)?.let {
                //如果用户没有点选，则取第一项，reasonIds传空串
                it.toJSONObject().apply {
                    put("reasonIds", "")
                }
            } ?: JSONObject().apply {
                //点确定，reason传0，reasonIds传空串
                try {
                    // With a null target, id is 0, appid 0 and alg empty. type is put as null,
                    // which org.json treats as removing the key.
                    put("id", target?.getFbId() ?: 0L)
                    put("appid", target?.getFbAppId() ?: 0)
                    put("alg", target?.getFbAlg() ?: "")
                    put("type", target?.getFbType())
                    put("reason", 0)
                    put("reasonIds", "")
                    put("alg", "")
                } catch (e: JSONException) {
                    // On JSONException, the partly filled object is still added below.
                    Logger.exception(e)
                }
            }
            result.put(json)
        }
        return result
    }

    private fun getString(sId: Int) = context.getString(sId)

    /**
     * Toggles category membership; a null bean only refreshes the button.
     */
    private fun handleCheckedFeedbackItem(feedbackView: View, feedbackBean: ReasonsBean?) {
        //feedbackBean不带选项，可能为空
        feedbackBean?.also {
            if (checkedFeedbackBeanList.contains(it)) {
                checkedFeedbackBeanList.remove(it)
                onFeedbackItemUnchecked(feedbackView, it)
            } else {
                checkedFeedbackBeanList.add(it)
                onFeedbackItemChecked(feedbackView, it)
            }
        }
        bindSubmitButton()
    }

    private fun hasChecked(): Boolean {
        if (feedbackBeanList.isNullOrEmpty()) {
            // With no categories, the button shows the confirm text and, in the expandable style,
            // is enabled.
            return true //无选项，默认为选中
        }
        return when (style) {
            //仅收起样式，检查是否勾选了大类选项
            DATA_STYLE_EXPANDABLE -> {
                checkedFeedbackBeanList.isNotEmpty()
            }
            //其他样式，检查是否勾选了细节选项
            else -> {
                // The fixed style needs a checked category that also has at least one checked
                // sub-option.
                checkedFeedbackBeanList.any {
                    it.reasonItemList?.any { reason ->
                        reason.isChecked
                    } == true
                }
            }
        }
    }

    private fun initFeedbackView(feedbackBean: ReasonsBean): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.widget_corner_not_interest_s2_item, null)
        // Title taps reach onTitleClick, which uses this view's parent, the row root, as the item
        // to toggle.
        val contentLayout = contentView.findViewById<View>(ViewIds.layoutTitle).also {
            it.setOnClickListener(this)
        }
        contentView.findViewById<TextView>(ViewIds.tvReason).also {
            it.text = feedbackBean.text
        }
        val checkBox = contentView.findViewById<TextView>(ViewIds.tvCheckBox).also {
            DrawableTintHelper.setTintedDrawable(context, it, DrawableRes2.vector_checkbox_uncheck, ColorRes2.surface_gray_200)
        }
        // Giving the container a click listener makes it clickable, so taps on its empty area are
        // consumed here rather than toggling the row.
        val itemFlowLayout = contentView.findViewById<QDUIFlowLayout>(ViewIds.uiFlowLayout).also {
            it.setOnClickListener(this)
        }
        val flowItemWidth: Int
        if (style != DATA_STYLE_FIXED) {
            //纯收起样式的情况下，子选项容器可供初始化折叠容器
            itemFlowLayout.visibility = View.GONE
            // Two columns. On a 1080 px screen at density 3, (1080 − 288) / 2 = 396 px per button;
            // the fixed style below gives (1080 − 216) / 2 = 432 px.
            flowItemWidth = (ScreenUtil.getScreenWidth() - 96.intToPixels()) / 2
            contentView.setPadding(12.intToPixels(), 0, 12.intToPixels(), 0)
        } else {
            //全部展开样式，隐藏标题
            contentLayout.visibility = View.GONE
            checkBox.visibility = View.GONE
            flowItemWidth = (ScreenUtil.getScreenWidth() - 72.intToPixels()) / 2
            contentView.setPadding(0, 0, 0, 0)
        }

        //初始化已选中的选项
        feedbackBean.reasonItemList?.forEach {
            val reasonView = initReasonView().apply {
                // Each sub-option flips its own bean and rebinds, which can tint the category
                // checkbox and add the category.
                setOnClickListener { v ->
                    it.isChecked = !it.isChecked
                    bindReasonView(v, checkBox, feedbackBean, it)
                    AppClickTracker.trackView(v)
                }
            }
            // The initial bind reflects any preexisting isChecked on the sub-option bean.
            bindReasonView(reasonView, checkBox, feedbackBean, it)
            itemFlowLayout.addView(reasonView, ViewGroup.LayoutParams(flowItemWidth, 32.intToPixels()))
        }

        return contentView
    }

    private fun initReasonView(): QDUIButton {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_corner_not_interest_s1_item, null)
        // The layout's root must be a QDUIButton, or this cast throws.
        val result = view as QDUIButton
        result.setButtonState(1)
        return result
    }

    private fun isSubmitEnable(): Boolean {
        // In the fixed style, submission is always allowed; only the button text follows
        // hasChecked.
        return if (style != DATA_STYLE_FIXED) hasChecked() else true
    }

    private fun onFeedbackItemChecked(feedbackView: View, feedbackBean: ReasonsBean) {
        val checkbox = feedbackView.findViewById<View>(ViewIds.tvCheckBox)
        DrawableTintHelper.setTintedDrawable(context, checkbox, DrawableRes2.vector_checkbox_check, ColorRes2.primary_red_500)

        //展开所选项
        expandView(feedbackView)
    }

    private fun onFeedbackItemUnchecked(feedbackView: View, feedbackReason: ReasonsBean?) {
        val checkbox = feedbackView.findViewById<View>(ViewIds.tvCheckBox)
        DrawableTintHelper.setTintedDrawable(context, checkbox, DrawableRes2.vector_checkbox_uncheck, ColorRes2.surface_gray_200)
        // Clears the bean's sub-option checks, then resets every sub-option button to the
        // unchecked state 1 to match.
        feedbackReason?.clearCheck()
        val flowLayout = feedbackView.findViewById<ViewGroup>(ViewIds.uiFlowLayout)
        flowLayout?.also {
            for (i in 0 until it.childCount) {
                (it.getChildAt(i) as? QDUIButton)?.setButtonState(1)
            }
        }
        foldView(feedbackView)
    }

    private fun onTitleClick(view: View) {
        (view.parent as? View)?.apply {
            // Tapping the open row's title folds it; tapping any other title expands that row
            // without checking its category.
            if (this == lastCheckedView) {
                foldView(this)
            } else {
                expandView(this)
            }
        }
    }

    private fun showToast(message: String?) {
        message?.also {
            // The null case is skipped so a missing server message shows no toast.
            QDToast.show(context, message, 1)
        }
    }

    /**
     * 关闭对话框
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Public so a submitInterceptor can trigger it after handling onSubmit itself.
     */
    fun handleSubmit() {
        RetrofitManager.getRecFeedbackApi()
                .notInterested(getCheckedReasonJson().toString())
                .netToMain()
                .subscribe(QDObserver(doError = { code: Int, message: String? ->
                    showToast(message)
                    feedbackCallBack?.onError(code, message ?: "")
                    true
                }, doNext = { serverResponse: ServerResponse<JSONObject>, doError: (Int, String?) -> Boolean ->
                    val code = serverResponse.code
                    if (code == 0) {
                        QDToast.show(context, getString(StringResourceIds.no_interest_result_toast), true)
                        feedbackCallBack?.onSuccess(serverResponse.data, "")
                        dismiss()
                    } else {
                        doError(code, serverResponse.message)
                    }
                }))
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are tracked but otherwise ignored.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v)
            return
        }
        when (v?.id) {
            ViewIds.btnSubmit -> {
                // Built once and reused for both the interceptor and tracking; the interceptor
                // gets the live checked list itself.
                val checkedArray = getCheckedReasonJson()
                //给中间件透传提交数据
                if (submitInterceptor?.onSubmit(checkedFeedbackBeanList, checkedArray.toString(), this) != true) {
                    handleSubmit()
                }

                //点击埋点
                if (checkedArray.length() > 0) {
                    (checkedArray.optJSONObject(0))?.also {
                        val feedbackId = it.optLong("id")
                        val reasonIds = it.optString("reasonIds")
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setBtn("tvSubmit")
                                .setDt("1")
                                .setDid(feedbackId.toString())
                                .setCol(col)
                                .setEx1(reasonIds)  //具体的reasonIds
                                .buildClick())
                    }


                }
            }
            ViewIds.layoutTitle -> onTitleClick(v)
            ViewIds.itemView -> handleCheckedFeedbackItem(v, v.tag as? ReasonsBean)
        }
        AppClickTracker.trackView(v)
    }

    /**
     * 展示对话框
     */
    fun show(anchor: View) {
        // Each call inflates a fresh layout and window.
        bindData()
        val anchorLocation = intArrayOf(0, 0)
        anchor.getLocationOnScreen(anchorLocation)
        //如果当前item位于屏幕中线以下，展示在上方，否则展示在下方
        if (anchorLocation[1] > ScreenUtil.getScreenHeight() / 2) {
            popupWindow?.showAbove(anchor)
        } else {
            popupWindow?.showAsDropDown(anchor)
        }
    }


}
