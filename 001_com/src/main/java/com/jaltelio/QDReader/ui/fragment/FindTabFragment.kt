/*
 * Hosts the find tab as a two-page pager: a follow feed page and a square page, with a title bar,
 * a search button, a followed-content button and a floating add button that opens a follow-entry
 * menu. The fragment creates both child pages in onCreate, FindTabAdapter swaps in any instances
 * the FragmentManager restored, and onViewInject wires the pager, the tab indicator and the add
 * menu. mScreenIndex follows the selected page and drives reloadData, onVisibilityChangedToUser
 * and the top gradient. A recommend-follow prompt is built over three callbacks: onActivityResult
 * stores the user, post and type values, onPause notes the time, and onResume queries the follow
 * state once the stay has lasted long enough.
 */
package com.jaltelio.QDReader.ui.fragment

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp
import com.jaltelio.QDReader.framework.network.qd.ResultCallback
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean
import com.jaltelio.QDReader.ui.activity.QDSearchActivity
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.view.RecommendFollowView
import com.jaltelio.QDReader.ui.widget.OnToggleListener
import com.jaltelio.QDReader.ui.widget.QDAddFollowView
import com.jaltelio.QDReader.util.NavigationHelper
import com.squareup.otto.Subscribe

import app.skin.SkinManager2
import app.skin.SkinManager3

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class FindTabFragment : BasePagerFragment(), View.OnClickListener {

    /**
     * Page type codes handed to the adapter; getType builds a code as TYPE_FEED plus the page
     * index, so TYPE_SQUARE must stay exactly one above TYPE_FEED.
     */
    companion object {
        const val TYPE_FEED = 1000
        const val TYPE_SQUARE = 1001
    }

    /**
     * Created fresh in onCreate, but replaced by a restored instance in
     * FindTabAdapter.restoreFragment, which may also be a FindFragment.
     */
    private var mFindFragment: BasePagerFragment? = null
    private var mQDFeedListPagerFragment: QDFollowFragment? = null
    /**
     * dataType and commendId are set in onActivityResult from the returning request code and later
     * passed unchanged to requestRecommendFollowData.
     */
    private var dataType: Int = 0
    private var commendId: Int = 0
    /**
     * Index of the selected pager page, updated in onPageSelected; 0 is the follow page when the
     * adapter holds both pages.
     */
    private var mScreenIndex = 0
    private var mAdapter: FindTabAdapter? = null
    /**
     * Blocks a new add-button animation while one is running; set in onAnimationStart and cleared
     * in onAnimationEnd.
     */
    private var isShowingAnimate = false
    private var mAdd: View? = null
    /**
     * startTime is taken in onPause and endTime in onResume; their difference is the time spent
     * away from this fragment.
     */
    private var endTime: Long = 0
    private var startTime: Long = 0
    /**
     * Recommended user id from the last matching activity result; 0 means no pending prompt, and
     * reChaseFollow and onResume both skip it then.
     */
    private var mUserId: Long = 0
    private var postId: Long = 0
    /**
     * Follow state returned by queryFollow; reChaseFollow also sets it to true after a successful
     * follow so it is not sent twice.
     */
    private var mIsFavor: Boolean = false

    override fun getLayoutId(): Int = R.layout.findtab_fragment_layout

    /**
     * Registers on the event bus before the view exists, so handleEvent guards against a missing
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusHolder.getBus().register(this)
        mQDFeedListPagerFragment = QDFollowFragment()
        mFindFragment = FindFragmentReborn()
    }

    override fun onDestroy() {
        super.onDestroy()
        BusHolder.getBus().unregister(this)
    }

    /**
     * Reacts only to bus events of type 809 whose database value is "QDFollowFragment": it moves
     * the pager to page 0 and rebinds the indicator to that page; any other event, or a detached
     * view, is ignored.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    fun handleEvent(baseParam: BaseParam) {
        if (baseParam.type == 809) {
            val vpFind = getView()?.findViewById<QDViewPager>(R.id.mFindVP)
            if (vpFind != null) {
                val params = baseParam.database
                if (!params.isNullOrEmpty() && params == "QDFollowFragment") {
                    vpFind.currentItem = 0
                    requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).bindViewPager(vpFind, vpFind.currentItem)
                }
            }
        }
    }

    override fun onViewInject(paramView: View?) {
        // Extends the title bar below the status bar: height becomes the dimension plus the status
        // bar height, and the same amount is padded on top; with 144px and 72px the bar is 216px
        // tall with content starting 72px down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
            val llRoot = requireView().findViewById(R.id.llTitlebarRoot) as LinearLayout
            val layoutParams = llRoot.layoutParams
            layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.mf) + statusBarHeight
            requireView().findViewById<LinearLayout>(R.id.llTitlebarRoot).setPadding(0, statusBarHeight, 0, 0)
        }

        // The adapter is only built when a context is attached; otherwise the pager gets a null
        // adapter.
        context?.let {
            mAdapter = FindTabAdapter(childFragmentManager, it)
        }
        val vpFind = requireView().findViewById(R.id.mFindVP) as QDViewPager
        vpFind.adapter = mAdapter

        requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setupWithViewPager(vpFind)
        // The listener is added before currentItem is set below, so moving to the start page goes
        // through onPageSelected when the page changes.
        vpFind.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mScreenIndex = position
                // The gradient strip shows only on page 1 and only when the skin does not follow
                // the system setting; onSkinChange and onViewInject repeat the same rule.
                requireView().findViewById<QDUIRoundFrameLayout>(R.id.layTop).setVisible(!SkinManager3.isFollowSystemSkin() && mScreenIndex == 1)
                requireView().findViewById<View>(R.id.layFollow).setVisible(position == 0)
                requireView().findViewById<View>(R.id.laySquare).setVisible(position != 0)
                // The search and add controls are chosen by the page's type code rather than its
                // index, so they stay right if the page order changes.
                val type = mAdapter?.getType(position)
                if (type != null && type == TYPE_FEED) {
                    requireView().findViewById<ImageView>(R.id.mTopChasedBtn)
                            .visibility = View.VISIBLE
                    if (!isQDLogin(false)) {
                        // INVISIBLE keeps the add button's space in the layout while hiding it
                        // from logged-out users.
                        mAdd?.visibility = View.INVISIBLE
                    } else {
                        mAdd?.visibility = View.VISIBLE
                    }
                } else if (type != null && type == TYPE_SQUARE) {
                    requireView().findViewById<ImageView>(R.id.mTopChasedBtn).visibility = View.GONE
                    if (!isQDLogin(false)) {
                        mAdd?.visibility = View.INVISIBLE
                    } else {
                        mAdd?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        requireView().findViewById<QDUIRoundFrameLayout>(R.id.layTop).setVisible(!SkinManager3.isFollowSystemSkin() && mScreenIndex == 1)

        // Both gradient ends use 0.1 alpha, so the strip stays faint; onSkinChange applies the
        // same colors again after a theme change.
        requireView().findViewById<QDUIRoundFrameLayout>(R.id.layTop).setBackgroundGradientColor(ColorHelper.withAlphaFraction(Color.parseColor("#D19498"), 0.1f),
                ColorHelper.withAlphaFraction(Color.parseColor("#94A1D1"), 0.1f))
        // Fades the inner button from fully transparent to fully opaque in the same skin color, so
        // its tint follows the current skin.
        requireView().findViewById<QDUIButton>(R.id.layInner).setBackgroundGradientColor(
                ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.an), 0.0f),
                ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.an), 1.0f))
        // A limit of 3 keeps both pages alive while switching, so neither page reloads on a tab
        // swipe.
        vpFind.offscreenPageLimit = 3
        // Opens on the square page; if the adapter has no square page or no adapter exists, the -1
        // or null result is clamped to position 0.
        val position = Math.max(0, mAdapter?.getTypePosition(TYPE_SQUARE) ?: 0)
        vpFind.currentItem = position

        requireView().findViewById<ImageView>(R.id.mHelperImg).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mTopSearchBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.mTopChasedBtn).setOnClickListener(this)
        // Taken from the view passed in rather than requireView(); toggleAddViewAnim and
        // reloadData use this cached reference.
        mAdd = paramView?.findViewById(R.id.add)
        if (!isQDLogin(false)) {
            mAdd?.visibility = View.INVISIBLE
        } else {
            if (vpFind.currentItem == 0) {
                mAdd?.visibility = View.VISIBLE
            } else {
                mAdd?.visibility = View.VISIBLE
            }
        }

        requireView().findViewById<QDAddFollowView>(R.id.followEntranceView).activity = activity
        // Each tap toggles the follow-entry menu and tracks the click under the name of the page
        // that is current at that moment.
        mAdd?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The capsule tag is shown only the first time the menu is opened
                if (!PreferenceUtils.getBoolean(getActivity(), "CAPSULE_FLAG", false)) {
                    requireView().findViewById<QDAddFollowView>(R.id.followEntranceView).setShowCapsuleTag(true)
                    PreferenceUtils.setBoolean(getActivity(), "CAPSULE_FLAG", true)
                } else {
                    requireView().findViewById<QDAddFollowView>(R.id.followEntranceView).setShowCapsuleTag(false)
                }
                // Toggling the menu triggers the OnToggleListener set below, which runs the color,
                // alpha and scale animations.
                requireView().findViewById<QDAddFollowView>(R.id.followEntranceView).toggleMenu()

                val builder = AutoTrackerItem.Builder()
                val isFollowFragment = requireView().findViewById<QDViewPager>(R.id.mFindVP).currentItem == 0
                AutoTracker.track(builder.setPn(if (isFollowFragment) "QDFollowFragment" else "FindFragmentReborn").setBtn("add").buildClick())
                AppClickTracker.trackView(v)
            }
        })
        requireView().findViewById<QDAddFollowView>(R.id.followEntranceView).callback = object : OnToggleListener {
            // Opening runs the color animator in reverse and closing runs it forward; on close the
            // add view fades to alpha 0 over 200ms and the pager shrinks to 0.97 with an overshoot
            // over 160ms, and on open both return to 1.
            override fun onToggle(isOpen: Boolean) {
                val alpha = if (isOpen) 1F else 0F
                val scale = if (isOpen) 1F else 0.97F
                if (isOpen) {
                    menuColorAnim.reverse()
                } else {
                    menuColorAnim.start()
                }
                requireView().findViewById<QDUIClipContentFrameLayout>(R.id.add)
                        .animate()
                        .alpha(alpha)
                        .setDuration(200)
                        .start()
                requireView().findViewById<QDViewPager>(R.id.mFindVP)
                        .animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .setInterpolator(OvershootInterpolator(2F))
                        .setDuration(160)
                        .start()
            }
        }
    }

    /**
     * Applies one of two color sets to the title bar, tab indicator and top icons depending on
     * red; does nothing while the fragment has no context.
     */
    private fun checkRed(red: Boolean) {
        if (context != null) {
            if (red) {
                requireView().findViewById<LinearLayout>(R.id.llTitlebarRoot).setBackgroundColor(ContextCompat.getColor(context!!, R.color.zm))
                requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setIndicatorColor(ContextCompat.getColor(context!!, R.color.zm))
                requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setNormalColor(ContextCompat.getColor(context!!, R.color.y3))
                requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setSelectedColor(ContextCompat.getColor(context!!, R.color.aj))
                DrawableTintHelper.setTintedDrawable(getContext(), requireView().findViewById(R.id.mTopSearchBtn) as ImageView, R.drawable.vector_xinsousuo, R.color.y0)
                DrawableTintHelper.setTintedDrawable(getContext(), requireView().findViewById(R.id.mTopChasedBtn) as ImageView, R.drawable.vector_wodeguanzhu, R.color.y0)
            } else {
                requireView().findViewById<LinearLayout>(R.id.llTitlebarRoot).setBackgroundColor(ContextCompat.getColor(context!!, R.color.aj))
                requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setIndicatorColor(ContextCompat.getColor(context!!, R.color.zm))
                requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setNormalColor(ContextCompat.getColor(context!!, R.color.a2_))
                requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView).setSelectedColor(ContextCompat.getColor(context!!, R.color.a2a))
                DrawableTintHelper.setTintedDrawable(getContext(), requireView().findViewById(R.id.mTopSearchBtn) as ImageView, R.drawable.vector_xinsousuo, R.color.a2a)
                DrawableTintHelper.setTintedDrawable(getContext(), requireView().findViewById(R.id.mTopChasedBtn) as ImageView, R.drawable.vector_wodeguanzhu, R.color.a2a)
            }
        }
    }

    /**
     * Reapplies every skin-dependent color set in onViewInject after a theme change and rebinds
     * the indicator to the current page.
     */
    override fun onSkinChange() {
        super.onSkinChange()
        requireView().findViewById<QDUIRoundFrameLayout>(R.id.layTop).setVisible(!SkinManager3.isFollowSystemSkin() && mScreenIndex == 1)
        requireView().findViewById<QDUIRoundFrameLayout>(R.id.layTop).setBackgroundGradientColor(ColorHelper.withAlphaFraction(Color.parseColor("#D19498"), 0.1f),
                ColorHelper.withAlphaFraction(Color.parseColor("#94A1D1"), 0.1f))
        val tabView = requireView().findViewById<QDUIViewPagerIndicator>(R.id.mTabView)
        if (tabView != null) {
            tabView.setIndicatorColor(SkinManager2.getColorWithContext(activity, R.color.zm))
            tabView.setNormalColor(SkinManager2.getColorWithContext(activity, R.color.a2_))
            tabView.setSelectedColor(SkinManager2.getColorWithContext(activity, R.color.a2a))
            // Cast to a nullable type so a missing pager skips the rebind instead of throwing.
            val vpFind = requireView().findViewById(R.id.mFindVP) as QDViewPager?
            if (vpFind != null) {
                tabView.bindViewPager(vpFind, vpFind.currentItem)
            }
        }
        DrawableTintHelper.setTintedDrawable(getContext(), requireView().findViewById(R.id.mTopSearchBtn) as ImageView, R.drawable.vector_xinsousuo, R.color.a2a)
        DrawableTintHelper.setTintedDrawable(getContext(), requireView().findViewById(R.id.mTopChasedBtn) as ImageView, R.drawable.vector_wodeguanzhu, R.color.a2a)

        // The follow-entry menu gets the same follow-system-skin flag that decides whether the
        // gradient strip shows.
        requireView().findViewById<QDAddFollowView>(R.id.followEntranceView).applyTheme(SkinManager3.isFollowSystemSkin())
        requireView().findViewById<QDUIButton>(R.id.layInner).setBackgroundGradientColor(
                ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.an), 0.0f),
                ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.an), 1.0f))
    }

    /**
     * configActivityData runs before the base class handles visibility; afterwards only the child
     * page matching mScreenIndex is marked visible, and both are marked hidden when this tab is
     * hidden.
     */
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            configActivityData(this, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        if (isVisibleToUser) {
            if (mScreenIndex == 0) {
                mQDFeedListPagerFragment?.userVisibleHint = true
                mFindFragment?.userVisibleHint = false
            } else {
                mFindFragment?.userVisibleHint = true
                mQDFeedListPagerFragment?.userVisibleHint = false
            }
            // The teenager-mode entry dialog is shown only when the teenager manager's tab value
            // is "find" and an activity is attached.
            if (activity != null && QDTeenagerManager.tab == "find") {
                QDTeenagerHelper.showEnterDialog(activity)
            }
        } else {
            mFindFragment?.userVisibleHint = false
            mQDFeedListPagerFragment?.userVisibleHint = false
        }
    }

    /**
     * Pager adapter keyed by type codes; in teenager mode no pages are added, so the pager stays
     * empty and getTypePosition lookups cannot find either type.
     */
    inner class FindTabAdapter(fm: FragmentManager, private val context: Context) : TypedPagerAdapter(fm) {

        init {
            // Runs before addPage so that the restored child fragments, not the fresh ones from
            // onCreate, are the ones added as pages.
            restoreFragment(fm)
            if (!activity.isTeenagerModeOn) {
                addPage(mQDFeedListPagerFragment, TYPE_FEED)
                addPage(mFindFragment, TYPE_SQUARE)
                // The red dot check runs only when the feed page was added.
                mQDFeedListPagerFragment?.checkRedDot()
            }
        }

        // Reuses the child fragments the FragmentManager kept after a state restore
        private fun restoreFragment(fm: FragmentManager) {
            try {
                val fragments = fm.fragments
                if (fragments != null && fragments.size > 0) {
                    val len = fragments.size
                    var item: Fragment
                    for (i in 0 until len) {
                        item = fragments[i]
                        when (item) {
                            is QDFollowFragment -> mQDFeedListPagerFragment = item
                            is FindFragment -> mFindFragment = item
                            is FindFragmentReborn -> mFindFragment = item
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Unknown type codes get an empty title.
         */
        fun getTitleForType(fragmentType: Int): String {
            return when (fragmentType) {
                TYPE_FEED -> context.getString(R.string.at2)
                TYPE_SQUARE -> context.getString(R.string.asp)
                else -> ""
            }

        }

        override fun getPageTitleByType(type: Int): CharSequence {
            return getTitleForType(type)
        }
    }

    /**
     * Turns mScreenIndex into a type code (0 gives TYPE_FEED, 1 gives TYPE_SQUARE) and returns
     * that type's page position, or TYPE_FEED when there is no adapter; reloadData compares the
     * result with the positions 0 and 1.
     */
    private fun getType(): Int {
        return mAdapter?.getTypePosition(TYPE_FEED + mScreenIndex) ?: TYPE_FEED
    }

    /**
     * Refreshes the current page: on position 1 it reloads the square page and the feed page, on
     * position 0 only the feed page, and stops at once for -1.
     */
    fun reloadData(scrollToTop: Boolean, isFindFragmentRebornNeedRefresh: Boolean, isLogin: Boolean) {
        val type = getType()
        if (type == -1) {
            return
        }
        if (type == 1) {
            // A FindFragment always reloads and may scroll to the top, whereas a
            // FindFragmentReborn reloads only when isFindFragmentRebornNeedRefresh is set.
            if (mFindFragment is FindFragment) {
                (mFindFragment as FindFragment).reLoadData()
                if (scrollToTop) {
                    (mFindFragment as FindFragment).scrollToPosition(0)
                }
            } else if (mFindFragment is FindFragmentReborn) {
                if (isQDLogin(false)) {
                    mAdd?.visibility = View.VISIBLE
                } else {
                    mAdd?.visibility = View.INVISIBLE
                }
                if (isFindFragmentRebornNeedRefresh) {
                    if (scrollToTop) {
                        // The app bar is expanded before the reload so that scrolling to the top
                        // also shows the collapsed header.
                        requireView().findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(true)
                    }
                    (mFindFragment as FindFragmentReborn).reloadData(scrollToTop)
                }
            }
            // The feed page is reloaded only while attached, since it may not have been added yet.
            if (mQDFeedListPagerFragment != null && mQDFeedListPagerFragment!!.isAdded) {
                mQDFeedListPagerFragment!!.reloadData(isLogin)
            }
        } else if (type == 0) {
            if (mQDFeedListPagerFragment != null && mQDFeedListPagerFragment!!.isAdded) {
                mQDFeedListPagerFragment!!.reloadData(isLogin)
            }

            if (isQDLogin(false)) {
                mAdd?.visibility = View.VISIBLE
            } else {
                mAdd?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only an OK result for one of six request codes is handled; each code sets commendId and
     * dataType, and most set dataType by whether the result came from an action URL.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 7005
                        || requestCode == 7006
                        || requestCode == 7008
                        || requestCode == 9009
                        || requestCode == 7009
                        || requestCode == 7007)) {
            when (requestCode) {
                7005 -> {
                    commendId = 1

                    if (data != null) {
                        if (data.getBooleanExtra("isFromActionUrl", false)) {
                            dataType = 20
                            // The recommend view is told to track under "QDFollowFragment"
                            // whenever the result came from an action URL.
                            followView?.setTrackerInfo("QDFollowFragment")
                        } else {
                            dataType = 4
                        }
                    }
                }

                7006 -> {
                    commendId = 2

                    if (data != null) {
                        if (data.getBooleanExtra("isFromActionUrl", false)) {
                            dataType = 4
                            followView?.setTrackerInfo("QDFollowFragment")
                        } else {
                            dataType = 5
                        }
                    }
                }

                7007 -> {
                    commendId = 7
                    // 7007 sets both values whether or not data is present, unlike the other
                    // codes, which set dataType only when data exists.
                    dataType = 35
                    followView?.setTrackerInfo("QDFollowFragment")
                }
                7008 -> {
                    commendId = 4
                    if (data != null) {
                        if (data.getBooleanExtra("isFromActionUrl", false)) {
                            dataType = 43
                            followView?.setTrackerInfo("QDFollowFragment")
                        } else {
                            dataType = 6
                        }
                    }
                }

                9009 -> {
                    commendId = 3

                    if (data != null) {
                        if (data.getBooleanExtra("isFromActionUrl", false)) {
                            dataType = 25
                            followView?.setTrackerInfo("QDFollowFragment")
                        } else {
                            dataType = 3
                        }
                    }
                }

                7009 -> {
                    if (data != null) {
                        // For 7009 both values come from the isParagraphDetail extra, and all of
                        // the branch runs only when data is present.
                        if (data.getBooleanExtra("isParagraphDetail", false)) {
                            commendId = 5
                            dataType = 46
                        } else {
                            commendId = 6
                            dataType = 50
                        }

                        followView?.setTrackerInfo("QDFollowFragment")
                    }
                }
                else -> {
                }
            }

            // The user and post ids default to 0 when missing, and a 0 user id turns off the
            // prompt in onResume and reChaseFollow.
            if (data != null) {
                mUserId = data.getLongExtra("recommendUserId", 0)
                postId = data.getLongExtra("postId", 0)
            }
        }
    }

    /**
     * Built once, on first use, from the attached activity; it stays null if that first use
     * happens while detached.
     */
    private val followView: RecommendFollowView? by lazy {
        activity?.let { RecommendFollowView(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The search screen is started from the host activity, so its result with code 1039 goes to
     * the activity and not to onActivityResult here.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.mTopSearchBtn -> {
                    val intent = Intent(activity, QDSearchActivity::class.java)
                    activity.startActivityForResult(intent, 1039)
                }

                R.id.mTopChasedBtn -> {

                    // Opens the followed-content tab for logged-in users and starts login
                    // otherwise.
                    if (activity.isLogin()) {
                        NavigationHelper.openCollectionTab(activity, -1)
                    } else {
                        activity.login()
                    }
                }
            }
        }
        // Click tracking runs for every call, including a null view.
        AppClickTracker.trackView(v)
    }

    /**
     * Records when the user left; for a logged-in user a pending user id from an earlier round is
     * cleared, so only one set by the next onActivityResult, which runs before onResume, can
     * prompt.
     */
    override fun onPause() {
        super.onPause()
        startTime = System.currentTimeMillis()
        if (activity.isLogin() && mUserId > 0) {
            mUserId = 0
        }
    }

    override fun onResume() {
        super.onResume()
        // startTime stays 0 until the first pause, so the first resume does nothing.
        if (startTime > 0) {
            endTime = System.currentTimeMillis()
            // After a long enough stay on the recommended user's page, check whether they were followed
            if (mUserId > 0) {
                val currentUserId = QDUserManager.getInstance().userId
                // Queries only when the time away passed the configured timeout and the
                // recommended user is not the current user; with a 5000ms timeout, a 6000ms stay
                // qualifies.
                if (endTime - startTime > QDAppConfigHelper.getPopFavorTimeout()!! && currentUserId != mUserId) {
                    queryFollow(currentUserId, mUserId)
                }
            }
        }
    }

    /**
     * Lazy, so it is built on the first menu toggle, after the view exists; it animates the
     * background of addBG between two skin colors, falling back to fixed colors when no context is
     * attached.
     */
    private val menuColorAnim: ObjectAnimator by lazy {
        val mBgLayout = getView()?.findViewById<FrameLayout>(R.id.addBG)
        val animator = ObjectAnimator.ofInt(mBgLayout, "backgroundColor", context?.resources?.getColor(R.color.zm) ?: Color.parseColor("#E5353E"), context?.resources?.getColor(R.color.ti) ?: Color.parseColor("#333333"))
        animator.duration = 200L
        // ArgbEvaluator is needed so the integer colors blend per channel instead of as raw
        // integers.
        animator.setEvaluator(ArgbEvaluator())
        return@lazy animator
    }

    /**
     * Asks the server whether the current user already follows userId, bound to the fragment's
     * lifecycle and handled on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun queryFollow(currentUserId: Long, userId: Long) {
        RetrofitManager.getServiceW().checkFavor(currentUserId, userId.toString())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { serverResponse: ServerResponse<QDFollowFavListBean>? ->
                    if (serverResponse != null && serverResponse.code == ServerResponse.RESULT_OK) {
                        val listBean = serverResponse.data
                        if (listBean != null) {
                            val beanList = listBean.followList
                            if (beanList != null && beanList.size > 0) {
                                val followBean = beanList[0]
                                // Only the first list entry is read; an isFavor of 1 means already
                                // followed, so no prompt is requested.
                                mIsFavor = followBean.isFavor == 1

                                if (!mIsFavor) {
                                    // Passes the stored commendId, postId and dataType from
                                    // onActivityResult together with the fixed value 2.
                                    followView?.requestRecommendFollowData(userId, 2, commendId.toLong(), postId, dataType)
                                }
                            }
                        }
                    }
                }, Consumer { })
    }

    /**
     * Hides the add button by sliding it 104dp down and then setting it GONE, or shows it by
     * sliding it back to 0 and then setting it VISIBLE; calls are ignored while an animation runs
     * or when the button is not cached.
     */
    fun toggleAddViewAnim(isShowFadeOut: Boolean) {
        val addView = mAdd
        if (addView == null || isShowingAnimate) return
        if (isShowFadeOut) {
            // Hiding starts only from VISIBLE and showing only from GONE, so an INVISIBLE button
            // for a logged-out user is never moved.
            if (addView.visibility == View.VISIBLE) {
                // The offset is converted from dp to pixels; at a density of 3, 104dp is 312px.
                val animator = ObjectAnimator.ofFloat(addView, "translationY", 0F, CommonUtils.dpToPxIntWithContext(addView.context, 104).toFloat())
                animator.duration = 200
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isShowingAnimate = false
                        addView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        isShowingAnimate = true
                    }
                })
                animator.start()
            }
        } else {
            if (addView.visibility == View.GONE) {
                // Starts from the current translationY rather than the 104dp offset, so it also
                // works after a partly finished slide.
                val animator = ObjectAnimator.ofFloat(addView, "translationY", addView.translationY, 0F)
                animator.duration = 200
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isShowingAnimate = false
                        addView.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        isShowingAnimate = true
                    }
                })
                animator.start()
            }
        }
    }

    /**
     * Follows the recommended user again only when one is pending, not yet followed, and the
     * recommend view reports a chase click.
     */
    fun reChaseFollow() {
        if (mUserId > 0 && !mIsFavor) {
            if (followView != null && followView?.isClickChase == true) {
                MicroBlogApi.a(context, mUserId, false, object : ResultCallback() {
                    override fun onError(errorResult: QDHttpResp?) {
                        // Shows the server's Message field, or an empty text when the error has no
                        // JSON.
                        QDToast.show(context, errorResult?.toJsonObject()?.optString("Message", ""), 1)
                    }

                    override fun onSuccess(result: QDHttpResp?) {
                        val jsonObject = result?.toJsonObject()
                        if (jsonObject != null) {
                            // A Result of 0 means success: a toast is shown and mIsFavor is set,
                            // so a second call does nothing.
                            if (jsonObject.optInt("Result", -1) == 0) {
                                QDToast.show(context, R.string.cz3, 1)
                                mIsFavor = true
                            }
                        }
                    }
                })
            }
        }
    }
}
