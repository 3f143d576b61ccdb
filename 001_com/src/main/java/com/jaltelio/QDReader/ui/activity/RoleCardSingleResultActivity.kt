/*
 * Draws one role card from the server for the cost type and pool id passed to start, then shows it
 * with a staged entrance. The result is stored in mCallCardResult, and setupData fills the card
 * views from its first item before calling startAnimator. startAnimator plays a downloaded intro
 * video in pagView, chosen by result.hasSSR. Alongside it, an AnimatorSet fades and scales
 * cardLayout in after a fixed delay. When that set passes a threshold, the badge animation and a
 * sweep-light video start, and showResultControls later slides in the buttons. Button clicks
 * finish the page or share the card, and onPause stops both video views.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.PathInterpolator

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CallCardResult
import com.jaltelio.QDReader.repository.entity.CardResultItem
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.util.CardShareUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2

import kotlinx.android.synthetic.main.activity_call_role_card_result.*

import java.io.File

/**
 * Launched for result by start with request code 12001; tvOk returns RESULT_OK, while tvAgain
 * finishes without calling setResult.
 */
class RoleCardSingleResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read lazily from the launching intent on first use; falls back to 1 when the extra is
     * absent.
     */
    private val mCostType: Int by lazy { intent.getIntExtra(EXTRA_COST_TYPE, 1) }
    /**
     * Falls back to 0 when the intent carries no pool id.
     */
    private val mPoolId: Long by lazy { intent.getLongExtra(EXTRA_POOL_ID, 0) }

    /**
     * Null until callCard succeeds; setupData returns early and the share click does nothing while
     * it is null.
     */
    private var mCallCardResult: CallCardResult? = null

    /**
     * The subscription is bound to the activity lifecycle, and extractServerData unwraps the
     * response so the success lambda receives a CallCardResult. On error the message is toasted
     * and the activity finishes, so no empty card is left on screen.
     */
    @SuppressLint("CheckResult")
    private fun callCard() {
        netToMain(RetrofitManager.getRoleApi().getCallCard(1, mCostType, mPoolId))
                .compose(bindToLifecycle())
                .compose(RxTransformers.extractServerData())
                .subscribe({
                    // Stored before setupData runs, because setupData reads the field rather than
                    // taking a parameter, and the share click reads it later.
                    mCallCardResult = it
                    setupData()
                }) {
                    QDToast.show(this, it.message, 0)
                    finish()
                }
    }

    /**
     * Only the first item is displayed; a null result or an empty or null items list returns
     * before startAnimator, so no entrance sequence runs.
     */
    private fun setupData() {
        val result = mCallCardResult ?: return
        val item = result.items?.firstOrNull() ?: return
        // Starts fetching item.imageUrl ahead of the cover load that some branches below request
        // through loadCardCover.
        YWImageLoader.preloadImage(this, item.imageUrl)
        // Reset to visible first because the level switch and the cardType == 2 branch below may
        // hide it again.
        ivCardStarLvl.visibility = View.VISIBLE
        tvCardDesc.visibility = View.GONE
        // A non-empty donateUserName shows the reward row with that name formatted into the string
        // and switches fb_card to the other background.
        if (item.donateUserName.isNullOrEmpty()) {
            layoutCardReward.visibility = View.GONE
            fb_card.setBackgroundResource(R.drawable.a91)
        } else {
            layoutCardReward.visibility = View.VISIBLE
            tvCardReward.text = ResourceUtil.getStringById(R.string.aao).format(item.donateUserName)
            fb_card.setBackgroundResource(R.drawable.a90)
        }
        tvCardName.text = item.cardName
        // item.type selects the level image; types 1 and 2 also pick a star image from
        // currentLevel, while type 3 uses one fixed star image. Example: type 2 with currentLevel
        // 3 falls to else and hides the star image, whereas type 1 with level 3 still shows one.
        when(item.type) {
            1 -> {
                ivCardLvl.setImageResource(R.drawable.acu)
                when(item.currentLevel) {
                    0, 1 -> {
                        ivCardStarLvl.setImageResource(R.drawable.a_t)
                    }
                    2 -> {
                        ivCardStarLvl.setImageResource(R.drawable.a_u)
                    }
                    3 -> {
                        ivCardStarLvl.setImageResource(R.drawable.a_v)
                    }
                    else -> {
                        ivCardStarLvl.visibility = View.GONE
                    }
                }
            }
            2 -> {
                ivCardLvl.setImageResource(R.drawable.act)
                when(item.currentLevel) {
                    0, 1 -> {
                        ivCardStarLvl.setImageResource(R.drawable.a_r)
                    }
                    2 -> {
                        ivCardStarLvl.setImageResource(R.drawable.a_s)
                    }
                    else -> {
                        ivCardStarLvl.visibility = View.GONE
                    }
                }
            }
            3 -> {
                ivCardStarLvl.setImageResource(R.drawable.a_q)
                ivCardLvl.setImageResource(R.drawable.acp)
            }
            else -> {
                // Only ivCardLvl is hidden for unknown types; ivCardStarLvl stays visible with
                // whatever image it already had.
                ivCardLvl.visibility = View.GONE
            }
        }

        // Three layouts are checked in order: allCanUse == 1 wins over cardType, then cardType ==
        // 2, then every other card. Example: allCanUse 1 with cardType 2 takes the first branch,
        // so no cover is loaded and ivFragment stays hidden.
        if (item.allCanUse == 1) {
            badgeLayout.visibility = View.GONE
            ivFragment.visibility = View.GONE
            ivCardTitle.setImageResource(R.drawable.aa3)
            imageView.setImageResource(R.drawable.a9w)
            tvCardFrom.text = getString(R.string.c1t)
        } else if (item.cardType == 2) {
            loadCardCover(item)
            badgeLayout.visibility = View.VISIBLE
            ivFragment.visibility = View.VISIBLE
            // Hides the star image even when the level switch above set one.
            ivCardStarLvl.visibility = View.GONE
            tvCardFrom.text = if (item.bookName.isNullOrEmpty()) {
                getString(R.string.c1s)
            } else {
                getString(R.string.c1r).format(item.bookName)
            }
            ivCardTitle.setImageResource(R.drawable.aa2)
        } else {
            tvCardFrom.text = if (item.bookName.isNullOrEmpty()) {
                getString(R.string.c1v)
            } else {
                getString(R.string.c1u).format(item.bookName)
            }
            // The animated webp replaces the static cover only when imageType is 1 and
            // multipleImages.status is 2 or 3; a null multipleImages makes both comparisons false
            // and falls back to loadCardCover.
            if (item.imageType == 1 && (item.multipleImages?.status == 2 || item.multipleImages?.status == 3)) {
                YWImageLoader.loadWebp(imageView, item.multipleImages?.dynamicWebpUrl, -1)
                ivCardTitle.setImageResource(R.drawable.aa1)
            } else {
                loadCardCover(item)
                ivCardTitle.setImageResource(R.drawable.a_z)
            }
            badgeLayout.visibility = View.VISIBLE
            ivFragment.visibility = View.GONE
        }

        // Called last because the animations only reveal and move views that must already be
        // filled.
        startAnimator(result.hasSSR, item)
    }

    /**
     * DrawableLoadCallback makes a GIF cover loop; load failures are ignored.
     */
    private fun loadCardCover(item: CardResultItem) {
        YWImageLoader.loadImage(imageView, item.imageUrl, 0, 0, 0, 0, DrawableLoadCallback())
    }

    /**
     * Registers this activity as the click handler for the three views handled in onClick and
     * gives the root a dark background at half alpha.
     */
    private fun setupWidgets() {
        tvAgain?.setOnClickListener(this)
        tvOk?.setOnClickListener(this)
        ivShare?.setOnClickListener(this)

        rootLayout?.setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#000122"), 0.5f))
    }

    /**
     * Hides cardLayout, then builds packageAnimator for badgeLayout and an AnimatorSet that fades
     * and scales cardLayout in. hasSSR == 1 selects the SSR video and timing, and any other value
     * takes the normal branch. If pagView is missing from the layout, apply is skipped and neither
     * animation starts.
     */
    private fun startAnimator(hasSSR: Int, d: CardResultItem) {
        cardLayout.visibility = View.GONE
        // Five keyframes are spread evenly over the 1500 ms duration, so each segment lasts 375
        // ms. Rotation holds at -45 while the scale reaches 0.54, swings to 22.3 as the scale
        // reaches 1, then settles through 4.8 to 0.
        val rotate45Holder = PropertyValuesHolder.ofFloat(View.ROTATION, -45f, -45f, 22.3f, 4.8f, 0f)
        val scalePxHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 0.54f, 1f, 1f, 1f)
        val scalePyHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 0.54f, 1f, 1f, 1f)
        val packageAnimator = ObjectAnimator.ofPropertyValuesHolder(badgeLayout, rotate45Holder,
                scalePxHolder, scalePyHolder)
        packageAnimator.duration = 1500
        // PathInterpolator exists only from API 21, hence the accelerate fallback on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packageAnimator.interpolator = PathInterpolator(0.19f, 0.84f, 0.68f, 0.84f)
        } else {
            packageAnimator.interpolator = AccelerateInterpolator()
        }

        val headLayoutAnimatorSet = AnimatorSet()
        // These three animators keep the default 300 ms duration unless a branch sets their
        // durations.
        val pivotAlphaHolder = ObjectAnimator.ofFloat(cardLayout, View.ALPHA, 0f, 1f)
        pivotAlphaHolder.interpolator = AccelerateInterpolator()
        val pivotXHolder = ObjectAnimator.ofFloat(cardLayout, View.SCALE_X, 0f, 1f)
        pivotXHolder.interpolator = AccelerateInterpolator()
        val pivotYHolder = ObjectAnimator.ofFloat(cardLayout, View.SCALE_Y, 0f, 1f)
        pivotYHolder.interpolator = AccelerateInterpolator()
        if (hasSSR == 1) {
            val pagView = findViewById<AnimView>(R.id.pagView)
            pagView?.apply {
                // The path is built under the download directory. If the file is missing, the
                // video is skipped, but the card still animates in after the fixed delay.
                val ssr = StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "subject_card_animator_ssr.mp4"
                val ssrFile = File(ssr)
                setLoop(1)
                setScaleType(ScaleType.CENTER_CROP)

                headLayoutAnimatorSet.setDuration(300)
                // The reveal is driven only by this 3730 ms delay plus the 300 ms duration, so it
                // ends about 4030 ms after start. The video's callbacks do not start it;
                // SsrAnimListener only hides pagView when the video completes.
                headLayoutAnimatorSet.startDelay = 3730
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pivotXHolder.interpolator = PathInterpolator(0.04f, 0.01f, 0f, 1f)
                    pivotYHolder.interpolator = PathInterpolator(0.04f, 0.01f, 0f, 1f)
                } else {
                    pivotXHolder.interpolator = AccelerateInterpolator()
                    pivotXHolder.interpolator = AccelerateInterpolator()
                }

                setAnimListener(SsrAnimListener(this@RoleCardSingleResultActivity, headLayoutAnimatorSet, pivotXHolder, pivotYHolder, pivotAlphaHolder, packageAnimator, d))

                headLayoutAnimatorSet.playTogether(pivotAlphaHolder, pivotXHolder, pivotYHolder)
                // cardLayout was set to GONE at the top of startAnimator, so it becomes visible
                // exactly when the fade begins, after the start delay.
                pivotAlphaHolder.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {}

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {
                        cardLayout.visibility = View.VISIBLE
                    }
                })

                // Runs on every frame of the fade, and the isRunning check stops packageAnimator
                // from restarting on later frames. With the accelerate curve the alpha is t², so
                // 0.46 is crossed at t ≈ 0.68, about 203 ms into the 300 ms fade.
                pivotAlphaHolder.addUpdateListener { animation ->
                    val alpha = animation.animatedValue as Float
                    if (alpha > 0.46f && !packageAnimator.isRunning) {
                        packageAnimator.start()
                        val anim = this@RoleCardSingleResultActivity.findViewById<AnimView>(R.id.sweepLightPagView)
                        anim?.apply {
                            visibility = View.VISIBLE
                            val haveCarLight = StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4"
                            val light = File(haveCarLight)
                            // tvOk, tvAgain, tvCardFrom, ivCardTitle and ivShare are revealed
                            // from this video's completion callback, or at once when this file
                            // is not present.
                            if (light.exists()) {
                                // The callback below switches to the UI thread with runOnUiThread
                                // before it posts to cardLayout, then waits 200 ms before showing
                                // the controls.
                                setLoop(2)
                                setScaleType(ScaleType.CENTER_CROP)
                                setAnimListener(object : IAnimListener {
                                    override fun onVideoStart() {

                                    }

                                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

                                    }

                                    override fun onVideoComplete() {
                                        runOnUiThread(object : Runnable {
                                            override fun run() {
                                                cardLayout.postDelayed(object : Runnable {
                                                    override fun run() {
                                                        showResultControls(d)
                                                    }
                                                }, 200)
                                            }
                                        })
                                    }

                                    override fun onVideoDestroy() {

                                    }

                                    override fun onFailed(errorType: Int, errorMsg: String?) {

                                    }
                                })
                                // Plays immediately, whereas the normal branch delays the same
                                // video by 600 ms.
                                startPlay(light)
                            } else {
                                showResultControls(d)
                            }
                        }
                    }
                }

                // Playback starts only after the listener is set, so completion reaches
                // SsrAnimListener.
                if (ssrFile.exists()) {
                    startPlay(ssrFile)
                }
                headLayoutAnimatorSet.start()
            }

        } else {

            val pagView = findViewById<AnimView>(R.id.pagView)
            pagView?.apply {
                val path = StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "role_card_animator.mp4"
                val pagViewFile = File(path)
                setLoop(1)
                setScaleType(ScaleType.CENTER_CROP)
                // In the normal branch, scale runs 550 ms and alpha 267 ms, so the card is opaque
                // about halfway through its growth. With the 2417 ms delay, the reveal ends 2417 +
                // 550 = 2967 ms after start.
                pivotXHolder.setDuration(550)
                pivotYHolder.setDuration(550)
                pivotAlphaHolder.setDuration(267)
                headLayoutAnimatorSet.playTogether(pivotXHolder, pivotYHolder, pivotAlphaHolder)
                headLayoutAnimatorSet.startDelay = 2417

                this.setAnimListener(NormalAnimListener(this@RoleCardSingleResultActivity, pivotXHolder, pivotYHolder, pivotAlphaHolder, headLayoutAnimatorSet, packageAnimator, d))

                pivotAlphaHolder.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {}

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {
                        cardLayout.visibility = View.VISIBLE
                    }
                })

                // Unlike the SSR branch, the trigger watches the X scale animator, and the local
                // named alpha holds that scale value. With the accelerate curve the value is t²,
                // so 0.885 is reached at t ≈ 0.94, about 517 ms into the 550 ms scale.
                pivotXHolder.addUpdateListener { animation ->
                    val alpha = animation.animatedValue as Float
                    if (alpha > 0.885f && !packageAnimator.isRunning) {
                        packageAnimator.start()
                        val anim = this@RoleCardSingleResultActivity.findViewById<AnimView>(R.id.sweepLightPagView)
                        anim?.apply {
                            visibility = View.VISIBLE
                            val haveCarLight = StoragePaths2.getDownloadPath() + "card_animator" + File.separator + "card_sweep_light.mp4"
                            val light = File(haveCarLight)
                            // Same reveal path as the SSR branch: the controls appear 200 ms after
                            // the video completes, or at once when the file is absent.
                            if (light.exists()) {
                                setLoop(2)
                                setScaleType(ScaleType.CENTER_CROP)
                                setAnimListener(object : IAnimListener {
                                    override fun onVideoComplete() {
                                        runOnUiThread(object : Runnable {
                                            override fun run() {
                                                cardLayout.postDelayed(object : Runnable {
                                                    override fun run() {
                                                        showResultControls(d)
                                                    }
                                                }, 200)
                                            }
                                        })
                                    }

                                    override fun onVideoConfigReady(config: AnimConfig): Boolean {
                                        return super.onVideoConfigReady(config)
                                    }

                                    override fun onVideoStart() {}

                                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

                                    override fun onVideoDestroy() {}

                                    override fun onFailed(errorType: Int, errorMsg: String?) {}
                                })
                                // Posted on the sweep-light view itself, so startPlay runs 600 ms
                                // later through PlayFileRunnable.
                                postDelayed(PlayFileRunnable(this@apply, light), 600)
                            } else {
                                showResultControls(d)
                            }
                        }
                    }
                }
                if (pagViewFile.exists()) {
                    startPlay(pagViewFile)
                }
                headLayoutAnimatorSet.start()
            }
        }
    }

    /**
     * Share passes the whole items list, not just the first item. Every click reaches
     * AppClickTracker after its branch, including the click that has just called finish.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvAgain -> {
                finish()
                // The event is posted after finish, and no result is set, so the caller receives
                // the default canceled result.
                BusHolder.getBus().post(BaseParam(11001))
            }
            R.id.tvOk -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.ivShare -> {
                mCallCardResult?.run {
                    items?.let {
                        CardShareUtil.shareCard(this@RoleCardSingleResultActivity, CardType.ROLE_CARD.ordinal,
                                0, it, 33)
                    }
                }
            }
        }
        AppClickTracker.trackView(v)
    }

    override fun applySkin(): Boolean = false

    override fun getFlingBackFeature(): Boolean = false

    /**
     * setContentView must come first because setupWidgets and the synthetic view fields look up
     * views in this layout; callCard then starts the request that drives the rest of the page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_role_card_result)

        setTransparent(true)
        setupWidgets()
        callCard()

        configActivityData(this, hashMapOf())
    }

    /**
     * Both videos are stopped when the activity pauses, and nothing in this activity restarts them
     * on resume.
     */
    override fun onPause() {
        super.onPause()
        findViewById<AnimView>(R.id.pagView)?.stopPlay()
        findViewById<AnimView>(R.id.sweepLightPagView)?.stopPlay()
    }

    /**
     * Holds the activity so onVideoComplete can hide pagView on the UI thread once the intro video
     * finishes.
     */
    class SsrAnimListener(val activity: RoleCardSingleResultActivity,
                          animator: AnimatorSet,
                          pivotXHolder: ObjectAnimator,
                          pivotYHolder: ObjectAnimator,
                          pivotAlphaHolder: ObjectAnimator,
                          packageAnimator: ObjectAnimator,
                          item: CardResultItem) : IAnimListener {

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

        }

        override fun onVideoStart() {

        }

        override fun onVideoDestroy() {

        }

        override fun onVideoComplete() {
            activity.runOnUiThread(SsrHidePagRunnable(this))
        }

        override fun onFailed(errorType: Int, errorMsg: String?) {

        }
    }

    /**
     * Looks pagView up again through the listener's activity instead of holding a reference to the
     * view.
     */
    class SsrHidePagRunnable(private val listener: SsrAnimListener) : Runnable {
        override fun run() {
            listener.activity.findViewById<AnimView>(R.id.pagView)?.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Normal-branch counterpart of SsrAnimListener: completion of the intro video hides pagView on
     * the UI thread.
     */
    class NormalAnimListener(val activity: RoleCardSingleResultActivity,
                             pivotXHolder: ObjectAnimator,
                             pivotYHolder: ObjectAnimator,
                             pivotAlphaHolder: ObjectAnimator,
                             animator: AnimatorSet,
                             packageAnimator: ObjectAnimator,
                             item: CardResultItem) : IAnimListener {

        override fun onVideoStart() {}

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

        override fun onVideoComplete() {
            activity.runOnUiThread(NormalHidePagRunnable(this@NormalAnimListener))
        }

        override fun onVideoDestroy() {}

        override fun onFailed(errorType: Int, errorMsg: String?) {}
    }

    class NormalHidePagRunnable(private val listener: NormalAnimListener) : Runnable {
        override fun run() {
            listener.activity.findViewById<AnimView>(R.id.pagView)?.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Lets the normal branch delay startPlay with postDelayed on the view.
     */
    class PlayFileRunnable(private val view: AnimView, private val file: File) : Runnable {
        override fun run() {
            view.startPlay(file)
        }
    }

    /**
     * Passed to every cover load through loadCardCover; it acts only on success.
     */
    class DrawableLoadCallback : ImageLoadListener2 {
        override fun onSuccess(drawable: Drawable) {
            // animated covers loop forever
            if (drawable is GifDrawable) {
                drawable.setLoopCount(-1)
            }
        }

        override fun onFail(msg: String) {

        }
    }

    /**
     * Each view slides up 18 dp from its current translationY over 200 ms, and all of them start
     * together. Example: cardContainer, set to +20 dp by showResultControls, ends at +2 dp.
     */
    private fun setCardPoolAnimator(vararg views: View) {
        views.forEach {
            val translateAnimator = ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, it.translationY, it.translationY - DensityUtil.dpToPx(18f))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                translateAnimator.interpolator = PathInterpolator(0.26f, 0.5f, 0.74f, 1f)
            } else {
                translateAnimator.interpolator = AccelerateInterpolator()
            }
            translateAnimator.duration = 200
            translateAnimator.start()
        }
    }

    /**
     * Reached from the sweep-light completion callback, or directly when that video file is
     * absent. ivShare is shown only for cards that are neither cardType 2 nor allCanUse 1, the
     * cases where setupData also hides the share-free layouts.
     */
    private fun showResultControls(d: CardResultItem) {
        // Sets the starting offset before the slide, so the container settles 2 dp below its
        // layout position.
        cardContainer.translationY = DensityUtil.dpToPx(20f).toFloat()
        tvCardFrom.visibility = View.VISIBLE
        tvAgain.visibility = View.VISIBLE
        ivCardTitle.visibility = View.VISIBLE
        ivShare.visibility = if (d.cardType != 2 && d.allCanUse != 1) View.VISIBLE else View.GONE
        tvOk.visibility = View.VISIBLE
        setCardPoolAnimator(cardContainer, ivCardTitle, ivShare, tvCardFrom, tvAgain, tvOk)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {

        private const val EXTRA_COST_TYPE = "EXTRA_COST_TYPE"

        private const val EXTRA_POOL_ID = "EXTRA_POOL_ID"

        /**
         * 跳转抽卡结果页面
         *
         * @param activity
         * @param costType  消耗的资源类型
         * @param poolId    卡池Id
         */
        @JvmStatic
        fun start(activity: Context, costType: Int, poolId: Long) {
            // The context passed in must be an Activity, or the cast below throws
            // ClassCastException; 12001 is the request code the caller sees in onActivityResult.
            val intent = Intent(activity, RoleCardSingleResultActivity::class.java)
            intent.putExtra(EXTRA_COST_TYPE, costType)
            intent.putExtra(EXTRA_POOL_ID, poolId)
            (activity as Activity).startActivityForResult(intent, 12001)
        }
    }
}
