/*
 * Runs a card-drawing page for either role cards or topic (subject) cards, chosen by the card type
 * in the intent. onCreate reads the pool extras, registers on the event bus and calls
 * setupWidgets. setupWidgets wires the views and then either plays the cached background video or
 * downloads and unzips it. Each onResume calls getDataSource, which stores the response in
 * mSubjectCard and rebinds every view through setupData and showNewUserTipAnimator. The one-call
 * and ten-call buttons, and bus events, read that same mSubjectCard to decide between opening a
 * result screen and showing a pay or charge dialog. mPoolId, mPoolSelected, mTimer and the
 * animator flags hold the page state between refreshes.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.recycler.QDUIMarqueeRecyclerView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.ZipUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CardItem
import com.jaltelio.QDReader.repository.entity.CardPoolInfo
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.SubjectCard
import com.jaltelio.QDReader.ui.dialog.CardCollectionDialog
import com.jaltelio.QDReader.ui.dialog.DownloadResourceDialog
import com.jaltelio.QDReader.ui.dialog.ExchangeSSRDialog
import com.jaltelio.QDReader.ui.dialog.SubjectCardDialog
import com.jaltelio.QDReader.ui.view.SubjectCardDanmakuView
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import com.squareup.otto.Subscribe
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2
import io.reactivex.Observable
import java.io.File
import kotlin.math.cos
import kotlin.math.sin

/**
 * 卡池收集页
 */
class SubjectCardMainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Topic id from the intent, 0 when absent; sent to the topic endpoint and used in tracking and
     * draw launches.
     */
    internal val mTopicId: Long by lazy { intent.getLongExtra(EXTRA_TOPIC_ID, 0L) }
    /**
     * Stored as an enum ordinal and defaults to role cards; every branch in this class compares it
     * against CardType ordinals, never against the enum itself.
     */
    private val mCardType: Int by lazy { intent.getIntExtra(EXTRA_CARD_TYPE, CardType.ROLE_CARD.ordinal) }
    private var hasItemDecor = false
    /**
     * Set only by FreeCountdownTimer.onFinish; updateTimer reads it to decide whether to put the
     * free-count text back instead of starting a new timer.
     */
    private var isFinished = false

    /**
     * Latest successful response, null until the first fetch succeeds; most handlers below do
     * nothing while it is null.
     */
    internal var mSubjectCard: SubjectCard? = null
    /**
     * 0 means the default pool, which gets the dark background and the looping video; any other id
     * gets a static skin background. Set from the intent in onCreate and from tab clicks.
     */
    private var mPoolId = 0L
    private var mPoolType = 0
    /**
     * -1 means the user has not tapped a tab yet, so setupData selects the tab whose poolId
     * matches mPoolId; otherwise the tapped index wins.
     */
    private var mPoolSelected = -1
    /**
     * Created at most once in updateTimer and cancelled in onDestroy; a later deadline does not
     * replace it.
     */
    private var mTimer: FreeCountdownTimer? = null
    private var mHorizontalCardAdapter: HorizontalCardAdapter? = null
    /**
     * True only right after onActivityResult sees request 12001 with RESULT_OK; one of the two
     * conditions that let setupData show the exchange dialog.
     */
    private var mIsShowDialog = false
    /**
     * Guards the new-user tip video so it plays once per newUserState; reset whenever that state
     * changes.
     */
    var hasShowAnimator = false
    /**
     * Holds 10 * isNewUser + isFirstReBuy from the last bind, e.g. 10 for a new user, 1 for a
     * first rebuy, 0 for neither.
     */
    var newUserState = 0
    /**
     * 1 when every pool tab fits across the column view, 2 when the tabs do not fit; written by
     * setupData and refreshTabStyle.
     */
    internal var mPoolStyle = 2
    /**
     * Re-read on every access; every animation path in this class is built under it, with the
     * video inside a "card_animator" folder.
     */
    private val animatorPath: String
        get() = StoragePaths2.getDownloadPath()

    /**
     * Pool tab adapter: the selected tab gets a two-color gradient and a white border, the others
     * a flat fill and a transparent border.
     */
    private val mRoleCardPoolAdapter: BaseRecyclerAdapter<CardPoolInfo> by lazy {
        object : BaseRecyclerAdapter<CardPoolInfo>(this, R.layout.item_role_card_pool_tab, null) {

            /**
             * Created once per adapter on first bind, each at 0.6 alpha.
             */
            private val grossColor by lazy { ColorHelper.withAlphaFraction(Color.parseColor("#30184c"), 0.6f) }
            private val softColor by lazy { ColorHelper.withAlphaFraction(Color.parseColor("#471563"), 0.6f) }
            private val poolColor by lazy { ColorHelper.withAlphaFraction(Color.parseColor("#30183C"), 0.6f) }

            override fun convert(qdHolder: BaseViewHolder, position: Int, item: CardPoolInfo) {
                item.run {
                    val itemLayout = qdHolder.itemView as QDUIRoundConstraintLayout
                    itemLayout.findViewById<TextView>(R.id.tvTabTitle).text = title
                    if (isSelected) {
                        itemLayout.setBackgroundGradientColor(grossColor, softColor)
                        // Keeps the current stroke width (0 when there is no round drawable) and
                        // changes only the border color.
                        itemLayout.setBorderColor(itemLayout.roundDrawable?.strokeWidth ?: 0, Color.WHITE)
                    } else {
                        itemLayout.setBackgroundGradientColor(poolColor, poolColor)
                        itemLayout.setBorderColor(itemLayout.roundDrawable?.strokeWidth ?: 0, Color.TRANSPARENT)
                    }
                }
            }
        }
    }

    /**
     * Runs once from onCreate, and only on LOLLIPOP or newer. Draw buttons stay hidden until the
     * video file exists, so nothing can be drawn before resources are ready.
     */
    private fun setupWidgets() {
        val topBar: QDUITopBar = findViewById(R.id.topBar)
        topBar.addLeftImage(R.drawable.vector_close, R.color.kg).setOnClickListener {
            finish()
        }
        // Opens actionUrl for topic cards and helpActionUrl for role cards; does nothing before
        // the first successful fetch.
        topBar.addRightImage(R.drawable.a4d, R.color.kg).setOnClickListener {
            mSubjectCard?.run {
                openInternalUrl(if (mCardType == CardType.SUBJECT_CARD.ordinal) actionUrl else helpActionUrl)
            }
        }

        // First guess at the video's visibility from the intent's pool; setupData sets it again
        // after each fetch.
        if (mPoolId > 0)
            findViewById<AnimView>(R.id.mainAnimator).visibility = View.GONE
        else
            findViewById<AnimView>(R.id.mainAnimator).visibility = View.VISIBLE
        // Tab click stores the index, pool id and type, tracks the page, then refetches; setupData
        // later marks the tapped tab as selected.
        mRoleCardPoolAdapter?.run { setOnItemClickListener { _, item, position ->
            mPoolSelected = position
            item as CardPoolInfo
            mPoolId = item.poolId
            mPoolType = item.poolType
            // Tracking uses did "1" for the default pool (id 0) and "2" for any other pool.
            AutoTracker.trackPage(
                    AutoTrackerItem.Builder().setPn(this@SubjectCardMainActivity.javaClass.simpleName.toString())
                            .setDt(15.toString())
                            .setDid(if (mPoolId == 0L) 1.toString() else 2.toString()).buildPage()
            )
            getDataSource()
        }}
        findViewById<QDUIColumnView>(R.id.tabLayout).setAdapter(mRoleCardPoolAdapter)

        // Card strip: horizontal, looping, not touchable, advancing on a 2000 interval by a 55 dp
        // offset; its data arrives in setupData.
        findViewById<QDUIMarqueeRecyclerView>(R.id.marqueeRecyclerView)?.run {
            layoutManager = LinearLayoutManager(this@SubjectCardMainActivity, RecyclerView.HORIZONTAL, false)
            mHorizontalCardAdapter = HorizontalCardAdapter()
            adapter = mHorizontalCardAdapter
            setLoopEnabled(true)
            setCanTouch(false)
            setInterval(2000)
            setOrientation(1)
            setScrollOffset(CommonUtils.dpToPxIntWithContext(this@SubjectCardMainActivity, 55))
        }
        // Scale 0..100 so download percentages can be written directly as progress.
        findViewById<ProgressBar>(R.id.progressBar)?.max = 100
        findViewById<RelativeLayout>(R.id.oneCallLayout)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.tenCallLayout)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvBottomRight)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivYiwen)?.setOnClickListener(this)
        // The video file's existence is the readiness flag: present means show the draw buttons,
        // hide the progress block and loop the video.
        if (File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4").exists()) {
            findViewById<RelativeLayout>(R.id.oneCallLayout)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.tenCallLayout)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.progressLayout)?.visibility = View.GONE
            findViewById<AnimView>(R.id.mainAnimator).run {
                setScaleType(ScaleType.CENTER_CROP)
                setLoop(Int.MAX_VALUE)
                startPlay(File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4"))
            }
        } else {
            findViewById<LinearLayout>(R.id.progressLayout)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.oneCallLayout)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.tenCallLayout)?.visibility = View.GONE
            // Off Wi-Fi the user must confirm first (the dialog gets 6 or 16 depending on
            // supportLowDpiResource); confirming downloads, declining closes the page.
            if (!NetworkUtils2.isWifiAvailable()) {
                val dialog = DownloadResourceDialog(
                    this, if (supportLowDpiResource()) 6 else 16
                )
                dialog.setRightCallback {
                    downloadCardResource()
                }
                dialog.setLeftCallback {
                    finish()
                }
                dialog.show()
            } else
                downloadCardResource()
        }
    }

    /**
     * Sends the page-view event on each onResume; topic cards fill the pdid/pdt fields, role cards
     * the dt/did fields.
     */
    private fun configLayout() {
        // did is set only for role cards: "1" for pool 0, "2" otherwise.
        val did = if (mCardType == CardType.ROLE_CARD.ordinal) (if (mPoolId == 0L) 1.toString() else 2.toString())
                  else null
        AutoTracker.trackPage(
            AutoTrackerItem.Builder().setPn(SubjectCardMainActivity::class.java.simpleName.toString())
                .setPdid(if (mCardType == CardType.SUBJECT_CARD.ordinal) mTopicId.toString() else null)
                .setPdt(if (mCardType == CardType.SUBJECT_CARD.ordinal) 45.toString() else null)
                .setDt(if (mCardType == CardType.ROLE_CARD.ordinal) 15.toString() else null)
                .setDid(did).buildPage()
        )
        // Attaches click-tracking data to the ad block, tagged with the ad action URL.
        configLayoutData(intArrayOf(R.id.layoutAdv), AutoTrackerItem.Builder().setPdid(mTopicId.toString())
            .setDid(mSubjectCard?.advActionUrl)
            .setPdt(if (mCardType == CardType.ROLE_CARD.ordinal) 18.toString() else 45.toString())
            .setPdid(if (mCardType == CardType.ROLE_CARD.ordinal) 0.toString() else mTopicId.toString())
            .buildClick())
    }

    @SuppressLint("CheckResult")
    internal fun getDataSource(success: (() -> Unit)? = null) {
        netToMain(Observable.just(mCardType).flatMap {
            when (it) {
                CardType.ROLE_CARD.ordinal -> RetrofitManager.getRoleApi().getCallPage(mPoolId, mPoolType)
                CardType.SUBJECT_CARD.ordinal -> RetrofitManager.getRoleApi().getTopicCallPage(mTopicId)
                else -> Observable.error(Throwable())
            }
        }).compose(bindToLifecycle()).subscribe({ response ->
            if (response.isSuccess()) {
                mSubjectCard = response.data
                setupData()
                success?.invoke()
            } else {
                QDToast.show(this@SubjectCardMainActivity, response.message, 0)
            }
        }, {
            QDToast.show(this@SubjectCardMainActivity, it.message, 0)
        })
    }

    /**
     * @param cardPoolInfos 卡池
     * setOnGlobalLayoutListener 只是在首次加载时调用
     */
    private fun refreshTabStyle(cardPoolInfos: MutableList<CardPoolInfo>) {
        // itemWidth lives outside the listener; since the listener removes itself after one run,
        // the sum is built only once.
        var itemWidth = 0
        val tabLayout = findViewById<QDUIColumnView>(R.id.tabLayout)
        // Waits for a layout pass so the tab item views have measured widths.
        tabLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                for (i in cardPoolInfos.indices)
                    // Positions with no laid-out view add 0. Example: view width 1000 with three
                    // 300 px tabs gives 900, so style 1 with 3 columns; four such tabs give 1200,
                    // so style 2.
                    itemWidth += findViewById<QDUIColumnView>(R.id.tabLayout).layoutManager?.findViewByPosition(i)?.measuredWidth ?: 0
                if (findViewById<QDUIColumnView>(R.id.tabLayout).measuredWidth >= itemWidth) {
                    findViewById<QDUIColumnView>(R.id.tabLayout).setColumnCount(cardPoolInfos.size)
                    findViewById<QDUIColumnView>(R.id.tabLayout).setStyle(1)
                    mPoolStyle = 1
                } else {
                    findViewById<QDUIColumnView>(R.id.tabLayout).setStyle(2)
                    mPoolStyle = 2
                }
                // Negative gap of 12 units, so neighboring tabs overlap.
                findViewById<QDUIColumnView>(R.id.tabLayout).setGapLength(intToPixels(-12))
                findViewById<QDUIColumnView>(R.id.tabLayout).requestLayout()
                // Removing itself keeps it to one run per call; each setupData call with a
                // non-empty pool list adds a fresh listener.
                tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun setupData() {
        mSubjectCard?.run {
            // For topic cards originTenCostTicket is overwritten with tenCostTicket, so
            // tenCallCard compares tickets against the current ten-call cost.
            if (mCardType == CardType.SUBJECT_CARD.ordinal) originTenCostTicket = tenCostTicket

            // 角色卡
            if (mCardType == CardType.ROLE_CARD.ordinal) {
                // Default pool: dark background plus the looping video if the file exists; other
                // pools: skin background and pool image instead of video.
                if (mPoolId == 0L) {
                    findViewById<FrameLayout>(R.id.rootLayout).background = ColorDrawable(Color.parseColor("#090a24"))
                    findViewById<AnimView>(R.id.mainAnimator).visibility = View.VISIBLE
                    if (File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4").exists()) {
                        findViewById<RelativeLayout>(R.id.oneCallLayout)?.visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.tenCallLayout)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.progressLayout)?.visibility = View.GONE
                        findViewById<AnimView>(R.id.mainAnimator).run {
                            setScaleType(ScaleType.CENTER_CROP)
                            setLoop(Int.MAX_VALUE)
                            startPlay(File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4"))
                        }
                    }
                    findViewById<ImageView>(R.id.ivPool).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.rootLayout).background = SkinManager2.getInstance().getDrawable(R.drawable.a5m)
                    findViewById<AnimView>(R.id.mainAnimator).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivPool).visibility = View.VISIBLE
                }
                // Starts with the single-pool header and switches to tabs only when the response
                // lists at least one pool.
                findViewById<RelativeLayout>(R.id.layoutPoolOnly).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutTab).visibility = View.GONE
                cardPoolInfos?.run {
                    if (isNotEmpty()) {
                        findViewById<RelativeLayout>(R.id.layoutPoolOnly).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layoutTab).visibility = View.VISIBLE
                        findViewById<QDUIColumnView>(R.id.tabLayout).setStyle(2)
                        mPoolStyle = 2
                        findViewById<QDUIColumnView>(R.id.tabLayout).setGapLength(intToPixels(-12))
                        // Selection is applied after the values are set: first by poolId, only
                        // while no tab was tapped, then by the tapped index if in range. Example:
                        // mPoolSelected -1 and mPoolId 7 selects the pool with id 7; after tapping
                        // index 2, index 2 is selected.
                        mRoleCardPoolAdapter?.setValues(this)
                        // Empties the card strip; it is refilled further down only when cards is
                        // non-empty.
                        mHorizontalCardAdapter?.clearCards()
                        forEach { if (mPoolId == it.poolId && mPoolSelected < 0) it.isSelected = true }
                        if (mPoolSelected in (this@run).indices) this[mPoolSelected].isSelected = true

                        refreshTabStyle(this)
                    }
                }
                // Decides ivPool visibility last, so a non-empty poolImg shows the image even for
                // the default pool, which hid it above.
                if (poolImg.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.ivPool).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.ivPool).visibility = View.VISIBLE
                    YWImageLoader.loadImage(findViewById<ImageView>(R.id.ivPool), poolImg)
                }
                findViewById<QDUITopBar>(R.id.topBar)?.setTitle(title)
                findViewById<TextView>(R.id.tvCollectPercent).text =
                    String.format(getString(R.string.bxv), ownCardCount, cardTotalCount)
                // Ticket strings are parsed with toInt. Example: left "3", need "5" takes the
                // second branch and shows "3/5". Left "5", need "5" takes the third branch with
                // the gold text. need "0" falls into the second branch whatever the balance.
                when {
                    leftTicket.isNullOrEmpty() || needTicket.isNullOrEmpty() ->
                        findViewById<QDUIRoundConstraintLayout>(R.id.layoutSSRShop).visibility = View.GONE

                    (leftTicket.toInt() < needTicket.toInt() || 1 > needTicket.toInt()) -> {
                        findViewById<QDUIRoundConstraintLayout>(R.id.layoutSSRShop).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvSSR).text =
                            String.format(getStringById(R.string.cql), needTicket)
                        findViewById<TextView>(R.id.tvSSR).setTextColor(getThemeColor(R.color.kg))
                        findViewById<TextView>(R.id.tvSSRCount).text = "$leftTicket/$needTicket"
                    }
                    leftTicket.toInt() >= needTicket.toInt() && 1 <= needTicket.toInt() -> {
                        findViewById<QDUIRoundConstraintLayout>(R.id.layoutSSRShop).visibility = View.VISIBLE
                        // Gradient spans tvAdDescTop's text size times its character count, from
                        // one gold tone to the other.
                        val linearGradient = LinearGradient(
                            0f, 0f, findViewById<TextView>(R.id.tvAdDescTop).paint.textSize * findViewById<TextView>(R.id.tvAdDescTop).text.length, 0f, Color.parseColor("#ff9c1b"), Color.parseColor("#ffc61b"), Shader.TileMode.CLAMP
                        )
                        findViewById<TextView>(R.id.tvSSR).paint.shader = linearGradient
                        findViewById<TextView>(R.id.tvSSR).text = getStringById(R.string.axj)
                        findViewById<ImageView>(R.id.ivSSR).visibility = View.VISIBLE
                        DrawableTintHelper.applyTintedDrawable(
                            this@SubjectCardMainActivity, findViewById(R.id.ivSSR),
                            getThemeDrawable(R.drawable.vector_youjiantou), Color.parseColor("#ffc61b")
                        )
                        findViewById<TextView>(R.id.tvSSRCount).text = mallLabel
                        // The exchange dialog shows at most once: SettingRoleCardSSRDialog is set
                        // right after it is shown. It also needs either the OK result from request
                        // 12001 or the SettingIsShowSSRDialog preference.
                        if (!PreferenceUtils.getBoolean(this@SubjectCardMainActivity, "SettingRoleCardSSRDialog") && (mIsShowDialog || PreferenceUtils.getBoolean(this@SubjectCardMainActivity, "SettingIsShowSSRDialog"))) {
                            mSubjectCard?.needTicket?.run { ExchangeSSRDialog(this@SubjectCardMainActivity, mSubjectCard?.mallActionUrl, this).show() }
                            PreferenceUtils.setBoolean(this@SubjectCardMainActivity, "SettingRoleCardSSRDialog", true)
                        }
                    }
                }
            } else {
                // Topic-card branch: the title comes from the topic name and the counts from
                // userCardsCount/totalCardsCount.
                findViewById<QDUITopBar>(R.id.topBar)?.setTitle("${topicName} · 卡牌召唤")
                findViewById<TextView>(R.id.tvCollectPercent).text =
                    String.format(getString(R.string.bxv), userCardsCount, totalCardsCount)
                // bringToFront is posted so it runs after the current layout pass and the ticket
                // block ends up above sibling views.
                if (postCardCount > 0) {
                    findViewById<View>(R.id.layoutTicket).run {
                        visibility = View.VISIBLE
                        post { bringToFront() }
                    }
                    findViewById<QDUIButton>(R.id.btnTicket).setOnClickListener {
                        openInternalUrl(actionUrl)
                    }
                } else findViewById<View>(R.id.layoutTicket).visibility = View.GONE
                // Hidden first, then shown again only when activityInfo exists, as an activity
                // entry showing callCount.
                findViewById<QDUIRoundConstraintLayout>(R.id.layoutSSRShop).visibility = View.GONE
                activityInfo?.let { activityInfo ->
                    findViewById<QDUIRoundConstraintLayout>(R.id.layoutSSRShop).visibility = View.VISIBLE
                    findViewById<QDUIButton>(R.id.btnReceive).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSSR).text = getStringById(R.string.b74)
                    DrawableTintHelper.setTintedDrawable(
                        this@SubjectCardMainActivity, findViewById(R.id.ivSSR),
                        R.drawable.vector_shangjiantou, R.color.kg
                    )
                    findViewById<TextView>(R.id.tvSSRCount).text =
                        String.format(getStringById(R.string.a65), callCount)
                    findViewById<QDUIRoundConstraintLayout>(R.id.layoutSSRShop).setOnClickListener {
                        openInternalUrl(activityInfo.activityUrl)
                    }
                }
            }
            // Shared by both card types: ticket costs and balance go through
            // NumberFormatter.formatChinese.
            findViewById<TextView>(R.id.tvOneCallCount)?.text = NumberFormatter.formatChinese(onceCostTicket)
            findViewById<TextView>(R.id.tvTenCallCount)?.text = NumberFormatter.formatChinese(tenCostTicket)
            findViewById<TextView>(R.id.tvTicketCount)?.text = NumberFormatter.formatChinese(ticketNum)
            findViewById<AppCompatImageView>(R.id.ivPoolText)
                .setImageResource(if (mCardType == CardType.ROLE_CARD.ordinal) R.drawable.aco else R.drawable.adp)

            // Free-count text: a remaining count wins; otherwise a future nextFreeTime (epoch ms)
            // starts the countdown, e.g. now + 90000 gives updateTimer(90000); otherwise the text
            // is hidden.
            if (freeNum > 0) {
                findViewById<TextView>(R.id.tvFreeCount).run {
                    visibility = View.VISIBLE
                    text = String.format(getString(R.string.ann), freeNum)
                }
            } else if (nextFreeTime > 0) {
                findViewById<TextView>(R.id.tvFreeCount).visibility = View.VISIBLE
                updateTimer(nextFreeTime - System.currentTimeMillis())
            } else
                findViewById<TextView>(R.id.tvFreeCount).visibility = View.GONE

            // Stopping before starting keeps repeated binds from stacking scrolls; an empty list
            // just stops it.
            if (userSummons.isNotEmpty()) {
                findViewById<SubjectCardDanmakuView>(R.id.subjectDanmakuView)?.run {
                    stopScroll()
                    startDanmaku(userSummons, mCardType)
                }
            } else findViewById<SubjectCardDanmakuView>(R.id.subjectDanmakuView)?.stopScroll()

            // The strip is stopped, given the new list and restarted; an empty cards list leaves
            // the strip's current data as it is.
            if (cards.isNotEmpty()) {
                findViewById<QDUIMarqueeRecyclerView>(R.id.marqueeRecyclerView)?.stopScroll()
                mHorizontalCardAdapter?.setCards(cards)
                findViewById<QDUIMarqueeRecyclerView>(R.id.marqueeRecyclerView)?.start()
            }
            // The ad block shows only with an image: a 0.7-alpha gradient background and a
            // gradient on the top label sized like the one above.
            if (advImage.isNullOrEmpty()) {
                findViewById<QDUIRoundConstraintLayout>(R.id.layoutAdv).visibility = View.GONE
            } else {
                findViewById<QDUIRoundConstraintLayout>(R.id.layoutAdv).run {
                    visibility = View.VISIBLE
                    setBackgroundGradientColor(
                        ColorHelper.withAlphaFraction(Color.parseColor("#30184c"), 0.7f),
                        ColorHelper.withAlphaFraction(Color.parseColor("#471563"), 0.7f)
                    )
                }
                YWImageLoader.loadImage(findViewById<QDUIRoundImageView>(R.id.ivAd), advImage)
                findViewById<TextView>(R.id.tvAdDescTop).run {
                    text = advLabel1
                    paint.shader = LinearGradient(
                        0f, 0f, paint.textSize * text.length, 0f, Color.parseColor("#ff9c1b"),
                        Color.parseColor("#ffc61b"), Shader.TileMode.CLAMP
                    )
                }
                findViewById<TextView>(R.id.tvAdDescBottom).text = advLabel2
            }
            // Listeners are attached on every bind; onClick reads the current mSubjectCard when
            // tapped.
            findViewById<TextView>(R.id.tvSSR).setOnClickListener(this@SubjectCardMainActivity)
            findViewById<QDUIRoundConstraintLayout>(R.id.layoutAdv).setOnClickListener(this@SubjectCardMainActivity)
            // Runs after every bind so the tip tag and new-user video follow the latest flags.
            showNewUserTipAnimator()
        }
    }

    /**
     * Restarts the video stopped in onPause, resumes the free countdown if needed, floats the
     * ticket block, refetches so returning from a draw shows new counts, and sends tracking.
     */
    override fun onResume() {
        super.onResume()
        if (File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4").exists()) {
            findViewById<AnimView>(R.id.mainAnimator)?.run {
                setLoop(Int.MAX_VALUE)
                setScaleType(ScaleType.CENTER_CROP)
                startPlay(File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4"))
            }
        }
        // Only when no free draw is left and a next-free time exists; an existing timer is not
        // replaced (see updateTimer).
        if (mSubjectCard != null && mSubjectCard!!.freeNum == 0 && mSubjectCard!!.nextFreeTime > 0)
            updateTimer(mSubjectCard!!.nextFreeTime - System.currentTimeMillis())

        startTicketAnimation()
        getDataSource()
        configLayout()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which starts the video again.
        findViewById<AnimView>(R.id.mainAnimator)?.stopPlay()
    }

    /**
     * Cancels the timer, unregisters from the bus it joined in onCreate, and cancels the resource
     * download by its URL.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer?.cancel()
        BusHolder.getBus().unregister(this)
        val downloadManager = QDDownloadManager.getInstance()
        // 低分屏与普通屏使用同一资源包
        supportLowDpiResource()
        downloadManager.cancel("https://resources.example/video/card_vap_v1.zip")
    }

    /**
     * Acts only when the ten-call button is visible and data has loaded. The video is chosen by
     * new user first, then first rebuy; otherwise the path is empty and no file matches. The tag
     * text prefers summonTenMark over disCount, and the video plays only on pool 0.
     */
    private fun showNewUserTipAnimator() {
        if (findViewById<RelativeLayout>(R.id.tenCallLayout)?.visibility == View.VISIBLE && mSubjectCard != null) {
            val subjectCard = mSubjectCard!!
            val animationPath = when {
                subjectCard.isNewUser == 1 -> animatorPath + "card_animator" + File.separator + "new_user_first_ten_call_tip.mp4"
                subjectCard.isFirstReBuy == 1 -> animatorPath + "card_animator" + File.separator + "new_user_second_ten_call_tip.mp4"
                else -> ""
            }
            if (!StringUtils2.isBlank(subjectCard.summonTenMark)) {
                findViewById<QDUITagView>(R.id.tenCallTipView).run {
                    visibility = View.VISIBLE
                    text = subjectCard.summonTenMark
                }
            } else if (!StringUtils2.isBlank(subjectCard.disCount)) {
                findViewById<QDUITagView>(R.id.tenCallTipView).run {
                    visibility = View.VISIBLE
                    text = subjectCard.disCount
                }
            } else
                findViewById<QDUITagView>(R.id.tenCallTipView).visibility = View.GONE

            if (File(animationPath).exists() && mPoolId == 0L) {
                findViewById<ImageView>(R.id.newUserHolder).visibility = View.VISIBLE
                findViewById<AnimView>(R.id.newUserAnimator).visibility = View.VISIBLE
                // Example: isNewUser 1 and isFirstReBuy 0 give 10; the next bind with 0 and 1
                // gives 1, which differs, so the rebuy video may play once more.
                val state = 10 * subjectCard.isNewUser + subjectCard.isFirstReBuy
                if (state != newUserState) {
                    hasShowAnimator = false
                    newUserState = state
                }
                if (!hasShowAnimator) {
                    hasShowAnimator = true
                    findViewById<AnimView>(R.id.newUserAnimator).run {
                        setScaleType(ScaleType.CENTER_CROP)
                        // Plays once; completion may arrive off the UI thread, hence runOnUiThread
                        // before animating the tag.
                        setLoop(1)
                        setAnimListener(object : IAnimListener {
                            override fun onVideoStart() {
                            }

                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                            }

                            override fun onVideoComplete() {
                                runOnUiThread {
                                    if (!StringUtils2.isBlank(subjectCard.summonTenMark)) {
                                        showTenCallTipAnimator()
                                    }
                                }
                            }

                            override fun onVideoDestroy() {
                            }

                            override fun onFailed(errorType: Int, errorMsg: String?) {
                            }
                        })
                        startPlay(File(animationPath))
                    }
                }
            } else {
                findViewById<AnimView>(R.id.newUserAnimator).visibility = View.GONE
                findViewById<ImageView>(R.id.newUserHolder).visibility = View.GONE
                // Without a video the tag wobbles directly; hasShowAnimator is not set here, so
                // this repeats on each bind while it is false.
                if (!hasShowAnimator && !StringUtils2.isBlank(subjectCard.summonTenMark)) {
                    showTenCallTipAnimator()
                }
            }
        }
    }

    /**
     * 十发动画
     */
    fun showTenCallTipAnimator() {
        // The value runs 0 to 1.5 over 1500 ms linearly, so the value equals elapsed seconds. Four
        // wobble segments fill 0..1 and 1..1.5 rests at rotate 0, scale 1. Segment ends join: at 0
        // the result is rotate 0, scale 1; at 0.2 it is 3 and 0.9; at 0.56 it is -8 and 1.0; at
        // 0.84 it is 4 and 0.8; at 1.0 it is 0 and 1.0.
        val animator = ValueAnimator.ofFloat(0f, 1.5f)
        animator.addUpdateListener { valueAnimator ->
            var scale = 0f
            var rotate = 0f
            val fraction = valueAnimator.animatedValue as Float
            val pi = Math.PI.toFloat()
            val halfPi = (Math.PI / 2).toFloat()
            if (fraction >= 0 && fraction < 0.2f) {
                val x = fraction / 0.2f * pi
                rotate = sin(x - halfPi) * 1.5f + 1.5f
                scale = cos(x) * 0.05f + 0.95f
            }
            if (fraction >= 0.2f && fraction < 0.56f) {
                val x = fraction - 0.2f
                rotate = sin(pi * x / 0.36f + halfPi) * 5.5f - 2.5f
                scale = cos(x / 0.36f * pi + pi) * 0.05f + 0.95f
            }
            if (fraction >= 0.56f && fraction < 0.84f) {
                val x = fraction - 0.56f
                rotate = sin(pi * x / 0.28f - halfPi) * 6.0f - 2.0f
                scale = cos(x / 0.28f * pi) * 0.1f + 0.9f
            }
            if (fraction >= 0.84f && fraction <= 1.0f) {
                val x = fraction - 0.84f
                rotate = sin(pi * x / 0.16f + halfPi) * 2.0f + 2.0f
                scale = cos(x / 0.16f * pi + pi) * 0.1f + 0.9f
            }

            if (fraction > 1 && fraction <= 1.5f) {
                rotate = 0f
                scale = 1f
            }
            findViewById<QDUITagView>(R.id.tenCallTipView).run {
                setRotation(rotate)
                scaleX = scale
                scaleY = scale
            }
        }
        animator.interpolator = LinearInterpolator()
        animator.duration = 1500
        animator.repeatCount = 0
        // Posted so measuredHeight is known; the pivot sits at the tag's bottom-left corner, so it
        // rocks around that corner.
        findViewById<QDUITagView>(R.id.tenCallTipView).post {
            findViewById<QDUITagView>(R.id.tenCallTipView)?.pivotX = 0f
            findViewById<QDUITagView>(R.id.tenCallTipView)?.pivotY = findViewById<QDUITagView>(R.id.tenCallTipView).measuredHeight.toFloat()
            animator.start()
        }
    }

    /**
     * 召唤券上下浮动动画
     */
    private fun startTicketAnimation() {
        // Moves 0→20→0→20→0 px over 2000 ms, once per onResume.
        val translationY: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.layoutTicket), "translationY", 0f, 20f, 0f, 20f, 0f)
        translationY.duration = 2000
        translationY.start()
    }

    //支持低分屏资源
    private fun supportLowDpiResource(): Boolean {
        // Low-dpi means short side under 1080 and long side under 2000: 720x1280 qualifies,
        // 1080x2340 does not.
        val screenWidth = ScreenUtil.getScreenWidth()
        val screenHeight = ScreenUtil.getScreenHeight()
        return Math.min(screenWidth, screenHeight) < 1080 &&
                        Math.max(screenHeight, screenWidth) < 2000
    }

    /**
     * Downloads the zip into animatorPath, then unzips it into the card_animator folder where
     * every video path points.
     */
    private fun downloadCardResource() {
        QDDownloadManager.getInstance().download(DownloadInfo.builder().apply {
            // 低分屏与普通屏使用同一资源包
            supportLowDpiResource()
            setDownUrl("https://resources.example/video/card_vap_v1.zip")
            setSavePath(animatorPath + "card_animator.zip")
            setDownName("cardAnimator")
        }.build(), object : IDownloadListener<DownloadInfo>() {
            override fun onStart() {
            }

            override fun onNext(downloadInfo: DownloadInfo?) {
            }

            @SuppressLint("SetTextI18n")
            override fun updateLength(downLength: Long, totalLength: Long, percent: Int) {
                // Progress only moves forward: a percent not above the current bar value is
                // ignored.
                if (percent > findViewById<ProgressBar>(R.id.progressBar).progress) {
                    findViewById<TextView>(R.id.tvProgress)?.run {
                        text = "${String.format(getString(R.string.za), percent)}%"
                    }
                    findViewById<ProgressBar>(R.id.progressBar)?.progress = percent
                }
            }

            override fun onComplete() {
                // The zip is deleted whether or not unzipping worked; on failure the progress
                // block stays and the draw buttons stay hidden.
                val unzipped = ZipUtils.unzipAndReplace(animatorPath + "card_animator.zip", animatorPath, "card_animator")
                File(animatorPath + "card_animator.zip").delete()
                if (unzipped) {
                    findViewById<RelativeLayout>(R.id.oneCallLayout)?.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.tenCallLayout)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.progressLayout)?.visibility = View.GONE
                    val videoFile = File(animatorPath + "card_animator" + File.separator + "card_flip_animator.mp4")
                    if (videoFile.exists())
                        findViewById<AnimView>(R.id.mainAnimator).run {
                            setScaleType(ScaleType.CENTER_CROP)
                            setLoop(Int.MAX_VALUE)
                            startPlay(videoFile)
                        }

                    // The ten-call button is now visible, which showNewUserTipAnimator requires.
                    showNewUserTipAnimator()
                }
            }

            override fun updatePercent(percent: Int) {
            }

        })
    }

    /**
     * Enough tickets or a free draw opens the result screen with mode 1. Otherwise enough balance
     * shows a dialog whose dismiss callback opens mode 2. Otherwise the dismiss callback calls
     * charge("", 119). The third check compares balance with onceCost.
     */
    private fun singleCallCard() {
        mSubjectCard?.let {
            if (it.ticketNum >= it.onceCostTicket || it.freeNum > 0) {
                if (mCardType == CardType.ROLE_CARD.ordinal)
                    RoleCardSingleResultActivity.start(this, 1, mPoolId)
                else
                    SubjectCardSingleResultActivity.start(this, mTopicId, 1)
            } else if (it.balance >= it.onceCost) {
                SubjectCardDialog(
                    this, mCardType, 1, it.balance, it.onceCost, it.originTenCost, it.onceCostTicket,
                    it.isNewUser, it.isFirstReBuy, it.summonTenText ?: ""
                ).run {
                    setDismissCallback {
                        if (mCardType == CardType.ROLE_CARD.ordinal)
                            RoleCardSingleResultActivity.start(this@SubjectCardMainActivity, 2, mPoolId)
                        else
                            SubjectCardSingleResultActivity.start(this@SubjectCardMainActivity, mTopicId, 2)
                    }
                    show()
                }
            } else {
                SubjectCardDialog(
                    this, mCardType, 1, it.balance, it.onceCost, it.originTenCost, it.onceCostTicket,
                    it.isNewUser, it.isFirstReBuy, it.summonTenText ?: ""
                ).run {
                    setDismissCallback {
                        charge("", 119)
                    }
                    show()
                }
            }
        }
    }

    /**
     * No free-draw path here: tickets are compared with originTenCostTicket, then balance with
     * tenCost. The ten-call preview uses mode 1 for tickets and mode 2 after the pay dialog; too
     * little balance leads to charge("", 119).
     */
    private fun tenCallCard() {
        mSubjectCard?.let {
            if (it.ticketNum >= it.originTenCostTicket)
                CardTenHitPreviewActivity.launch(this, mCardType, mTopicId, 1, mPoolId)
            else if (it.balance >= it.tenCost) {
                SubjectCardDialog(
                    this, mCardType, 2, it.balance, it.tenCost, it.originTenCost, it.tenCostTicket,
                    it.isNewUser, it.isFirstReBuy, it.summonTenText ?: ""
                ).run {
                    setDismissCallback {
                        CardTenHitPreviewActivity.launch(this@SubjectCardMainActivity, mCardType, mTopicId, 2, mPoolId)
                    }
                    show()
                }
            } else {
                SubjectCardDialog(
                    this, mCardType, 2, it.balance, it.tenCost, it.originTenCost, it.tenCostTicket,
                    it.isNewUser, it.isFirstReBuy, it.summonTenText ?: ""
                ).run {
                    setDismissCallback {
                        charge("", 119)
                    }
                    show()
                }
            }
        }
    }

    /**
     * A positive remaining time starts the countdown only if none exists yet; an existing timer
     * keeps its first deadline and only restores the free-count text once finished. Zero or
     * negative time writes the free-count text at once.
     */
    private fun updateTimer(val4Free: Long) {
        if (val4Free > 0) {
            if (mTimer == null) {
                mTimer = FreeCountdownTimer(val4Free, 1000L)
                mTimer?.start()
            } else {
                if (isFinished) {
                    findViewById<TextView>(R.id.tvFreeCount).text =
                        String.format(getString(R.string.ann), mSubjectCard?.freeNum)
                }
            }
        } else {
            findViewById<TextView>(R.id.tvFreeCount).text =
                String.format(getString(R.string.ann), mSubjectCard?.freeNum)
        }
    }

    override fun applySkin() = false

    override fun getFlingBackFeature() = false

    /**
     * Ticks every 1000 ms. When it finishes it marks isFinished and shows the free-count string
     * with 1. Each tick picks the member or non-member string based on isMember.
     */
    inner class FreeCountdownTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer2(millisInFuture, countDownInterval) {

        override fun onFinish() {
            isFinished = true
            findViewById<TextView>(R.id.tvFreeCount).text = String.format(getString(R.string.ann), 1)
        }

        override fun onTick(millisUntilFinished: Long) {
            val time = DateUtil.formatRemainTime(millisUntilFinished)
            findViewById<TextView>(R.id.tvFreeCount).text = when {
                mSubjectCard != null && mSubjectCard!!.isMember == 1 ->
                    String.format(getString(R.string.ans), time)

                else -> String.format(getString(R.string.anr), time)
            }
        }
    }

    /**
     * Bus events 11001 and 11002 refetch first and then draw once or ten times with the new data.
     * 11003 builds a collection dialog from args 0, 1, 2, 3 and 5 as strings and arg 4 as an Int.
     * Other types are ignored.
     */
    @Subscribe
    fun handleEvent(baseParam: BaseParam) {
        when (baseParam.type) {
            11001 -> getDataSource {
                singleCallCard()
            }
            11002 -> getDataSource {
                tenCallCard()
            }
            11003 -> CardCollectionDialog(
                this, baseParam.args[0] as String? ?: "", baseParam.args[1] as String? ?: "",
                baseParam.args[2] as String? ?: "", baseParam.args[3] as String? ?: "",
                baseParam.args[5] as String? ?: "", baseParam.args[4] as Int? ?: 0
            ).show()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Recomputed on every result, so any other result clears it before the next bind.
        mIsShowDialog = requestCode == 12001 && resultCode == Activity.RESULT_OK
    }

    /**
     * Both draw buttons require login first. Text links open URLs only when non-empty. The help
     * icon shows ruleDesc in an arrow popup above it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.oneCallLayout -> {
                if (!isLogin()) {
                    login()
                } else {
                    singleCallCard()
                }
            }

            R.id.tenCallLayout -> {
                if (!isLogin()) {
                    login()
                } else {
                    tenCallCard()
                }
            }

            R.id.tvBottomRight -> mSubjectCard?.run {
                if (ruleActionUrl.isNotEmpty()) openInternalUrl(ruleActionUrl)
            }

            R.id.ivYiwen -> {
                mSubjectCard?.let {
                    if (it.ruleDesc.isNotEmpty()) {
                        val roleCardStatusAlertPopup = QDUIPopupWindow.Builder(this).run {
                            setOutsideTouchable(true)
                            setArrowWidth(DensityUtil.dpToPx(8f))
                            setShowArrow(true)
                            setArrowSpacing(CommonUtils.dpToPxRounded(this@SubjectCardMainActivity, 12f))
                            setBackgroundColor(Color.parseColor("#E3130A61"))
                            setTextColor(Color.parseColor("#D3D4FF"))
                            setTitle(it.ruleDesc)
                            setTitleColor(4)
                            build()
                        }
                        roleCardStatusAlertPopup.showAbove(v)
                    }
                }
            }

            R.id.layoutAdv -> mSubjectCard?.run {
                if (advActionUrl.isNotEmpty()) openInternalUrl(advActionUrl)
            }

            R.id.tvSSR -> openInternalUrl(mSubjectCard?.mallActionUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setupWidgets, which uses mPoolId to set the video's first visibility.
        mPoolId = intent.getLongExtra(EXTRA_POOL_ID, 0L)
        mPoolType = intent.getIntExtra(EXTRA_POOL_TYPE, 0)
        setContentView(R.layout.activity_subject_card_main)
        setTransparent(true)
        BusHolder.getBus().register(this)
        // Below LOLLIPOP the page shows a toast and closes without wiring any widget.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setupWidgets()
        else {
            QDToast.show(this, "系统版本过低，暂不支持此功能！", Toast.LENGTH_LONG)
            finish()
        }
        configActivityData(this, HashMap())
    }

    /**
     * Every finish, including the close button, ends with the custom transition animations.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.an, R.anim.by)
    }

    /**
     * setCards keeps the given list itself rather than a copy; clearCards empties whatever list is
     * currently held, in place.
     */
    inner class HorizontalCardAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        private var mCardItems: MutableList<CardItem> = ArrayList()

        fun setCards(cards: MutableList<CardItem>) {
            mCardItems = cards
            notifyDataSetChanged()
        }

        fun clearCards() {
            this.mCardItems.clear()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val viewHolder = ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_horizontal_card, null)
            )
            return viewHolder
        }

        /**
         * Border art depends on card type and item.type 1 to 3. Role-card type 1 with imageType 1
         * loads an animated border from the network; other values leave the border unchanged.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            if (mCardItems.isNotEmpty()) {
                val cardItem = mCardItems[position]
                cardItem?.let { item ->
                    YWImageLoader.loadImage(holder.image, item.imageUrl)
                    if (mCardType == CardType.ROLE_CARD.ordinal) {
                        when (item.type) {
                            1 -> {
                                if (item.imageType == 1) {
                                    YWImageLoader.loadImage(
                                        holder.border,
                                        "https://resources.example/webp/ic_card_dynamic_ssr.webp"
                                    )
                                } else holder.border.setImageResource(R.drawable.adf)
                            }

                            2 -> holder.border.setImageResource(R.drawable.ade)
                            3 -> holder.border.setImageResource(R.drawable.add)
                        }
                    } else {
                        when (item.type) {
                            1 -> holder.border.setImageResource(R.drawable.ada)
                            2 -> holder.border.setImageResource(R.drawable.adb)
                            3 -> holder.border.setImageResource(R.drawable.adc)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mCardItems.size
        }
    }

    /**
     * Caches the card image and its border overlay for binding.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.imageView)
        val border: ImageView = itemView.findViewById(R.id.ivBorder)
    }

    companion object {
        private const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
        private const val EXTRA_CARD_TYPE = "EXTRA_CARD_TYPE"
        private const val EXTRA_POOL_ID = "EXTRA_POOL_ID"
        private const val EXTRA_POOL_TYPE = "EXTRA_POOL_TYPE"

        /**
         * Card type is sent as its ordinal, matching how mCardType is read and compared.
         */
        @JvmStatic
        fun start(activity: Context, topicId: Long, cardType: CardType, poolId: Long, poolType: Int) {
            val intent = Intent(activity, SubjectCardMainActivity::class.java)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_CARD_TYPE, cardType.ordinal)
            intent.putExtra(EXTRA_POOL_ID, poolId)
            intent.putExtra(EXTRA_POOL_TYPE, poolType)
            activity.startActivity(intent)
        }
    }
}
