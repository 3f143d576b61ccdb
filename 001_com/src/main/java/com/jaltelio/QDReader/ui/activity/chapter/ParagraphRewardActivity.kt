/*
 * Shows a translucent reward screen for one paragraph of a chapter. It reads the book, chapter,
 * paragraph, source and start point from the launching Intent, plays the enter animations, and
 * fetches donation info that fills the title, the bowl image, the meme list and the danmaku view.
 * When a drag on dragLayout triggers, donate checks login and balance before posting the donation;
 * on success the reward animation plays and the reward is appended to danmakuView.
 * mParagraphRewardConcat and mEnterAnimatorEnd are shared by the fetch and the 1600 ms enter
 * timer, so the danmaku list gets set whichever of the two finishes last. Info is fetched again on
 * every onResume and after an OK result for request codes 119 or 100.
 */
package com.jaltelio.QDReader.ui.activity.chapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat

import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.setDebouncedClickListener
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.image.BitmapLoader
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.chaptercomment.Meme
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardConcat
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardInfo
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity
import com.jaltelio.QDReader.ui.view.ParagraphRewardDragLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_paragraph_reward.*

class ParagraphRewardActivity : BaseImmerseReaderActivity() {

    private var mTrigger = false
    // Set to true only by the 1600 ms timer in playEnterElementAnimator; getParagraphReward pushes
    // danmakus itself only once this is true.
    private var mEnterAnimatorEnd = false
    private var mBookId = 0L
    private var mChapterId = 0L
    // Taken from the fetched actionUrl; while it is empty, taps on topLayout do nothing.
    private var mActionUrl: String = ""
    // Replaced only by a non-empty memeList from the server, so a later response with an empty
    // list keeps the previous memes.
    private var mMemeList: List<Meme> = mutableListOf()
    // The meme sent with a donation; while it is null, donate sends memeId 0.
    private var mCurrentMeme: Meme? = null
    // Latest server response; null until the first fetch succeeds, and while null donate skips the
    // balance check and sends donateAmount 0.
    private var mParagraphRewardConcat: ParagraphRewardConcat? = null

    // Intent extras are read lazily on first access; a missing paragraph id reads as 0.
    private val mParagraphId by lazy {
        intent.getLongExtra(PARAGRAPH_ID, 0)
    }

    // May be null when the extra is absent; it is passed unchanged to donateParagraph.
    private val mContent by lazy {
        intent.getStringExtra(EXTRA_CONTENT)
    }

    // Defaults to SOURCE_READER, so a launch without this extra takes the reader branch of the
    // enter animation.
    private val mSource by lazy {
        intent.getIntExtra(EXTRA_SOURCE, SOURCE_READER)
    }

    // Read by setupCoinStartLocation to place the coin horizontally before the fly-in.
    private val mStartX by lazy {
        intent.getFloatExtra(EXTRA_START_X, 0f)
    }

    private val mStartY by lazy {
        intent.getFloatExtra(EXTRA_START_Y, 0f)
    }

    // Filled in onCreate with the nine emoji views in fixed order; doRewardAnimator shows all of
    // them and doEmojiAnimator hides them again.
    private var mEmojiViews: MutableList<ImageView> = mutableListOf()

    // Holds the endlessly repeating shake animators so that onDestroy can cancel them.
    private val mShakeAnimators: MutableList<ObjectAnimator> = mutableListOf()

    override fun applySkin() = false

    override fun applyRootBackground() = false

    // The window stays translucent, so rootView's background colour, set or animated in
    // playEnterElementAnimator, is the only backdrop.
    override fun isActivityAlwaysTranslucent() = true

    // Order matters: the pivots must be set before the shake starts, and the coin must be placed
    // before playEnterElementAnimator reads its translation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_paragraph_reward)

        mBookId = intent.getLongExtra("BOOK_ID", 0)
        mChapterId = intent.getLongExtra("CHAPTER_ID", 0)

        // Pivots sit at the bottom centre of the 98x64 dp bowl and the 64x16 dp shadow, so the ±2°
        // shake rocks each around its base; bowl pivotX is half of 98 dp in pixels, using integer
        // division.
        ivBowl.pivotX = (CommonUtils.dpToPxIntWithContext(this, 98) / 2).toFloat()
        ivBowl.pivotY = CommonUtils.dpToPxIntWithContext(this, 64).toFloat()
        ivShadow.pivotX = (CommonUtils.dpToPxIntWithContext(this, 64) / 2).toFloat()
        ivShadow.pivotY = CommonUtils.dpToPxIntWithContext(this, 16).toFloat()

        mEmojiViews = mutableListOf(
            icEmoji1,
            icEmoji2,
            icEmoji3,
            icEmoji4,
            icEmoji5,
            icEmoji6,
            icEmoji7,
            icEmoji8,
            icEmoji9
        )

        // The non-reader branch animates the coin from its current translation back to 0, so this
        // placement must come first.
        setupCoinStartLocation()
        playEnterElementAnimator()
        doShakeAnimator(ivBowl, ivShadow)
        // onResume also calls getParagraphReward, so on a first open the request is sent twice.
        getParagraphReward()

        // The popup is anchored on ivArrow, which shows an up arrow while the popup is open.
        bottomLeftLayout.setDebouncedClickListener {
            showEmojiPopup(ivArrow)
        }

        // Returns the action URL to the caller under "ActionUrl" with RESULT_OK; finishNoResult is
        // used because the overridden finish would replace this result with an empty Intent.
        topLayout.setDebouncedClickListener {
            if (mActionUrl.isNotEmpty()) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("ActionUrl", mActionUrl)
                })
                finishNoResult()
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("ParagraphRewardActivity")
                        .setPdt("1")
                        .setPdid("${mBookId}")
                        .setChapid("${mChapterId}")
                        .setBtn("topLayout")
                        .buildClick()
                )
            }
        }

        ivClose.setDebouncedClickListener {
            finish()
        }

        // The tip appears once a drag passes the threshold and is hidden on release or trigger; a
        // trigger of type 1 is tracked as coinLayout, any other type as scrollLayout.
        dragLayout.setCallback(object : ParagraphRewardDragLayout.DragCallback {
            override fun onTriggered(type: Int) {
                rewardTip.alpha = 0f
                donate()
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("ParagraphRewardActivity")
                        .setPdt("1")
                        .setPdid("${mBookId}")
                        .setChapid("${mChapterId}")
                        .setBtn(if (type == 1) "coinLayout" else "scrollLayout")
                        .buildClick()
                )
            }

            override fun onReachThreshold() {
                if (rewardTip.alpha == 0f) {
                    rewardTip.alpha = 1f
                }
            }

            override fun onRelease() {
                rewardTip.alpha = 0f
            }
        })

        configActivityData(this, HashMap())
    }

    // Moves the coin horizontally by its offset from the screen centre. With a 1080 px screen,
    // startX 300 and 25 dp equal to 75 px, translationX is 300 - 540 + 75 = -165; translationY is
    // a fixed 90 dp.
    private fun setupCoinStartLocation() {
        ivCoin?.let {
            it.translationX = mStartX - ScreenUtil.getScreenWidth() / 2 + CommonUtils.dpToPxIntWithContext(this, 25)
            it.translationY = CommonUtils.dpToPxIntWithContext(this, 90).toFloat()
        }
    }

    // Calls the base finish directly so that a result already set stays in place, while using the
    // same exit transition as finish.
    private fun finishNoResult() {
        super.finish()
        overridePendingTransition(R.anim.an, R.anim.by)
    }

    // Reader source: the coin snaps to rest and the background is set at once, then the other
    // elements fade in and rise immediately. Other sources: the coin flies in over 500 ms after
    // 300 ms, scaling from 0.2 to 1; the background fades in from 700 to 1000 ms; the other
    // elements appear at 800 ms.
    private fun playEnterElementAnimator() {
        if (mSource == SOURCE_READER) {

            ivCoin.translationX = 0f
            ivCoin.translationY = 0f
            ivCoin.scaleX = 1f
            ivCoin.scaleY = 1f
            rootView.setBackgroundColor(getResColor(R.color.be))

            doAlphaAnimator(
                ivClose,
                bottomLayout,
                topLayout,
                ivDesk,
                ivShadow,
                ivBowl
            )

            doTranslationYAnimator(
                ivDesk,
                ivShadow,
                ivBowl
            )
        } else {
            val animator = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(
                        ivCoin,
                        View.TRANSLATION_Y,
                        ivCoin.translationY,
                        0f
                    ),
                    ObjectAnimator.ofFloat(
                        ivCoin,
                        View.TRANSLATION_X,
                        ivCoin.translationX,
                        0f
                    ),
                    ObjectAnimator.ofFloat(
                        ivCoin,
                        View.SCALE_X,
                        0.2f,
                        1f
                    ),
                    ObjectAnimator.ofFloat(
                        ivCoin, View.SCALE_Y,
                        0.2f,
                        1f
                    )
                )
                duration = 500
                startDelay = 300
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
                }
            }
            animator.start()

            // The ArgbEvaluator set below is needed because ofInt alone would interpolate the
            // packed colour as a plain number, giving wrong in-between colours.
            var backgroundAnimator = ObjectAnimator.ofInt(
                rootView,
                "backgroundColor",
                0x00000000,
                getResColor(R.color.be)
            )
            backgroundAnimator.run {
                duration = 300
                repeatCount = 0
                startDelay = 700

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
                }

                setEvaluator(ArgbEvaluator())
                start()
            }


            // 800 ms is when the coin fly-in ends (300 ms delay plus 500 ms duration).
            rootView.postDelayed(
                {
                    doAlphaAnimator(
                        ivClose,
                        bottomLayout,
                        topLayout,
                        ivDesk,
                        ivShadow,
                        ivBowl
                    )

                    doTranslationYAnimator(
                        ivDesk,
                        ivShadow,
                        ivBowl
                    )
                },
                800

            )
        }

        // Runs at 1600 ms on both paths. The concat that has arrived by then is handed to
        // danmakuView here; a later one is handed over in getParagraphReward.
        danmakuView.postDelayed({
            mEnterAnimatorEnd = true
            mParagraphRewardConcat?.let {
                danmakuView.setDanmakus(it.donateList)
            }

        }, 1600)
    }

    // Fades every given view from 0 to 1 over 100 ms, all starting at the same moment.
    private fun doAlphaAnimator(vararg views: View) {
        for (i in views) {
            val animator = ObjectAnimator.ofFloat(
                i,
                View.ALPHA,
                0f,
                1f
            )
            animator.duration = 100
            animator.repeatCount = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            }
            animator.start()
        }
    }

    // Pops each emoji from scale 0 to 1 in 100 ms, then hides it 500 ms later; alpha is left as
    // doRewardAnimator set it.
    private fun doEmojiAnimator(views: List<ImageView>) {
        for (i in views) {
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(
                        i,
                        View.SCALE_X,
                        0f,
                        1f
                    ),
                    ObjectAnimator.ofFloat(
                        i,
                        View.SCALE_Y,
                        0f,
                        1f
                    )
                )
                duration = 100
            }
            animatorSet.start()
            i.postDelayed(
                {
                    i.visibility = View.GONE
                },
                500
            )
        }
    }

    // With an empty mMemeList the views keep their current images. Each of the nine views gets
    // an independent random pick.
    private fun doRewardAnimator() {
        mEmojiViews.forEach {
            it.visibility = View.VISIBLE
            it.alpha = 1f
            val meme = if (mMemeList.isEmpty()) null else BitmapLoader.load(
                this,
                mMemeList.random().icon
            )
            if (meme != null) {
                it.setImageBitmap(meme)
            }
        }

        // The coin is hidden while rewardPagView plays and comes back 800 ms later, together with
        // the emoji pop.
        rewardPagView.visibility = View.VISIBLE
        ivCoin.visibility = View.GONE

        rewardPagView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {

                }

                // Hides the reward animation view once it finishes.
                override fun onAnimationEnd(animator: Animator?) {
                    rewardPagView.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator?) {

                }

                override fun onAnimationStart(animator: Animator?) {
                }

            }
        )

        // Rewinding to 0 makes each new reward play from the start.
        rewardPagView.setProgress(0.0)
        rewardPagView.play()

        ivCoin.postDelayed(
            {
                ivCoin.visibility = View.VISIBLE
                doEmojiAnimator(mEmojiViews)
            },
            800
        )
    }

    // The rotation alternates between -2° and +2° at every tenth of a 2000 ms cycle, so each swing
    // takes 200 ms; it is 0 at both ends, so repeats join without a jump.
    private fun doShakeAnimator(vararg views: View) {
        for (i in views) {
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                i,
                PropertyValuesHolder.ofKeyframe(
                    View.ROTATION,
                    Keyframe.ofFloat(
                        0.0f,
                        0.0f
                    ),
                    Keyframe.ofFloat(
                        0.1f,
                        -2.0f
                    ),
                    Keyframe.ofFloat(
                        0.2f,
                        2.0f
                    ),
                    Keyframe.ofFloat(
                        0.3f,
                        -2.0f
                    ),
                    Keyframe.ofFloat(
                        0.4f,
                        2.0f
                    ),
                    Keyframe.ofFloat(
                        0.5f,
                        -2.0f
                    ),
                    Keyframe.ofFloat(
                        0.6f,
                        2.0f
                    ),
                    Keyframe.ofFloat(
                        0.7f,
                        -2.0f
                    ),
                    Keyframe.ofFloat(
                        0.8f,
                        2.0f
                    ),
                    Keyframe.ofFloat(
                        0.9f,
                        -2.0f
                    ),
                    Keyframe.ofFloat(
                        1.0f,
                        0.0f
                    )
                )
            )
            animator.duration = 2000
            // -1 is ValueAnimator.INFINITE, so the animation runs until it is cancelled in onDestroy.
            animator.repeatCount = -1
            mShakeAnimators.add(animator)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            }
            animator.start()
        }
    }

    // Raises each view by 16 dp from its current translationY over 100 ms; because the move is
    // relative, a second call would raise it 32 dp in total.
    private fun doTranslationYAnimator(vararg views: View) {
        for (i in views) {
            val animator = ObjectAnimator.ofFloat(
                i,
                View.TRANSLATION_Y,
                i.translationY,
                i.translationY -
                        DensityUtil.dpToPx(16f)
            )

            animator.duration = 100
            animator.repeatCount = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            }
            animator.start()
        }
    }

    // A user who is not logged in is sent to login and no request is made. The balance is checked
    // only when both the concat and its balance are present; otherwise the donation is posted
    // directly.
    @SuppressLint("CheckResult")
    private fun donate() {
        if (!isLogin) {
            login()
        } else {
            mParagraphRewardConcat?.let { concat ->
                val balance = concat.balance
                balance?.let {
                    // With allBalance 50 and donateAmount 100 the recharge dialog opens; equal
                    // amounts go ahead.
                    if (balance.allBalance < concat.donateAmount) {
                        val dialog = QDUICommonTipDialog.Builder(this)
                            .setButtonType(1)
                            .setTitle(getString(R.string.bke))
                            .setLeftText(getString(R.string.btf))
                            .setRightText(getString(R.string.a3r))
                            .setLeftListener { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setRightListener { dialog, _ ->
                                dialog.dismiss()
                                // open the recharge page, its result comes back through onActivityResult
                                charge("", 119)
                            }
                            .setWidth(DensityUtil.dpToPx(280f))
                            .build()
                        dialog.show()
                        // let is inline, so this return leaves donate itself and no donation
                        // request is sent.
                        return
                    }
                }
            }

            // Without a concat or a chosen meme, the amount and memeId are sent as 0.
            RetrofitManager.getServiceK().donateParagraph(
                mBookId,
                mChapterId,
                mParagraphId,
                mParagraphRewardConcat?.donateAmount ?: 0,
                mCurrentMeme?.memeId ?: 0,
                mContent
            ).netToMain()
                .compose(bindToLifecycle())
                .subscribe(object : QDBaseObserver<ParagraphRewardInfo>() {
                    // A null body ends with no animation and no danmaku.
                    override fun onHandleSuccess(data: ParagraphRewardInfo?) {
                        data?.let {
                            doRewardAnimator()
                            danmakuView.addReward(it)
                        }
                    }

                    // Error code -1109315 shows no toast; any other error shows the server
                    // message. true is returned for every error.
                    override fun onHandleError(errorCode: Int, errorMessage: String): Boolean {
                        when (errorCode) {
                            -1109315 -> {
                            }
                            else -> {
                                QDToast.show(this@ParagraphRewardActivity, errorMessage, Toast.LENGTH_SHORT)
                            }
                        }

                        return true
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    private fun getParagraphReward() {
        RetrofitManager.getServiceK().getParagraphDonateInfo(
            mBookId,
            mChapterId,
            mParagraphId
        )
            .netToMain()
            .compose(RxTransformers.extractServerData())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // Stored first so that the 1600 ms enter timer can use it if it has not fired yet.
                mParagraphRewardConcat = it
                if (mEnterAnimatorEnd) {
                    danmakuView.setDanmakus(it.donateList)
                }
                // A null actionUrl keeps the previous value.
                it.actionUrl?.let {
                    mActionUrl = it
                }

                // The title changes only when actionTitle is non-empty.
                if (it.actionTitle?.isNotEmpty() == true) {
                    tvTitle.text = it.actionTitle
                }
                YWImageLoader.loadImage(ivBowl, it.bowlImgUrl!!)

                // With an empty memeList, both mMemeList and mCurrentMeme keep their previous
                // values.
                if (it.memeList.isNotEmpty()) {
                    mMemeList = it.memeList

                    // The current meme is kept if it is still in the list; otherwise the first
                    // meme is taken because of the break.
                    for (meme in it.memeList) {
                        val picked = it.memeList.firstOrNull { m -> m.memeId == mCurrentMeme?.memeId } ?: meme
                        mCurrentMeme = picked
                        val memeBitmap = BitmapLoader.load(
                            this,
                            picked.icon
                        )
                        if (memeBitmap != null) {
                            ivGroup.setImageBitmap(memeBitmap)
                        }
                        break
                    }
                }
            })
    }

    // 119 is the request code donate passes to charge; both it and 100 trigger a refetch on
    // RESULT_OK, so the next donate checks against a fresh balance.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                119 -> {
                    getParagraphReward()
                }
                100 -> {
                    getParagraphReward()
                }
                else -> {

                }
            }
        }
    }

    // Adds one item per meme in mMemeList order, so a click position indexes mMemeList directly;
    // the checked item is matched by icon, not by memeId. An empty list gives a popup with no
    // items.
    private fun showEmojiPopup(anchor: View) {
        val builder = QDUIPopupWindow.Builder(this)
        builder.setDirection(0)
        builder.setDividerEnabled(false)
        builder.setWidth(CommonUtils.dpToPxIntWithContext(this, 180))
        builder.setTheme(1)
        builder.setArrowSpacing(CommonUtils.dpToPxIntWithContext(this, 16))
        builder.setOutsideTouchable(true)

        val popupWindow = builder.build()

        mMemeList.forEach {
            val emoji = BitmapLoader.load(
                this,
                it.icon
            )
            val drawableItem = BitmapDrawable(emoji)
            val item = PopupItem.createCheckableItemWithState(
                drawableItem,
                it.content,
                true,
                mCurrentMeme?.icon == it.icon
            )
            item.disableAutoColor()

            popupWindow.addItem(item)
        }

        // Choosing a meme sets the donation meme and the ivGroup image, then closes the popup.
        popupWindow.setItemClickListener { popup, _, position ->
            mMemeList[position]?.let {
                mCurrentMeme = it
                val memeBitmap = BitmapLoader.load(
                    this,
                    it.icon
                )
                if (memeBitmap != null) {
                    ivGroup.setImageBitmap(memeBitmap)
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("ParagraphRewardActivity")
                        .setPdt("1")
                        .setPdid("${mBookId}")
                        .setChapid("${mChapterId}")
                        .setCol("paragraph_reward_emoji_pop")
                        .setBtn("rootLayout")
                        .setDt("37")
                        .setDid("${it.memeId}")
                        .buildClick()
                )
            }

            popup.dismiss()
            return@setItemClickListener true
        }

        // Puts the down arrow back when the popup closes, in whatever way it closes.
        popupWindow.setOnDismissListener {
            DrawableTintHelper.setTintedDrawable(this, ivArrow, R.drawable.vector_xiajiantou, R.color.y0)
        }

        popupWindow.showAbove(anchor)
        DrawableTintHelper.setTintedDrawable(this, ivArrow, R.drawable.vector_shangjiantou, R.color.y0)

        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("ParagraphRewardActivity")
                .setPdt("1")
                .setPdid("${mBookId}")
                .setChapid("${mChapterId}")
                .setCol("paragraph_reward_emoji_pop")
                .buildCol()
        )
    }

    // Only when the screenOrientation setting is 1 is topLayout pushed below the top inset plus 24
    // dp, for example 80 px + 24 dp; otherwise the layout is left untouched.
    override fun getSafeInsetRect(rect: Rect?, insets: WindowInsetsCompat?) {
        if (rect != null) {
            val userSetting = QDReaderUserSetting.getInstance()
            if (userSetting.screenOrientation == 1) {
                val lp =
                    topLayout.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = rect.top + CommonUtils.dpToPxIntWithContext(
                    this,
                    24
                )
                topLayout.layoutParams = lp
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches whenever the screen comes back, such as after login.
        getParagraphReward()
    }

    override fun onDestroy() {
        // The shake animators repeat without end, so they are cancelled and released here, before
        // super.onDestroy.
        mShakeAnimators.forEach { it.cancel() }
        mShakeAnimators.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Extra keys shared by start and the lazy readers; "BOOK_ID" and "CHAPTER_ID" are used as
         * literals in both places.
         */
        private const val PARAGRAPH_ID = "PARAGRAPH_ID"

        private const val EXTRA_CONTENT = "EXTRA_CONTENT"

        private const val EXTRA_SOURCE = "EXTRA_SOURCE"

        private const val EXTRA_START_X = "EXTRA_START_X"

        private const val EXTRA_START_Y = "EXTRA_START_Y"

        /**
         * 从阅读器跳转
         */
        private const val SOURCE_READER = 1

        /**
         * Launches with request code 12002, so the caller's onActivityResult receives either the
         * ActionUrl result or the empty OK from finish. Only the reader source gets the custom
         * enter transition; other sources keep the default.
         */
        @JvmStatic
        fun start(
            context: Activity,
            bookId: Long,
            chapterId: Long,
            paragraphId: Long,
            content: String,
            source: Int,
            startX: Float,
            startY: Float
        ) {
            val i = Intent(context, ParagraphRewardActivity::class.java)
            i.putExtra("BOOK_ID", bookId)
            i.putExtra("CHAPTER_ID", chapterId)
            i.putExtra(PARAGRAPH_ID, paragraphId)
            i.putExtra(EXTRA_CONTENT, content)
            i.putExtra(EXTRA_SOURCE, source)
            i.putExtra(EXTRA_START_X, startX)
            i.putExtra(EXTRA_START_Y, startY)

            context.startActivityForResult(
                i,
                12002
            )

            if (source == SOURCE_READER) {
                context.overridePendingTransition(R.anim.bx, R.anim.an)
            }
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards every focus change to AppMethodBeat.at.
        AppMethodBeat.at(
            this,
            hasFocus
        )
    }

    // ivClose and any other caller of finish return RESULT_OK with an empty Intent, so the caller
    // sees no ActionUrl.
    override fun finish() {
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
        overridePendingTransition(R.anim.an, R.anim.by)
    }
}
