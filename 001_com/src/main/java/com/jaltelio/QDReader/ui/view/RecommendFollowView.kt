/*
 * Shows a recommended-user card that floats over the bottom of the hosting Activity, then fades it
 * out and removes it. requestRecommendFollowData stores the site, circle and post values, fetches
 * a RecommendFollowBean off the main thread, and on the main thread calls bind, show and
 * startFadeInAnimation in that order. bind fills the card and gives the button a
 * FollowClickListener, which reads and flips the view's isChase flag. The card fades out 3000 ms
 * after it appears or on any touch release, and the view then detaches itself. pn, dt, did,
 * mSiteId and mCircleId are shared by every tracking event, so they must be set before bind runs.
 */
package com.jaltelio.QDReader.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.network.qd.ResultCallback
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.follow.RecommendFollowBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendFollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * did, dt and pn go into every tracking event this view sends, as the did, dt and pn fields.
     */
    var did: Long = 0
    var dt: Int = 0
    var pn: String? = null
    private var mSiteId: Int = 0
    private var mCircleId: Long = 0
    private var isChase: Boolean = false
    /**
     * Set to true only when the follow button is pressed while the host BaseActivity is not logged
     * in, and it is never reset here; getIsClickChase exposes the same value.
     */
    var isClickChase: Boolean = false
        private set

    private val mView by lazy {
        TrackingLayoutInflater.from(context).inflate(R.layout.view_recommend_follow, null)
    }
    private var mUserId = 0L
    private var mIsFadeOut = false
    /**
     * Counts each showing, so a delayed fade-out posted for an earlier showing can tell that it is
     * out of date.
     */
    private var mFadeOutToken = 0
    private lateinit var ivUser: QDUIRoundImageView
    private lateinit var tvName: TextView
    private lateinit var tagUser: QDUserTagView
    private lateinit var tvContent: TextView
    private lateinit var btnFollow: QDUIButton

    init {
        with(mView) {
            ivUser = findViewById(R.id.ivUser)
            tvName = findViewById(R.id.tvName)
            tagUser = findViewById(R.id.tagUser)
            tvContent = findViewById(R.id.tvContent)
            btnFollow = findViewById(R.id.btnFollow)

            // A click anywhere on the card opens the home page of the user bound last; before any
            // bind, mUserId is still 0.
            setOnClickListener {
                NavigationHelper.openUserHomePage(context, mUserId)
                AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(pn)
                        .setBtn("layoutRecommend")
                        .setPdt(if (mSiteId == 1) 24.toString() else null)
                        .setPdid(if (mSiteId == 1) mCircleId.toString() else null)
                        .setDt(dt.toString())
                        .setDid(did.toString())
                        .buildClick())
            }
        }
    }

    fun getIsClickChase(): Boolean = isClickChase

    /**
     * Sets pn from siteId unless pn is already "QDFollowFragment": 1, 2, 8 and 9 map to fixed page
     * names (for example, 8 gives "QDRecomSquareActivity"), and any other siteId leaves pn
     * unchanged.
     */
    fun bind(recommendFollowBean: RecommendFollowBean?, siteId: Int) {
        if(pn != "QDFollowFragment") {
            when (siteId) {
                1 ->
                    pn = "CircleHomePageActivity"
                2 -> {
                    pn = "FindTabFragment"
                }
                8 -> {
                    pn = "QDRecomSquareActivity"
                }
                9 -> {
                    pn = "SpecialColumnSquareActivity"
                }
            }
        }
        // The column-show event is sent even when the bean is null, and it reads mSiteId rather
        // than the siteId argument, so mSiteId must already be set.
        AutoTracker.trackColumnShow(AutoTrackerItem.Builder()
                .setPn(pn)
                .setCol("RecommendFollowView")
                .setPdt(if (mSiteId == 1) 24.toString() else null)
                .setPdid(if (mSiteId == 1) mCircleId.toString() else null)
                .setDt(dt.toString())
                .setDid(did.toString())
                .buildCol())

        recommendFollowBean?:return
        YWImageLoader.loadImage(ivUser, recommendFollowBean.userImage)
        mUserId = recommendFollowBean.userId
        tvName.text = recommendFollowBean.userName
        tagUser.setUserTags(recommendFollowBean.titleInfo)
        tagUser.setUserTextColor(tvName)
        tvContent.text = recommendFollowBean.text

        // Only favorStatus 1 counts as already followed, and every other value gives button state
        // 0; isChase records this for the click listener.
        if (recommendFollowBean.favorStatus == 1) {
            isChase = true
            btnFollow.setButtonState(1)
        } else {
            isChase = false
            btnFollow.setButtonState(0)
        }
        btnFollow.setOnClickListener(FollowClickListener(recommendFollowBean, this))
    }

    /**
     * Every touch is consumed, so views under this full-screen overlay get none while it is
     * attached, and lifting a finger starts the fade-out.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action != null && action == MotionEvent.ACTION_UP) {
            startFadeOutAnimation()
        }
        return true
    }

    /**
     * Holds the bean and the owning view, and reads and changes the view's private state on each
     * click.
     */
    private class FollowClickListener constructor(private val bean: RecommendFollowBean,
                                                  private val followView: RecommendFollowView) : OnClickListener {
        override fun onClick(view: View) {
            AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn(followView.pn)
                    .setBtn("btnFollow")
                    .setPdt(if (followView.mSiteId == 1) 24.toString() else null)
                    .setPdid(if (followView.mSiteId == 1) followView.mCircleId.toString() else null)
                    .setDt(followView.dt.toString())
                    .setDid(followView.did.toString())
                    .buildClick())
            val context = followView.context
            // Without a login, the click only sets isClickChase and asks the Activity to log in,
            // and no request is sent. A context that is not a BaseActivity skips this check.
            if (context is BaseActivity) {
                if (!context.isLogin) {
                    followView.isClickChase = true
                    context.login()
                    return
                }
            }
            // Called with the bound user id, the current isChase value and a callback. The UI
            // changes only in the callback.
            MicroBlogApi.a(followView.context, bean.userId, followView.isChase, object : ResultCallback() {
                override fun onSuccess(result: QDHttpResp?) {
                    val jsonObject = result?.toJsonObject()
                    // The UI changes only when the response JSON has Result 0; a missing Result
                    // reads as -1 and is ignored.
                    if (jsonObject != null && jsonObject.optInt("Result", -1) == 0) {
                        followView.btnFollow.setButtonState(0)
                        // The branch uses isChase from before the flip. For example, when isChase
                        // is true, the button goes to state 0, the fixed text is shown, and
                        // isChase becomes false.
                        if (followView.isChase) {
                            followView.btnFollow.setButtonState(0)
                            QDToast.show(followView.context, "取消关注", Toast.LENGTH_LONG)
                        } else {
                            followView.btnFollow.setButtonState(1)
                            QDToast.show(followView.context, R.string.cz3, Toast.LENGTH_LONG)
                        }
                        followView.isChase = !followView.isChase
                    }
                }

                override fun onError(errorResult: QDHttpResp?) {
                    // Shows the server's Message, or an empty string when the field is missing.
                    val msg = errorResult?.toJsonObject()?.optString("Message", "")
                    QDToast.show(followView.context, msg, Toast.LENGTH_LONG)
                }
            })
        }
    }

    /**
     * Must run before bind and show, because both read mSiteId, mCircleId, did and dt.
     */
    fun requestRecommendFollowData(userId: Long, siteId: Int, circleId: Long, postId: Long, dataType: Int) {
        mCircleId = circleId
        mSiteId = siteId
        did = postId
        // dt takes dataType only for site 2 and otherwise takes the site id. For example, siteId 2
        // with dataType 5 gives dt 5, and siteId 1 gives dt 1.
        dt = if (mSiteId == 2) {
            dataType
        }else{
            mSiteId
        }
        // The request runs on the shared IO pool, and results come back on the main thread, so
        // bind and show touch views on the UI thread.
        RetrofitManager.getServiceM().getRecommendFollow(userId, siteId, circleId)
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxTransformers.extractServerData())
                .subscribe(object : QDObserver<RecommendFollowBean>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Shows the throwable's own text as a short toast.
                        QDToast.show(context, e.toString(), Toast.LENGTH_SHORT)
                    }

                    override fun onNext(recommendFollowBean: RecommendFollowBean) {
                        super.onNext(recommendFollowBean)
                        bind(recommendFollowBean, siteId)
                        show()
                        startFadeInAnimation()

                        // Dismisses the card on its own 3000 ms after it appears. If a touch has
                        // already faded it out, mIsFadeOut is true and this later call starts no
                        // animation.
                        // Only the call posted for the latest showing dismisses the card.
                        val token = ++mFadeOutToken
                        mView.postDelayed({ if (token == mFadeOutToken) startFadeOutAnimation() }, 3000)
                    }
                })
    }

    fun setTrackerInfo(pageName: String) {
        pn = pageName
    }

    /**
     * The card is 76 dp high, full width minus 16 dp side margins and bottom-centred, with a 66 dp
     * bottom margin for site 2 and 16 dp otherwise. This view itself is added full-screen to the
     * Activity content, but only when the context is an Activity.
     */
    fun show() {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPxIntWithContext(context, 76))
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        layoutParams.leftMargin = CommonUtils.dpToPxIntWithContext(context, 16)
        layoutParams.rightMargin = CommonUtils.dpToPxIntWithContext(context, 16)
        layoutParams.bottomMargin = CommonUtils.dpToPxIntWithContext(context,
                if (mSiteId == 2) 66 else 16)
        addView(mView, layoutParams)

        val layoutParams2 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.BOTTOM
        if (context is Activity) {
            (context as Activity).addContentView(this, layoutParams2)
        }
    }

    /**
     * Clears mIsFadeOut so that a later fade-out can run again for this showing, and sets the
     * duration to 400 ms.
     */
    fun startFadeInAnimation() {
        mIsFadeOut = false
        val fadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.aj)
        fadeInAnimation.duration = 400
        mView.startAnimation(fadeInAnimation)
    }

    /**
     * Does nothing while the host Activity is finishing or when this view is not VISIBLE.
     */
    fun startFadeOutAnimation() {
        if ((context as Activity).isFinishing) {
            return
        }
        if (visibility == View.VISIBLE) {
            val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.ak)
            fadeOutAnimation.duration = 400
            fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // mIsFadeOut is set only once the animation ends. The view then leaves its parent
                // and mView leaves this view, so show() can attach both again later.
                override fun onAnimationEnd(animation: Animation?) {
                    mIsFadeOut = true
                    if (parent != null) {
                        (parent as ViewGroup).removeView(this@RecommendFollowView)
                        removeView(mView)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            // A card that has already faded out is not animated again, for example when the 3000
            // ms timer fires after a touch has dismissed it.
            if (!mIsFadeOut) {
                mView.startAnimation(fadeOutAnimation)
            }
        }
    }
}
