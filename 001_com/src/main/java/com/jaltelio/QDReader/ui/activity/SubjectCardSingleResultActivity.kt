/*
 * Runs one card draw for a topic and plays its reveal: onCreate binds the views, callCard asks the
 * role API for the draw, and on success the result is stored in mCallCardResult and mCardPoolItems
 * before setupData fills the views and hands off to startAnimator. startAnimator plays an intro
 * video and fades in the drawn card, then starts the badge animation and a sweep-light video. When
 * the sweep light completes, or at once if its file is missing, showResultViews reveals the card
 * text, the grid of the pool's cards, the task progress bar and the bottom buttons. The buttons
 * finish the screen, and next and cancel may post bus events for other screens.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CallCardResult
import com.jaltelio.QDReader.repository.entity.CardItem
import com.jaltelio.QDReader.repository.entity.CardResultItem
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.util.CardShareUtil
import com.jaltelio.QDReader.util.FlipAnimationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2
import java.io.File

/**
 * Reads its topic id and cost type from the Intent built by start(); every view field below stays
 * null until setupWidgets binds it in onCreate.
 */
class SubjectCardSingleResultActivity : BaseActivity(), View.OnClickListener {

    private var ivCardLvl: ImageView? = null
    private var tvCardName: TextView? = null
    private var tvCardDesc: TextView? = null
    private var ivCardStarLvl: ImageView? = null
    private var badgeLayout: FrameLayout? = null
    /**
     * Public and shared by both animation paths in startAnimator and by onPause, which must be
     * able to stop the sweep-light video.
     */
    var sweepLightPagView: AnimView? = null
    private var newTagView: QDUITagView? = null
    private var imageView: ImageView? = null
    /**
     * Recreated on each setupData call from the current mCardPoolItems; nothing here reads it
     * afterwards.
     */
    private var mAdapter: CardPoolAdapter? = null
    /**
     * Empty until a draw succeeds, so an adapter built before callCard returns would show no pool
     * cards.
     */
    private var mCardPoolItems: List<CardItem> = ArrayList()
    /**
     * Null until the draw response arrives; setupData, setProgressAnimation and the click handlers
     * all check for null before reading it.
     */
    private var mCallCardResult: CallCardResult? = null

    /**
     * Read from the Intent on first use, in callCard; an Intent without the extra gives 0.
     */
    private val mTopicId: Long by lazy {
        intent.getLongExtra(EXTRA_TOPIC_ID, 0L)
    }

    /**
     * Defaults to 1 when the Intent has no cost type; it is passed unchanged to the draw request.
     */
    private val mCostType: Int by lazy {
        intent.getIntExtra(EXTRA_COST_TYPE, 1)
    }

    /**
     * Stops both the intro video (looked up by id, since it has no field) and the sweep-light
     * video, so neither keeps playing while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        findViewById<AnimView>(R.id.pagView)?.run {
            stopPlay()
        }

        sweepLightPagView?.run {
            stopPlay()
        }
    }
    /**
     * 调用抽卡接口
     */
    @SuppressLint("CheckResult")
    private fun callCard() {
        // The request goes through netToMain, is tied to the activity lifecycle, and is unwrapped
        // by extractServerData before reaching the success or error lambda.
        netToMain(RetrofitManager.getRoleApi().getTopicCallCard(1, mCostType, mTopicId))
                .compose(bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .subscribe({ callCardResult ->
                    mCallCardResult = callCardResult
                    // The pool list must be set before setupData, because setupData builds the
                    // grid adapter from mCardPoolItems.
                    mCardPoolItems = callCardResult.cards
                    // Tracking data is set up before setupData starts the animations, so it is
                    // already attached when the buttons become visible.
                    configLayout()
                    setupData()
                }, {
                    // A failed draw leaves nothing to reveal, so the throwable's message is shown
                    // as a toast and the screen closes.
                    QDToast.show(this, it.message, 0)
                    finish()
                })
    }

    private fun configLayout() {
        // Cancel and next get an empty tracker item. Share gets one whose did is the first item's
        // isNew as text: 1 becomes "1", and a missing or empty item list gives "null".
        configLayoutData(intArrayOf(R.id.tvCancel, R.id.tvNext), SingleTrackerItem())
        configLayoutData(intArrayOf(R.id.ivShare), SingleTrackerItem.Builder().setDid(mCallCardResult?.items?.getOrNull(0)?.isNew.toString()).build())
    }

    /**
     * 上升动画
     */
    private fun setCardPoolAnimator(vararg views: View) {
        // Each view rises 100dp from its current translationY and fades from 0 to 1, both over
        // 517ms and both starting together.
        views.forEach {
            val animator = ObjectAnimator
                    .ofFloat(it, View.TRANSLATION_Y, it.translationY,
                            it.translationY - DensityUtil.dpToPx(100f))
            // PathInterpolator needs API 21 (LOLLIPOP), so older devices fall back to
            // AccelerateInterpolator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator =
                        PathInterpolator(0.26f, 1f, 0.74f, 1f)
            } else {
                animator.interpolator = AccelerateInterpolator()
            }
            animator.duration = 517
            animator.start()
            // Alpha always starts at 0, so a view that was already opaque turns transparent for a
            // moment when the rise begins.
            val alpha = ObjectAnimator
                    .ofFloat(it, View.ALPHA, 0f, 1f)
            alpha.duration = 517
            alpha.start()
        }
    }

    private fun showResultViews() {
        // The card is first pushed 100dp down, so the 100dp rise in setCardPoolAnimator brings it
        // back to translationY 0. This must happen before setCardPoolAnimator reads translationY.
        findViewById<FrameLayout>(R.id.cardLayout).translationY = DensityUtil.dpToPx(100f).toFloat()
        findViewById<RelativeLayout>(R.id.cardTextLayout).visibility = View.VISIBLE
        findViewById<QDUIColumnView>(R.id.columnView).visibility = View.VISIBLE
        // The progress animation starts while the other views are still rising, so both play at
        // the same time.
        setProgressAnimation()
        findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
        setCardPoolAnimator(findViewById<FrameLayout>(R.id.cardLayout), findViewById<RelativeLayout>(R.id.cardTextLayout),
                findViewById<QDUIColumnView>(R.id.columnView), findViewById<LinearLayout>(R.id.bottomLayout))
    }

    /**
     * 升级进度条动画
     */
    private fun setProgressAnimation() {
        // Shows the progress row only when both the old and the new task lists are non-empty, and
        // uses only the first entry of each.
        if (mCallCardResult == null) {
            return
        }

        mCallCardResult?.run {
            if (oldTopicTaskList.isNullOrEmpty() || topicTaskList.isNullOrEmpty()) {
                findViewById<ConstraintLayout>(R.id.layoutProgress).visibility = View.GONE
                return
            }
            findViewById<ConstraintLayout>(R.id.layoutProgress).visibility = View.VISIBLE
            val currentTaskInfo = oldTopicTaskList[0]
            val finalTaskInfo = topicTaskList[0]
            val progressLevel = findViewById<ProgressBar>(R.id.progressLevel)
            // Integer percent of the old task: 3 of 10 steps gives 30.
            progressLevel.progress = currentTaskInfo.currentStep * 100 / currentTaskInfo.maxStep
            val progress = findViewById<TextView>(R.id.tvProgress)
            progress.text = String.format(getStringById(R.string.cfi), currentTaskInfo.currentStep, currentTaskInfo.maxStep)
            val sp = SpannableString(currentTaskInfo.taskDesc)
            // Colors only the first occurrence of highLight in taskDesc with the theme color. If
            // highLight is not found, the description is shown uncolored.
            if (currentTaskInfo.taskDesc.contains(currentTaskInfo.highLight)) {
                val index = currentTaskInfo.taskDesc.indexOf(currentTaskInfo.highLight)
                sp.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), index, index + currentTaskInfo.highLight.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            findViewById<TextView>(R.id.tvProgressDesc).setTextColor(Color.parseColor("#9393D5"))
            findViewById<TextView>(R.id.tvProgressDesc).text = sp
            // Same task and same maxStep: the bar animates from the old step to the new step.
            // Anything else is treated as a move to a new task, handled in the else branch.
            if (currentTaskInfo.taskId == finalTaskInfo.taskId && currentTaskInfo.maxStep == finalTaskInfo.maxStep) {
                // If the step did not grow, no animation runs and the bar keeps the old value.
                if (finalTaskInfo.currentStep > currentTaskInfo.currentStep) {
                    // Example: old 3/10 and new 7/10 animate the label from 3 to 7 over 1000ms
                    // while the bar moves from 30 to 70.
                    val animator = ValueAnimator.ofInt(currentTaskInfo.currentStep, finalTaskInfo.currentStep)
                    animator.duration = 1000
                    animator.addUpdateListener {
                        val progress = it.animatedValue as Int
                        findViewById<TextView>(R.id.tvProgress)
                                .text = String.format(getStringById(R.string.cfi), progress, currentTaskInfo.maxStep)
                        findViewById<ProgressBar>(R.id.progressLevel).progress = progress * 100 / currentTaskInfo.maxStep
                        // While the final task is still incomplete, each frame shows the final
                        // task's description. The text is replaced only when highLight occurs in
                        // taskDesc; otherwise the earlier description stays.
                        if (finalTaskInfo.maxStep > finalTaskInfo.currentStep) {
                            findViewById<TextView>(R.id.tvProgressDesc).setTextColor(Color.parseColor("#9393D5"))
                            val endIndex = finalTaskInfo.taskDesc.indexOf(finalTaskInfo.highLight)
                            val s = SpannableString(finalTaskInfo.taskDesc)
                            if (finalTaskInfo.taskDesc.contains(finalTaskInfo.highLight)) {
                                s.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), endIndex, endIndex + finalTaskInfo.highLight.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                findViewById<TextView>(R.id.tvProgressDesc).text = s
                            }
                        } else if (progress in finalTaskInfo.maxStep..finalTaskInfo.currentStep) {
                            findViewById<TextView>(R.id.tvProgressDesc).setTextColor(Color.parseColor("#FFE498"))
                            findViewById<TextView>(R.id.tvProgressDesc).text = finalTaskInfo.rewardDesc
                        }
                    }

                    animator.start()
                }
            } else {
                // The two-stage animation runs only when the new task's maxStep is larger than the
                // old one's. Otherwise the bar keeps showing the old task.
                if (finalTaskInfo.maxStep > currentTaskInfo.maxStep) {
                    // Stage one fills the old task to its maximum. Example: old 8/10 and new 2/20
                    // first animate 8 to 10 and show the old task's reward text on reaching 10.
                    val animator = ValueAnimator.ofInt(currentTaskInfo.currentStep, currentTaskInfo.maxStep)
                    animator.duration = 1000
                    animator.addUpdateListener {
                        val progress = it.animatedValue as Int
                        findViewById<TextView>(R.id.tvProgress)
                                .text = String.format(getStringById(R.string.cfi), progress, currentTaskInfo.maxStep)
                        findViewById<ProgressBar>(R.id.progressLevel).progress = progress * 100 / currentTaskInfo.maxStep
                        if (progress == currentTaskInfo.maxStep) {
                            findViewById<TextView>(R.id.tvProgressDesc).text = currentTaskInfo.rewardDesc
                            findViewById<TextView>(R.id.tvProgressDesc).setTextColor(Color.parseColor("#FFE498"))
                        }
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        // Stage two starts only after stage one ends. It switches the text to the
                        // new task and animates from 0 to its current step: 0 to 2 of 20, so the
                        // bar moves from 0 to 10.
                        override fun onAnimationEnd(animation: Animator?) {
                            val endIndex = finalTaskInfo.taskDesc.indexOf(finalTaskInfo.highLight)
                            findViewById<TextView>(R.id.tvProgressDesc).setTextColor(Color.parseColor("#9393D5"))
                            val s = SpannableString(finalTaskInfo.taskDesc)
                            if (finalTaskInfo.taskDesc.contains(finalTaskInfo.highLight)) {
                                s.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), endIndex, endIndex + finalTaskInfo.highLight.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                findViewById<TextView>(R.id.tvProgressDesc).text = s
                            }
                            val animator2 = ValueAnimator.ofInt(0, finalTaskInfo.currentStep)
                            animator2.duration = 1000
                            animator2.addUpdateListener {
                                val progress = it.animatedValue as Int
                                findViewById<TextView>(R.id.tvProgress)
                                        .text = String.format(getStringById(R.string.cfi), progress, finalTaskInfo.maxStep)
                                findViewById<ProgressBar>(R.id.progressLevel).progress = progress * 100 / finalTaskInfo.maxStep
                                // Uses >= so that a new task that is already complete at its final
                                // value still shows its reward text.
                                if (progress >= finalTaskInfo.maxStep) {
                                    findViewById<TextView>(R.id.tvProgressDesc).text = finalTaskInfo.rewardDesc
                                    findViewById<TextView>(R.id.tvProgressDesc).setTextColor(Color.parseColor("#FFE498"))
                                }
                            }

                            animator2.start()
                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                    })
                    animator.start()
                }
            }
        }


    }

    /**
     * Returns without starting any animation when there is no result, or when the item list or its
     * first item is missing. In that case the card is never revealed.
     */
    private fun setupData() {
        if (mCallCardResult == null) {
            return
        }
        val callCardResult = mCallCardResult!!
        if (callCardResult.items.isNullOrEmpty()) {
            return
        }
        val cardResultItem = callCardResult.items[0]
        if (cardResultItem == null) {
            return
        }

        // The result's imageUrl is only preloaded here, while the card face shown below is loaded
        // from cardImage.
        YWImageLoader.preloadImage(this, cardResultItem.imageUrl)

        tvCardName?.text = cardResultItem.cardName
        tvCardDesc?.text = cardResultItem.description

        // isNew == 1 shows the new tag and picks the first ivGetCard image. Any other value hides
        // the tag and picks the second image.
        newTagView?.visibility = if (cardResultItem.isNew == 1) View.VISIBLE else View.GONE

        findViewById<AppCompatImageView>(R.id.ivGetCard).setImageResource(if (cardResultItem.isNew == 1) R.drawable.aa0 else R.drawable.a_z)
                // Types 1 to 3 each set a level icon; any other type leaves ivCardLvl unchanged.
                when (cardResultItem.type) {
                    1 -> ivCardLvl?.setImageResource(R.drawable.adi)
                    2 -> ivCardLvl?.setImageResource(R.drawable.adj)
                    3 -> ivCardLvl?.setImageResource(R.drawable.adk)
                }
        YWImageLoader.loadImage(imageView, cardResultItem.cardImage,
                listener = object : ImageLoadListener2 {
                    override fun onFail(msg: String) {

                    }

                    override fun onSuccess(drawable: Drawable) {
                        // A loop count of -1 makes an animated GIF card face repeat forever
                        // instead of stopping after its own loop count.
                        if (drawable is GifDrawable) {
                            drawable.setLoopCount(-1)
                        }
                    }
                })

        // The pool grid uses six columns with over-scroll disabled, and its adapter is filled from
        // mCardPoolItems, which callCard has already set.
        findViewById<QDUIColumnView>(R.id.columnView)?.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            columnCount = 6
            style = 1
            mAdapter = CardPoolAdapter(this@SubjectCardSingleResultActivity, R.layout.item_subject_card_result, mCardPoolItems)
            setAdapter(mAdapter)
        }

        // hasSSR picks which intro video and timing startAnimator uses.
        startAnimator(callCardResult.hasSSR, cardResultItem)
    }

    private fun setupWidgets() {
        // The root background uses its color at half alpha, so the screen behind stays partly
        // visible (see setTransparent in onCreate).
        findViewById<ConstraintLayout>(R.id.rootLayout)
                ?.setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#000122"), 0.5f))
        // These references must be bound before callCard's success path, because setupData and
        // startAnimator write to them through safe calls that would otherwise do nothing.
        imageView = findViewById<ImageView>(R.id.imageView)
        ivCardLvl = findViewById<ImageView>(R.id.ivCardLvl)
        tvCardName = findViewById<TextView>(R.id.tvCardName)
        tvCardDesc = findViewById<TextView>(R.id.tvCardDesc)
        ivCardStarLvl = findViewById<ImageView>(R.id.ivCardStarLvl)
        badgeLayout = findViewById<FrameLayout>(R.id.badgeLayout)
        sweepLightPagView = findViewById<AnimView>(R.id.sweepLightPagView)
        newTagView = findViewById<QDUITagView>(R.id.newTagView)

        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvNext)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivShare).setOnClickListener(this)

        // The star level icon is always hidden on this screen.
        ivCardStarLvl?.visibility = View.GONE
    }

    private fun startAnimator(hasSSR: Int, cardResultItem: CardResultItem) {
        // The card stays hidden until the onAnimationStart listener of the alpha animator shows
        // it.
        findViewById<FrameLayout>(R.id.cardLayout)?.visibility = View.GONE
        // The badge uses five keyframes spaced evenly over 1500ms: rotation swings from -45 to
        // 22.3 and settles through 4.8 to 0, while scale grows from 0 through 0.54 to 1 in the
        // first half and then holds.
        val rotationHolder = PropertyValuesHolder.ofFloat(View.ROTATION, -45f, -45f,
                22.3f, 4.8F, 0f)
        val scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 0.54f, 1f, 1f, 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 0.54f, 1f, 1f, 1f)
        val badgeAnimator = ObjectAnimator.ofPropertyValuesHolder(badgeLayout, rotationHolder, scaleXHolder, scaleYHolder)
        badgeAnimator.duration = 1500
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            badgeAnimator.interpolator =
                    PathInterpolator(0.19f, 0.84f, 0.68f, 0.84f)
        } else {
            badgeAnimator.interpolator = AccelerateInterpolator()
        }
        /* 中间卡牌的动画变换 */
        val middleCardAlphaAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.cardLayout), View.ALPHA, 0f, 1f)
        middleCardAlphaAnimator.interpolator = AccelerateInterpolator()

        val middleCardScaleXAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.cardLayout), View.SCALE_X, 0f, 1f)
        middleCardScaleXAnimator.interpolator = AccelerateInterpolator()

        val middleCardScaleYAnimator = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.cardLayout), View.SCALE_Y, 0f, 1f)
        middleCardScaleYAnimator.interpolator = AccelerateInterpolator()

        // SSR path: the SSR intro video plays once, and the card fades in for 130ms after a 3450ms
        // delay, with no scale animation.
        if (hasSSR == 1) {
            findViewById<AnimView>(R.id.pagView)?.run {
                val file = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "subject_card_animator_ssr.mp4")
                setLoop(1)
                setScaleType(ScaleType.CENTER_CROP)
                setAnimListener(object : IAnimListener {
                    override fun onFailed(errorType: Int, errorMsg: String?) {
                    }

                    // The video view is hidden through runOnUiThread because the change must be
                    // made on the UI thread.
                    override fun onVideoComplete() {
                        runOnUiThread {
                            this@SubjectCardSingleResultActivity.findViewById<AnimView>(R.id.pagView).visibility = View.GONE
                        }
                    }

                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoDestroy() {
                    }
                })

                /*3.45s后播放*/
                middleCardAlphaAnimator.duration = 130
                middleCardAlphaAnimator.startDelay = 3450
                middleCardAlphaAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                // Shows the hidden card at the moment the fade starts, so it appears from alpha 0.
                middleCardAlphaAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        this@SubjectCardSingleResultActivity.findViewById<FrameLayout>(R.id.cardLayout)?.visibility = View.VISIBLE
                    }
                })

                // With AccelerateInterpolator the value is t², so it passes 0.61 at about t =
                // 0.78, roughly 102ms into the 130ms fade. The isRunning check keeps later frames
                // from starting the badge and sweep light again.
                middleCardAlphaAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val value = valueAnimator.animatedValue as Float
                        if (value > 0.61f) {
                            if (!badgeAnimator.isRunning) {
                                badgeAnimator.start()
                                sweepLightPagView?.run {
                                    visibility = View.VISIBLE
                                    val sweepLightFile = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4")
                                    // The reveal of text, pool and buttons waits for the
                                    // sweep light's completion callback when the file is
                                    // present, and runs at once when it is not.
                                    if (sweepLightFile.exists()) {
                                        // When the sweep-light file exists, it plays twice,
                                        // cropped to fill the view.
                                        setLoop(2)
                                        setScaleType(ScaleType.CENTER_CROP)
                                        setAnimListener(object : IAnimListener {
                                            override fun onFailed(errorType: Int, errorMsg: String?) {

                                            }

                                            override fun onVideoComplete() {
                                                // The reveal is posted 166ms after the sweep light
                                                // completes, through cardLayout's handler, so
                                                // showResultViews runs on the UI thread.
                                                this@SubjectCardSingleResultActivity.findViewById<FrameLayout>(R.id.cardLayout)?.postDelayed({
                                                    showResultViews()
                                                }, 166)
                                            }

                                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                                            }

                                            override fun onVideoStart() {
                                            }

                                            override fun onVideoDestroy() {
                                            }
                                        })
                                        startPlay(sweepLightFile)
                                    } else {
                                        showResultViews()
                                    }
                                }
                            }
                        }
                    }
                })

                // A missing intro file only skips the video; the card fade still starts on its own
                // delay.
                if (file.exists()) {
                    startPlay(file)
                }
                // Starts the fade's 3450ms delay at the same moment as the intro video.
                middleCardAlphaAnimator.start()
            }
        } else {
            // Non-SSR path: the regular intro plays once, and after 2500ms the card scales in over
            // 550ms while fading in over 267ms.
            findViewById<AnimView>(R.id.pagView)?.run {
                val file = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "subject_card_animator.mp4")
                setLoop(1)
                setScaleType(ScaleType.CENTER_CROP)
                val set = AnimatorSet()
                middleCardScaleXAnimator.duration = 550
                middleCardScaleYAnimator.duration = 550
                middleCardAlphaAnimator.duration = 267

                set.playTogether(middleCardScaleXAnimator, middleCardScaleYAnimator, middleCardAlphaAnimator)
                set.startDelay = 2500

                setAnimListener(object : IAnimListener {
                    override fun onFailed(errorType: Int, errorMsg: String?) {

                    }

                    // Same as the SSR path: the finished intro view is hidden on the UI thread.
                    override fun onVideoComplete() {
                        runOnUiThread {
                            this@SubjectCardSingleResultActivity.findViewById<AnimView>(R.id.pagView).visibility = View.GONE
                        }
                    }

                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoDestroy() {
                    }
                })

                middleCardAlphaAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    // The card is made visible only when the fade starts, after the set's delay.
                    override fun onAnimationStart(animation: Animator?) {
                        this@SubjectCardSingleResultActivity.findViewById<FrameLayout>(R.id.cardLayout)?.visibility = View.VISIBLE
                    }

                })
                // Triggered by the horizontal scale: t² passes 0.885 at about t = 0.94, roughly
                // 517ms of 550ms. The badge then starts at once and the sweep light 600ms later.
                middleCardScaleXAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val value = valueAnimator.animatedValue as Float
                        if (value > 0.885f) {
                            if (!badgeAnimator.isRunning) {
                                badgeAnimator.start()
                                sweepLightPagView?.postDelayed({
                                    sweepLightPagView?.run {
                                        visibility = View.VISIBLE
                                        val sweepLightFile = File(StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4")
                                        // If the sweep-light file is present it is set to loop
                                        // twice, cropped; if it is absent the results are revealed
                                        // at once.
                                        if (sweepLightFile.exists()) {
                                            setLoop(2)
                                            setScaleType(ScaleType.CENTER_CROP)
                                        } else {
                                            showResultViews()
                                        }
                                        setAnimListener(object : IAnimListener {
                                            override fun onFailed(errorType: Int, errorMsg: String?) {
                                            }

                                            // When the sweep light completes, the results are
                                            // revealed 166ms later, as in the SSR path.
                                            override fun onVideoComplete() {
                                                this@SubjectCardSingleResultActivity.findViewById<FrameLayout>(R.id.cardLayout)?.postDelayed({
                                                    showResultViews()
                                                }, 166)
                                            }

                                            override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                                            }

                                            override fun onVideoStart() {
                                            }

                                            override fun onVideoDestroy() {
                                            }
                                        })
                                        startPlay(sweepLightFile)
                                    }
                                }, 600L)
                            }
                        }
                    }
                })

                if (file.exists()) {
                    startPlay(file)
                }
                // Starts the set's 2500ms delay together with the intro video above.
                set.start()
            }
        }
    }

    /**
     * The order matters: the layout must exist before setupWidgets binds views, and views must be
     * bound before callCard's response fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject_card_single_result)
        setTransparent(true)
        setupWidgets()
        callCard()

        // Passes this activity and an empty map to configActivityData.
        configActivityData(this, HashMap())
    }

    /**
     * Every click, including ones not matched below, is passed to AppClickTracker after it is
     * handled.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvNext -> {
                finish()
                // finish does not return early, so the 11001 event is still posted after the
                // screen starts closing.
                BusHolder.getBus().post(BaseParam(11001))
            }
            R.id.ivShare -> {
                // Share does nothing until a result with a non-null item list exists. It passes
                // the topic id and the subject card type's ordinal with the items.
                mCallCardResult?.run {
                    items?.let {
                        CardShareUtil.shareCard(this@SubjectCardSingleResultActivity,
                                CardType.SUBJECT_CARD.ordinal,
                                mTopicId,
                                it,
                                28)
                    }
                }
            }
            R.id.tvCancel -> {
                mCallCardResult?.run {
                    // Only when isBox is 1 does cancel post event 11003, with the six reward
                    // fields in this fixed order as its args. Cancel always closes the screen.
                    if (isBox == 1) {
                        BusHolder.getBus().post(BaseParam(11003).also {
                            it.args = arrayOf(rewardImage, topicDetailActionUrl, userIcon, nickName, rewardRank, shareQRCodeUrl)
                        })
                    }
                }

                finish()
            }
        }
        AppClickTracker.trackView(v)
    }

    /**
     * 卡池内容
     */
    inner class CardPoolAdapter(context: Context, layoutId: Int, values: List<CardItem>) : BaseRecyclerAdapter<CardItem>(context, layoutId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, item: CardItem) {
            val binderImage = holder.getView(R.id.ivBorder) as ImageView
            val cardImage = holder.getView(R.id.imageView) as ImageView
            val cardLayout = holder.getView(R.id.cardLayout) as QDUIClipContentFrameLayout
            val cardFront = holder.getView(R.id.cardReverse) as ImageView
            val countTag = holder.getView(R.id.countTag) as QDUITagView
            // Both faces are reset on every bind, so a holder that last showed an owned card
            // starts from the back again.
            cardLayout.visibility = View.GONE
            cardFront.visibility = View.VISIBLE
            // Types 1 to 3 set the border image; any other type keeps the border the holder
            // already had.
            when (item.type) {
                1 -> {
                    binderImage.setImageResource(R.drawable.ada)
                }
                2 -> {
                    binderImage.setImageResource(R.drawable.adb)
                }
                3 -> {
                    binderImage.setImageResource(R.drawable.adc)
                }
            }
            countTag.text = NumberFormatter.formatChinese(item.hasNum)
            // The count tag appears only for duplicates: hasNum 2 shows it, while 1 or 0 hides it.
            countTag.visibility = if (item.hasNum > 1L) View.VISIBLE else View.GONE
            // Only owned cards load their image and flip. Halfway through the 300ms flip timing,
            // after the 300ms post, the face replaces the back.
            if (item.hasNum > 0L) {
                YWImageLoader.loadImage(cardImage, item.imageUrl)
                FlipAnimationHelper.playFlipAnimation(cardLayout, 300, -1)
                cardLayout.postDelayed({
                    cardLayout.visibility = View.VISIBLE
                    cardFront.visibility = View.GONE
                }, 300)
            }
        }

    }

    /**
     * Returns false to the base class's skin hook.
     */
    override fun applySkin(): Boolean {
        return false
    }

    /**
     * Returns false for the base class's fling-back feature.
     */
    override fun getFlingBackFeature(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports each window focus change to Matrix's AppMethodBeat trace.
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * The extra keys are shared by start(), which writes them, and the lazy mTopicId and
     * mCostType, which read them.
     */
    companion object {
        private const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
        private const val EXTRA_COST_TYPE = "EXTRA_COST_TYPE"

        @JvmStatic
        fun start(activity: Context, topicId: Long, costType: Int) {
            activity.startActivity(Intent(activity, SubjectCardSingleResultActivity::class.java).apply {
                putExtra(EXTRA_TOPIC_ID, topicId)
                putExtra(EXTRA_COST_TYPE, costType)
            })
        }
    }
}
