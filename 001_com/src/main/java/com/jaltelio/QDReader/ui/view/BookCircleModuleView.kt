/*
 * Shows a book's circle section: a post count, an operations-count link, an optional shimmering
 * fans group entry, an optional third-party view and a scrolling banner of circle posts. The
 * constructor inflates the layout once and wires the clicks. bind then fills every child from one
 * BookCircleScope and replaces the stored book fields. Clicks on the root or the operations count
 * go to onClick, which routes them by view id. Started animator sets are kept in one list; bind
 * and onDetachedFromWindow remove their listeners, cancel them and empty the list.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.qd.ui.component.app_views.shimmer.Shimmer
import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.repository.entity.BookCircleScope
import com.jaltelio.QDReader.repository.entity.CirclePostInfo
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.repository.util.BookTypeHelper
import com.jaltelio.QDReader.ui.activity.QDInformationDetailActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.util.DensityUtils
import androidx.viewpager.widget.ViewPager

/**
 * Handles clicks for the inflated root and the operations-count view itself; other children get
 * their own listeners in bind.
 */
class BookCircleModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    private var mRootView: LinearLayout
    private var mBookId: Long = 0
    private var mPostCount: TextView
    private var mTvOperationsCount: TextView
    private var fansGroupView: ShimmerFrameLayout
    private var mDivideView: View
    private var mScrollBanner: QDUIScrollBanner
    private var mBookName: String? = null
    private var mBannerLayout: QDUIRoundFrameLayout
    private var mPublicationBook: Boolean = false
    private var mBookCircleScope: BookCircleScope? = null
    /**
     * Every AnimatorSet started by animElement, so bind and detachment can cancel them all;
     * emptied after each cancel.
     */
    private val mAnimatorSet = ArrayList<AnimatorSet>()
    /**
     * Stays TEXT until bind; the banner click tracking and onClick both read it.
     */
    private var mBookType: QDBookType = QDBookType.TEXT
    private val mWeiboView: WeiboSuperModuleView

    init {
        // Inflated with no parent and then added below with MATCH_PARENT both ways, so the layout
        // file's own root params don't apply.
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.view_book_circle_module, null)
        mRootView = view.findViewById(R.id.circleRootView)
        mPostCount = view.findViewById(R.id.tvPostCount)
        fansGroupView = view.findViewById(R.id.fansGroup)
        mDivideView = view.findViewById(R.id.divideView)
        mTvOperationsCount = view.findViewById(R.id.tvOperationsCount)
        mScrollBanner = view.findViewById(R.id.scrollBanner)
        mBannerLayout = view.findViewById(R.id.bannerLayout)
        mWeiboView = view.findViewById(R.id.weiboView)

        mTvOperationsCount.setOnClickListener(this)
        mRootView.setOnClickListener(this)

        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * @param bookType 书籍类型
     */
    fun bind(bookId: Long, bookName: String?, isPublicationBook: Boolean, bookCircleScope: BookCircleScope?, bookType: QDBookType = QDBookType.TEXT, showFansGroup: Int = 0, actionurl:String) {
        // Listeners are removed before cancel because cancelling an AnimatorSet also calls
        // onAnimationEnd, which would remove views and could start doIconAnim for the previous
        // book.
        for (set in mAnimatorSet) {
            set.removeAllListeners()
            set.cancel()
        }
        mAnimatorSet.clear()
        mBookType = bookType
        mBookId = bookId
        mBookName = bookName
        mPublicationBook = isPublicationBook
        mBookCircleScope = bookCircleScope

        // With a null scope nothing below runs, so every child keeps the text and visibility it
        // already had.
        if (mBookCircleScope != null) {
            mBookCircleScope?.thirdParty.let {
                // A non-empty third-party list shows the third-party view and passes it the list
                // and the book id; null or empty hides it.
                if (it != null && !it.isEmpty()) {
                    mWeiboView.visibility = View.VISIBLE
                    mWeiboView.thirdParts = it
                    mWeiboView.qdBookId = bookId
                } else {
                    mWeiboView.visibility = View.GONE
                }
            }

            // Comic and audio books always hide the operations count and its divider; other types
            // hide them only for publication books.
            if(mBookType.value == QDBookType.COMIC.value || mBookType.value == QDBookType.AUDIO.value){
                mDivideView.visibility = View.GONE
                mTvOperationsCount.visibility = View.GONE
            }else{
                mTvOperationsCount.visibility = if (mPublicationBook) View.GONE else View.VISIBLE
                mDivideView.visibility = if (mPublicationBook) View.GONE else View.VISIBLE
            }

            mBookCircleScope?.let { circleScope ->
                if (circleScope.bookCooAdminCount > 0) {
                    mTvOperationsCount.text = String.format(context.getString(R.string.format_yunyingtuandui), NumberFormatter.formatChinese(circleScope.bookCooAdminCount))
                }else{
                    mTvOperationsCount.text = context.resources.getString(R.string.yunyingtuandui)
                }
                mPostCount.text = String.format(context.resources.getString(R.string.format_taoluntie), NumberFormatter.formatChinese(circleScope.bookForumCount))

                // Only the value 1 shows the fans group; any other value hides it and stops its
                // shimmer. Each shimmer pass takes 2000 ms, from full alpha down to a 0.5
                // highlight.
                if (showFansGroup == 1) {
                    fansGroupView.visibility = VISIBLE
                    fansGroupView.setOnClickListener(FansGroupClickListener(fansGroupView, this, bookId, showFansGroup, actionurl))
                    val shimmer: Shimmer = Shimmer.AlphaHighlightBuilder()
                            .setDuration(2000L)
                            .setBaseAlpha(1f)
                            .setHighlightAlpha(0.5f)
                            .build()
                    fansGroupView.setShimmer(shimmer)
                    fansGroupView.startShimmer()
                } else {
                    fansGroupView.visibility = GONE
                    fansGroupView.stopShimmer()
                }

                // A null or empty post list hides the banner frame. Otherwise the banner is set up
                // again with the view creator, post binder, click handler and page listener, then
                // given the list.
                if (circleScope.circlePostList.isNullOrEmpty()) {
                    mBannerLayout.visibility = GONE
                } else {
                    mBannerLayout.visibility = VISIBLE
                    mScrollBanner.createView(BannerItemViewCreator)
                            .bindView(BookCirclePostBinder)
                            .setOnClickBannerListener(OnClickBannerListener<View, Any?> { _, data, _ ->
                                if (data is CirclePostInfo) {
                                    AutoTracker.trackClick(AutoTrackerItem.Builder()
                                            .setPn(BookTypeHelper.getDetailActivityName(mBookType.value))
                                            .setPdt(BookTypeHelper.getBookTypeId(mBookType.value))
                                            .setPdid(mBookId.toString())
                                            .setBtn("itemCircle")
                                            .setDt("25")
                                            .setDid(data.postId.toString())
                                            .setCol("shuyouquan")
                                            .buildClick())
                                    NavigationHelper.startPostDetail(context, data.circleId, data.postId, data.postType)
                                }
                            })
                            .setOnPageChangeListener(PageChangeListener())
                            .execute(circleScope.circlePostList)
                }
            }
        }
    }

    private fun animElement(view: View, parentView: FrameLayout, delayIndex: Int, maxIndex: Int) {
        val animatorSet = AnimatorSet()

        // The control point alternates with delayIndex parity: odd gives (25dp, -15dp), even gives
        // (-25dp, -10dp).
        val translationX = DensityUtils.dpToPxFloat(if (delayIndex % 2 == 1) 25f else -25f)
        val translationY = DensityUtils.dpToPxFloat(if (delayIndex % 2 == 1) -15f else -10f)

        // Yields points on a curve from (0, 0) to (-3, -40dp) over 1800 ms, handed to
        // AnimPathUpdateListener with the view.
        val animOne = ValueAnimator.ofObject(AnimPathEvaluator(PointF(translationX, translationY)), PointF(0f, 0f),
                PointF(-3f, DensityUtils.dpToPxFloat(-40f)))
        animOne.duration = 1800L
        animOne.addUpdateListener(AnimPathUpdateListener(1800L, view))

        val animThree = ObjectAnimator.ofFloat(view, ALPHA, 1f, 0f)
        animThree.interpolator = AccelerateInterpolator()
        animThree.duration = 1800L

        // The scale drops from 1 to 0.3 between 1000 ms and 2800 ms, while the alpha reaches 0 at
        // 1800 ms.
        val animFour = ObjectAnimator.ofFloat(view, SCALE_X, 1f, 0.3f)
        animFour.interpolator = AccelerateInterpolator()
        animFour.duration = 1800L
        animFour.startDelay = 1000L

        val animFive = ObjectAnimator.ofFloat(view, SCALE_Y, 1f, 0.3f)
        animFive.interpolator = AccelerateInterpolator()
        animFive.duration = 1800L
        animFive.startDelay = 1000L


        // Sets start in sequence: delayIndex 2 waits 3000 ms.
        animatorSet.startDelay = (delayIndex * 1500).toLong()
        animatorSet.playTogether(animOne, animThree, animFour, animFive)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                parentView.removeView(view)
                // Only the set whose delayIndex equals maxIndex starts doIconAnim, and only while
                // a scope is stored.
                if (delayIndex == maxIndex) {
                    mBookCircleScope?.let {
                        doIconAnim(it)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        animatorSet.start()
        // Recorded so bind and onDetachedFromWindow can cancel it.
        mAnimatorSet.add(animatorSet)
    }

    private fun doIconAnim(bookCircleScope: BookCircleScope) {
        // An empty head-icon list does nothing; otherwise each icon address is loaded into a new
        // round image view with the head_icon_bg background.
        if (!bookCircleScope.listHeadIcons.isEmpty()) {
            val iconSize = bookCircleScope.listHeadIcons.size
            for (item in bookCircleScope.listHeadIcons) {
                val imageView = QDUIRoundImageView(context)
                imageView.setType(0)
                imageView.background = resources.getDrawable(R.drawable.head_icon_bg)
                YWImageLoader.loadImage(imageView, item)
            }
        }
    }

    /**
     * Lets callers stop the fans group shimmer without rebinding; bind restarts it when
     * showFansGroup is 1.
     */
    fun cancelShimmer() {
        fansGroupView.stopShimmer()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOperationsCount -> {

                // The CLICK_BOOK_OPERATING flag is written before the detail screen opens.
                PreferenceUtils.setBoolean(context, "CLICK_BOOK_OPERATING", true)
                QDInformationDetailActivity.start(context, mBookId)
            }
            R.id.circleRootView -> {
                // A publication book always passes PUBLICATION's value. Otherwise the stored type
                // passes through unchanged, since the comic and audio arms return the same value
                // as the else arm.
                val bookType: Int = if (mPublicationBook) {
                    //出版物进圈，需要按照 书友圈-》出版物书友圈
                    QDBookType.PUBLICATION.value
                } else {
                    val bookType = mBookType.value
                    when {
                        bookType == QDBookType.COMIC.value -> QDBookType.COMIC.value
                        bookType == QDBookType.AUDIO.value -> QDBookType.AUDIO.value
                        else -> bookType
                    }
                }
                // The cast requires the hosting context to be an Activity. The circle home page
                // opens for a result with 204. The next argument is the book id for comic or audio
                // type values and 0 for all others, followed by the circle and tab types, the book
                // id and the chosen type.
                NavigationHelper.openCircleHomePageForResult(context as Activity, 204,
                        if (bookType == QDBookType.COMIC.value || bookType == QDBookType.AUDIO.value) {
                            mBookId
                        } else {
                            0
                        }, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, mBookId, bookType)
            }
        }
        // Runs for every click, including ids not matched above and a null view.
        AppClickTracker.trackView(v)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Same teardown as at the start of bind, so no pending end callback touches views after
        // detachment.
        for (set in mAnimatorSet) {
            set.removeAllListeners()
            set.cancel()
        }
        mAnimatorSet.clear()
    }

    /**
     * Gives points on a quadratic Bézier curve, (1−t)²·start + 2t(1−t)·control + t²·end. At t =
     * 0.5 with start (0, 0), control (25, −15) and end (−3, −40) it returns (12.5 − 0.75, −7.5 −
     * 10) = (11.75, −17.5). A null start or end throws.
     */
    inner class AnimPathEvaluator(controller: PointF) : TypeEvaluator<PointF> {

        private val controllerPoint: PointF = controller

        override fun evaluate(fraction: Float, startValue: PointF?, endValue: PointF?): PointF {
            val point = PointF()
            point.x = (1 - fraction) * (1 - fraction) * startValue!!.x + 2 * fraction * (1 - fraction) *controllerPoint.x + fraction * fraction * endValue!!.x
            point.y = (1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) *controllerPoint.y + fraction * fraction * endValue.y
            return point
        }
    }

    /**
     * Implements every page callback with no action; bind hands a new instance to the banner.
     */
    class PageChangeListener internal constructor() : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
        }
    }
}
