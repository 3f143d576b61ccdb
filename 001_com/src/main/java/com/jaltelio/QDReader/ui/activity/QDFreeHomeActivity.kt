/*
 * Hosts a store screen whose pager holds a free-intro page and, when tabs are enabled, a second
 * new-book page. The companion's start overloads build the launch Intent with page id, category
 * id, tab index and the show-tab flag. onCreate reads these extras into fields before it builds
 * the inner pager adapter, because the adapter's init reads those same fields to configure and
 * choose its pages. The show-tab flag decides how many pages exist and whether the tab strip or
 * the plain title is visible. Method bodies are wrapped in paired Matrix AppMethodBeat i/o trace
 * calls.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.fragment.QDBookStoreFragment
import com.jaltelio.QDReader.ui.fragment.QDNewBookInStoreFragment
import com.tencent.matrix.trace.core.AppMethodBeat

class QDFreeHomeActivity : BaseActivity() {
    /**
     * Requested starting tab, taken from the TAB_INDEX extra; with TYPE_FREE_INTRO equal to 0, a
     * value of 1 selects the new-book page.
     */
    private var tabIndex = 0
    private var mPageId: Long = 0
    private var mCategoryID: Long = 0
    /**
     * When false, the adapter adds only the free-intro page, so the tab strip is hidden and the
     * single title view is shown instead.
     */
    private var mShowTab = false
    private lateinit var ivBack: AppCompatImageView
    private lateinit var mTabLayout: QDUIViewPagerIndicator
    private lateinit var mViewPager: QDViewPager
    private lateinit var customTitleTV: AppCompatTextView
    private lateinit var mAdapter: FreeHomePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33487)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_store_new)
        // Missing extras fall back to 0 or false, so a bare Intent yields one untabbed page with
        // page id 0.
        intent?.apply {
            mPageId = getLongExtra(PAGE_ID, 0)
            mCategoryID = getLongExtra(CATEGORY_ID, 0)
            tabIndex = getIntExtra(TAB_INDEX, 0)
            mShowTab = getBooleanExtra(SHOW_TAB, false)
        }
        ivBack = findViewById(R.id.ivBack)
        mTabLayout = findViewById(R.id.tabLayout)
        mViewPager = findViewById(R.id.viewPager)
        customTitleTV = findViewById(R.id.mTitleTextView)
        // Must run after the extras are read: the inner adapter's init reads mPageId, mCategoryID
        // and mShowTab at construction time.
        mAdapter = FreeHomePagerAdapter(supportFragmentManager)
        mViewPager.offscreenPageLimit = 0
        // The default item is set before the adapter is attached so the pager opens on the
        // requested tab.
        if (mShowTab) {
            mViewPager.defaultItem = tabIndex + TYPE_FREE_INTRO
        }
        mViewPager.adapter = mAdapter
        if (mShowTab) {
            mTabLayout.visibility = View.VISIBLE
            customTitleTV.visibility = View.GONE
        } else {
            mTabLayout.visibility = View.GONE
            customTitleTV.visibility = View.VISIBLE
        }
        // The indicator is bound even when it is hidden.
        mTabLayout.bindViewPager(mViewPager, tabIndex + TYPE_FREE_INTRO)
        mTabLayout.adapter = object : PagerIndicatorAdapter() {
            override fun getTitle(position: Int): Any {
                // The non-null assertion throws if the pager adapter returns a null title for a
                // position.
                return mAdapter.getPageTitle(position)!!
            }
        }
        // finish() runs before the click is recorded.
        ivBack.setOnClickListener {
            finish()
            AppClickTracker.trackClick(it)
        }
        configActivityData(this, HashMap<String, String>())
        AppMethodBeat.o(33487)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


    /**
     * Pages are keyed by type constants: free intro as 0 and new book as 1.
     */
    inner class FreeHomePagerAdapter(fm: FragmentManager) : TypedPagerAdapter(fm) {

        init {
            AppMethodBeat.i(33734)
            // On recreation the fragment manager may still hold earlier fragments. An existing
            // fragment is reused only if the one at the type's index has the expected class;
            // otherwise a new one is created.
            val fragments = fm.fragments
            val mFreeIntroFragment =
                if (fragments != null && fragments.size > TYPE_FREE_INTRO && fragments[TYPE_FREE_INTRO] is QDBookStoreFragment) {
                    fragments[TYPE_FREE_INTRO] as QDBookStoreFragment
                } else {
                    QDBookStoreFragment()
                }
            mFreeIntroFragment.setPageId(mPageId)
            mFreeIntroFragment.setCategoryId(mCategoryID)
            addPage(mFreeIntroFragment, TYPE_FREE_INTRO)
            if (mShowTab) {
                val mNewBookInStoreFragment =
                    if (fragments != null && fragments.size > TYPE_NEW_BOOK_IN_STORE && fragments[TYPE_NEW_BOOK_IN_STORE] is QDNewBookInStoreFragment) {
                        fragments[TYPE_NEW_BOOK_IN_STORE] as QDNewBookInStoreFragment
                    } else {
                        QDNewBookInStoreFragment()
                    }
                // This page takes the page id as an Int, unlike the free-intro page, which takes
                // the Long together with the category.
                mNewBookInStoreFragment.pageId = mPageId.toInt()
                addPage(mNewBookInStoreFragment, TYPE_NEW_BOOK_IN_STORE)
            }
            AppMethodBeat.o(33734)
        }

        override fun getPageTitleByType(type: Int): CharSequence {
            AppMethodBeat.i(33696)
            val title = getFragmentTitle(type)
            AppMethodBeat.o(33696)
            return title
        }

        fun getFragmentTitle(type: Int): String {
            AppMethodBeat.i(33691)
            // Any type other than the two known ones gets an empty title.
            val str = when (type) {
                TYPE_FREE_INTRO -> {
                    getStringById(R.string.bdg)
                }
                TYPE_NEW_BOOK_IN_STORE -> {
                    getStringById(R.string.cup)
                }
                else -> {
                    ""
                }
            }
            AppMethodBeat.o(33691)
            return str
        }
    }

    companion object {
        /**
         * Intent extra keys; the same constants are used by start to write the extras and by
         * onCreate to read them.
         */
        private const val PAGE_ID = "page_id"
        private const val CATEGORY_ID = "categoryid"
        private const val SHOW_TAB = "show_tab" //是否展示tab
        private const val TYPE_FREE_INTRO = 0
        private const val TYPE_NEW_BOOK_IN_STORE = 1

        @JvmField
        val PAGE_TYPE_JINGPIN = 0

        @JvmField
        val PAGE_TYPE_FREE = 1

        /**
         * 智能推荐
         */
        @JvmField
        val PAGE_TYPE_SMART = 2

        /**
         * 专题小编推荐页面
         */
        @JvmField
        val PAGE_ID_SPECIAL = 3

        /**
         * 新书上架
         */
        @JvmField
        val PAGE_TYPE_NEW_BOOK = 4

        /**
         * 分类
         */
        @JvmField
        val PAGE_TYPE_CATEGORY = 5

        @JvmField
        val PAGE_TYPE_FINISH = 6 //完结

        const val PAGE_ID_CHUBAN = 7 //出版
        /**
         * Extra key for the initial tab, read in onCreate as an Int.
         */
        @JvmField
        val TAB_INDEX: String = "TAB_INDEX" //用于跳转定位

        /**
         * 启动页面入口
         *
         * @param context
         * @param pageId
         */
        @JvmStatic
        fun start(context: Context, pageId: Long) {
            // Delegates with category 0 and tab 0, so tabs are still shown because the full
            // overload always sets SHOW_TAB.
            AppMethodBeat.i(35696)
            start(context, pageId, 0, 0)
            AppMethodBeat.o(35696)
        }

        @JvmStatic
        fun start(context: Context, pageId: Long, categoryId: Long) {
            // Opens on the free-intro tab.
            AppMethodBeat.i(35702)
            start(context, pageId, categoryId, TYPE_FREE_INTRO)
            AppMethodBeat.o(35702)
        }

        @JvmStatic
        fun start(context: Context, pageId: Long, categoryId: Long, tabIndex: Int) {
            // This is the only overload that builds the Intent. Every start path sets SHOW_TAB to
            // true, so the untabbed layout appears only when the activity is launched by some
            // other Intent.
            AppMethodBeat.i(35712)
            val intent = Intent(context, QDFreeHomeActivity::class.java)
            intent.putExtra(PAGE_ID, pageId)
            intent.putExtra(CATEGORY_ID, categoryId)
            intent.putExtra(TAB_INDEX, tabIndex)
            intent.putExtra(SHOW_TAB, true)
            context.startActivity(intent)
            AppMethodBeat.o(35712)
        }
    }
}
