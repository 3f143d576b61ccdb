/*
 * Shows one crowdfunding project: the id arrives as an intent extra, a coroutine on the main scope
 * fetches its detail, and the result is split into typed rows for the list adapter and also drives
 * the fixed bottom bar. The loaded entity is kept in a field that sharing, the share image and the
 * success dialog read, so those paths see no project data until the first load succeeds. The
 * bottom bar may start a Downtime countdown. When it finishes it posts a 931 event on the shared
 * bus, and handleEvent receives it and reloads, which rebuilds the bar and any timer. The bus
 * registration, the coroutine scope and the timer are all released in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dev.component.pag.PAGWrapperView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.SelectableParam
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.ui.activity.DismissClickListener
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.adapter.crowdfunding.CrowdFundingMainPageAdapter
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.BitmapComposer
import com.jaltelio.QDReader.util.ClipboardToastHelper
import com.jaltelio.QDReader.util.ShareItemFactory
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

import app.skin.SkinManager2
import app.ui.dialog.LoadingDialog
import app.ui.dialog.PagTipDialogBuilder

import java.text.DecimalFormat

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

class CrowdFundingActivity : BaseActivity() {
    /**
     * Coroutine scope on the main dispatcher. loadData launches into it and onDestroy cancels it,
     * so a request still running when the screen closes is abandoned.
     */
    private val scope = MainScope()
    /**
     * Backing list handed to the adapter when the adapter is built. loadData clears and refills
     * this same instance rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private val dataList = mutableListOf<CrowdFundingMainPageEntityWrapper>()
    /**
     * Last successfully loaded project. It stays null until the first load succeeds and keeps its
     * previous value when a later load fails.
     */
    private var entity: CrowdFundingMainPageEntity? = null
    internal val colorDrawable by lazy(ColorDrawableFactory)

    private val crowdFundingMainPageAdapter by lazy {
        CrowdFundingMainPageAdapter(this, dataList)
    }

    val loadingDialog by lazy {
        val builder = LoadingDialog.LoadingDialogBuilder(this)
        builder.setMessage(getString(R.string.c7y))
        builder.create()
    }

    /**
     * Current countdown, if any. buildBottomOperation cancels it before deciding on a new one, and
     * onDestroy cancels it so that its finish no longer posts a reload.
     */
    private var downtime: Downtime? = null

    companion object {
        /**
         * The extra key written here must match the one read by the projectId property below.
         */
        @JvmStatic
        fun start(context: Context, projectId: Long) {
            AppMethodBeat.i(35926)
            val intent = Intent(context, CrowdFundingActivity::class.java)
            intent.putExtra("projectId", projectId)
            context.startActivity(intent)
            AppMethodBeat.o(35926)
        }
    }

    init {
        AppMethodBeat.i(36429)
        AppMethodBeat.o(36429)
    }

    /**
     * Read once on first use. An intent without the extra yields 0, and that value is sent to the
     * detail request unchanged.
     */
    private val projectId by lazy {
        intent.getLongExtra("projectId", 0)
    }

    /**
     * Sets the bottom bar from the entity's status. Statuses 1 and 2 show a disabled button with a
     * time-to-open subtitle, 3 enables buying and may arm a silent timer, and 4 and 5 show a
     * disabled final state. Any other status leaves the button as the previous call set it. The
     * order entry, the comment count and both click listeners are set whatever the status.
     */
    @SuppressLint("SetTextI18n")
    private fun buildBottomOperation(entity: CrowdFundingMainPageEntity) {
        AppMethodBeat.i(36338)
        val timeLeft = entity.timeLeft
        val cfBottomBtnBg = findViewById<ShapeableImageView>(ViewIds.cfBottomBtnBg)
        val cfBottomTitle = findViewById<TextView>(ViewIds.cfBottomTitle)
        val cfBottomSubtitle = findViewById<TextView>(ViewIds.cfBottomSubtitle)
        // Cancelled first because loadData can run this method again after each reload. Without
        // it, two timers could tick into the same subtitle and each post a reload.
        downtime?.cancel()
        when (entity.status) {
            1, 2 -> {
                cfBottomBtnBg.isEnabled = false
                cfBottomTitle.text = getString(R.string.dbv)
                // a live countdown only when less than a day is left
                if (timeLeft != 0L && timeLeft / 1000 / 3600 / 24f < 1f) {
                    // Reached when the whole-hour quotient divided by a float day is below one.
                    // For example, 7,200,000 ms gives 7200 s, then 2 h, then 2/24 ≈ 0.08, so a
                    // countdown starts. 90,000,000 ms gives 25 h and 1.04, so the fixed text is
                    // shown instead. Because the hours are truncated, 23 h 59 min still counts as
                    // under a day. Zero always takes the fixed-text branch.
                    downtime = Downtime(cfBottomSubtitle, timeLeft, 1000L).apply { start() }
                } else {
                    cfBottomSubtitle.text = formatDuration(timeLeft) + "后开启"
                }
                cfBottomBtnBg.setBackgroundColor(SkinManager2.getColor(R.color.a24))
            }
            3 -> {
                cfBottomBtnBg.isEnabled = true
                cfBottomTitle.text = entity.buyButtonDesc
                cfBottomSubtitle.text = getString(R.string.b88)
                cfBottomBtnBg.setBackgroundColor(SkinManager2.getColor(R.color.zm))
                // no text to update, only the refresh when the time is up
                if (timeLeft > 0L) downtime = Downtime(null, timeLeft, 1000L).apply { start() }
            }
            4, 5 -> {
                cfBottomBtnBg.isEnabled = false
                cfBottomTitle.text = getString(R.string.rj)
                // Only this branch changes the subtitle's visibility; the other branches leave it
                // as they find it.
                cfBottomSubtitle.visibility = View.GONE
                cfBottomBtnBg.setBackgroundColor(SkinManager2.getColor(R.color.a24))
            }
        }

        val cfBottomOrder = findViewById<ConstraintLayout>(ViewIds.cfBottomOrder)
        // Purchase status 2 shows the entry that opens the user's derivatives page; every other
        // value hides it.
        if (entity.purchaseStatus == 2) {
            cfBottomOrder.visibility = View.VISIBLE
            cfBottomOrder.setOnClickListener {
                AppMethodBeat.i(35924)
                openInternalUrl(entity.myDerivativesUrl)
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(35924)
            }
        } else {
            cfBottomOrder.visibility = View.GONE
        }

        val commentCount = entity.commentCount
        // A zero or negative count leaves the text view as the layout set it. Counts above 999 are
        // capped, so 1200 shows 999+.
        if (commentCount > 0) {
            val cfBottomDiscussCount = findViewById<TextView>(ViewIds.cfBottomDiscussCount)
            FontHelper.applyFont(cfBottomDiscussCount)
            cfBottomDiscussCount.text = if (commentCount <= 999) commentCount.toString() else "999+"
        }

        findViewById<ConstraintLayout>(ViewIds.discussContainer).setOnClickListener {
            AppMethodBeat.i(35969)
            CrowdFundingCommentListActivity.start(this, projectId)
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(35969)
        }

        // Clicks reach this listener only while the button is enabled, and the status branches
        // above enable it for status 3 alone.
        findViewById<ShapeableImageView>(ViewIds.cfBottomBtnBg).setOnClickListener {
            AppMethodBeat.i(35946)
            CrowdFundingSpecificationsActivity.start(this, projectId)
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(35946)
        }
        AppMethodBeat.o(36338)
    }

    /**
     * Blends each ARGB channel from y0 at a fraction of 0 to a2a at 1, so 0.5 gives the
     * channel-wise midpoint. Both colors are read from the current skin on every call, so a skin
     * change shows up on the next call.
     */
    internal fun colorLerp(faction: Float): Int {
        AppMethodBeat.i(36349)
        val mArgbEvaluator = ArgbEvaluator()
        val userColor = SkinManager2.getColor(R.color.y0)
        val textColor = SkinManager2.getColor(R.color.a2a)
        val value = mArgbEvaluator.evaluate(faction, userColor, textColor) as Int
        AppMethodBeat.o(36349)
        return value
    }

    /**
     * The view is not returned. It is passed to GenerateShareViewTarget together with the callback once
     * the cover request is handed to Glide. Before the first successful load, entity is null and
     * the title, counts and URLs fall back to empty values or zero.
     */
    internal fun generateShareView(callback: (View) -> Unit) {
        AppMethodBeat.i(36193)
        val contentView = layoutInflater.inflate(R.layout.layout_crowdfunding_share, null, false)

        val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        val tvFundingPeopleLabel = contentView.findViewById<TextView>(R.id.tvFundingPeopleLabel)
        val tvFundingAmount = contentView.findViewById<TextView>(R.id.tvFundingAmount)
        val tvHasFundingLabel = contentView.findViewById<TextView>(R.id.tvHasFundingLabel)
        val ivQrCode = contentView.findViewById<ImageView>(R.id.ivQrCode)
        val ivCover = contentView.findViewById<ImageView>(R.id.ivCover)

        val cover = entity?.sharePage?.shareImgUrl ?: ""
        val shareUrl = entity?.sharePage?.shareUrl ?: ""
        val projectId = entity?.projectId
        val title = entity?.title ?: ""
        val supportNum = entity?.supportNum ?: 0

        val receivedAmount = entity?.receivedAmount ?: 0L
        var progress = entity?.progress ?: 0

        val shareString = ShareUrlBuilder.buildShareUrl(shareUrl, "$projectId", 38)

        // Composes a 64dp square bitmap from the share URL, the a6i drawable and the zm color. The
        // result is placed in ivQrCode below.
        val bitmap = BitmapComposer.loadBitmap(
            shareString,
            64f.floatToPixels(),
            64f.floatToPixels(),
            BitmapFactory.decodeResource(resources, R.drawable.a6i),
            resources.getColor(R.color.zm)
        )

        tvTitle.text = title
        FontHelper.applyFont(tvFundingPeopleLabel)
        tvFundingPeopleLabel.text = getString(R.string.bjg, supportNum)
        FontHelper.applyFont(tvFundingAmount)
        // The amount is divided by 100 and grouped by thousands with at most two decimals: 1234567
        // becomes 12,345.67 and 150000 becomes 1,500.
        tvFundingAmount.text = "￥" + DecimalFormat(",###.##").format(receivedAmount / 100.00)
        tvHasFundingLabel.text = getString(R.string.cyc) + "($progress%)"

        ivQrCode.setImageBitmap(bitmap)

        // The same drawable serves as both placeholder and error image, so a failed cover load
        // looks the same as one still pending.
        val options = RequestOptions().fitCenter()
            .error(R.drawable.a8e)
            .placeholder(R.drawable.a8e)

        // Passing this activity to Glide binds the request to its lifecycle, so Glide drops the
        // request when the activity is destroyed.
        Glide.with(this)
            .asBitmap()
            .load(cover)
            .apply(options)
            .into(GenerateShareViewTarget(ivCover, callback, contentView))
        AppMethodBeat.o(36193)
    }

    /**
     * Rows come out in a fixed order: types 1 and 2, then an optional type 3 when updateInfo is
     * present, then type 4. After these come one type-5 row per project detail and one type-6 row
     * per explanation, each carrying its position in index. Every row points at the same entity.
     * For example, no updateInfo, three details and two explanations give eight rows typed 1, 2,
     * 4, 5, 5, 5, 6, 6.
     */
    private fun generateWrapperWithData(entity: CrowdFundingMainPageEntity): List<CrowdFundingMainPageEntityWrapper> {
        AppMethodBeat.i(36243)
        val list = mutableListOf<CrowdFundingMainPageEntityWrapper>()

        list.add(CrowdFundingMainPageEntityWrapper().apply {
            type = 1
            this.entity = entity
        })

        list.add(CrowdFundingMainPageEntityWrapper().apply {
            type = 2
            this.entity = entity
        })

        entity.updateInfo?.let {
            list.add(CrowdFundingMainPageEntityWrapper().apply {
                type = 3
                this.entity = entity
            })
        }

        list.add(CrowdFundingMainPageEntityWrapper().apply {
            type = 4
            this.entity = entity
        })

        list.addAll(entity.projectDetails.mapIndexed { index, item ->
            CrowdFundingMainPageEntityWrapper().apply {
                type = 5
                this.entity = entity
                this.index = index
            }
        })

        list.addAll(entity.explanations.mapIndexed { index, item ->
            CrowdFundingMainPageEntityWrapper().apply {
                type = 6
                this.entity = entity
                this.index = index
            }
        })
        AppMethodBeat.o(36243)
        return list
    }

    /**
     * On success this fills the list, stores the entity and rebuilds the bottom bar. Any exception
     * from the request or from the UI steps switches the list to an error state and hides the bar.
     */
    private fun loadData() {
        AppMethodBeat.i(36099)
        scope.launch {
            AppMethodBeat.i(35980)
            try {
                val response =
                    RetrofitManager.getCrowdFundingApi().getDetailInfo(projectId)
                // A null response throws here and lands in the catch below, the same way a network
                // failure does.
                val result = response!!.data

                val cfBottomContainer = findViewById<View>(ViewIds.cfBottomContainer)
                cfBottomContainer.visibility = View.VISIBLE

                // Cleared and refilled in place because the adapter holds this exact list
                // instance.
                dataList.clear()
                dataList.addAll(generateWrapperWithData(result))

                // Stored only after the rows are built, so a failure above leaves the previous
                // entity in place.
                entity = result

                val cfTopTitle = findViewById<TextView>(ViewIds.cfTopTitle)
                cfTopTitle.text = result.title

                crowdFundingMainPageAdapter.startTime = System.currentTimeMillis()
                val smartRefreshLayout =
                    findViewById<QDSuperRefreshLayout>(ViewIds.smartRefreshLayout)
                smartRefreshLayout.setAdapter(crowdFundingMainPageAdapter)

                buildBottomOperation(result)
            } catch (e: Exception) {
                val smartRefreshLayout =
                    findViewById<QDSuperRefreshLayout>(ViewIds.smartRefreshLayout)
                smartRefreshLayout.setLoadingError(getString(R.string.b1l))

                val cfBottomContainer = findViewById<View>(ViewIds.cfBottomContainer)
                // Hidden on failure; the success path makes it visible again on the next good
                // load.
                cfBottomContainer.visibility = View.GONE

                // In the error state the back arrow is retinted with a2a.
                DrawableTintHelper.applyTintedDrawable(
                    this@CrowdFundingActivity,
                    findViewById<ImageView>(ViewIds.cfBack),
                    ContextCompat.getDrawable(
                        this@CrowdFundingActivity,
                        R.drawable.vector_zuojiantou
                    ),
                    SkinManager2.getColor(R.color.a2a)
                )

                e.printStackTrace()
            }
            AppMethodBeat.o(35980)
        }
        AppMethodBeat.o(36099)
    }

    /**
     * Nothing happens until a load has produced a share page. The dialog gets two extra entries:
     * type 12 copies a link to the clipboard and type 11 opens the dynamic publish screen. Regular
     * share targets are handled by ShareCrowdFundingItemClickListener.
     */
    private fun shareCrowdFunding() {
        AppMethodBeat.i(36129)
        if (entity == null || entity?.sharePage == null) {
            AppMethodBeat.o(36129)
            return
        }
        val shareItem = ShareItemFactory.create(entity?.sharePage, 38)
        shareItem.ReviewId = projectId
        val shareDialog = ShareDialogBuilder(this, shareItem)
        val shareItems = mutableListOf<ShareMoreItem>().apply {
            add(ShareMoreItem(R.drawable.vector_lianjie, getString(R.string.ap9), 12))
            add(ShareMoreItem(R.drawable.vector_share_dynimac, getString(R.string.afr), 11))
        }
        shareDialog.setExtraItems(shareItems)
        shareDialog.setShareExtraItemClickListener(object :
            QDShareMoreView.ShareExtraItemClickListener {
            override fun onExtraItemClick(view: View?, item: ShareMoreItem, i: Int) {
                AppMethodBeat.i(35960)
                when (item.type) {
                    12 -> {
                        // The link is rebuilt from the share item's own URL, post id and share
                        // type, not from the entity.
                        val url = ShareUrlBuilder.buildShareUrl(
                            shareItem.Url, "${shareItem.PostId}",
                            shareItem.ShareType
                        )
                        ClipboardToastHelper.copyText(this@CrowdFundingActivity, url)
                        shareDialog.dismiss()
                    }
                    11 -> {
                        // This payload is serialized with Gson and handed to the publish screen as
                        // a JSON string. An empty or null image list leaves imageUrl null.
                        val shareData = DynamicShareEntry().apply {
                            contextId = entity?.projectId ?: 0
                            type = 112
                            title = shareItem.Title
                            description = shareItem.Description
                            imageUrl = shareItem.ImageUrls?.getOrNull(0)
                        }
                        val shareContent = Gson().toJson(shareData)
                        QDUserDynamicPublishActivity.start(
                            this@CrowdFundingActivity,
                            shareContent,
                            "CirclePostDetailActivity"
                        )
                        shareDialog.dismiss()
                    }
                }
                AppMethodBeat.o(35960)
            }
        })
        shareDialog.setShareItemClickListener(
            ShareCrowdFundingItemClickListener(this,
                shareDialog)
        )
        shareDialog.show()
        AppMethodBeat.o(36129)
    }

    /**
     * Otto delivers bus posts here while the activity is registered, which is between onCreate and
     * onDestroy. Type 901 reloads and shows the success dialog, but only when selected is true.
     * Type 931, which Downtime posts when its time runs out, only reloads. Other types are
     * ignored.
     */
    @Subscribe
    fun handleEvent(event: SelectableParam) {
        AppMethodBeat.i(36375)
        when (event.type) {
            901 -> {
                if (event.selected) {
                    loadData()
                    showSuccessDialog()
                }
            }
            931 -> {
                loadData()
            }
        }
        AppMethodBeat.o(36375)
    }

    /**
     * The left button dismisses the dialog and, if a project is loaded, opens its derivatives URL;
     * the right button only dismisses. The dialog is 288dp wide.
     */
    private fun showSuccessDialog() {
        AppMethodBeat.i(36413)
        val builder = PagTipDialogBuilder(this)
        builder.setButtonType(1)
        builder.setImageUrl("pag/gouxuan.pag")
        builder.setIconRes(R.drawable.vector_xuanzhong_shixin)
        builder.setTopImageStyle(true, 1)
        builder.setTitle(getString(R.string.db_))
        builder.setSubtitle(getString(R.string.a9h))
        builder.setLeftText(getString(R.string.zt))
        builder.setRightText(getString(R.string.crz))
        builder.setLeftListener(object : QDUICommonTipDialog.LeftClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                AppMethodBeat.i(36008)
                di?.dismiss()
                entity?.let {
                    openInternalUrl(it.myDerivativesUrl)
                }
                AppMethodBeat.o(36008)
            }
        })
        builder.setRightListener(DismissClickListener)
        builder.setWidth(DensityUtil.dp2px(288f))
        val dialog = builder.build()
        val tvTitle = dialog.view?.findViewById<TextView>(R.id.tvContentTitle)
        val pagContent = dialog.view?.findViewById<PAGWrapperView>(R.id.pagContent)
        // Adds 30dp of padding on every side of the animation view. The listener added next
        // receives both this view and the title on layout passes.
        pagContent?.setPadding(
            30.intToPixels(), 30.intToPixels(), 30.intToPixels(),
            30.intToPixels()
        )
        pagContent?.viewTreeObserver?.addOnGlobalLayoutListener(
            TopMarginLayoutListener(
                pagContent,
                tvTitle
            )
        )
        dialog.show()
        AppMethodBeat.o(36413)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36092)
        super.onCreate(savedInstanceState)
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.crowdfunding_layout)
        setTransparent(true)
        // Registered here and unregistered in onDestroy, so events posted before this point are
        // not received.
        BusHolder.getBus().register(this)

        val smartRefreshLayout =
            findViewById<QDSuperRefreshLayout>(ViewIds.smartRefreshLayout)
        smartRefreshLayout.setRefreshEnable(false)
        smartRefreshLayout.setLoadMoreEnable(false)
        // With clipToPadding off, rows scroll through the 32dp bottom padding instead of being cut
        // off at its edge.
        smartRefreshLayout.qdRecycleView.clipToPadding = false
        smartRefreshLayout.qdRecycleView.setPadding(0, 0, 0, 32.getDp())
        // The adapter starts out with the empty list; loadData fills it later.
        smartRefreshLayout.setAdapter(crowdFundingMainPageAdapter)
        smartRefreshLayout.setOnQDScrollListener(ScrollListener(smartRefreshLayout, this))
        smartRefreshLayout.showLoading()

        DrawableTintHelper.applyTintedDrawable(
            this,
            findViewById<ImageView>(ViewIds.cfShare),
            ContextCompat.getDrawable(
                this@CrowdFundingActivity,
                R.drawable.vector_fenxiang
            ),
            SkinManager2.getColor(R.color.y0)
        )

        RoundedOutlineHelper(
            findViewById<FrameLayout>(ViewIds.cfShareBg),
            16.getDp()
        ).applyRoundedOutline()

        RoundedOutlineHelper(
            findViewById<FrameLayout>(ViewIds.cfBackBg),
            16.getDp()
        ).applyRoundedOutline()

        findViewById<ImageView>(ViewIds.cfBack).setOnClickListener {
            AppMethodBeat.i(36095)
            finish()
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(36095)
        }

        findViewById<ImageView>(ViewIds.cfShare).setOnClickListener {
            AppMethodBeat.i(35920)
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("CrowdFundingActivity")
                    .setPdt("54")
                    .setPdid("$projectId")
                    .setBtn("cfShare")
                    .buildClick()
            )
            shareCrowdFunding()
            AppClickTracker.trackClick(it)
            AppMethodBeat.o(35920)
        }

        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("CrowdFundingActivity")
                .setPdt("54")
                .setPdid("$projectId")
                .buildPage()
        )
        // The first fetch starts only after all views and listeners are wired, because both its
        // success and failure paths use them.
        loadData()
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(36092)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        AppMethodBeat.i(36353)
        super.onDestroy()
        // Cancelling the scope abandons a fetch still in flight. The timer is stopped so its
        // finish cannot post 931 after this screen is gone.
        scope.cancel()
        downtime?.cancel()
        BusHolder.getBus().unregister(this)
        AppMethodBeat.o(36353)
    }

    /**
     * Declared nested rather than inner, so it holds no reference to the activity, only the
     * optional text view. A null view means that only the finish event matters. Each tick rewrites
     * the subtitle, and on finish the text is reset and a 931 event makes the activity reload and
     * pick up the next status.
     */
    @SuppressLint("SetTextI18n")
    private class Downtime(
        val textView: TextView?,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer2(millisInFuture, countDownInterval) {
        override fun onFinish() {
            AppMethodBeat.i(35937)
            textView?.text = getStringById(R.string.b88)
            // Received by handleEvent, which calls loadData.
            BusHolder.getBus().post(SelectableParam(931))
            AppMethodBeat.o(35937)
        }

        override fun onTick(millisUntilFinished: Long) {
            AppMethodBeat.i(35943)
            textView?.text = formatDuration(millisUntilFinished) + "后开启"
            AppMethodBeat.o(35943)
        }
    }
}
