package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CallCardResult
import com.jaltelio.QDReader.repository.entity.CardResultItem
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.TenTimeResult
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.Observable
import java.io.File

/**
 * Ten-draw preview: draws ten cards, shows them one at a time in the banner (each grows in, the
 * sweep light passes, then the text and buttons slide up), and hands the whole draw to
 * CardTenHitResultActivity after the last card or on skip.
 */
class CardTenHitPreviewActivity : BaseActivity(), View.OnClickListener {

    private val mCardType: Int by lazy {
        intent.getIntExtra(EXTRA_CARD_TYPE, CardType.ROLE_CARD.ordinal)
    }
    private val mTopicId: Long by lazy {
        intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
    }

    /**
     * 1 pays with tickets, 2 with the balance, as for the single draw.
     */
    private val mCostType: Int by lazy {
        intent.getIntExtra(EXTRA_COST_TYPE, 1)
    }
    private val mPoolId: Long by lazy {
        intent.getLongExtra(EXTRA_POOL_ID, 0L)
    }

    private var mCallCardResult: CallCardResult? = null
    private val mCardItems = ArrayList<CardResultItem>()
    private var mIndex = 0
    private var mResultShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_ten_hit_preview)
        setTransparent(true)
        setupWidgets()
        callCard()
        configActivityData(this, HashMap())
    }

    private fun setupWidgets() {
        findViewById<QDUIScrollBanner>(R.id.scrollBanner)?.apply {
            visibility = View.INVISIBLE
            // Cards change only through tvNext, so that each one gets its animation.
            setSupportTouchScroll(false)
            setLoop(true)
            createView(SubjectCardViewCreator).bindView(CardBinder())
        }
        hideControls()
        findViewById<TextView>(R.id.tvSkip)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvNext)?.setOnClickListener(this)
        configLayoutData(intArrayOf(R.id.tvSkip, R.id.tvNext), SingleTrackerItem())
    }

    private fun hideControls() {
        findViewById<TextView>(R.id.tvPercent)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvCardFrom)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvSkip)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvNext)?.visibility = View.INVISIBLE
    }

    /**
     * 十连抽: type 2 is the ten draw (1 is the single draw), by pool for role cards and by topic
     * for subject cards.
     */
    @SuppressLint("CheckResult")
    private fun callCard() {
        netToMain(Observable.just(mCardType).flatMap {
            if (it == CardType.SUBJECT_CARD.ordinal)
                RetrofitManager.getRoleApi().getTopicCallCard(2, mCostType, mTopicId)
            else
                RetrofitManager.getRoleApi().getCallCard(2, mCostType, mPoolId)
        }).compose(bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .subscribe({ callCardResult ->
                    mCallCardResult = callCardResult
                    if (callCardResult.items.isNullOrEmpty()) {
                        finish()
                        return@subscribe
                    }
                    mCardItems.clear()
                    mCardItems.addAll(callCardResult.items)
                    findViewById<QDUIScrollBanner>(R.id.scrollBanner)?.setData(mCardItems)
                    // While the draw video plays, the first card waits for it as on the single draw.
                    showCard(0, if (playMainVideo(callCardResult.hasSSR)) 2500L else 0L)
                }, {
                    QDToast.show(this, it.message, 0)
                    finish()
                })
    }

    /**
     * The draw video plays over the screen when it was downloaded; CardPreviewMainPagHider hides
     * it when it ends.
     */
    private fun playMainVideo(hasSSR: Int): Boolean {
        val mainPagView = findViewById<AnimView>(R.id.mainPagView) ?: return false
        val name = when {
            hasSSR == 1 -> "subject_card_animator_ssr.mp4"
            mCardType == CardType.ROLE_CARD.ordinal -> "role_card_animator.mp4"
            else -> "subject_card_animator.mp4"
        }
        val file = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + name)
        if (!file.exists()) {
            mainPagView.visibility = View.GONE
            return false
        }
        mainPagView.visibility = View.VISIBLE
        mainPagView.setLoop(1)
        mainPagView.setScaleType(ScaleType.CENTER_CROP)
        // CardPreviewMainPagHider keeps only the activity; the animators it is built with stay unused.
        val alpha = ObjectAnimator.ofFloat(mainPagView, View.ALPHA, 1f)
        mainPagView.setAnimListener(CardPreviewMainPagHider(alpha, alpha, mainPagView, mainPagView,
                AnimatorSet(), null, alpha, this, null, null, null))
        mainPagView.startPlay(file)
        return true
    }

    /**
     * Shows the card at index: the banner grows in with the card hidden, the sweep light passes,
     * then the card, its badge and the text and buttons appear.
     */
    private fun showCard(index: Int, startDelay: Long = 0L) {
        val banner = findViewById<QDUIScrollBanner>(R.id.scrollBanner) ?: return
        val item = mCardItems.getOrNull(index) ?: return
        mIndex = index
        hideControls()
        banner.alpha = 0f
        // With loop on, item k is pager page k + 1.
        banner.setCurrentItem(index + 1)
        findViewById<TextView>(R.id.tvPercent)?.text = String.format(getStringById(R.string.cfi), index + 1, mCardItems.size)
        findViewById<TextView>(R.id.tvCardFrom)?.text = if (item.bookName.isNullOrEmpty()) item.title else item.bookName

        val badgeLayout = banner.getViewByPos(index + 1)?.findViewById<FrameLayout>(R.id.badgeLayout)
        val badgeAnimator = ObjectAnimator.ofFloat(badgeLayout ?: View(this), View.ALPHA, 0f, 1f)
        badgeAnimator.duration = 1500
        val alphaAnimation = ObjectAnimator.ofFloat(banner, View.ALPHA, 0f, 1f)
        alphaAnimation.duration = 267
        val rotationHolder = PropertyValuesHolder.ofFloat(View.ROTATION_Y, 90f, 0f)
        val scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f)
        val scaleXAnimation = ObjectAnimator.ofFloat(banner, View.SCALE_X, 0.2f, 1f)
        val scaleYAnimation = ObjectAnimator.ofFloat(banner, View.SCALE_Y, 0.2f, 1f)
        scaleXAnimation.duration = 550
        scaleYAnimation.duration = 550
        val set = AnimatorSet()
        set.playTogether(scaleXAnimation, scaleYAnimation, alphaAnimation)
        val sweepLightPagView = findViewById<AnimView>(R.id.sweepLightPagView)
        val cardContainer = findViewById<View>(R.id.rootLayout)
        set.addListener(CardHideAnimatorListener(alphaAnimation, badgeAnimator, sweepLightPagView, cardContainer, set,
                scaleXAnimation, scaleYAnimation, this, rotationHolder, scaleXHolder, scaleYHolder))
        val sweepLightFile = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4")
        if (sweepLightPagView != null && sweepLightFile.exists()) {
            scaleXAnimation.addUpdateListener(SweepLightUpdateListener(alphaAnimation, badgeAnimator, sweepLightPagView, cardContainer, set,
                    scaleXAnimation, scaleYAnimation, this, rotationHolder, scaleXHolder, scaleYHolder))
        } else {
            // Without the downloaded sweep light there is nothing to wait for: the card and the
            // controls are shown when the card has grown in.
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    revealCard(banner)
                    badgeAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
        }
        set.startDelay = startDelay
        set.start()
    }

    private fun revealCard(banner: QDUIScrollBanner) {
        val percent = findViewById<TextView>(R.id.tvPercent)
        val cardFrom = findViewById<TextView>(R.id.tvCardFrom)
        val skip = findViewById<TextView>(R.id.tvSkip)
        val next = findViewById<TextView>(R.id.tvNext)
        banner.translationY = DensityUtil.dpToPx(30f).toFloat()
        percent.visibility = View.VISIBLE
        cardFrom.visibility = View.VISIBLE
        skip.visibility = View.VISIBLE
        next.visibility = View.VISIBLE
        setCardElementAnimator(banner, percent, cardFrom, skip, next)
        banner.getViewByPos(banner.currentItem + 1)?.apply {
            findViewById<ConstraintLayout>(R.id.cardContainer)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.badgeLayout)?.visibility = View.VISIBLE
        }
    }

    /**
     * 上升动画: each view rises 30dp from where it stands and fades in.
     */
    fun setCardElementAnimator(vararg views: View) {
        views.forEach {
            val animator = ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, it.translationY,
                    it.translationY - DensityUtil.dpToPx(30f))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator = PathInterpolator(0.26f, 1f, 0.74f, 1f)
            } else {
                animator.interpolator = AccelerateInterpolator()
            }
            animator.duration = 517
            animator.start()
            val alpha = ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f)
            alpha.duration = 517
            alpha.start()
        }
    }

    /**
     * Opens the result of the whole draw once, then closes the preview.
     */
    private fun showResult() {
        val result = mCallCardResult ?: return
        if (mResultShown) {
            return
        }
        mResultShown = true
        CardTenHitResultActivity.start(this,
                TenTimeResult(mCardItems, result.oldTopicTaskList, result.topicTaskList),
                mCardType, result.isBox, mTopicId,
                result.rewardImage, result.topicDetailActionUrl, result.nickName, result.userIcon,
                result.shareQRCodeUrl, result.rewardRank, result.isFirstReBuy, result.summonTenMark)
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvSkip -> showResult()
            R.id.tvNext -> {
                if (mIndex < mCardItems.size - 1) {
                    findViewById<AnimView>(R.id.sweepLightPagView)?.run {
                        stopPlay()
                        visibility = View.GONE
                    }
                    showCard(mIndex + 1)
                } else {
                    showResult()
                }
            }
        }
        AppClickTracker.trackView(v)
    }

    override fun onPause() {
        super.onPause()
        findViewById<AnimView>(R.id.mainPagView)?.stopPlay()
        findViewById<AnimView>(R.id.sweepLightPagView)?.stopPlay()
    }

    override fun applySkin(): Boolean {
        return false
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * One banner page: the card face, its frame by rarity, its name, and the new badge.
     */
    inner class CardBinder : BindViewCallBack<View, CardResultItem> {
        override fun bindView(view: View, data: CardResultItem, position: Int) {
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            val border = view.findViewById<ImageView>(R.id.ivBorder)
            val subject = mCardType == CardType.SUBJECT_CARD.ordinal
            when (data.type) {
                1 -> border?.setImageResource(if (subject) R.drawable.ada else R.drawable.adf)
                2 -> border?.setImageResource(if (subject) R.drawable.adb else R.drawable.ade)
                3 -> border?.setImageResource(if (subject) R.drawable.adc else R.drawable.add)
            }
            if (imageView != null) {
                if (!subject && data.allCanUse == 1) {
                    imageView.setImageResource(R.drawable.a9x)
                } else {
                    YWImageLoader.loadImage(imageView, if (subject) data.cardImage else data.imageUrl)
                }
            }
            view.findViewById<TextView>(R.id.tvCardName)?.text = data.cardName
            view.findViewById<QDUITagView>(R.id.newTagView)?.visibility = if (data.isNew == 1) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val EXTRA_CARD_TYPE = "EXTRA_CARD_TYPE"
        private const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
        private const val EXTRA_COST_TYPE = "EXTRA_COST_TYPE"
        private const val EXTRA_POOL_ID = "EXTRA_POOL_ID"

        @JvmStatic
        fun launch(context: Context, cardType: Int, topicId: Long, costType: Int, poolId: Long) {
            context.startActivity(Intent(context, CardTenHitPreviewActivity::class.java).apply {
                putExtra(EXTRA_CARD_TYPE, cardType)
                putExtra(EXTRA_TOPIC_ID, topicId)
                putExtra(EXTRA_COST_TYPE, costType)
                putExtra(EXTRA_POOL_ID, poolId)
            })
        }
    }
}
