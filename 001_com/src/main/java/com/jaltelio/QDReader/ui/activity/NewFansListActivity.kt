/*
 * Shows a book's fans ranking on two swipeable tabs, an all-time list and a monthly list, under a
 * top bar that starts see-through. onCreate reads the book id and name from the launch intent, and
 * the tab fragments are built lazily from them. onScrollOffset takes scroll deltas and keeps a
 * separate running offset for each tab. It then derives one alpha value that both fades in the top
 * bar background and switches the indicator, back arrow, "more" button and status bar between two
 * color sets.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.fragment.MonthListFragment
import com.jaltelio.QDReader.ui.fragment.TotalListFragment
import kotlin.jvm.JvmStatic
import kotlin.math.abs

class NewFansListActivity : BaseActivity() {
    private var bookId = 0L
    private var bookName = ""
    /**
     * Running scroll total for page 0; kept apart from monthOffset so each tab restores its own
     * top bar fade.
     */
    private var leagueOffset = 0
    private var monthOffset = 0
    private var mIvBack: ImageView? = null
    private var mTvMore: TextView? = null

    /**
     * 总榜
     */
    private val mTotalListFragment by lazy {
        // Built on first access, which happens when the adapter is created in setupWidgets, so
        // bookId and bookName must already be read from the intent by then.
        TotalListFragment().apply {
            arguments = Bundle().also {
                it.putLong("BOOK_ID", bookId)
                it.putString("BOOK_NAME", bookName)
            }
        }
    }

    /**
     * 月榜
     */
    private val mMonthListFragment by lazy {
        MonthListFragment().apply {
            arguments = Bundle().also {
                it.putLong("BOOK_ID", bookId)
                it.putString("BOOK_NAME", bookName)
                // Value 1 matches the month page type the adapter registers this fragment under.
                it.putInt("pager_type", 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_fans_list)
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // A missing extra leaves bookId at 0 and bookName empty instead of failing.
        bookId = intent?.getLongExtra("BOOK_ID", 0L) ?: 0L
        bookName = intent?.getStringExtra("BOOK_NAME") ?: ""
        setTransparent(true)
        // Must run after the extras are read, because it triggers the lazy fragments that copy
        // bookId and bookName into their arguments.
        setupWidgets()
        configActivityData(this, HashMap());
    }

    private fun setupWidgets() {
        val topBarLayout = findViewById<FrameLayout>(R.id.topBarLayout)
        // The bar starts fully transparent; onScrollOffset later overwrites this alpha as the list
        // scrolls.
        topBarLayout.background.alpha = 0
        val mTopBar = findViewById<QDUITopBar>(R.id.topBar)
        mIvBack = mTopBar.addLeftImage(R.drawable.vector_zuojiantou, R.color.a2a)
        mIvBack?.setOnClickListener {
            finish()
        }
        mTvMore = mTopBar.addRightTextButtonWithText(
            ContextCompat.getColor(this, R.color.a2a),
            getStringById(R.string.cay)
        )
        mTvMore?.setOnClickListener {
            openInternalUrl(Urls.getFansListMoreUrl(), false)
        }
        val mViewPager = findViewById<ViewPager>(R.id.viewPager)
        val mPagerIndicator = findViewById<QDUIViewPagerIndicator>(R.id.pagerIndicator)
        mViewPager.adapter = mViewPagerAdapter
        // Indicator follows the same pager, starting on the first tab.
        mPagerIndicator.bindViewPager(findViewById<ViewPager>(R.id.viewPager), 0)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    leagueOffset
                } else {
                    monthOffset
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private val mViewPagerAdapter by lazy {
        FansPagerAdapter(supportFragmentManager)
    }

    inner class FansPagerAdapter(fragmentManager: FragmentManager) :
        TypedPagerAdapter(fragmentManager) {
        /**
         * Types 2 and 1 are the keys getPageTitleByType turns into tab titles; any other type
         * would get an empty title.
         */
        init {
            addPage(
                mTotalListFragment,
                2 //总榜
            )
            addPage(
                mMonthListFragment,
                1 //月榜
            )
        }

        override fun getPageTitleByType(fragmentType: Int): CharSequence {
            return when (fragmentType) {
                2 -> getStringById(R.string.co)
                1 -> getStringById(R.string.dv)
                else -> ""
            }
        }
    }

    /**
     * Adds dy to the offset of whichever tab is showing, so switching tabs resumes that tab's own
     * fade. For example, deltas of 30 then -50 on page 0 leave leagueOffset at -20, and abs gives
     * 20 as the input to the alpha calculation.
     */
    fun onScrollOffset(dy: Int) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        var height = 0
        if (viewPager.currentItem == 0) {
            leagueOffset += dy
            height = leagueOffset
        } else {
            monthOffset += dy
            height = monthOffset
        }
        // The absolute value makes the fade depend on the distance moved, whatever its sign.
        val alpha = ColorHelper.toAlphaFraction(abs(height), 100, 200);
        Log.d("jdoe", "Alpha : $alpha  leagueOffset : $leagueOffset")
        // Above 60 the bar is treated as opaque enough for the a2a/a28 color set and dark status
        // bar icons. Otherwise the y0/y3 colors and light status bar icons are used.
        if (alpha > 60) {
            findViewById<QDUIViewPagerIndicator>(R.id.pagerIndicator).setSelectedColor(
                getResColor(
                    R.color.a2a
                )
            )
            findViewById<QDUIViewPagerIndicator>(R.id.pagerIndicator).setNormalColor(
                getResColor(
                    R.color.a28
                )
            )
            mIvBack?.setImageDrawable(
                DrawableTintHelper.getTintedDrawableByRes(
                    this,
                    R.drawable.vector_zuojiantou,
                    R.color.a2a
                )
            )
            mTvMore?.setTextColor(getResColor(R.color.a2a))
            StatusBarUtil.setStatusBarDarkMode(this, true);
        } else {
            findViewById<QDUIViewPagerIndicator>(R.id.pagerIndicator).setSelectedColor(
                getResColor(
                    R.color.y0
                )
            );
            findViewById<QDUIViewPagerIndicator>(R.id.pagerIndicator).setNormalColor(
                getResColor(
                    R.color.y3
                )
            );
            mIvBack?.setImageDrawable(
                DrawableTintHelper.getTintedDrawableByRes(
                    this,
                    R.drawable.vector_zuojiantou,
                    R.color.y0
                )
            )
            mTvMore?.setTextColor(getResColor(R.color.y0))
            StatusBarUtil.setStatusBarDarkMode(this, false);
        }
        val topBarLayout = findViewById<FrameLayout>(R.id.topBarLayout)
        // The same alpha value that chose the color set also sets the top bar background's
        // opacity.
        topBarLayout.background.alpha = alpha
    }

    companion object {
        /**
         * Exposes start as a static method so Java callers can invoke it on the class directly.
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, bookName: String?) {
            launchWithBook(context, bookId, bookName)
        }

        /**
         * 页面入口
         *
         * @param context 当前环境
         * @param bookId  书籍 ID
         */
        fun launchWithBook(
            context: Context,
            bookId: Long,
            bookName: String?
        ) {
            // A null bookName is stored as is; onCreate turns it into an empty string.
            val intent = Intent(context, NewFansListActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("BOOK_NAME", bookName)
            context.startActivity(intent)
        }
    }
}
