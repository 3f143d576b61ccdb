/*
 * Shows one role of a book. onCreate reads the book and role ids from the intent, builds the
 * header widgets and a tabbed pager, then fetches RoleMainData and lets setupData fill the
 * sections from it. The fetched data lives in mRoleMainData, which the click handlers, gesture
 * callbacks, share menu and bus handlers read when they run, so many actions do nothing until the
 * first load succeeds. Likes, gifts, badge taps and cards start requests or other screens; their
 * results come back through onActivityResult, the otto bus or the gift listener, and many of them
 * end in forceUpdate, which reloads the role and any page that has already loaded. AppMethodBeat.i
 * and AppMethodBeat.o bracket method bodies with matching ids, and every exit path calls o.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.dev.component.pag.PAGWrapperView
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.util.CosImageUrlHelper
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout
import com.qd.ui.component.widget.QDUIFloatingButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.manager.QDBKTManager
import com.jaltelio.QDReader.bus.ChapterParam
import com.jaltelio.QDReader.component.api.CommentConfigApi
import com.jaltelio.QDReader.component.api.CommonApi
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.event.TextHolder
import com.jaltelio.QDReader.repository.entity.CardItem
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.UserTag
import com.jaltelio.QDReader.repository.entity.role.RoleMainData
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.dialog.RoleSendGiftDialog
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.fragment.RoleDerivativePagerFragment
import com.jaltelio.QDReader.ui.fragment.RoleRecordPageFragment
import com.jaltelio.QDReader.ui.fragment.RoleStarPagerFragment
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.ui.view.RoleGiftDanmakuView
import com.jaltelio.QDReader.ui.view.RoleTagDanmakuView
import com.jaltelio.QDReader.ui.widget.BigGiftAnimatorWidget
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior
import com.jaltelio.QDReader.util.QDSafeBindUtils
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.span.RoleBadgeSpan
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.transform.BlurTransformation

import app.skin.SkinManager2

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Gets gift results from its own RoleSendGiftDialog through onGiftSuccess. Taps on the like, rank,
 * call-card, book-name and action views all go to the single onClick, while other views get their
 * own lambdas in setupWidgets.
 */
class QDRoleDetailActivity : BaseActivity(),
    RoleSendGiftDialog.OnSendGiftListener,
    View.OnClickListener {
    @JvmField
    var mRoleId = 0L
    /**
     * Null until getRoleData first succeeds and replaced on every reload, so readers always see
     * the latest server copy.
     */
    var mRoleMainData: RoleMainData? = null
    var mTopBarOverlayVisible = false

    @ColorInt
    var mPrimaryColor = 0

    /**
     * Holds the TextView that the top bar's setTitle returns: first with an empty title in
     * setupWidgets, then again with the role name in setupData.
     */
    lateinit var tvTitle: TextView
    /**
     * Inflated and hidden in setupWidgets; setupData fills its cover image, title and subtitle on
     * each load.
     */
    lateinit var mTopBarOverlayLayout: View
    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivMore: AppCompatImageView
    /**
     * Created once in setupWidgets. It is shown from the gift button, bus event 12 and OpenType 1,
     * and dismissed after a gift succeeds.
     */
    private var mGiftDialog: RoleSendGiftDialog? = null
    /**
     * Built in setupTab with two pages; setupData may append a third.
     */
    private var mAdapter: RoleDetailPagerAdapter? = null

    /**
     * Inner so that init can read the activity's ids, its data and its lazily built fragments.
     * Construction registers the record page as type 0 and the star page as type 1, in that order,
     * so they take positions 0 and 1. Type 2 is appended only by setupData.
     */
    inner class RoleDetailPagerAdapter constructor(fm: FragmentManager) :
        TypedPagerAdapter(fm) {
        init {
            AppMethodBeat.i(34434)
            mRoleRecordFragment.setArguments(
                Bundle().apply {
                    putLong("BOOK_ID", mBookId)
                    putLong("ROLE_ID", mRoleId)
                    // setupTab builds this adapter before getRoleData has returned, so
                    // mRoleMainData is still null and ROLE_NAME goes in as null. onPageSelected
                    // passes the real name to the record page later through setRoleName.
                    putString("ROLE_NAME", mRoleMainData?.roleName)
                }
            )
            addPage(mRoleRecordFragment, 0)

            mRoleStarFragment.setArguments(
                Bundle().apply {
                    putLong("BOOK_ID", mBookId)
                    putLong("ROLE_ID", mRoleId)
                }
            )
            addPage(mRoleStarFragment, 1)
            AppMethodBeat.o(34434)
        }

        /**
         * Maps a page type, not a position, to its tab title. Any type other than 0, 1 or 2 gets
         * an empty title.
         */
        override fun getPageTitleByType(fragmentType: Int): CharSequence {
            AppMethodBeat.i(34422)
            val s = when (fragmentType) {
                0 -> getString(com.jaltelio.QDReader.R.string.a_o)
                1 -> getString(com.jaltelio.QDReader.R.string.cua)
                2 -> getString(com.jaltelio.QDReader.R.string.cxi)
                else -> ""
            }
            AppMethodBeat.o(34422)
            return s
        }
    }

    /**
     * Built on the first touch of the gallery mask. The mask's touch listener returns this
     * detector's result, so onDown must return true. Otherwise the view would not receive the rest
     * of the gesture, and no tap would ever be detected.
     */
    private val gestureDetector: GestureDetector by lazy {
        AppMethodBeat.i(33250)
        val tempGestureDetector = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean = true
                // A double tap likes the role only when the user is logged in and likeStatus is 0.
                // An already liked role is left alone, so a double tap never unlikes. Logged-out
                // users are sent to login instead. Because likeStatus is 0 here, doLike always
                // requests status 1.
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    AppMethodBeat.i(33441)
                    if (isLogin()) {
                        mRoleMainData?.let {
                            if (it.likeStatus == 0) {
                                it.also { data ->
                                    doLike(
                                        findViewById(
                                            ViewIds.tvLike
                                        ),
                                        findViewById(
                                            ViewIds.pagLike
                                        ),
                                        findViewById(
                                            ViewIds.pagDisLike
                                        ),
                                        data.likeStatus, data.likes
                                    )
                                }
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn(tag)
                                        .setPdt("18")
                                        .setPdid(mRoleId.toString())
                                        .setBtn("doLikeLayout")
                                        .buildClick()
                                )
                            }
                        }
                    } else {
                        login()
                    }
                    AppMethodBeat.o(33441)
                    return true
                }

                // Fires only after the double-tap timeout passes without a second tap, so a double
                // tap does not also open the gallery. With no data loaded, nothing happens apart
                // from the super call.
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    AppMethodBeat.i(33411)
                    mRoleMainData?.run {
                        // An isDouDi of 1 opens the post editor for the role's circle. Any other
                        // value opens the role image gallery, which allows uploads only when
                        // allowUploadRoleImage is 1.
                        if (isDouDi == 1) {
                            NavigationHelper.validateAndStartPostEditWithRole(
                                this@QDRoleDetailActivity,
                                circleId
                                , mRoleId
                                , roleName
                                , mBookId
                                , QDBookType.TEXT.value
                                , true
                            )
                        } else {
                            QDRoleImageGalleryActivity.start(
                                this@QDRoleDetailActivity,
                                mBookId,
                                mRoleId,
                                circleId,
                                postId,
                                true,
                                allowUploadRoleImage == 1
                            )
                        }
                    }
                    val isSingleTapConfirmed = super.onSingleTapConfirmed(e)
                    AppMethodBeat.o(33411)
                    return isSingleTapConfirmed
                }
            }
        )
        AppMethodBeat.o(33250)
        tempGestureDetector
    }

    /**
     * Each fragment is created lazily but only once per activity instance. The adapter,
     * onPageSelected, the bus handlers and forceUpdate therefore all talk to the same objects.
     */
    private val mRoleRecordFragment: RoleRecordPageFragment by lazy {
        RoleRecordPageFragment()
    }
    internal val mRoleStarFragment: RoleStarPagerFragment by lazy {
        RoleStarPagerFragment()
    }
    private val mRoleDerivativeFragment: RoleDerivativePagerFragment by lazy {
        RoleDerivativePagerFragment()
    }

    /**
     * Loaded from resources on first use. Both animations are internal, so other code in the
     * module can start them.
     */
    internal val fadeInAnimation: Animation by lazy {
        AppMethodBeat.i(32133)
        val anim =
            AnimationUtils.loadAnimation(this@QDRoleDetailActivity, R.anim.bz)
        AppMethodBeat.o(32133)
        anim
    }

    internal val fadeOutAnimation: Animation by lazy {
        AppMethodBeat.i(35595)
        val outAnim =
            AnimationUtils.loadAnimation(this@QDRoleDetailActivity, R.anim.c1)
        AppMethodBeat.o(35595)
        outAnim
    }

    /**
     * Read from the OpenType extra. The three-argument start leaves it out, which gives 0, and
     * with 0 setupData takes no extra action.
     */
    private val mOpenType: Int by lazy {
        AppMethodBeat.i(34312)
        val openType = intent.getIntExtra("OpenType", 0)
        AppMethodBeat.o(34312)
        openType
    }

    /**
     * mRoleId is read first because setupWidgets and setupTab copy it. The views and tabs exist
     * before getRoleData so that its callback can fill them. Registering with the bus here pairs
     * with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35852)
        super.onCreate(savedInstanceState)
        mRoleId = intent.getLongExtra("ROLE_ID", 0L)
        BusHolder.getBus().register(this)
        setContentView(com.jaltelio.QDReader.R.layout.activity_role_detail)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, false)
        setupWidgets()
        setupTab()
        getRoleData()
        QDBKTManager.showPopupView(this, 101, mBookId, mRoleId, null)
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(35852)

    }

    /**
     * Wires the header, top bar and bottom controls before any data exists. Handlers that need
     * role data read mRoleMainData when they fire, not now.
     */
    private fun setupWidgets() {
        AppMethodBeat.i(35950)
        // Posted so that measuredHeight is known after the first layout pass. The app bar then
        // grows by 56 dp: for example, a measured 800 px at density 3 becomes 968 px.
        findViewById<AppBarLayout>(ViewIds.appbarLayout).post {
            AppMethodBeat.i(32430)
            findViewById<AppBarLayout>(ViewIds.appbarLayout).layoutParams.height =
                findViewById<AppBarLayout>(ViewIds.appbarLayout).measuredHeight + CommonUtils.dpToPxRounded(this@QDRoleDetailActivity, 56f)
            AppMethodBeat.o(32430)
        }

        // The collapsed toolbar keeps at least the dimension resource plus 56 dp, the same extra
        // height the app bar gets above.
        findViewById<QDUICollapsingToolBarLayout>(ViewIds.collapsingToolbarLayout).minimumHeight =
            resources.getDimensionPixelOffset(com.jaltelio.QDReader.R.dimen.mf)
                .plus(CommonUtils.dpToPxRounded(this@QDRoleDetailActivity, 56.toFloat()))

        findViewById<AppBarLayout>(ViewIds.appbarLayout).run {
            val lp = layoutParams as CoordinatorLayout.LayoutParams
            // Swaps in QDAppBarLayoutBehavior as the app bar's coordinator behavior; the cast
            // assumes the app bar sits directly in a CoordinatorLayout.
            lp.behavior = QDAppBarLayoutBehavior()
        }

        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).run {
            // Tapping the top bar expands the app bar with animation and records the click.
            setOnClickListener {
                AppMethodBeat.i(31907)
                this@QDRoleDetailActivity.findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(true, true)

                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(this@QDRoleDetailActivity::class.java.simpleName)
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setBtn("topBarLayout")
                        .buildClick()
                )
                AppClickTracker.trackView(it)
                AppMethodBeat.o(31907)
            }
        }

        // setTitle returns the title view, which is kept so setupData can set the role name later.
        tvTitle = findViewById<QDUITopBar>(ViewIds.topBar).setTitle("")
        ivBack =
            findViewById<QDUITopBar>(ViewIds.topBar).addLeftImage(R.drawable.vector_zuojiantou, R.color.y0)

        // Inflated without a parent, then attached to the left of the top bar to fill it; it
        // starts GONE.
        mTopBarOverlayLayout =
            layoutInflater.inflate(com.jaltelio.QDReader.R.layout.view_top_bar_role_info, null)
        mTopBarOverlayLayout.visibility = View.GONE
        findViewById<QDUITopBar>(ViewIds.topBar).addLeftViewWithParams(
            mTopBarOverlayLayout,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        )

        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background.alpha = 0
        ViewUtils.setBackgroundCompat(findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout),
            ColorDrawable(SkinManager2.getColor(R.color.a28)))

        ivMore = (findViewById<QDUITopBar>(ViewIds.topBar)).addRightImage(R.drawable.vector_gengduo, R.color.y0)
        // The like, rank, call-card, book-name and action views share the activity as their
        // listener, and onClick tells them apart by id.
        findViewById<LinearLayout>(ViewIds.doLikeLayout).setOnClickListener(this)

        this.ivBack.setOnClickListener {
            AppMethodBeat.i(33520)
            finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(33520)
        }
        this.ivMore.setOnClickListener {
            AppMethodBeat.i(35075)
            share()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(35075)
        }
        // The arrow collapses the app bar with animation, the reverse of the top bar tap.
        findViewById<AppCompatImageView>(ViewIds.ivArrow).setOnClickListener {
            AppMethodBeat.i(32239)
            findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(false, true)
            AppClickTracker.trackView(it)
            AppMethodBeat.o(32239)
        }
        // One dialog per activity. Its listener points back here, so a successful gift reaches
        // onGiftSuccess.
        mGiftDialog = RoleSendGiftDialog(this, mBookId, mRoleId).apply {
            setOnSendGiftListener(this@QDRoleDetailActivity)
        }

        findViewById<RelativeLayout>(ViewIds.rankLayout).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.callCardLayout).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tvBookName).setOnClickListener(this)
        // Press alpha effects are switched off, and every touch goes to gestureDetector, which
        // turns single and double taps on the gallery into gallery or like actions.
        findViewById<QDUIRoundConstraintLayout>(ViewIds.galleryMaskLayout).run {
            setChangeAlphaWhenPressedDisable(false)
            setChangeAlphaWhenPress(false)
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    AppMethodBeat.i(32306)
                    var result = gestureDetector.onTouchEvent(event)
                    AppMethodBeat.o(32306)
                    return result
                }
            })
        }
        findViewById<QDUIRoundImageView>(ViewIds.ivAction).setOnClickListener(this)
        // The floating gift button opens the dialog even before data loads, then tracks the click.
        findViewById<QDUIFloatingButton>(ViewIds.giftLayout).setOnClickListener {
            AppMethodBeat.i(31900)
            mGiftDialog?.show()
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn(this@QDRoleDetailActivity::class.java.simpleName)
                    .setPdt("18")
                    .setPdid(mRoleId.toString())
                    .setCol("role_detail_gift")
                    .setBtn("giftLayout")
                    .buildClick()
            )
            AppClickTracker.trackView(it)
            AppMethodBeat.o(31900)
        }

        // Each offset change of the app bar is reported to a RoleDetailAppBarListener built with
        // this activity.
        findViewById<AppBarLayout>(ViewIds.appbarLayout).addOnOffsetChangedListener(
            RoleDetailAppBarListener(context = this@QDRoleDetailActivity, activity = this))
        AppMethodBeat.o(35950)
    }

    /**
     * Attaches the two-page adapter and the tab indicator, reserves room for the bottom bar, and
     * selects the star page.
     */
    private fun setupTab() {
        AppMethodBeat.i(35985)
        mAdapter = RoleDetailPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(ViewIds.viewPager).adapter = mAdapter
        // A limit of 3 keeps every page alive while switching tabs, including a derivative page
        // added later.
        findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = 3
        findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout)
            .setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))
        // Leaves 60 dp below the pager for the bottom bar; setupBottomView changes this per page.
        findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout).run {
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                CommonUtils.dpToPxRounded(this@QDRoleDetailActivity, 60f)
        }


        findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs on every page change. It hands the current role name to the record page (empty
            // when no data) and shows or hides the bottom controls for that position.
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(34004)
                mRoleRecordFragment.setRoleName(mRoleMainData?.roleName ?: "")
                setupBottomView(position)
                AppMethodBeat.o(34004)
            }
        })

        findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout)
            .setAdapter(object : PagerIndicatorAdapter() {

                // Titles come from the pager adapter; an empty title is used if the adapter is not
                // set.
                override fun getTitle(position: Int): Any {
                    AppMethodBeat.i(31939)
                    val title = mAdapter?.getPageTitle(position) ?: ""
                    AppMethodBeat.o(31939)
                    return title
                }
            })

        // Opens on position 1, the star page. The page listener is already attached, so this first
        // selection also runs setupBottomView.
        findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(1)
        AppMethodBeat.o(35985)
    }

    /**
     * Position 2 is the third page, which gets the full height: margin 0 and all bottom controls
     * hidden. Any other position restores the 60 dp margin and the controls. The call-card row
     * comes back only when the data has cards, which matches setupCardData.
     */
    private fun setupBottomView(position: Int) {
        AppMethodBeat.i(36000)
        if (position == 2) {
            findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout).run {
                (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    CommonUtils.dpToPxRounded(this@QDRoleDetailActivity, 0f)
            }
            findViewById<QDUIFloatingButton>(ViewIds.giftLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.callCardLayout).visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.pagLikeLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.bottomLayout).visibility = View.GONE
        } else {
            findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout).run {
                (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    CommonUtils.dpToPxRounded(this@QDRoleDetailActivity, 60f)
            }
            findViewById<QDUIFloatingButton>(ViewIds.giftLayout).visibility = View.VISIBLE
            findViewById<FrameLayout>(ViewIds.pagLikeLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.bottomLayout).visibility = View.VISIBLE

            if (mRoleMainData?.cards?.isNotEmpty() == true) {
                findViewById<LinearLayout>(ViewIds.callCardLayout).visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(36000)
    }

    /**
     * Loads the role for mBookId and mRoleId. bindToLifecycle disposes the request at the
     * lifecycle event that matches when it was subscribed, and extractServerData unwraps the
     * server envelope before the consumer sees RoleMainData. It is called from onCreate,
     * forceUpdate and onLoginComplete, and each success replaces mRoleMainData and reruns
     * setupData.
     */
    @SuppressLint("CheckResult")
    private fun getRoleData() {
        AppMethodBeat.i(35870)
        netToMain(QDRetrofitClient.getRoleApi()
            .getRoleDetails(mBookId, mRoleId))
            .compose(bindToLifecycle())
            .compose(RxTransformers.extractServerData())
            .subscribe(Consumer<RoleMainData> { data ->
                AppMethodBeat.i(32695)
                mRoleMainData = data
                setupData()
                AppMethodBeat.o(32695)
            }, Consumer<Throwable> { throwable ->
                AppMethodBeat.i(33335)
                // A failed load only shows the error message. Earlier data and views stay as they
                // were.
                QDToast.show(this@QDRoleDetailActivity, throwable.message,
                    Toast.LENGTH_SHORT)
                AppMethodBeat.o(33335)
            })
        AppMethodBeat.o(35870)
    }

    /**
     * Fills the sections from mRoleMainData and does nothing while it is null. It runs after every
     * successful load, so each step must be repeatable. Visibilities are therefore set on both
     * branches, and the derivative page is guarded against being added again.
     */
    private fun setupData() {
        AppMethodBeat.i(36058)
        mRoleMainData?.run {
            // The third tab exists only for roles whose allowUploadRoleImage is 1. isAdded stops a
            // reload from adding the fragment again once it is attached.
            if (allowUploadRoleImage == 1) {
                if (!mRoleDerivativeFragment.isAdded) {
                    mAdapter?.run {
                        mRoleDerivativeFragment.setArguments(
                            Bundle().apply {
                                putLong("BOOK_ID", mBookId)
                                putLong("ROLE_ID", mRoleId)
                            }
                        )
                        mRoleDerivativeFragment.setCircleInfo(
                            mRoleMainData?.circleId ?: 0L,
                            mRoleMainData?.roleName ?: ""
                        )
                        addPage(mRoleDerivativeFragment, 2)
                    }
                    // After the page list grows, the indicator is rebound to the pager and the
                    // adapter is notified so the new tab appears.
                    findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout)
                        .bindViewPager(findViewById<ViewPager>(ViewIds.viewPager), 1)

                    mAdapter?.notifyDataSetChanged()
                }
            }

            tvTitle = findViewById<QDUITopBar>(ViewIds.topBar).setTitle(roleName)
            findViewById<TextView>(ViewIds.tvBookName).text = bookName
            findViewById<QDUITagView>(ViewIds.positionTagView).setText(position)
            findViewById<AppCompatTextView>(ViewIds.tvRoleName).text = roleName
            FontHelper.applyFont(findViewById<TextView>(ViewIds.tvRankNum))
            // A rankNum of -1 swaps the number text for an image. Otherwise the text reads, for
            // example, No.12, painted with a vertical gradient that runs from y 0 to one text
            // size.
            if (starRank?.rankNum == -1) {
                findViewById<TextView>(ViewIds.tvRankNum).visibility = View.GONE
                findViewById<ImageView>(ViewIds.ivRankNum).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(ViewIds.tvRankNum).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.ivRankNum).visibility = View.GONE

                findViewById<TextView>(ViewIds.tvRankNum).text =
                    String.format("No.%s", starRank?.rankNum)
                findViewById<TextView>(ViewIds.tvRankNum).paint.shader =
                    LinearGradient(
                        0f, 0f,
                        0f, findViewById<TextView>(ViewIds.tvRankNum).paint.textSize,
                        Color.parseColor("#EFFAFF"),
                        Color.parseColor("#BBFBFF"),
                        Shader.TileMode.CLAMP
                    )
            }
            // These helpers read mRoleMainData themselves. The like count and state are passed in,
            // with an isBirthday of 1 turned into true.
            setupBadge()
            setupLikeData(likes, likeStatus, isBirthday == 1)
            setupCardData()
            setupGiftAnimator()

            // An isDouDi of 1 shows the add-cover button and no watermark. Otherwise the watermark
            // shows @ followed by the uploader name, and only when that name is non-empty.
            if (isDouDi == 1) {
                findViewById<QDUIButton>(ViewIds.addRoleCover).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.waterMarkLayout).visibility = View.GONE
            } else {
                if (roleHeadImageUserName?.isNotEmpty() == true) {
                    findViewById<LinearLayout>(ViewIds.waterMarkLayout).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvWaterMark).text = String.format("@%s", mRoleMainData?.roleHeadImageUserName)
                } else {
                    findViewById<LinearLayout>(ViewIds.waterMarkLayout).visibility = View.GONE
                }
            }

            // A null or blank actionImageUrl hides the banner. Otherwise the banner is loaded and
            // an exposure is recorded on every load that shows it.
            if (actionImageUrl.isNullOrBlank()) {
                findViewById<QDUIRoundImageView>(ViewIds.ivAction).visibility = View.GONE
            } else {
                findViewById<QDUIRoundImageView>(ViewIds.ivAction).visibility = View.VISIBLE;
                actionImageUrl?.let { url ->
                    YWImageLoader.loadImage(findViewById<QDUIRoundImageView>(ViewIds.ivAction), url);
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setPdt("1")
                        .setDt("5")
                        .setCol("yunying")
                        .setDid(actionUrl)
                        .setEx2("rolepage_2020_android")
                        .setPdid(mRoleId.toString())
                        .buildCol())
            }

            // The showcase animation plays only while the stored flag is 0, and the flag is set to
            // 1 at once. Later loads and later visits therefore hide it.
            if (PreferenceUtils.getInt(this@QDRoleDetailActivity, "ROLE_DETAIL_SHOW_CASE", 0) == 0) {
                findViewById<QDUIRoundFrameLayout>(ViewIds.showCasePagLayout).visibility = View.VISIBLE
                findViewById<PAGWrapperView>(ViewIds.showCasePagView).visibility = View.VISIBLE
                findViewById<PAGWrapperView>(ViewIds.showCasePagView).play()
                PreferenceUtils.setInt(this@QDRoleDetailActivity, "ROLE_DETAIL_SHOW_CASE", 1)
            } else {
                findViewById<QDUIRoundFrameLayout>(ViewIds.showCasePagLayout).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.showCasePagView).visibility = View.GONE
            }

            // Fills the collapsed-header overlay. The subtitle is the book name, then a string
            // resource, then the position, and the cover uses the same drawable as its placeholder
            // and its error image.
            val bookCover = mTopBarOverlayLayout.findViewById<ImageView>(R.id.ivBookCover)
            val smallTitle = mTopBarOverlayLayout.findViewById<TextView>(R.id.tvSmallTitle)
            val smallSubTitle = mTopBarOverlayLayout.findViewById<TextView>(R.id.tvSmallSubTitle)
            smallTitle.text = roleName
            smallSubTitle.text =
                StringBuffer().append(bookName).append(getString(R.string.afe)).append(position)
            YWImageLoader.loadImage(
                bookCover, roleHeadMap,
                R.drawable.a8g, R.drawable.a8g
            )

            // The more button of the tag danmaku jumps to the record tab through toggleRecordTab.
            // Tags are only set when tagInfo is non-null.
            findViewById<RoleTagDanmakuView>(ViewIds.roleTagDanmakuView).setMoreLayoutListener(object : RoleTagDanmakuView.ClickMoreListener {
                override fun onClick() {
                    AppMethodBeat.i(36232)
                    toggleRecordTab()
                    AppMethodBeat.o(36232)
                }
            })

            tagInfo?.let { tagInfo ->
                findViewById<RoleTagDanmakuView>(ViewIds.roleTagDanmakuView)?.let {
                    it.setRoleId(mRoleId)
                    it.setRoleTagDanmakus(
                        tagInfo.Items,
                        this.isBirthday == 1,
                        this.roleName)
                }
            }

            // Both loads use the same size-variant URL. The first fills the gallery image at its
            // current width and height. The second fetches a bitmap at half of each, for example
            // 540 by 450 for a 1080 by 900 view, blurs it with radius 25 and hands it to
            // RoleBackgroundTarget.
            val uri = CosImageUrlHelper.toSizeVariant(roleHeadImage, 2)
            with(findViewById<AppCompatImageView>(ViewIds.ivRoleGallery)) {
                YWImageLoader.loadImage(
                    this, uri, 0, 0, width, height
                )
            }

            val glideRequest = Glide.with(this@QDRoleDetailActivity)
            val requestBuilder: RequestBuilder<Bitmap> =
                glideRequest.asBitmap().load(uri)
            val requestOptions =
                RequestOptions().override(
                    (findViewById<AppCompatImageView>(ViewIds.ivRoleGallery)).width / 2, findViewById<AppCompatImageView>(ViewIds.ivRoleGallery).height / 2)


            requestBuilder.apply(requestOptions
                    .transform(BlurTransformation(this@QDRoleDetailActivity, 25f)))
                    .into(RoleBackgroundTarget(uri, this@QDRoleDetailActivity))

            // OpenType 2 shows the star page with the app bar collapsed without animation, and
            // OpenType 1 opens the gift dialog. This runs after each successful load, not only the
            // first.
            when (mOpenType) {
                2 -> {
                    findViewById<ViewPager>(ViewIds.viewPager).currentItem = 1
                    findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(false, false)
                }
                1 -> mGiftDialog?.show()
                else -> {}
            }
        }
        AppMethodBeat.o(36058)
    }

    /**
     * Shows up to two role cards in the call-card row, each with its own label, image, border,
     * click listener and exposure record.
     */
    private fun setupCardData() {
        AppMethodBeat.i(36248)
        // Hidden first, so a reload that returns no cards removes the row.
        findViewById<LinearLayout>(ViewIds.callCardLayout).visibility = View.GONE
        mRoleMainData?.cards?.let {
            if (it.isNotEmpty()) {
                findViewById<LinearLayout>(ViewIds.callCardLayout).visibility = View.VISIBLE
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setCol("role_detail_call_card")
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .buildCol()
                )

                // The safe cast skips an element that is not a CardItem. Only the first two
                // elements are looked at: the first uses CardTagClickListener and the second
                // CardFixedClickListener.
                var cardItem = it[0] as? CardItem
                cardItem?.run {
                    findViewById<QDUIRoundLinearLayout>(ViewIds.cardLayout)?.visibility = View.VISIBLE
                    // For cardType 1 the tracked id is the role id, with dt 18. Any other cardType
                    // uses the topic id, with dt 45. The label string is chosen by the same test.
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn(tag)
                            .setPdt("18")
                            .setPdid(mRoleId.toString())
                            .setDid(if (this.cardType == 1) mRoleId.toString() else topicId.toString())
                            .setCol("role_detail_card")
                            .setDt(if (this.cardType == 1) "18" else "45")
                            .buildCol()
                    )
                    findViewById<TextView>(ViewIds.tvCard).text = if (this.cardType == 1) getString(R.string.b3w) else getString(R.string.dco)
                    YWImageLoader.loadRoundImage(
                        findViewById<AppCompatImageView>(ViewIds.ivCard), imageUrl,
                        CommonUtils.dpToPxIntWithContext(this@QDRoleDetailActivity, 8))
                    findViewById<QDUIRoundLinearLayout>(ViewIds.cardLayout)?.setOnClickListener(
                        CardTagClickListener(this, this@QDRoleDetailActivity)
                    )

                    // The border image depends on whether cardType is 1 and on a type from 1 to 3.
                    // Any other type leaves whichever border image was already there.
                    if (this.cardType == 1) {
                        when (this.type) {
                            1 -> {
                                findViewById<AppCompatImageView>(ViewIds.ivCardBorder)?.setImageResource(R.drawable.adf)
                            }
                            2 -> {
                                findViewById<AppCompatImageView>(ViewIds.ivCardBorder)?.setImageResource(R.drawable.ade)
                            }
                            3 -> {
                                findViewById<AppCompatImageView>(ViewIds.ivCardBorder)?.setImageResource(R.drawable.add)
                            }
                            else -> {
                            }
                        }
                    } else {
                        when (this.type) {
                            1 -> {
                                findViewById<AppCompatImageView>(ViewIds.ivCardBorder)?.setImageResource(R.drawable.ada)
                            }
                            2 -> {
                                findViewById<AppCompatImageView>(ViewIds.ivCardBorder)?.setImageResource(R.drawable.adb)
                            }
                            3 -> {
                                findViewById<AppCompatImageView>(ViewIds.ivCardBorder)?.setImageResource(R.drawable.adc)
                            }
                            else -> {
                            }
                        }
                    }
                }

                // The second card is read only when the list has at least two elements, and it
                // fills the parallel set of views ending in 2.
                if (it.size >= 2) {
                    cardItem = it[1] as? CardItem
                    cardItem?.run {
                        findViewById<QDUIRoundLinearLayout>(ViewIds.cardLayout2)?.visibility = View.VISIBLE
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(tag)
                                .setPdt("18")
                                .setPdid(mRoleId.toString())
                                .setDid(if (this.cardType == 1) mRoleId.toString() else topicId.toString())
                                .setCol("role_detail_card")
                                .setDt(if (this.cardType == 1) "18" else "45")
                                .buildCol()
                        )
                        findViewById<TextView>(ViewIds.tvCard2).text = if (this.cardType == 1) getString(R.string.b3w) else getString(R.string.dco)
                        YWImageLoader.loadRoundImage(findViewById<AppCompatImageView>(ViewIds.ivCard2), imageUrl,
                            CommonUtils.dpToPxIntWithContext(this@QDRoleDetailActivity, 8))
                        findViewById<QDUIRoundLinearLayout>(ViewIds.cardLayout2)?.setOnClickListener(
                            CardFixedClickListener(this, this@QDRoleDetailActivity)
                        )

                        if (this.cardType == 1) {
                            when (this.type) {
                                1 -> {
                                    findViewById<AppCompatImageView>(ViewIds.ivCardBorder2)?.setImageResource(R.drawable.adf)
                                }
                                2 -> {
                                    findViewById<AppCompatImageView>(ViewIds.ivCardBorder2)?.setImageResource(R.drawable.ade)
                                }
                                3 -> {
                                    findViewById<AppCompatImageView>(ViewIds.ivCardBorder2)?.setImageResource(R.drawable.add)
                                }
                                else -> {
                                }
                            }
                        } else {
                            when (this.type) {
                                1 -> {
                                    findViewById<AppCompatImageView>(ViewIds.ivCardBorder2)?.setImageResource(R.drawable.ada)
                                }
                                2 -> {
                                    findViewById<AppCompatImageView>(ViewIds.ivCardBorder2)?.setImageResource(R.drawable.adb)
                                }
                                3 -> {
                                    findViewById<AppCompatImageView>(ViewIds.ivCardBorder2)?.setImageResource(R.drawable.adc)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(36248)
    }

    /**
     * Feeds the gift list into the danmaku view and links it with the big-gift widget. Nothing is
     * set up when the list is null or empty, so such a reload leaves earlier gifts and listeners
     * in place.
     */
    private fun setupGiftAnimator() {
        AppMethodBeat.i(36273)
        mRoleMainData?.run {
            if (giftItems?.isNotEmpty() == true) {
                findViewById<RoleGiftDanmakuView>(ViewIds.vGift).setDanmakus(giftItems)

                findViewById<RoleGiftDanmakuView>(ViewIds.vGift).setGiftEventListener(object : RoleGiftDanmakuView.GiftEventListener {
                    override fun onGiftShown(item: GiftItem) {
                        AppMethodBeat.i(33423)
                        AppMethodBeat.o(33423)
                    }

                    // A big gift is also queued on the big-gift widget. When the gift being pushed
                    // out is big as well, the danmaku stops until the widget reports onQueueEmpty.
                    override fun onGiftAdded(item: GiftItem, pendingDeleteSenior: GiftItem?) {
                        AppMethodBeat.i(33418)
                        if (item.IsBig == 1) {
                            findViewById<BigGiftAnimatorWidget>(ViewIds.vBigGift).addGift(item)
                            if (pendingDeleteSenior != null && pendingDeleteSenior.IsBig == 1) {
                                findViewById<RoleGiftDanmakuView>(ViewIds.vGift).stopDanmaku()
                            }
                        }
                        AppMethodBeat.o(33418)
                    }
                })

                findViewById<BigGiftAnimatorWidget>(ViewIds.vBigGift).setGiftEventListener(object : BigGiftAnimatorWidget.GiftEventListener {
                    override fun onGiftShown(item: GiftItem) {
                        AppMethodBeat.i(32093)
                        AppMethodBeat.o(32093)
                    }

                    // Restarts the danmaku once every queued big gift has played, pairing with the
                    // stopDanmaku call above.
                    override fun onQueueEmpty() {
                        AppMethodBeat.i(32097)
                        findViewById<RoleGiftDanmakuView>(ViewIds.vGift).startDanmaku()
                        AppMethodBeat.o(32097)
                    }

                    override fun onGiftStart(item: GiftItem) {
                        AppMethodBeat.i(32090)

                        AppMethodBeat.o(32090)
                    }

                    // The certificate link of a big gift opens as an internal URL.
                    override fun onCertClick(actionUrl: String) {
                        AppMethodBeat.i(32100)
                        openInternalUrl(actionUrl)
                        AppMethodBeat.o(32100)
                    }
                })
            }
        }
        AppMethodBeat.o(36273)
    }

    /**
     * Only when badges exist: it loads each badge image and makes taps on badge spans in the role
     * name open a description dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupBadge() {
        AppMethodBeat.i(36112)
        mRoleMainData?.let { data ->
            if (data.badgeList?.isNotEmpty() == true) {
                // Starts from the role name plus a space. Each BadgeLoadListener is handed this
                // same builder, the shared counter and the data, because the loads finish
                // asynchronously and in no fixed order.
                val spannableString = SpannableStringBuilder("${data.roleName} ")
                // Shared by the asynchronous badge loads of this name
                val i = Ref.IntRef()
                i.element = 0

                for (badge in data.badgeList) {
                    // Each badge image is requested at 24 by 24 dp, for example 72 by 72 px at
                    // density 3, by copying the default request config with a size override.
                    YWImageLoader.getBitmapAsync(this@QDRoleDetailActivity, badge.badgeHeadImg,
                        BadgeLoadListener(badge, i, data, spannableString, this),
                        RequestOptionsConfig.getRequestConfig().copy(overrideWidth = CommonUtils.dpToPxRounded(this, 24f), overrideHeight = CommonUtils.dpToPxRounded(this, 24f)))
                }

                // Works out which character was touched so that only badge spans react. The rest
                // of the text behaves normally.
                findViewById<AppCompatTextView>(ViewIds.tvRoleName).setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        AppMethodBeat.i(34433)
                        val widget = v as TextView
                        val text = widget.text
                        val stext = Spannable.Factory.getInstance().newSpannable(text)
                        val action = event.action
                        // DOWN must also return true on a badge, or the UP that opens the dialog
                        // would not arrive. Touches that miss a badge return false.
                        if (action == MotionEvent.ACTION_UP ||
                            action == MotionEvent.ACTION_DOWN) {
                            var x = event.x.toInt()
                            var y = event.y.toInt()
                            // Turns view coordinates into text coordinates. For example, a touch
                            // at x 130 with 10 px of left padding and no scroll becomes 120; then
                            // the line at that y and the character offset at that x are looked up.
                            x -= widget.totalPaddingLeft
                            y -= widget.totalPaddingTop
                            x += widget.scrollX
                            y += widget.scrollY
                            val layout = widget.layout
                            val line = layout.getLineForVertical(y)
                            val off = layout.getOffsetForHorizontal(line, x.toFloat())
                            // A touch on a badge span opens its description
                            val link = stext.getSpans(off, off, RoleBadgeSpan::class.java)
                            if (link.isNotEmpty()) {
                                if (action == MotionEvent.ACTION_UP) {
                                    // When several spans cover the offset, only the first one is
                                    // used.
                                    val imageSpan: RoleBadgeSpan = link[0]
                                    showBadgeDialog(imageSpan)
                                }
                                AppMethodBeat.o(34433)
                                return true
                            }
                        }
                        AppMethodBeat.o(34433)
                        return false
                    }
                })
            }
        }
        AppMethodBeat.o(36112)
    }

    /**
     * Does nothing when the span carries no badge. Otherwise it shows the badge title, description
     * and image in a 290 dp wide dialog whose OK button uses DismissClickListener.
     */
    private fun showBadgeDialog(imageSpan: RoleBadgeSpan) {
        AppMethodBeat.i(36135)
        imageSpan.badge?.apply {
            val builder = QDUICommonTipDialog.Builder(this@QDRoleDetailActivity)
            builder.setButtonType(0)
            builder.setTitle(badgeTitle)
            builder.setSubtitle(badgeDesc)
            builder.setImageUrl(badgeHeadImg)
            builder.setOkText(resources.getString(R.string.atw))
            builder.setOkListener(DismissClickListener)
            builder.setWidth(DensityUtil.dpToPx(290f))
            builder.build().show()
        }
        AppMethodBeat.o(36135)
    }

    /**
     * Opens the contribution screen only after QDSafeBindUtils reports the check as passed; a
     * failed check starts nothing. Request code 2005 brings the result back to onActivityResult,
     * which reloads and shows any returned Message.
     */
    fun addStoryContribute() {
        AppMethodBeat.i(36576)
        QDSafeBindUtils.checkSafeVerifyByItem(this, 25, mBookId, object : CommentConfigApi.CommentResultListener {
            override fun onCommentResult(safe: Boolean, jsonObject: JSONObject?) {
                AppMethodBeat.i(34441)
                if (safe) QDRoleStoryContributeActivity.start(this@QDRoleDetailActivity, 2005, mBookId, mRoleId, 0)
                AppMethodBeat.o(34441)
            }
        })
        AppMethodBeat.o(36576)
    }

    /**
     * Passes tagNameLimit, or 0 when no data has loaded yet.
     */
    fun startTagListActivity() {
        AppMethodBeat.i(36583)
        RoleTagListActivity.start(this, mBookId, mRoleId, mRoleMainData?.tagNameLimit ?: 0)
        AppMethodBeat.o(36583)
    }

    /**
     * Runs the same check as addStoryContribute before opening the add-tag screen. Request code
     * 2004 makes a successful result reload the role.
     */
    fun addRoleTag() {
        AppMethodBeat.i(36590)
        QDSafeBindUtils.checkSafeVerifyByType(this, 3, mBookId, mRoleId, object : CommentConfigApi.CommentResultListener {
            override fun onCommentResult(safe: Boolean, jsonObject: JSONObject?) {
                AppMethodBeat.i(34120)
                if (safe) BookRoleAddTagActivity.start(this@QDRoleDetailActivity, 2004, mBookId, mRoleId, mRoleMainData?.tagNameLimit ?: 0)
                AppMethodBeat.o(34120)
            }
        })
        AppMethodBeat.o(36590)
    }

    /**
     * Each branch records its own tracking. The trailing trackView and AppMethodBeat.o cover every
     * id, so the early return for a logged-out call-card tap repeats both.
     */
    override fun onClick(v: View) {
        AppMethodBeat.i(36569)
        when (v.id) {
            R.id.callCardLayout -> {
                if (!isLogin()) {
                    login()
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(36569)
                    return
                }
                // Opens the call page only for a non-null, non-empty URL. The click is tracked
                // whether or not a URL exists.
                mRoleMainData?.let { data ->
                    data.callPageActionUrl?.run {
                        if (isNotEmpty()) {
                            openInternalUrl(data.callPageActionUrl)
                        }
                    }
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(this::class.java.simpleName)
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setCol("role_detail_call_card")
                        .setBtn("callCardLayout")
                        .buildClick()
                )
            }

            // Same rule as the double tap: login required, and only a role that is not yet liked
            // gets a like request and a click record.
            R.id.doLikeLayout -> {
                if (isLogin()) {
                    mRoleMainData?.let {
                        if (it.likeStatus == 0) {
                            it.also { data ->
                                doLike(
                                    findViewById(
                                        ViewIds.tvLike),
                                        findViewById(
                                            ViewIds.pagLike),
                                        findViewById(
                                            ViewIds.pagDisLike),
                                        data.likeStatus, data.likes)
                            }
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn(tag)
                                    .setPdt("18")
                                    .setPdid(mRoleId.toString())
                                    .setBtn("doLikeLayout")
                                    .buildClick()
                            )
                        }
                    }
                } else {
                    login()
                }
            }

            // Starts the rank screen with no extras and records the click.
            R.id.rankLayout -> {
                startActivity(Intent(this, RoleStarRankDetailActivity::class.java))
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setBtn("rankLayout")
                        .buildClick()
                )
            }

            R.id.tvBookName -> {
                QDBookDetailActivity.start(this, mBookId)
            }

            // Opens actionUrl when it is non-empty and tracks the click with the same labels as
            // the exposure recorded in setupData.
            R.id.ivAction -> {
                mRoleMainData?.let { data ->
                    if (data.actionUrl.isNotEmpty()) {
                        openInternalUrl(data.actionUrl)
                    }
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn(this::class.java.simpleName)
                            .setPdt("1")
                            .setDt("5")
                            .setDid(data.actionUrl)
                            .setPdid(mRoleId.toString())
                            .setCol("yunying")
                            .setBtn("ivAction")
                            .setEx2("rolepage_2020_android")
                            .buildClick())
                }
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36569)
    }

    /**
     * Called by the gift dialog after a successful send. It puts the gift on screen as if it came
     * from the current user, closes the dialog, and refreshes the star page.
     */
    override fun onGiftSuccess(gift: GiftItem?, count: Int, userTag: UserTag?) {
        AppMethodBeat.i(36318)
        var userIcon = ""
        // A big gift takes the caller's userTag only when one is given, keeping any tag it already
        // had, and is queued on the big-gift widget. Every gift, big or not, then joins the
        // danmaku as a pending item.
        gift?.run {
            if (IsBig == 1) {
                if (userTag != null) {
                    this.userTag = userTag
                }
                findViewById<BigGiftAnimatorWidget>(ViewIds.vBigGift).addGift(this)
            }

            // The sender icon is HeadImage from the first entry of the stored SettingUserAccounts
            // JSON array. An empty setting, an empty array or a missing key throws JSONException,
            // which leaves the icon empty.
            try {
                val `object` =
                    JSONArray(QDConfig.getInstance().GetSetting("SettingUserAccounts", ""))[0]
                userIcon = (`object` as JSONObject).getString("HeadImage")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Count = count
            UserIcon = userIcon
            NickName = QDUserManager.getInstance().nickName
            findViewById<RoleGiftDanmakuView>(ViewIds.vGift).addPendingGift(this)
        }

        // Closes the dialog; the star page fetches again only if it has already loaded.
        mGiftDialog?.dismiss()
        if (mRoleStarFragment.isLoad) {
            mRoleStarFragment.getRoleRecordData()
        }
        AppMethodBeat.o(36318)
    }

    /**
     * Otto delivers these while the activity is registered, from onCreate to onDestroy. Type 12
     * opens the gift dialog, 13 and 14 jump to the record page with the app bar collapsed and
     * anchor it at 2 or 1, and 5, 15 and 16 reload everything. Other types are ignored.
     */
    @Subscribe
    fun handleRoleEvent(event: TextHolder) {
        AppMethodBeat.i(36668)
        when (event.type) {
            12 -> {
                mGiftDialog?.show()
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn(this::class.java.simpleName)
                        .setPdt("18")
                        .setPdid(mRoleId.toString())
                        .setCol("role_detail_gift")
                        .setBtn("callCardLayout")
                        .buildClick())
            }
            13 -> {
                findViewById<ViewPager>(ViewIds.viewPager).currentItem = 0
                findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(false, true)
                mRoleRecordFragment.anchorPosition(2)
            }
            14 -> {
                findViewById<ViewPager>(ViewIds.viewPager).currentItem = 0
                findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(false, true)
                mRoleRecordFragment.anchorPosition(1)
            }
            15, 16 -> {
                forceUpdate()
            }
            5 -> {
                forceUpdate()
            }
        }
        AppMethodBeat.o(36668)
    }

    /**
     * Only type 853 is handled: it reloads the role and, if the derivative page has loaded, calls
     * its fetchData with 1.
     */
    @Subscribe
    fun handleCircleEvent(event: ChapterParam) {
        AppMethodBeat.i(36641)
        if (event.type == 853) {
            forceUpdate()
            if (mRoleDerivativeFragment.isLoad) {
                mRoleDerivativeFragment.fetchData(1);
            }
        }
        AppMethodBeat.o(36641)
    }

    /**
     * Reloads the role data and asks the record and star pages for fresh data only when their
     * isLoad is true. The derivative page is refreshed separately in handleCircleEvent.
     */
    private fun forceUpdate() {
        AppMethodBeat.i(35861)
        getRoleData()
        mRoleRecordFragment.run {
            if (isLoad) {
                getRoleRecordData()
            }
        }

        mRoleStarFragment.run {
            if (isLoad) {
                getRoleRecordData()
            }
        }
        AppMethodBeat.o(35861)
    }

    /**
     * Request codes 2004 and 2005 come back from addRoleTag and addStoryContribute; like 2003 and
     * 2006, they reload only on RESULT_OK. 205 switches to the third page only when the result
     * asks for it. 119 refreshes the gift list whenever the gift dialog is open, whatever the
     * result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(36721)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    forceUpdate()
                }
            }
            2004 -> {
                if (resultCode == Activity.RESULT_OK) {
                    forceUpdate()
                }
            }
            2005 -> {
                if (resultCode == Activity.RESULT_OK) {
                    forceUpdate()
                    if (!StringUtils2.isBlank(data?.getStringExtra("Message"))) {
                        QDToast.show(
                            this@QDRoleDetailActivity,
                            data?.getStringExtra("Message"),
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }
            2006 -> {
                if (resultCode == Activity.RESULT_OK) {
                    forceUpdate()
                }
            }
            205 -> {
                // Position 2 exists only if setupData added the derivative page. The app bar
                // collapses first, then the pager moves.
                if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra("gotoRoleDerivative", false) == true) {
                    findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(false, true);
                    findViewById<ViewPager>(ViewIds.viewPager).currentItem = 2
                }
            }
            119 -> {
                if (mGiftDialog != null
                    && mGiftDialog?.isShowing == true
                ) {
                    mGiftDialog?.getGiftList()
                }
            }
        }
        AppMethodBeat.o(36721)
    }

    /**
     * Does nothing until data has loaded. It builds a share item of type 5 from the role's share
     * fields, adds two extra entries to the dialog, and reports each completed share.
     */
    fun share() {
        AppMethodBeat.i(36447)
        val shareItem = ShareItem().apply { ShareType = 5 }
        mRoleMainData?.let { data ->
            shareItem.apply {
                Title = data.shareTitle
                Description = data.shareDesc
                ImageUrls = arrayOf(data.shareImage)
                Url = data.shareUrl
            }

            val shareModel =
                ShareDialogBuilder(this@QDRoleDetailActivity, shareItem, true)
            val extraItems = ArrayList<ShareMoreItem>()
                .apply {
                    add(
                        ShareMoreItem(
                            R.drawable.vector_yonghu,
                            getString(R.string.c2d)
                        )
                    )
                    add(
                        ShareMoreItem(
                            R.drawable.vector_gengduo,
                            getString(R.string.aqq)
                        )
                    )
                }

            shareModel.setAfterShareItemClickListener(object : QDShareMoreView.AfterShareItemClickListener {
                override fun onAfterShareItemClick(item: ShareItem?) {
                    AppMethodBeat.i(35304)
                    // shareItem.ShareTarget is read when this callback runs, not when the dialog
                    // is built.
                    CommonApi.reportShare(
                        this@QDRoleDetailActivity, 100,
                        mBookId,
                        mRoleId,
                        shareItem.ShareTarget,
                        null
                    )
                    AppMethodBeat.o(35304)
                }
            })

            shareModel.setExtraItems(extraItems)
            shareModel.setShareExtraItemClickListener(object : QDShareMoreView.ShareExtraItemClickListener {
                override fun onExtraItemClick(v: View?, item: ShareMoreItem?, position: Int) {
                    AppMethodBeat.i(35845)
                    // Extra entries are matched by their position in extraItems: 0 opens the honor
                    // screen, and 1 opens the book's role list and records a click.
                    when {
                        position == 0 -> {
                            RoleHonorActivity.start(this@QDRoleDetailActivity, mBookId, mRoleId)
                        }
                        position == 1 -> {
                            BookRoleListActivity.start(this@QDRoleDetailActivity, mBookId)
                            AutoTracker.trackClick(AutoTrackerItem.Builder()
                                .setPn(this@QDRoleDetailActivity::class.java.simpleName)
                                .setBtn("moreRoleLayout")
                                .setDt("")
                                .setPdt("18")
                                .setPdid(mRoleId.toString())
                                .buildClick())
                        }
                    }
                    AppMethodBeat.o(35845)
                }
            })
            shareModel.show()
        }
        AppMethodBeat.o(36447)
    }

    /**
     * Called from the tag danmaku's more button. It does the same as bus event 14: collapse, show
     * the record page and anchor it at 1.
     */
    fun toggleRecordTab() {
        AppMethodBeat.i(36681)
        findViewById<AppBarLayout>(ViewIds.appbarLayout).setExpanded(false, true)
        findViewById<ViewPager>(ViewIds.viewPager).currentItem = 0
        mRoleRecordFragment.anchorPosition(1)
        AppMethodBeat.o(36681)
    }

    /**
     * After login, an open gift dialog is initialised again and the role is fetched once more for
     * the signed-in user.
     */
    override fun onLoginComplete() {
        AppMethodBeat.i(36463)
        super.onLoginComplete()
        mGiftDialog?.run {
            if (isShowing) {
                init()
            }
        }
        getRoleData()
        AppMethodBeat.o(36463)
    }

    /**
     * Unregisters from the bus and releases the PAG animations. Only views that are VISIBLE are
     * stopped and freed.
     */
    override fun onDestroy() {
        AppMethodBeat.i(36631)
        super.onDestroy()
        BusHolder.getBus().unregister(this)

        try {
            if (findViewById<PAGWrapperView>(ViewIds.pagLike).visibility == View.VISIBLE) {
                findViewById<PAGWrapperView>(ViewIds.pagLike).stopPlayback()
                findViewById<PAGWrapperView>(ViewIds.pagLike).freeCache()
            }

            if (findViewById<PAGWrapperView>(ViewIds.pagDisLike).visibility == View.VISIBLE) {
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).stopPlayback()
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).freeCache()
            }

            if (findViewById<PAGWrapperView>(ViewIds.showCasePagView).visibility == View.VISIBLE) {
                findViewById<PAGWrapperView>(ViewIds.showCasePagView).stopPlayback()
                findViewById<PAGWrapperView>(ViewIds.showCasePagView).freeCache()
            }
        } catch (e: Exception) {
            // Failures while releasing the animations are ignored
        }
        AppMethodBeat.o(36631)
    }

    /**
     * Four states: liked or not, crossed with birthday or not. On a birthday a static icon
     * replaces both animations, filled when liked. Otherwise the matching animation is shown,
     * reset to progress 0 and flushed so it rests on its first frame. The count text is colored zm
     * when liked and y0 otherwise.
     */
    private fun setupLikeData(likes: Long, likeStatus: Int, isBirthday: Boolean) {
        AppMethodBeat.i(36401)
        findViewById<TextView>(ViewIds.tvLike).text = NumberFormatter.formatChinese(likes)
        if (likeStatus == 1) {
            if (isBirthday) {
                findViewById<ImageView>(ViewIds.ivLike).visibility = View.VISIBLE
                DrawableTintHelper.setTintedDrawable(this,
                    findViewById<ImageView>(ViewIds.ivLike), R.drawable.vector_shengri_shixin, R.color.zm)
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.pagLike).visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.ivLike).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.pagLike).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).visibility = View.VISIBLE
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).setProgress(0.0)
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).flush()
            }
            findViewById<TextView>(ViewIds.tvLike).setTextColor(SkinManager2.getColor(R.color.zm))
        } else {
            if (isBirthday) {
                findViewById<ImageView>(ViewIds.ivLike).visibility = View.VISIBLE
                DrawableTintHelper.setTintedDrawable(this,
                    findViewById<ImageView>(ViewIds.ivLike), R.drawable.vector_shengri, R.color.y0)
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.pagLike).visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.ivLike).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.pagDisLike).visibility = View.GONE
                findViewById<PAGWrapperView>(ViewIds.pagLike).visibility = View.VISIBLE
                findViewById<PAGWrapperView>(ViewIds.pagLike).setProgress(0.0)
                findViewById<PAGWrapperView>(ViewIds.pagLike).flush()
            }
            findViewById<TextView>(ViewIds.tvLike).setTextColor(SkinManager2.getColor(R.color.y0))
        }
        AppMethodBeat.o(36401)
    }

    /**
     * Sends the opposite of likeStatus: 1 becomes 0 and anything else becomes 1. Both callers
     * shown pass 0, so they always request a like. The subscription lasts until DESTROY, and
     * LikeResponseConsumer gets the views along with the count and status from before the request.
     */
    @SuppressLint("CheckResult")
    private fun doLike(tvLike: TextView, pagLike: PAGWrapperView, pagDisLike: PAGWrapperView, likeStatus: Int, likes: Long) {
        AppMethodBeat.i(36612)
        netToMain(QDRetrofitClient.getRoleApi().setRoleLikeStatus(mBookId, mRoleId, if (likeStatus == 1) 0 else 1)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)))
            .subscribe(LikeResponseConsumer(this, tvLike, likes, likeStatus, pagDisLike, pagLike),
                Consumer<Throwable> { throwable ->
                    AppMethodBeat.i(32769)
                    QDToast.show(this@QDRoleDetailActivity, throwable.message,
                        Toast.LENGTH_SHORT)
                    AppMethodBeat.o(32769)
                })
        AppMethodBeat.o(36612)
    }

    /**
     * Reports each window focus change to AppMethodBeat.at.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Read from the BOOK_ID extra on first access, 0 when absent. Every request and screen opened
     * here passes it on.
     */
    internal val mBookId: Long by lazy {
        AppMethodBeat.i(35673)
        val id = intent.getLongExtra("BOOK_ID", 0L)
        AppMethodBeat.o(35673)
        id
    }

    /**
     * Two launchers that set the same ids. Only the second sets OpenType, so the first opens with
     * no extra action once the data arrives.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, bookId: Long, roleId: Long) {
            AppMethodBeat.i(33219)
            val intent = Intent(context, QDRoleDetailActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("ROLE_ID", roleId)
            context.startActivity(intent)
            AppMethodBeat.o(33219)
        }

        @JvmStatic
        fun start(context: Context, bookId: Long, roleId: Long, openType: Int) {
            AppMethodBeat.i(33233)
            val intent = Intent(context, QDRoleDetailActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("ROLE_ID", roleId)
            intent.putExtra("OpenType", openType)
            context.startActivity(intent)
            AppMethodBeat.o(33233)
        }
    }
}
