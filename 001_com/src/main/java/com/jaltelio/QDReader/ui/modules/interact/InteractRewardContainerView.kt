package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.jaltelio.QDReader.repository.entity.RewardData
import com.jaltelio.QDReader.ui.view.RoleGiftDanmakuView
import com.jaltelio.QDReader.ui.widget.BigGiftAnimatorWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 互动面板中的打赏页：按书打赏的金额档位（含自定义金额），或选中角色后的角色礼物档位；
 * 上方滚动展示打赏记录（大额礼物动画与弹幕）。
 */
class InteractRewardContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseInteractContainerView(context, attrs, defStyleAttr) {
    private var mRewardData: RewardData? = null

    val mItemAdapter: InteractRewardItemAdapter by lazy(ItemAdapterProvider(context))

    /** 可用余额（点） */
    var mBalance = 0
    /** 自定义金额，0 表示未输入 */
    var mCustomDonate = 0
    /** 选中的角色，0 表示给书打赏 */
    var mRoleId = 0L
    var lastSelection = -1
    /** 已展示的弹幕条数 */
    var count = 0

    var vBigGift: BigGiftAnimatorWidget? = null
    var viewGiftDanmaku: RoleGiftDanmakuView? = null
    var tagView: View? = null

    private val columnView: RecyclerView
    private val roleLayout: LinearLayout
    private var mPopupWindow: QDUIPopupWindow? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_interact_reward, this, true)
        columnView = findViewById(R.id.columnView)
        roleLayout = findViewById(R.id.roleLayout)
        vBigGift = findViewById(R.id.vBigGift)
        viewGiftDanmaku = findViewById(R.id.vGift)
        tagView = findViewById(R.id.tagView)

        findViewById<FrameLayout>(R.id.interaction_error).setOnClickListener {
            // Tapping the error area reloads when logged in, and asks for login otherwise.
            val activity = getBaseActivity(context)
            if (activity == null || activity.isLogin()) {
                fetchData()
            } else {
                activity.login()
            }
        }
        mBottomHelpView.setOnClickListener {
            val url = mRewardData?.helpUrl
            if (!url.isNullOrEmpty()) {
                getBaseActivity(context)?.openInternalUrl(url)
            }
        }
        mBottomActionView.setOnClickListener {
            val activity = getBaseActivity(context)
            if (activity != null && !activity.isLogin()) {
                activity.login()
            } else {
                reward()
            }
        }
        mBottomActionView.setText(getStringById(R.string.aah))
        columnView.layoutManager = GridLayoutManager(context, 6)
        mItemAdapter.columnView = columnView
        columnView.adapter = mItemAdapter
    }

    override val containerView: View?
        get() {
            return null
        }

    override fun currentPageSelected() {
        dynamicLayout?.removeAllViews()
    }

    override fun fetchData() {
        val baseActivity = getBaseActivity(context)
        if (baseActivity != null && !baseActivity.isLogin()) {
            showError(1)
            return
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            showError(message = getStringById(R.string.bvu))
            return
        }
        lifecycleScope().launch(FetchDataExceptionHandler(CoroutineExceptionHandler, this)) {
            val response = RetrofitManager.getServiceF().getDonateInfo(bookId, sourceType, mRoleId)
            if (response == null) {
                showError()
                return@launch
            }
            if (response.isSuccess) {
                val data = response.data
                if (data == null) {
                    showError(message = response.message)
                    return@launch
                }
                data.buildWrapper()
                mRewardData = data
                setupData(data)
            } else {
                showError(message = response.message)
            }
        }
    }

    private fun setupData(data: RewardData) {
        mBalance = data.balance
        // Donating may be switched off for the book; the server says why.
        if (data.enable == 0) {
            showError(message = data.enableMsg ?: data.cantReason)
            return
        }
        bindRoles(data)
        bindAd(data)
        bindDanmaku(data)

        val items = ArrayList<DSGradeItem>()
        if (mRoleId > 0 && data.giftGearList.isNotEmpty()) {
            // Role gifts: two rows of gift cells, one span each.
            items.addAll(data.giftGearList)
            mItemAdapter.mTitleCount = 0
            mItemAdapter.mNormalCount = 0
            columnView.layoutManager = GridLayoutManager(context, Math.max(1, (items.size + 1) / 2))
        } else {
            items.addAll(data.gearList)
            // The last cell asks for a custom amount.
            items.add(DSGradeItem().apply {
                customItem = true
                gradeText = ""
                gradeUnit = getStringById(R.string.afm)
            })
            // Fan-level gears two to a row, plain gears three to a row.
            mItemAdapter.mTitleCount = 2
            mItemAdapter.mNormalCount = 3
            columnView.layoutManager = GridLayoutManager(context, 6)
        }
        mItemAdapter.isPublication = isPublication
        mItemAdapter.hasLevelTag = items.any { it.levelId > 0 && !TextUtils.isEmpty(it.gradeText) }
        mItemAdapter.hasNormalTag = items.any { it.levelId <= 0 && !TextUtils.isEmpty(it.gradeText) }
        mItemAdapter.hasGoldPrime = data.hasGoldPrime
        mItemAdapter.hashSilverPrime = data.hashSilverPrime
        mItemAdapter.selectedItem = if (data.defaultSelected in items.indices) data.defaultSelected else -1
        mItemAdapter.setDatas(items)
        mItemAdapter.listener = ItemClickHandler(columnView, data, this)
        mCustomDonate = 0

        bindBalance()
        dynamicTabLayout?.invoke(data.actionText ?: "")
        showContent()
    }

    /**
     * A row of choices: the book itself first, then each role. Choosing one reloads the gears.
     */
    private fun bindRoles(data: RewardData) {
        roleLayout.removeAllViews()
        if (data.roles.isEmpty()) {
            roleLayout.visibility = View.GONE
            return
        }
        roleLayout.visibility = View.VISIBLE
        val choices = ArrayList<Pair<Long, String>>()
        choices.add(Pair(0L, bookName))
        data.roles.forEach { choices.add(Pair(it.roleId, it.roleName)) }
        choices.forEach { (roleId, name) ->
            val textView = TextView(context)
            textView.text = name
            val padding = resources.getDimensionPixelSize(R.dimen.jt) / 4
            textView.setPadding(padding, padding, padding, padding)
            textView.setTextColor(SkinManager2.getColor(if (roleId == mRoleId) R.color.zm else R.color.a2a))
            textView.setOnClickListener {
                if (roleId != mRoleId) {
                    mRoleId = roleId
                    showLoading()
                    fetchData()
                }
            }
            roleLayout.addView(textView)
        }
    }

    private fun bindAd(data: RewardData) {
        val adLayout = findViewById<View>(R.id.adLayout)
        val ad = data.rechargeAd
        if (ad == null || ad.text.isNullOrEmpty()) {
            adLayout.visibility = View.GONE
            return
        }
        adLayout.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAd).text = ad.text
        if (!ad.icon.isNullOrEmpty()) {
            YWImageLoader.loadImage(findViewById<ImageView>(R.id.ivAd), ad.icon)
        }
        adLayout.setOnClickListener(AdClickListener(ad, this))
    }

    private fun bindDanmaku(data: RewardData) {
        releaseDanmaku()
        tagView?.visibility = View.GONE
        if (data.giftList.isEmpty()) {
            viewGiftDanmaku?.visibility = View.GONE
            return
        }
        viewGiftDanmaku?.visibility = View.VISIBLE
        viewGiftDanmaku?.setGiftEventListener(GiftDanmakuListener(data, this))
        viewGiftDanmaku?.setDanmakus(data.giftList)
        viewGiftDanmaku?.startDanmaku()
    }

    /**
     * Stops the record danmaku and clears what it still holds.
     */
    fun releaseDanmaku() {
        count = 0
        viewGiftDanmaku?.stopDanmaku()
        viewGiftDanmaku?.clearDanmakus()
    }

    private fun bindBalance() {
        val text = String.format(getStringById(R.string.azo), mBalance)
        val spanString = SpannableString(text)
        // Two characters before the balance, as in the other interact pages.
        spanString.setSpan(ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 2, mBalance.toString().length + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), mBalance.toString().length + 2, spanString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mBottomInfoView.text = spanString
        val tips = mRewardData?.balanceTips
        if (tips.isNullOrEmpty()) {
            mBottomSubInfoView.visibility = View.GONE
        } else {
            // The balance tip ends with a link to the reward help page.
            val builder = SpannableStringBuilder(tips)
            val start = builder.length
            builder.append(getStringById(R.string.aah))
            // HelpLinkSpan hands its colours on in ClickableColorSpan's order: text, selected text, background, selected background.
            val linkColor = SkinManager2.getColor(R.color.a1k)
            builder.setSpan(HelpLinkSpan(linkColor, linkColor, 0, 0, mRewardData!!, builder, 0L, this),
                    start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBottomSubInfoView.visibility = View.VISIBLE
            mBottomSubInfoView.text = builder
            mBottomSubInfoView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Shows the tapped gear's toast text, welfare and action link above it.
     */
    fun showItemPopupWindow(item: DSGradeItem, anchor: View) {
        mPopupWindow?.dismiss()
        mPopupWindow = null
        val hasRewards = !item.rewards.isNullOrEmpty()
        if (TextUtils.isEmpty(item.toastText) && !hasRewards && TextUtils.isEmpty(item.actionText)) {
            return
        }
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val textView = TextView(context)
        val lines = ArrayList<String>()
        if (!TextUtils.isEmpty(item.title)) lines.add(item.title)
        if (!TextUtils.isEmpty(item.toastText)) lines.add(item.toastText)
        item.rewards?.let { lines.addAll(it) }
        textView.text = lines.joinToString("\n")
        content.addView(textView)
        val window = QDUIPopupWindow.Builder(context)
                .setCustomView(content)
                .build()
        textView.setOnClickListener(DismissPopupClickListener(window))
        if (!TextUtils.isEmpty(item.actionText) && !TextUtils.isEmpty(item.actionUrl)) {
            val actionView = TextView(context)
            actionView.text = item.actionText
            actionView.setTextColor(SkinManager2.getColor(R.color.a1k))
            actionView.setOnClickListener(ActionUrlClickListener(item, this))
            content.addView(actionView)
        }
        mPopupWindow = window
        window.showAbove(anchor)
    }

    /**
     * The custom amount dialog; the amount entered is sent by requestDS.
     */
    fun showCustomRewardDialog() {
        val data = mRewardData ?: return
        val urgeText = Ref.ObjectRef<String>()
        urgeText.element = data.urgeTips ?: ""
        // Gears by price, for the urge text of an amount that matches one.
        val map = HashMap<Int, DSGradeItem>()
        data.gearList.forEach {
            map[it.gradePrice] = it
        }
        QDUICommonTipDialog.Builder(context)
                .setTitle(getStringById(R.string.aah))
                .setCustomLayoutRes(R.layout.item_custom_reward)
                .setOnViewInflatedListener(CustomRewardDialogListener(this, urgeText, map))
                .setButtonType(0)
                .setWidth(resources.getDimensionPixelSize(R.dimen.jt) * 10)
                .build()
                .show()
    }

    /**
     * The tip under the custom amount: the month tickets the amount brings, what the matching gear
     * still needs, and the big gear that the amount reaches.
     */
    fun donateTip(tipView: TextView, donate: Int, map: HashMap<*, *>) {
        val data = mRewardData ?: return
        val builder = SpannableStringBuilder()
        if (data.enableMonthTicket == 1 && data.amountPerMonth > 0) {
            val monthCount = donate / data.amountPerMonth
            if (monthCount > 0) {
                builder.append(String.format(getStringById(R.string.interact_reward_month_tip), monthCount))
            }
        }
        val item = map[donate] as DSGradeItem?
        if (item != null && item.urgeAmount > 0) {
            if (builder.isNotEmpty()) builder.append("，")
            builder.append(String.format(getStringById(R.string.interact_reward_urge_tip), item.urgeAmount))
        }
        var gear: String? = null
        // The gears are sorted by condition; the last one the amount reaches gives the tip.
        data.bigGearInfo?.forEach {
            if (donate >= it.condition) {
                gear = it.tips
            }
        }
        if (!gear.isNullOrEmpty()) {
            if (builder.isNotEmpty()) builder.append("，")
            builder.append(gear)
        }
        if (builder.isNotEmpty()) {
            tipView.text = builder
        }
    }

    /**
     * Asks once more before a large amount is sent.
     */
    fun makeSureTips(amount: Int) {
        QDUICommonTipDialog.Builder(context)
                .setTitle(getStringById(R.string.aah))
                .setSubtitle("《" + bookName + "》")
                .setOkText(getStringById(R.string.afi) + amount + getStringById(R.string.ad6))
                .setOkListener { dialog, _ ->
                    dialog.dismiss()
                    requestDS()
                }
                .setButtonType(0)
                .build()
                .show()
    }

    fun updateActionState(position: Int) {
        if (position < 0 || position >= mItemAdapter.getContentViewCount()) {
            mBottomActionView.isEnabled = false
            return
        }
        mBottomActionView.isEnabled = true
        val item = mItemAdapter.getItem(position)
        if (item.customItem) {
            mBottomActionView.setText(getStringById(R.string.aah))
        } else {
            mBottomActionView.setText(getStringById(R.string.afi) + item.gradePrice + getStringById(R.string.ad6))
        }
    }

    /**
     * The action button: a role gift for a gift gear, else the chosen or custom amount for the book.
     */
    private fun reward() {
        val position = mItemAdapter.selectedItem
        if (mCustomDonate <= 0 && (position < 0 || position >= mItemAdapter.getContentViewCount())) {
            QDToast.show(context, getStringById(R.string.bph), Toast.LENGTH_SHORT)
            return
        }
        val item = if (position >= 0 && position < mItemAdapter.getContentViewCount()) mItemAdapter.getItem(position) else null
        if (mCustomDonate <= 0 && item != null && item.customItem) {
            showCustomRewardDialog()
            return
        }
        val amount = if (mCustomDonate > 0) mCustomDonate else item!!.gradePrice
        if (amount > mBalance) {
            getBaseActivity(context)?.charge("Interaction")
            return
        }
        if (item != null && item.giftId > 0 && mRoleId > 0) {
            mBottomActionView.isEnabled = false
            roleReward(item.giftId, "", 0, "", "", "", "", "")
        } else if (amount >= 5000 && mBalance >= 5000) {
            makeSureTips(amount)
        } else {
            requestDS()
        }
        val pn = if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource
        val builder = AutoTrackerItem.Builder()
                .setPn(pn)
                .setCol("intercationdialog_ds")
                .setPdt("1")
                .setPdid(bookId.toString())
                .setBtn("mBottomActionView")
                .setChapid(chapterId.toString())
        if (mRoleId == 0L) {
            builder.setDt("1")
        } else {
            builder.setDt("18").setDid(mRoleId.toString())
        }
        AutoTracker.track(builder.buildClick())
    }

    /**
     * Sends the custom amount, or the selected gear's amount, to the book.
     */
    fun requestDS() {
        val position = mItemAdapter.selectedItem
        val amount = if (mCustomDonate > 0) mCustomDonate
                else if (position >= 0 && position < mItemAdapter.getContentViewCount()) mItemAdapter.getItem(position).gradePrice
                else 0
        if (amount <= 0) {
            QDToast.show(context, getStringById(R.string.bph), Toast.LENGTH_SHORT)
            return
        }
        if (amount > mBalance) {
            getBaseActivity(context)?.charge("Interaction")
            return
        }
        mBottomActionView.isEnabled = false
        lifecycleScope().launch(BookRewardExceptionHandler(CoroutineExceptionHandler, this)) {
            val activityIdStr = if (activityId != 0L) activityId.toString() else ""
            val response = RetrofitManager.getServiceF().donate(bookId, chapterId, amount, sourceId, sourceType, activityIdStr)
            mBottomActionView.isEnabled = true
            if (response != null && response.isSuccess) {
                mCustomDonate = 0
                refreshNotifyListener?.onRefreshNotify()
                voteListener?.onVoteStart()
                QDToast.show(context, if (response.message.isNullOrEmpty()) getStringById(R.string.aai) else response.message, 0)
                // The donation may change the fan level and the switches that hang on it.
                post(AppConfigRefreshTask)
                fetchData()
            } else {
                QDToast.show(context, response?.message, 0)
            }
        }
    }

    /**
     * Sends a role gift; called again with the verify results after a risk check.
     */
    fun roleReward(giftId: Long, sessionKey: String, banId: Int, ticket: String,
                   randStr: String, challenge: String, validate: String, seccode: String) {
        lifecycleScope().launch(RoleRewardExceptionHandler(CoroutineExceptionHandler, this)) {
            requestRoleReward(giftId, sessionKey, banId, ticket, randStr, challenge, validate, seccode)
        }
    }

    override fun showContent() {
        columnView.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.interaction_error).visibility = View.GONE
        findViewById<QDUIBaseLoadingView>(R.id.loading_animation_view).visibility = View.GONE
        mItemAdapter.notifyDataSetChanged()
        updateActionState(mItemAdapter.selectedItem)
    }

    override fun showLoading() {
        columnView.visibility = View.GONE
        mBottomLayout.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.interaction_error).visibility = View.VISIBLE
        findViewById<TextView>(R.id.interaction_error_text).text = ""
        findViewById<QDUIButton>(R.id.qdBtnError).visibility = View.GONE
        val loadingView = findViewById<QDUIBaseLoadingView>(R.id.loading_animation_view)
        loadingView.visibility = View.VISIBLE
        loadingView.playAnimationStyle(1)
        mBottomActionView.isEnabled = false
    }

    /**
     * Code 1 asks for login; any other code shows the message, and tapping it reloads.
     */
    override fun showError(code: Int, message: String?) {
        columnView.visibility = View.GONE
        findViewById<QDUIBaseLoadingView>(R.id.loading_animation_view).visibility = View.GONE
        findViewById<FrameLayout>(R.id.interaction_error).visibility = View.VISIBLE
        mBottomActionView.isEnabled = false
        val errorText = findViewById<TextView>(R.id.interaction_error_text)
        val errorButton = findViewById<QDUIButton>(R.id.qdBtnError)
        if (code == 1) {
            errorButton.visibility = View.VISIBLE
            errorText.text = getStringById(R.string.ciz)
            errorButton.text = getStringById(R.string.aro)
            errorButton.setOnClickListener {
                getBaseActivity(context)?.login()
            }
            mBottomInfoView.text = String.format(getStringById(R.string.azo), 0)
        } else {
            errorButton.visibility = View.GONE
            if (!message.isNullOrEmpty()) {
                errorText.text = message
            }
        }
    }
}
