/*
 * Shows a month-ticket voting panel inside an interaction container and sends the user's vote. The
 * init block builds three fixed vote choices and wires the bottom buttons. fetchData loads
 * MonthTicketData into mMonthTicketData, and setupData then fills the header, banner, task area
 * and vote grid. Taps on the grid call itemClickEnable and then updateActionState, and the action
 * button calls voteTicket, which posts the vote and opens the result dialog. The showContent,
 * showLoading and showError methods switch the same views between their states, so any method that
 * changes visibility must leave these views consistent for the other methods.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qd.ui.component.helper.MaskTransform
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.midpage.MidPageRewardManager
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.jaltelio.QDReader.repository.entity.DoubleTicketInfo
import com.jaltelio.QDReader.repository.entity.MonthTicketData
import com.jaltelio.QDReader.repository.entity.MonthTicketResult
import com.jaltelio.QDReader.repository.entity.TicketVideoBean
import com.jaltelio.QDReader.repository.entity.UserTag
import com.jaltelio.QDReader.ui.activity.QDVideoActivity
import com.jaltelio.QDReader.ui.dialog.AnimatorResultDialog
import com.jaltelio.QDReader.ui.view.InteractionToolHeaderView
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2
import com.jaltelio.QDReader.util.getBaseActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp
import kotlinx.android.synthetic.main.view_interact_month_ticket.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Vote panel fed by the ticket API: its state lives in mMonthTicketData and mBalance, and handlers
 * that read that data do nothing until a fetch succeeds.
 */
class InteractYPContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseInteractContainerView(context, attrs, defStyleAttr) {

    private val mItemAdapter: InteractTicketItemAdapter by lazy {
        InteractTicketItemAdapter(context)
    }

    /**
     * Created only by currentPageSelected in portrait; setUpHeader does nothing while this is
     * null.
     */
    private var headerView: InteractionToolHeaderView? = null
    /**
     * Null until a successful getMonthTicket response; help, error-button and tracking values all
     * read from it.
     */
    private var mMonthTicketData: MonthTicketData? = null
    /**
     * Copied from userMonthCount in setupData; it may be negative, which the bottom info line
     * shows as "--".
     */
    private var mBalance = 0
    /**
     * Exactly three choices, which match the three-column grid, so the last index (2) is the
     * capped "vote what remains" choice.
     */
    private val mDataList = arrayListOf<DSGradeItem>()
    private var lastSelection = 0

    /**
     * Builds the choices before inflating, so the adapter gets them when the layout exists; bookId
     * is read at construction time.
     */
    init {
        mDataList.clear()
        for (i in 1..3) {
            val tm = DSGradeItem().apply {
                if (i == 3) {
                    // The third label is compared against this same string in voteTicket, which
                    // then replaces it with a computed number.
                    gradeText = getStringById(R.string.brm)
                } else {
                    gradeText = i.toString()
                }
                qdBookId = bookId
                pos = i
            }
            mDataList.add(tm)
        }
        LayoutInflater.from(context).inflate(R.layout.view_interact_month_ticket, this, true)
        // The error area serves as a retry: it sends a logged-out user to login, and otherwise it
        // fetches again.
        interaction_error.setOnClickListener {
            if (!context.getBaseActivity()!!.isLogin) {
                context.getBaseActivity()?.login()
                return@setOnClickListener
            }
            fetchData()
        }

        mBottomSubInfoView.visibility = View.VISIBLE
        mBottomSubInfoView.text = getStringById(R.string.clr)

        // Does nothing before data arrives; once loaded it opens helpUrl only when set, but tracks
        // the click either way.
        mBottomHelpView.setOnClickListener {
            mMonthTicketData?.let {
                if (!it.helpUrl.isNullOrEmpty()) {
                    (context.getBaseActivity())?.openUrl(it.helpUrl)
                }
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn(if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource)
                    .setCol("intercationdialog_yp")
                    .setBtn("interaction_help")
                    .buildClick()
                )
            }
        }
        // Action
        mBottomActionView.setOnClickListener {
            if (!context.getBaseActivity()!!.isLogin) {
                context.getBaseActivity()?.login()
                return@setOnClickListener
            }

            voteTicket()
        }

        mBottomInfoView.text = getStringById(R.string.ay6)
        mBottomActionView.setText(getStringById(R.string.cix))

        mBottomLayout.visibility = View.VISIBLE
        // Placeholder values ("0" balance, "5" and "--") keep the bottom bar readable and the
        // button disabled until setupData replaces them.
        mBottomInfoView.text = Html.fromHtml(String.format(getStringById(R.string.azs), "0"))
        mBottomSubInfoView.visibility = View.VISIBLE
        mBottomSubInfoView.text = Html.fromHtml(String.format(getStringById(R.string.d43), "5", "--"))
        mBottomActionView.isEnabled = false

        columnView.apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration2(8.dp))
        }
        with(mItemAdapter) {
            isPublication = this@InteractYPContainerView.isPublication
            ticketType = 1
            // A tap is ignored unless itemClickEnable allows it; an accepted tap moves the
            // selection, redraws the grid and relabels the action button.
            listener = { _, _, position ->
                if (itemClickEnable(position)) {
                    lastSelection = selectedItem
                    selectedItem = position
                    notifyDataSetChanged()
                    updateActionState(position)

                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn(if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource)
                        .setCol("intercationdialog_yp")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setDt("15")
                        .setDid(position.toString())
                        .setSpdt("8")
                        .setSpdid(spdid.toString())
                        .setBtn("layoutItem")
                        .buildClick()
                    )
                }
            }
            setDatas(mDataList)
        }
        columnView.adapter = mItemAdapter
    }

    /**
     * Hides the double-ticket strip; called when a countdown finishes or its time window has
     * passed.
     */
    private fun doubleTicketEnd() {
        doubleYPContainer.visibility = View.GONE
    }

    /**
     * Caps the balance at maxVoteNum (0 without data) and floors it at 0; balance 7 with max 5
     * gives 5, and balance -1 gives 0.
     */
    private fun getAvailableBalance(): Int {
        val balance = mBalance.coerceAtMost(mMonthTicketData?.maxVoteNum ?: 0)
        return 0.coerceAtLeast(balance)
    }

    /**
     * Fixed choices need a balance at least their count (index 0 needs 1, index 1 needs 2), while
     * the last choice is allowed whenever the balance is positive. With balance 1, only indices 0
     * and 2 respond.
     */
    private fun itemClickEnable(position: Int): Boolean {
        val balance = getAvailableBalance()
        if (balance <= 0) {
            return false
        }

        if (position == mItemAdapter.contentViewCount - 1) {
            val isExceed = mBalance > (mMonthTicketData?.maxVoteNum ?: 0)
            if (isExceed) {
                mMonthTicketData?.maxVoteNum
            }
        } else if (position + 1 > balance) {
            return false
        }
        return true
    }

    /**
     * Runs from both setupData and currentPageSelected, so whichever comes second fills the
     * header. It shows only when canBookVote is 1 and monthTopUsers exists.
     */
    private fun setUpHeader() {
        mMonthTicketData?.run {
            if (canBookVote != 1 || monthTopUsers == null) {
                return
            }

            headerView?.showYPHeader(mMonthTicketData?.monthTopUsers!!)
        }
    }

    /**
     * Applies a fetched MonthTicketData to every part of the panel. The enable and maxVoteNumType
     * fields then decide whether the video offer, an error or the vote grid is shown.
     */
    private fun setupData() {
        mMonthTicketData?.run {
            setUpHeader()
            mBottomActionView.isEnabled = true
            mBalance = userMonthCount

            baseInfoLayout.visibility = View.VISIBLE
            tagView.visibility = View.GONE
            // A userTag, when present, becomes the single tag shown; without one the tag view
            // stays hidden.
            userTag?.run {
                tagView.visibility = View.VISIBLE
                val tag = UserTag()
                tag.setTitleImage(this)
                tagView.setUserTags(mutableListOf(tag))
            }
            YWImageLoader.loadImage(userHeadIcon, authorIcon, R.drawable.alv, R.drawable.alv)
            // A list that is missing or not mutable falls back to a single default line, so the
            // random pick below always has at least one element.
            val rndArray: MutableList<String> = (authorMessageList as? MutableList<String>) ?: mutableListOf()
            if (rndArray.isEmpty()) {
                rndArray.add(getStringById(R.string.d3y))
            }
            // Math.random is in [0,1), so the index stays within 0..size-1; with 3 messages it is
            // 0, 1 or 2.
            val rndPos = (Math.random() * rndArray.size).toInt()
            topText.text = rndArray[rndPos]

            // The two empty strings only set the page count; each page reads its values from the
            // ticket data captured by run.
            val bannerData = mutableListOf("", "")
            ypScrollBanner.run {
                setLoop(true)
                createView(CreateViewCallBack { context, parent, viewType ->
                    if (viewType == 0) {
                        LayoutInflater.from(context).inflate(R.layout.item_scroll_banner_yp_first, parent, false)
                    } else {
                        LayoutInflater.from(context).inflate(R.layout.item_scroll_banner_yp_sec, parent, false)
                    }
                })
                bindView(BindViewCallBack<View, Any> { view, obj, position ->
                    if (position == 0) {
                        val itemTvNum = view.findViewById<TextView>(R.id.tvTotalCount)
                        FontHelper.applyTypeface(itemTvNum)
                        val itemTvOrder = view.findViewById<TextView>(R.id.tvRank)
                        FontHelper.applyTypeface(itemTvOrder)
                        val itemTvPS = view.findViewById<TextView>(R.id.tvDist)
                        val distanceBuilder = StringBuilder(getStringById(R.string.bdr))
                        distanceBuilder.append(getStringById(R.string.afe))
                        distanceBuilder.append(String.format(getStringById(R.string.b46), "--"))
                        // A negative count means unknown and shows "--".
                        itemTvNum.text = if (bookTicketCount < 0) "--" else bookTicketCount.toString()
                        itemTvOrder.text = "--"
                        itemTvPS.text = distanceBuilder.toString()

                        val layoutParam = itemTvOrder.layoutParams as LinearLayout.LayoutParams
                        // Ranks 1 to 3 get a badge drawable chosen by topNum-1 (rank 2 takes the
                        // second entry) and no text. Other ranks show the number, or "--" when
                        // below 1, on the default background.
                        if (topNum in 1..3) {
                            layoutParam.width = 20.dp.toInt()
                            layoutParam.height = 20.dp.toInt()
                            layoutParam.bottomMargin = 2.dp.toInt()
                            itemTvOrder.text = ""
                            itemTvOrder.setBackgroundResource(intArrayOf(R.drawable.ax6, R.drawable.ax4, R.drawable.ax5)[topNum - 1])
                        } else {
                            layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            layoutParam.bottomMargin = 0
                            itemTvOrder.text = if (topNum >= 1) topNum.toString() else "--"
                            itemTvOrder.setBackgroundResource(R.drawable.wg)
                        }

                        // A positive gap replaces the default text with only the gap phrase,
                        // dropping the leading prefix.
                        if (monthTicketLess > 0) {
                            distanceBuilder.clear()
                            distanceBuilder.append(getStringById(R.string.afe))
                            distanceBuilder.append(String.format(getStringById(R.string.b46), monthTicketLess))
                        }
                        itemTvPS.text = distanceBuilder.toString()
                    } else {
                        val monthNum = view.findViewById<TextView>(R.id.tvTotalCount)
                        FontHelper.applyTypeface(monthNum)
                        monthNum.text = currentMonthTicketCount.toString()
                    }
                }).execute(bannerData)
            }
            // Task
            updateTaskLayout(this)
            mBottomSubInfoView.visibility = View.VISIBLE
            mBottomInfoView.text = Html.fromHtml(String.format(getStringById(R.string.azs), if (mBalance < 0) "--" else mBalance))
            // A zero hasVoteCountLimit means no per-book limit text; otherwise the limits are
            // shown, with negatives as "--".
            if (hasVoteCountLimit == 0) {
                mBottomSubInfoView.text = getStringById(R.string.d42)
            } else {
                mBottomSubInfoView.text = Html.fromHtml(String.format(getStringById(R.string.d43), if (bookMonthVoteMaxCount < 0) "--" else bookMonthVoteMaxCount.toString(), if (maxVoteNum < 0) "--" else maxVoteNum.toString()))
            }

            // Voting is unavailable here: a video offer replaces the grid when one exists, and
            // otherwise the server's unenable message is shown through showError(3).
            if (enable != 1) {
                val videoInfo: TicketVideoBean? = this.videoInfo
                if (videoInfo == null) {
                    showError(3)
                    return@run
                }
                taskLayout.visibility = View.GONE
                layoutVideo.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                columnView.visibility = View.GONE
                interaction_error.visibility = View.GONE
                // The button stays disabled in the video state, so voteTicket cannot run from it.
                mBottomActionView.isEnabled = false
                //加载图片
                Glide.with(context)
                        .load(videoInfo.videoCoverUrl)
                        .apply(RequestOptions().run {
                            placeholder(R.drawable.wg)
                            this@run.error(R.drawable.wg)
                            transforms(MaskTransform(102, 102, 0, 0, Color.WHITE), com.bumptech.glide.load.resource.bitmap.CenterCrop())
                        })
                        .into(ivImage)

                //播放按钮
                YWImageLoader.loadImage(ivPlay, videoInfo.videoIconUrl, R.drawable.wg, R.drawable.wg)

                //描述文案
                tvVideo.text = StringUtils2.blankToEmpty(videoInfo.videoDesc)
                layoutVideo.setOnClickListener {
                    QDVideoActivity.start(
                            context,
                            videoInfo.videoUrl,
                            0
                    )
                    val panelName = if (TextUtils.isEmpty(pageSource)) {
                        context.getBaseActivity()?.tag
                    } else {
                        pageSource
                    }
                    AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                    .setPn(panelName)
                                    .setPdt("1")
                                    .setPdid(bookId.toString())
                                    .setDt("5")
                                    .setDid(videoInfo.videoUrl)
                                    .setSpdt("8")
                                    .setSpdid("4")
                                    .setBtn("layoutVideo")
                                    .buildClick()
                    )
                }
            } else {
                // Preselects the first choice only when there is something to vote; otherwise the
                // adapter's selection stays as it was.
                if (mBalance > 0) {
                    mItemAdapter.selectedItem = 0
                }
                // The adapter gets the same clamp as getAvailableBalance; balance 12 with
                // maxVoteNum 10 gives 10.
                mItemAdapter.canUserMoney = 0.coerceAtLeast(mBalance.coerceAtMost(maxVoteNum))
                // Type 1 shows the unenable message, and types 0 and 2 show the grid; any other
                // value leaves the views unchanged.
                when (maxVoteNumType) {
                    1 -> {
                        showError(3)
                    }
                    0, 2 -> {
                        showContent()
                    }
                }
            }
        }
    }

    /**
     * Shows the double month ticket area.
     *
     * @param bean double ticket info
     * @param countDownTime true shows the left arrow and keeps the left corners square
     */
    private fun showDoubleTicketContentView(bean: DoubleTicketInfo?,countDownTime:Boolean) {
        if (bean == null) return
        doubleYPSanjiaoIv.visibility = if (countDownTime) View.VISIBLE else View.GONE
        // With a countdown, the left corners (entries 0-1 and 6-7 of the radii array) become
        // square next to the arrow, while the right corners keep 8dp.
        val cornerRadius =  if (countDownTime) 0F else 8F.dp
        doubleYPContentRL.roundDrawable?.run {
            cornerRadii = floatArrayOf(cornerRadius,cornerRadius,8F.dp,8F.dp,8F.dp,8F.dp,cornerRadius,cornerRadius)
        }
        // Status 0 counts down to start, status 2 counts down to end, status 1 shows the tip, and
        // other values hide the strip. Only statuses 1 and 2 update the tab title.
        when (bean.status) {
            0 -> {//即将开始
                doubleYPContainer.visibility = View.VISIBLE
                countDownContainer.visibility = View.VISIBLE
                tipTv.visibility = View.GONE
                YWImageLoader.loadImage(countDownIv, bean.ticketStatusIcon, errorResId = R.drawable.al9)
                // This is device time from System.currentTimeMillis, so the window checks depend
                // on the device clock.
                val serverTime = System.currentTimeMillis()
                // Before startTime, it counts down and then switches to the tip; after endTime it
                // hides the strip; between the two it shows the tip at once.
                if (serverTime < bean.startTime) {
                    countDownView.startCountDown(serverTime, bean.startTime) {
                        showTipView(bean)
                    }
                } else if (serverTime > bean.endTime) {
                    doubleTicketEnd()
                } else {
                    showTipView(bean)
                }
            }
            2 -> {//倒计时至结束
                updateYPTabTitle(bean)
                doubleYPContainer.visibility = View.VISIBLE
                countDownContainer.visibility = View.VISIBLE
                tipTv.visibility = View.GONE
                YWImageLoader.loadImage(countDownIv, bean.ticketStatusIcon, errorResId = R.drawable.al8)
                val serverTime = System.currentTimeMillis()
                // Counts down to endTime and then hides the strip; if the end has already passed,
                // it hides at once.
                if (serverTime < bean.endTime) {
                    countDownView.startCountDown(serverTime, bean.endTime) { //结束双倍月票倒计时
                        doubleTicketEnd()
                    }
                } else {
                    doubleTicketEnd()
                }
            }
            1 -> {//进行中
                updateYPTabTitle(bean)
                doubleYPContainer.visibility = View.VISIBLE
                showTipView(bean)
            }
            else -> {//不展示
                doubleYPContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Passes the icon to the tab callback only when it is not blank, so the tab keeps its current
     * look otherwise.
     */
    private fun updateYPTabTitle(bean: DoubleTicketInfo) {
        if (!bean.icon.isBlank()) {
            dynamicTabLayout?.invoke(bean.icon)
        }
    }

    private fun showTipView(bean: DoubleTicketInfo) {
        countDownContainer.visibility = View.GONE
        tipTv.visibility = View.VISIBLE
        tipTv.text = bean.tip
    }

    /**
     * Rebuilds the header on each selection, but only in portrait; in landscape the layout is
     * cleared and headerView keeps any earlier instance.
     */
    override fun currentPageSelected() {
        if (dynamicLayout != null) {
            dynamicLayout!!.removeAllViews()
            context.resources.let {
                if (it.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    headerView = InteractionToolHeaderView(context)
                    setUpHeader()
                    val lp = FrameLayout.LayoutParams(-1, -2)
                    lp.gravity = Gravity.BOTTOM
                    dynamicLayout!!.addView(headerView, lp)
                }
            }
        }
    }

    override val containerView: View?
        get() {
            return null
        }

    /**
     * A logged-out user gets the login error and no request is sent. Without network, the fixed
     * message is shown. Exceptions from the request reach showError through the handler.
     */
    override fun fetchData() {
        context.getBaseActivity()?.run {
            if (!isLogin) {
                showError(1)
                return
            }
        }
        if (NetworkUtils2.isNetworkAvailable()) {
            lifecycleScope().launch(CoroutineExceptionHandler { _, it ->
                showError(msg = it.message)
            }) {
                val response = RetrofitManager.getTicketApi().getMonthTicket(bookId)
                if (response.isSuccess) {
                    // Data is stored before setupData, because setupData and the handlers it wires
                    // read mMonthTicketData.
                    mMonthTicketData = response.data
                    setupData()
                } else {
                    showError(msg = response.message)
                }
            }
        } else {
            showError(msg = getStringById(R.string.bvu))
        }
    }

    /**
     * Tracking sub-id: 0 without data; with tickets left 1, 3 or 2 by the unenable code;
     * without tickets 4 when a video is offered, else 5.
     */
    val spdid: Int
        get() {
            // The mapping reads userMonthCount, not the capped balance, so any positive count uses
            // the unenable-code branch.
            mMonthTicketData?.run {
                return if (userMonthCount > 0) {
                    when (unenableCode) {
                        -60013 -> {
                            1
                        }
                        -201 -> {
                            3
                        }
                        else -> {
                            2
                        }
                    }
                } else {
                    if (videoInfo == null) 5 else 4
                }
            }
            return 0
        }

    /**
     * Refreshes the grid and syncs the button with the current selection; a selection below 0
     * leaves the button disabled.
     */
    override fun showContent() {
        loadingView.visibility = View.GONE
        columnView.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE
        interaction_error.visibility = View.GONE
        mItemAdapter.notifyDataSetChanged()
        updateActionState(mItemAdapter.selectedItem)
    }

    /**
     * The error container stays visible because the loading view sits inside it; its text is
     * cleared so an old message does not show under the animation.
     */
    override fun showLoading() {
        columnView.visibility = View.GONE
        mBottomLayout.visibility = View.VISIBLE
        interaction_error.visibility = View.VISIBLE
        loadingView.visibility = View.VISIBLE
        loadingView.playAnimationStyle(1)
        mBottomActionView.isEnabled = false
        interaction_error_text.text = ""
    }

    /**
     * Every error hides the grid and disables the vote button. Code 1 offers login, code 3 shows
     * server-provided text and button, and other codes show msg.
     */
    override fun showError(code: Int, msg: String?) {
        columnView.visibility = View.GONE
        loadingView.visibility = View.GONE
        interaction_error.visibility = View.VISIBLE
        // Button Error
        mBottomActionView.isEnabled = false
        when (code) {
            1 -> {
                qdBtnError.visibility = View.VISIBLE
                interaction_error_text.text = getStringById(R.string.ciz)
                qdBtnError.text = getStringById(R.string.aro)
                qdBtnError.setOnClickListener {
                    context.getBaseActivity()?.login()
                }
                // 登录
            }
            3 -> {
                interaction_error_text.text = mMonthTicketData?.unenableMessage
                // The button appears only when the server gave text for it, and the tap handler is
                // set only when an action URL exists.
                if (!TextUtils.isEmpty(mMonthTicketData?.unenableBtnText)) {
                    qdBtnError.visibility = View.VISIBLE
                    qdBtnError.text = StringUtils2.blankToEmpty(mMonthTicketData?.unenableBtnText ?: "")
                }
                if (!TextUtils.isEmpty(mMonthTicketData?.unenableActionUrl)) {
                    qdBtnError.setOnClickListener {
                        context.getBaseActivity()?.openUrl(mMonthTicketData?.unenableActionUrl)
                        //埋点
                        AutoTracker.trackClick(AutoTrackerItem.Builder()
                            .setPn(if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource)
                            .setCol("intercationdialog_yp")
                            .setPdt("1")
                            .setPdid(bookId.toString())
                            .setSpdt("8")
                            .setSpdid(spdid.toString())
                            .setBtn("qdBtnError")
                            .buildClick()
                        )
                    }
                }
            }
            else -> {
                // An empty or null msg leaves the previous text and handler in place; a message
                // becomes tappable to fetch again.
                if (!msg.isNullOrEmpty()) {
                    interaction_error_text.text = msg
                    interaction_error_text.setOnClickListener {
                        fetchData()
                    }
                }
            }
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send parallel votes. The click tracking
     * below runs at once, since launch does not wait for the request.
     */
    private fun voteTicket() {
        mBottomActionView.isEnabled = false
        lifecycleScope().launch(CoroutineExceptionHandler { _, it ->
            showError(msg = it.message)
        }) {
            if (mItemAdapter.selectedItem < 0) {
                QDToast.show(context, getStringById(R.string.bpp), Toast.LENGTH_SHORT)
                mBottomActionView.isEnabled = true
                return@launch
            }
            var text: String? = mItemAdapter.getItem(mItemAdapter.selectedItem)?.gradeText
            // The capped choice votes min(balance, maxVoteNum): balance 12 with max 10 sends 10,
            // and balance 3 with max 10 sends 3. The other choices send their label, 1 or 2.
            if (text == getStringById(R.string.brm)) {
                text = if (mBalance > (mMonthTicketData?.maxVoteNum ?: 0)) (mMonthTicketData?.maxVoteNum).toString() else mBalance.toString()
            }
            val voteNum = Integer.parseInt(text!!)
            // A zero activityId is sent as an empty string.
            val actId = if (activityId != 0L) activityId.toString() else ""
            val response = RetrofitManager.getTicketApi().voteMonthTicket(bookId, voteNum, sourceId, sourceType, actId)
            mBottomActionView.isEnabled = true
            // Only code 0 counts as success: it triggers the refresh and dismiss callbacks, posts
            // bus event 228 and shows the result. Other codes only show the server message.
            if (response.code == 0) {
                refreshNotifyListener?.onRefreshNotify()
                dismissListener?.invoke()
                BusHolder.getBus().post(TimedParam(228))
                showVoteResultDialog(response.data)
            } else {
                QDToast.show(context, response.message, Toast.LENGTH_SHORT)
            }
        }

        AutoTracker.trackClick(AutoTrackerItem.Builder()
            .setPn(if (TextUtils.isEmpty(pageSource)) context.javaClass.simpleName else pageSource)
            .setCol("intercationdialog_yp")
            .setBtn("interaction_action_btn")
            .buildClick()
        )
    }

    /**
     * A negative position disables the button. The last position shows the capped balance, and
     * other positions show their label in the button text.
     */
    private fun updateActionState(position: Int) {
        if (position < 0) {
            mBottomActionView.isEnabled = false
            return
        } else {
            mBottomActionView.isEnabled = true
        }
        val text = if (position == mItemAdapter.contentViewCount - 1) {
            getAvailableBalance().toString()
        } else {
            mItemAdapter.getItem(position).gradeText
        }
        mBottomActionView.setText(String.format(getStringById(R.string.azm), text))
    }

    private fun showVoteResultDialog(recommendTicketResult: MonthTicketResult) {
        recommendTicketResult?.let {
            // extraStatus 1 skips the dialog: it shows the optional toast and posts event 222
            // instead.
            if (it.extraStatus == 1) {
                if (!it.extraToast.isNullOrEmpty()) {
                    QDToast.show(context, it.extraToast, Toast.LENGTH_SHORT)
                }
                BusHolder.getBus().post(TimedParam(222))
            } else {
                // Reports the new remaining count from the response before building the dialog.
                voteListener?.onTicketChanged(it.monthAvailable)
                val userTag = it.userTag
                // A user tag supplies the title; without one, the title is the vote count, plus a
                // suffix when isDoubleTicket is 1.
                val title = if (userTag != null) userTag.desc
                    else String.format(getStringById(R.string.ciq), it.count).let { str ->
                        str + "" + (if (it.isDoubleTicket == 1) getStringById(R.string.c_c) else "")
                    }
                // Likewise, a tag gives a fixed subtitle, and no tag gives one formatted with
                // fanValue.
                val subTitle = userTag?.let {
                    getStringById(R.string.ard)
                } ?: String.format(getStringById(R.string.amy), it.fanValue).let { str ->
                    str + ""
                }
                val dialog = AnimatorResultDialog.Builder(context).run {
                    setDurationMillis(4000)
                    setTitle(title)
                    setUserTag(userTag)
                    setSubTitle(subTitle)
                    setActionUrl(userTag?.certUrl?.let { s -> s } ?: "")
                    setPagPath("pag/ticket_bmp1.pag")
                    setAuthor(it.authorImage, it.thankTips)
                    setUseAltStyle(false)
                    build()
                }
                // After the dialog closes, a positive midPageId adds a reward task for this book
                // and posts event 187.
                dialog.setOnDismissListener {
                    if (midPageId > 0L) {
                        MidPageRewardManager.getInstance().addTask(4, bookId, midPageId)
                        BusHolder.getBus().post(TimedParam(187))
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * Lays out the task row from the ticket data: a task shows the left task area with the double
     * strip beside it, double info alone shows only the strip, and neither hides the row.
     */
    private fun updateTaskLayout(ticketData: MonthTicketData) {
        if (ticketData.monthTicketTask != null) {
            taskLayout.visibility = View.VISIBLE
            leftYPContainer.visibility = View.VISIBLE
            val task = ticketData.monthTicketTask
            tvTask.text = task?.tip
            YWImageLoader.loadImage(ivTask, task?.icon)
            // A stored 0 means the task has not been tapped yet, so the red dot shows. A tap
            // stores 1, and the dot stays hidden on later loads.
            val redDotStatus = PreferenceUtils.getInt(context, "YP_DIALOG_TASK_RED_DOT", 0)
            redDotTask.visibility = if (redDotStatus == 0) View.VISIBLE else View.GONE
            val actionUrl = task?.actionUrl

            // Exposure is tracked on every call that has a task, so each successful fetch reports
            // it again.
            AutoTracker.trackColumn(AutoTrackerItem.Builder()
                .setPn("InteractionYpDialog")
                .setCol("fuliyuepiao")
                .setPdt("1")
                .setPdid(bookId.toString())
                .setDt("5")
                .setDid(task?.actionUrl)
                .buildCol()
            )

            taskLayout.setOnClickListener {
                PreferenceUtils.setInt(context, "YP_DIALOG_TASK_RED_DOT", 1)
                ActionUrlProcess.process(context, Uri.parse(actionUrl))

                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("InteractionYpDialog")
                    .setCol("fuliyuepiao")
                    .setPdt("1")
                        .setBtn("taskLayout")
                    .setPdid(bookId.toString())
                    .setDt("5")
                    .setDid(task?.actionUrl)
                    .buildClick()
                )
            }
            // true squares the strip's left corners and shows its arrow next to the task area.
            showDoubleTicketContentView(ticketData.doubleTicketInfo,true)
            // Width is only known after layout, so it is measured in a posted runnable; this runs
            // only when the dot shows and the strip is visible.
            if (redDotStatus == 0 && doubleYPContainer.visibility == View.VISIBLE) {
                //箭头超出问题
                taskLayout.post(Runnable {
                    val leftAreaWidth = leftYPContainer.width  //左侧兼投容器
                    val minAreaWidth = 150.dp //限制的左侧兼投容器
                    // The arrow's end margin shrinks by the shortfall below 150dp, capped at 10dp:
                    // a 145dp container gives a 5dp margin, and 100dp gives 0. At 150dp or more
                    // the margin is left unchanged.
                    val factor = minAreaWidth - leftAreaWidth
                    if (leftAreaWidth < minAreaWidth) {
                        val layoutParams = ivTaskArrow.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.marginEnd = 10.dp - 10.dp.coerceAtMost(factor)
                    }
                })
            }
        } else {
            // Without a task, the strip fills the row alone, with all corners rounded and no
            // arrow.
            if (ticketData.doubleTicketInfo != null) {
                taskLayout.visibility = View.VISIBLE
                leftYPContainer.visibility = View.GONE
                showDoubleTicketContentView(ticketData.doubleTicketInfo,false)
            } else {
                taskLayout.visibility = View.GONE
            }
        }
    }
}
