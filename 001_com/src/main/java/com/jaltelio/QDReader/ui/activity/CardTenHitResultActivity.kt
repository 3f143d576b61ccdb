/*
 * Shows the cards from a TenTimeResult passed in the launching Intent, laid out as a three-column
 * grid, and can also animate a topic task's progress bar and a wobbling tip label. onCreate copies
 * the card list and the old and new task lists out of the Intent before setupWidgets runs, because
 * setupWidgets builds the adapter on mCardItems and reads the task lists to decide whether to
 * animate. The other extras are read lazily and are used only by the click handlers and by the
 * adapter's card-type check. Buttons either post a BaseParam on the shared Otto bus and finish, or
 * hand the cards to CardShareUtil.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.CardResultItem
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.TenTimeResult
import com.jaltelio.QDReader.repository.entity.TopicTask
import com.jaltelio.QDReader.util.CardShareUtil
import com.squareup.otto.Bus
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.synthetic.main.activity_card_ten_hit_result.*
import kotlin.math.cos
import kotlin.math.sin

/**
 * Implements View.OnClickListener itself, so one onClick serves all three buttons that
 * setupWidgets wires up.
 */
class CardTenHitResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in setupWidgets and bound to mCardItems; it stays null until then.
     */
    private var mAdapter: CardResultAdapter? = null
    /**
     * The same list object backs the adapter and is passed to CardShareUtil, so it is filled in
     * place in onCreate and never replaced.
     */
    private val mCardItems = ArrayList<CardResultItem>()
    /**
     * Holds a CardType ordinal, not the enum, and is compared against ordinals here and in the
     * adapter. A missing extra falls back to the ROLE_CARD ordinal.
     */
    private val mCareType by lazy {
        intent.getIntExtra(EXTRA_CARD_TYPE, CardType.ROLE_CARD.ordinal)
    }

    private val mTopicId by lazy {
        intent.getLongExtra(EXTRA_TOPIC_ID, 0)
    }
    /**
     * Only the value 1 sends tvEnter down the bus-post path. The lazy extras below it are
     * forwarded only on that path, and a missing string extra arrives there as null.
     */
    private val mIsBox by lazy {
        intent.getIntExtra(EXTRA_IS_BOX, 0)
    }
    private val mImageUrl by lazy {
        intent.getStringExtra(EXTRA_IMAGE_URL)
    }
    private val mUserName by lazy {
        intent.getStringExtra(EXTRA_USER_NAME)
    }
    private val mUserIcon by lazy {
        intent.getStringExtra(EXTRA_USER_ICON)
    }
    private val mShareUrl by lazy {
        intent.getStringExtra(EXTRA_QR_SHARE_URL)
    }
    private val mRank by lazy {
        intent.getIntExtra(EXTRA_RANK, 0)
    }
    private val mActionUrl by lazy {
        intent.getStringExtra(EXTRA_ACTION_URL)
    }
    private val mIsFirstReBuy by lazy {
        intent.getIntExtra(EXTRA_IS_FIRST_REBUY, 0)
    }
    /**
     * orEmpty turns a missing extra into an empty string, which setupWidgets treats as "hide the
     * tip".
     */
    private val mSummonTenMark by lazy {
        intent.getStringExtra(EXTRA_SUMMON_TEN_MARK).orEmpty()
    }

    /**
     * Filled from the parcel in onCreate. Only element 0 of each list is ever read.
     */
    private var mOldTopicTaskList = mutableListOf<TopicTask>()
    private var mNextTopicTaskList = mutableListOf<TopicTask>()

    override fun applySkin(): Boolean {
        return false
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    /**
     * Registers the same three view ids that onClick handles.
     */
    private fun configLayout() {
        configLayoutData(intArrayOf(R.id.ivShare, R.id.tvEnter, R.id.tvAgain), SingleTrackerItem())
    }

    /**
     * Draws the old task's progress at once, then animates toward the new state. If both tasks
     * share taskId and maxStep, the bar counts up in place. Otherwise, and only when the new
     * maxStep is larger, the bar first fills the old task, then restarts at zero for the new task.
     * In any other case the old state stays on screen without animating.
     */
    private fun setProgressAnimation(oldTopicTask: TopicTask, nextTopicTask: TopicTask) {

        var layout_progress = findViewById<ConstraintLayout>(ViewIds.layoutProgress)
        layout_progress.visibility = View.VISIBLE
        var progressLevel = findViewById<ProgressBar>(ViewIds.progressLevel)
        // Integer math truncates. For example, currentStep 2 with maxStep 3 gives 200 / 3 = 66.
        var progress = oldTopicTask.currentStep * 100 / oldTopicTask.maxStep
        progressLevel.progress = progress
        findViewById<TextView>(ViewIds.tvProgress).text = String.format(getStringById(R.string.cfi), oldTopicTask.currentStep, oldTopicTask.maxStep)
        var spanStr= SpannableString(oldTopicTask.taskDesc)
        // indexOf colours only the first occurrence of highLight. The span covers exactly
        // highLight.length characters.
        if (oldTopicTask.taskDesc.contains(oldTopicTask.highLight)){
            var start = oldTopicTask.taskDesc.indexOf(oldTopicTask.highLight)
            spanStr.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), start, start+(oldTopicTask.highLight.length),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(ViewIds.tvProgressDesc).setTextColor(Color.parseColor("#9393D5"))
        findViewById<TextView>(ViewIds.tvProgressDesc).text = spanStr
        // Same task and same ceiling means one continuous count-up. A currentStep that did not
        // increase leaves the static view drawn above untouched.
        if (oldTopicTask.taskId == nextTopicTask.taskId && oldTopicTask.maxStep == nextTopicTask.maxStep) {
            if (nextTopicTask.currentStep > oldTopicTask.currentStep) {
                // ofInt steps through whole values. For example, old 3 and new 7 over 1000 ms
                // gives frames 3..7, and each frame rewrites the label and the percentage.
                var animator = ValueAnimator.ofInt(oldTopicTask.currentStep, nextTopicTask.currentStep)
                animator.duration = 1000
                animator.addUpdateListener {
                    val value = animator.animatedValue as Int
                    tvProgress.text = String.format(getStringById(R.string.cfi), value, oldTopicTask.maxStep)
                    progressLevel.progress = value * 100 / oldTopicTask.maxStep
                    // While the new task is still incomplete, each frame rebuilds the description
                    // span from the new task's text. The text is replaced only if highLight occurs
                    // in it.
                    if (nextTopicTask.maxStep > nextTopicTask.currentStep) {
                        findViewById<TextView>(ViewIds.tvProgressDesc).setTextColor(Color.parseColor("#9393D5"))
                        var start = nextTopicTask.taskDesc.indexOf(nextTopicTask.highLight)
                        val spanStr = SpannableString(nextTopicTask.taskDesc)
                        if (nextTopicTask.taskDesc.contains(nextTopicTask.highLight)) {
                            spanStr.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), start, start + (nextTopicTask.highLight.length),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            findViewById<TextView>(ViewIds.tvProgressDesc).text = spanStr
                        }
                    } else {
                        // The new task is complete here (currentStep >= maxStep). For example,
                        // with maxStep 5, old 3 and new 5, only the frame at value 5 switches the
                        // description to rewardDesc in the second colour.
                        if (value in nextTopicTask.maxStep..nextTopicTask.currentStep) {
                            findViewById<TextView>(ViewIds.tvProgressDesc).setTextColor(Color.parseColor("#FFE498"))
                            tvProgressDesc.text = nextTopicTask.rewardDesc
                        }
                    }
                }
                animator.start()
            }
        } else {
            // A task change animates only when the new maxStep exceeds the old one.
            if (nextTopicTask.maxStep > oldTopicTask.maxStep) {
                // The first pass runs from the old currentStep to the old maxStep, so the bar
                // always reaches 100% of the old task.
                var animator = ValueAnimator.ofInt(oldTopicTask.currentStep, oldTopicTask.maxStep)
                animator.duration = 1000
                animator.addUpdateListener {
                    val value = animator.animatedValue as Int
                    tvProgress.text = String.format(getStringById(R.string.cfi), value, oldTopicTask.maxStep)
                    progressLevel.progress = value * 100 / oldTopicTask.maxStep
                    // ofInt ends exactly on its end value, so the last frame matches and swaps in
                    // the old task's rewardDesc.
                    if (value == oldTopicTask.maxStep) {
                        tvProgressDesc.text = oldTopicTask.rewardDesc
                        findViewById<TextView>(ViewIds.tvProgressDesc).setTextColor(Color.parseColor("#FFE498"))
                    }
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    // Runs after the old bar is full. It restyles the description for the new
                    // task, then starts a second count from 0 to the new currentStep.
                    override fun onAnimationEnd(animation: Animator?) {
                        // start is taken before the contains check. It is only used when highLight
                        // is found, so a -1 index never reaches setSpan.
                        var start = nextTopicTask.taskDesc.indexOf(nextTopicTask.highLight)
                        findViewById<TextView>(ViewIds.tvProgressDesc).setTextColor(Color.parseColor("#9393D5"))
                        var spanStr = SpannableString(nextTopicTask.taskDesc)
                        if (nextTopicTask.taskDesc.contains(nextTopicTask.highLight)) {
                            spanStr.setSpan(ForegroundColorSpan(getThemeColor(R.color.zm)), start, start + (nextTopicTask.highLight.length),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            findViewById<TextView>(ViewIds.tvProgressDesc).text = spanStr
                        }
                        // This animator shadows the outer one. For example, new 2 of 8 gives
                        // frames 0..2 and ends with the progress bar at 25.
                        var animator = ValueAnimator.ofInt(0, nextTopicTask.currentStep)
                        animator.duration = 1000
                        animator.addUpdateListener {
                            val value = animator.animatedValue as Int
                            tvProgress.text = String.format(getStringById(R.string.cfi), value, nextTopicTask.maxStep)
                            progressLevel.progress = value * 100 / nextTopicTask.maxStep
                            // Uses >= rather than ==, so a new task that is already at or past its
                            // maxStep ends on its rewardDesc.
                            if (value >= nextTopicTask.maxStep) {
                                tvProgressDesc.text = nextTopicTask.rewardDesc
                                findViewById<TextView>(ViewIds.tvProgressDesc).setTextColor(Color.parseColor("#FFE498"))
                            }
                        }
                        animator.start()
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }

                })
                animator.start()
            }

        }

    }

    /**
     * Must run after the task lists and mCardItems are filled, because it builds the adapter and
     * decides on the progress animation from them.
     */
    private fun setupWidgets() {
        // Dims the root with the base colour at half alpha.
        rootLayout?.setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#000122"),0.5f))

        // Only SUBJECT_CARD and ROLE_CARD set a subtitle. Any other ordinal keeps whatever text
        // the layout gives.
        if (mCareType == CardType.SUBJECT_CARD.ordinal) {
            tvSubTitle.text = getStringById(R.string.dcp)
        } else if (mCareType == CardType.ROLE_CARD.ordinal) {
            tvSubTitle.text = getStringById(R.string.b3y)
        }

        // The grid shows three columns, and overscroll glow is turned off.
        columnView?.apply {
            setOverScrollMode(View.OVER_SCROLL_NEVER)
            setColumnCount(3)
            setStyle(1)
            mAdapter = CardResultAdapter(this@CardTenHitResultActivity, R.layout.item_card_ten_times_result, mCardItems)
            setAdapter(mAdapter)
        }
        tvEnter?.setOnClickListener(this)
        tvAgain?.setOnClickListener(this)
        ivShare?.setOnClickListener(this)
        // Hidden by default. setProgressAnimation makes it visible only when both lists have an
        // entry.
        layoutProgress.visibility = View.GONE
        if (mOldTopicTaskList.isNotEmpty() && mNextTopicTaskList.isNotEmpty()) {
            val oldTopicTask = mOldTopicTaskList[0] ?: return
            val nextTopicTask = mNextTopicTaskList[0] ?: return
            setProgressAnimation(oldTopicTask, nextTopicTask)
        }

        // A non-empty mark shows the tip and starts its wobble 100 ms later. An empty one hides
        // it.
        if (!StringUtils2.isEmpty(mSummonTenMark)) {
            tenCallTipView.visibility = View.VISIBLE
            tenCallTipView.text = mSummonTenMark
            tenCallTipView.postDelayed({
                showTenCallTipAnimator()
            }, 100)
        } else {
            tenCallTipView.visibility = View.GONE
        }
    }

    /**
     * Animates from 0 to 1.5 over 1500 ms with a linear interpolator, so the animated value equals
     * the elapsed seconds. Four rotation/scale phases run inside the first second, then the label
     * rests for half a second.
     */
    private fun showTenCallTipAnimator() {
        val animator = ValueAnimator.ofFloat(0f, 1.5f)
        animator.addUpdateListener {
            val time = it.animatedValue as Float

            //当前帧的缩放比例，角度
            var scale: Float
            var angle: Float

            // Phase one, [0, 0.2). Time 0 gives angle 0 and scale 1. Time 0.1 gives p = π/2, angle
            // 1.5 and scale 0.95. The phase ends near angle 3 and scale 0.9.
            if (time >= 0f && time < 0.2f) {
                val p = time / 0.2f * Math.PI.toFloat()
                angle = sin(p - Math.PI.toFloat() / 2) * 1.5f + 1.5f
                scale = cos(p) * 0.05f + 0.95f
            } else {
                // The zero defaults never reach the view. Every time in [0, 1.5] falls into one of
                // the later ranges, which overwrite them.
                scale = 0f
                angle = 0f
            }

            // Phase two, [0.2, 0.56). It starts at angle 3 and scale 0.9, matching where phase one
            // stopped, and swings to angle -8 and scale 1.0.
            if (time >= 0.2f && time < 0.56f) {
                val pi = Math.PI.toFloat()
                val p = time - 0.2f
                angle = sin(pi * p / 0.36f + pi / 2) * 5.5f - 2.5f
                scale = cos(p / 0.36f * pi + pi) * 0.05f + 0.95f
            }

            // Phase three, [0.56, 0.84). It starts at angle -8 and scale 1.0 and moves to angle 4
            // and scale 0.8.
            if (time >= 0.56f && time < 0.84f) {
                val pi = Math.PI.toFloat()
                val p = time - 0.56f
                angle = sin(pi * p / 0.28f - pi / 2) * 6f - 2f
                scale = cos(p / 0.28f * pi) * 0.1f + 0.9f
            }

            // Phase four, [0.84, 1]. It starts at angle 4 and scale 0.8 and settles at angle 0 and
            // scale 1.0, so the rest phase begins without a jump.
            if (time >= 0.84f && time <= 1f) {
                val pi = Math.PI.toFloat()
                val p = time - 0.84f
                angle = sin(pi * p / 0.16f + pi / 2) * 2f + 2f
                scale = cos(p / 0.16f * pi + pi) * 0.1f + 0.9f
            }

            //最后0.5s保持静止
            if (time > 1f && time <= 1.5f) {
                angle = 0f
                scale = 1f
            }

            tenCallTipView.rotation = angle
            tenCallTipView.scaleX = scale
            tenCallTipView.scaleY = scale
        }

        animator.interpolator = LinearInterpolator()
        animator.duration = 1500
        animator.repeatCount = 0
        // Posting waits for layout so measuredHeight is known. The pivot at the bottom-left corner
        // makes the label rotate and scale around that corner.
        tenCallTipView.post {
            tenCallTipView.pivotX = 0f
            tenCallTipView.pivotY = tenCallTipView.measuredHeight.toFloat()
            animator.start()
        }
    }

    /**
     * Every click is tracked after the when block runs, including the clicks that have already
     * called finish.
     */
    override fun onClick(v: View) {
        var bus: Bus
        var args: Array<Any?>
        when (v.id) {
            R.id.tvEnter -> {
                // In box mode the six values go into BaseParam(11003) in this order: image url,
                // action url, user icon, user name, rank, share url.
                if (mIsBox == 1) {
                    bus = BusHolder.getBus()
                    args = arrayOf(mImageUrl, mActionUrl, mUserIcon, mUserName, mRank, mShareUrl)
                    bus.post(BaseParam(11003).apply { setArgs(args) })
                } else {
                    // Outside box mode, closing only stores true under the key
                    // "SettingIsShowSSRDialog" in preferences.
                    PreferenceUtils.setBoolean(this, "SettingIsShowSSRDialog", true)
                }
                finish()
            }
            R.id.tvAgain -> {
                // finish is called first. The 11002 event is still posted in the same call,
                // because finish does not end the method.
                finish()
                BusHolder.getBus().post(BaseParam(11002))
            }
            R.id.ivShare -> {
                CardShareUtil.shareCard(this, mCareType, mTopicId, mCardItems, 29)
            }
        }
        AppClickTracker.trackView(v)
    }


    /**
     * Order matters here. setContentView must come before any synthetic view access, and the lists
     * must be copied before setupWidgets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_ten_hit_result)
        setTransparent(true)
        // If the extra is missing, the grid stays empty and both task lists stay empty, so the
        // progress bar stays hidden.
        var list = intent.getParcelableExtra<TenTimeResult>(EXTRA_CARD_LIST)
        if (list != null) {
            mCardItems.clear()
            mCardItems.addAll(list.cardResult)
            list.oldTopicTaskList?.let {
                mOldTopicTaskList.addAll(it)
            }
            list.topicTaskList?.let {
                mNextTopicTaskList.addAll(it)
            }
        }
        setupWidgets()
        configLayout()
        configActivityData(this, HashMap())

    }


    companion object {
        private const val EXTRA_CARD_LIST = "EXTRA_CARD_LIST"
        private const val EXTRA_CARD_TYPE = "EXTRA_CARD_TYPE"
        private const val EXTRA_TOPIC_ID = "EXTRA_TOPIC_ID"
        private const val EXTRA_IS_BOX = "EXTRA_IS_BOX"
        private const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        private const val EXTRA_USER_NAME = "EXTRA_USER_NAME"
        private const val EXTRA_USER_ICON = "EXTRA_USER_ICON"
        private const val EXTRA_QR_SHARE_URL = "EXTRA_QR_SHARE_URL"
        private const val EXTRA_RANK = "EXTRA_RANK"
        private const val EXTRA_ACTION_URL = "EXTRA_ACTION_URL"
        private const val EXTRA_IS_FIRST_REBUY = "EXTRA_IS_FIRST_REBUY"
        /**
         * The stored key is "SUMMON_TEN_MARK", without the EXTRA_ prefix used by the other keys.
         */
        private const val EXTRA_SUMMON_TEN_MARK = "SUMMON_TEN_MARK"

        /**
         * Fills every extra that the bus-post path, the share button and the tip read.
         */
        @JvmStatic
        fun start(
            activity: Context,
            tenTimeResult: TenTimeResult,
            cardType: Int,
            isBox: Int, topicId: Long,
            imageUrl: String,
            actionUrl: String,
            userName: String,
            userIcon: String,
            qrShareUrl: String,
            rank: Int,
            isFirstReBuy: Int,
            summonTenMark: String
        ) {
            val intent = Intent(activity, CardTenHitResultActivity::class.java)
            intent.putExtra(EXTRA_CARD_LIST, tenTimeResult)
            intent.putExtra(EXTRA_CARD_TYPE, cardType)
            intent.putExtra(EXTRA_ACTION_URL, actionUrl)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            intent.putExtra(EXTRA_IS_BOX, isBox)
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            intent.putExtra(EXTRA_USER_NAME, userName)
            intent.putExtra(EXTRA_USER_ICON, userIcon)
            intent.putExtra(EXTRA_QR_SHARE_URL, qrShareUrl)
            intent.putExtra(EXTRA_RANK, rank)
            intent.putExtra(EXTRA_IS_FIRST_REBUY, isFirstReBuy)
            intent.putExtra(EXTRA_SUMMON_TEN_MARK, summonTenMark)
            activity.startActivity(intent)
        }

        /**
         * Sets only the card list, type and topic. Lazy reads then give isBox 0 (tvEnter takes the
         * preference path), null strings, rank 0 and an empty mark (tip hidden).
         */
        @JvmStatic
        fun start(activity: Context, tenTimeResult: TenTimeResult, cardType: Int, topicId: Long) {
            val intent = Intent(activity, CardTenHitResultActivity::class.java)
            intent.putExtra(EXTRA_CARD_LIST, tenTimeResult)
            intent.putExtra(EXTRA_CARD_TYPE, cardType)
            intent.putExtra(EXTRA_TOPIC_ID, topicId)
            activity.startActivity(intent)
        }
    }

    /**
     * An inner class, so convert can read the activity's mCareType to choose between the two
     * rendering paths.
     */
    inner class CardResultAdapter(context: Context, layoutId: Int, data: List<CardResultItem>?) : BaseRecyclerAdapter<CardResultItem>(context, layoutId, data) {

        /**
         * Binds one cell. Subject cards take their picture from cardImage and choose a border by
         * type. Other card types choose a border and star by type and level, then pick the picture
         * in this order: allCanUse, then cardType 2, then the dynamic case, then imageUrl.
         */
        override fun convert(holder: BaseViewHolder, position: Int, cardResultItem: CardResultItem) {
            val imageViewCardResult = holder.getView<ImageView>(R.id.imageView)
            val imageViewCardBg = holder.getView<ImageView>(R.id.ivBorder)
            val ivStar = holder.getView<ImageView>(R.id.ivStar)
            val tvCardName = holder.getView<TextView>(R.id.tvCardName)
            val newTagView = holder.getView<QDUITagView>(R.id.newTagView)
            var ivFragment = holder.getView<ImageView>(R.id.ivFragment)
            // Only isNew == 1 shows the tag.
            newTagView.visibility = if (cardResultItem.isNew == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (mCareType == CardType.SUBJECT_CARD.ordinal) {
                YWImageLoader.loadImage(imageViewCardResult, cardResultItem.cardImage)
                // Hides the name for an empty cardName and shows it otherwise.
                tvCardName.visibility = if (cardResultItem.cardName.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                tvCardName.text = cardResultItem.cardName
                ivStar.visibility = View.GONE
                when (cardResultItem.type) {
                    1 -> {
                        imageViewCardBg.setBackgroundResource(R.drawable.ada)
                    }
                    2 -> {
                        imageViewCardBg.setImageResource(R.drawable.adb)
                    }
                    3 -> {
                        imageViewCardBg.setImageResource(R.drawable.adc)
                    }
                }
            } else {
                when (cardResultItem.type) {
                    1 -> {
                        ivStar.visibility = View.VISIBLE
                        imageViewCardBg.setBackgroundResource(R.drawable.adf)
                        // Levels 0 and 1 share the first star image. Levels 2 and 3 each get their
                        // own. Any other level leaves the previous star image in place.
                        when (cardResultItem.currentLevel) {
                            0, 1 -> {
                                ivStar.setImageResource(R.drawable.aa6)
                            }
                            2 -> {
                                ivStar.setImageResource(R.drawable.aa7)
                            }
                            3 -> {
                                ivStar.setImageResource(R.drawable.aa8)
                            }
                        }
                    }
                    2 -> {
                        ivStar.visibility = View.VISIBLE
                        imageViewCardBg.setImageResource(R.drawable.ade)
                        // Every level other than 2 falls back to the aa4 star.
                        if (cardResultItem.currentLevel == 1) {
                            ivStar.setImageResource(R.drawable.aa4)
                        } else if (cardResultItem.currentLevel == 2) {
                            ivStar.setImageResource(R.drawable.aa5)
                        } else {
                            ivStar.setImageResource(R.drawable.aa4)
                        }

                    }
                    3 -> {
                        ivStar.visibility = View.VISIBLE
                        ivStar.setImageResource(R.drawable.a_y)
                        imageViewCardBg.setImageResource(R.drawable.add)
                    }
                }

                // allCanUse == 1 takes precedence over everything else: one fixed image, and both
                // the star and the fragment marker are hidden.
                if (cardResultItem.allCanUse == 1) {
                    ivFragment?.visibility = View.GONE
                    ivStar.visibility = View.GONE
                    imageViewCardResult?.setImageResource(R.drawable.a9x)
                } else if (cardResultItem.cardType == 2) {
                    YWImageLoader.loadImage(imageViewCardResult, cardResultItem.imageUrl, 0, 0)
                    ivStar.visibility = View.GONE
                    ivFragment?.visibility = View.VISIBLE
                } else {
                    //静态ssr动态化
                    if (cardResultItem.imageType == 1 && ((cardResultItem.multipleImages?.status == 2) || (cardResultItem.multipleImages?.status == 3))) {
                        // -1 is passed through to loadWebp as it is. The border is also replaced
                        // with a remote image.
                        YWImageLoader.loadWebp(imageViewCardResult, cardResultItem.multipleImages?.dynamicWebpUrl, -1)
                        YWImageLoader.loadImage(imageViewCardBg, "https://cdn.example/webp/ic_card_dynamic_ssr.webp")
                        return
                    } else {
                        YWImageLoader.loadImage(imageViewCardResult, cardResultItem.imageUrl, 0, 0)
                    }
                    ivFragment?.visibility = View.GONE
                }
            }
        }
    }
}
