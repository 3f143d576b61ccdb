/*
 * Shows a book's level progress as a tab strip, a swipeable banner of level cards and a pager of
 * per-level detail fragments, all driven by the same level list. onViewInject first fills
 * mLevelList with five placeholder levels, builds the tabs, feeds the banner and wires the pager
 * listener. Later, setBooklevelDetail swaps in the server's list and installs the pager adapter.
 * It also re-feeds the banner and jumps both the pager and the banner to the current level. Pager
 * and banner selections mirror each other through their page listeners, and the tabs are linked to
 * the pager. Every method looks views up through requireView, so none may run before the
 * fragment's view exists.
 */
package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.CustomTabLayout
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfoDetail
import com.jaltelio.QDReader.ui.activity.booklevel.QDFamousBookHallActivity
import com.jaltelio.QDReader.ui.activity.share.BookGradeShareActivity
import com.jaltelio.QDReader.ui.fragment.level.BookLevelDetailFragmentV2
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Hosts the level tabs, the card banner and the detail pager, and keeps their selected positions
 * in step.
 */
class BookLevelFragment : BasePagerFragment() {
    /**
     * Stays null until setBooklevelDetail runs, so the pager has no adapter before data arrives.
     */
    private var mVPAdapter: LevelPagerAdapter? = null
    /**
     * Stays null until setBooklevelDetail runs. The banner's click handlers silently skip their
     * launch while it is null, but still report the click.
     */
    private var mBookLevelDetail: BookLevelDetail? = null
    private var mBookId = 0L
    /**
     * Starts empty, becomes five placeholder levels in initTabView, then becomes the server list
     * in setBooklevelDetail. Tab views and banner bindings index into it by position, so it must
     * hold an entry for every position they are asked to draw.
     */
    private var mLevelList: List<LevelInfoDetail> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_level
    }

    /**
     * Builds one numbered tab. The label is one-based: for example, position 0 shows "1" with its
     * left connector hidden. The last position hides its right connector instead, and middle tabs
     * show both. A one-item list hits the first branch, so its right connector stays visible.
     */
    private fun getCustomTabView(position: Int): View {
        AppMethodBeat.i(38084)
        val tabView = LayoutInflater.from(activity).inflate(R.layout.item_custom_tab, null)
        val btnTab = tabView.findViewById<QDUIButton>(R.id.btnTab)
        val lineLeft = tabView.findViewById<View>(R.id.lineLeft)
        val lineRight = tabView.findViewById<View>(R.id.lineRight)
        btnTab.text = "${position + 1}"
        // Starts dimmed to match the unselected alpha set in onTabUnselected; onTabSelected raises
        // it to 1.
        btnTab.alpha = 0.4f
        when {
            position == 0 -> {
                lineLeft.visibility = View.INVISIBLE
                lineRight.visibility = View.VISIBLE
            }
            position == mLevelList.size - 1 -> {
                lineRight.visibility = View.INVISIBLE
                lineLeft.visibility = View.VISIBLE
            }
            else -> {
                lineLeft.visibility = View.VISIBLE
                lineRight.visibility = View.VISIBLE
            }
        }
        val levelInfoDetail = mLevelList[position]
        // A finished value of 0 gets the a25 background and tl text colour. Any other value gets
        // the si background and keeps the button's own text colour.
        if (levelInfoDetail.finished == 0) {
            btnTab.setBackgroundColor(SkinManager2.getColor(R.color.a25))
            btnTab.setNormalTextColor(SkinManager2.getColor(R.color.tl))
        } else {
            btnTab.setBackgroundColor(SkinManager2.getColor(R.color.si))
        }
        AppMethodBeat.o(38084)
        return tabView
    }

    private fun initScrollBanner() {
        AppMethodBeat.i(38016)
        val scrollBanner = requireView().findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)
        // Keeps three cards on each side of the current one alive.
        scrollBanner.offscreenPageLimit = 3
        scrollBanner.createView(object : CreateViewCallBack<View?> {
            override fun createView(context: Context, parent: ViewGroup, viewType: Int): View {
                AppMethodBeat.i(38226)
                val view = LayoutInflater.from(context).inflate(R.layout.item_card_book_level, parent, false)
                AppMethodBeat.o(38226)
                return view
            }
        })
        // Ignores the bound item and reads mLevelList[position] instead, so the list handed to
        // execute must be mLevelList itself.
        scrollBanner.bindView(object : BindViewCallBack<View, Any?> {
            override fun bindView(v: View, item: Any?, position: Int) {
                AppMethodBeat.i(37712)
                val levelInfoDetail = mLevelList[position]
                val bannerLayout = v.findViewById<QDUIRoundRelativeLayout>(R.id.bannerLayout)
                val ivLevel = v.findViewById<ImageView>(R.id.ivLevel)
                val ivLevelArrow = v.findViewById<ImageView>(R.id.ivLevelArrow)
                val btnShare = v.findViewById<QDUIButton>(R.id.btnShare)
                val tvBookLevel = v.findViewById<TextView>(R.id.tvBookLevel)
                val tvLevelScore = v.findViewById<TextView>(R.id.tvLevelScore)
                val tvBookLevelAchieve = v.findViewById<TextView>(R.id.tvBookLevelAchieve)

                ivLevelArrow.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_youjiantou, R.color.xz))
                // Tapping a card opens the hall screen for the book's gender and this card's
                // level.
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        AppMethodBeat.i(37825)
                        mBookLevelDetail?.let {
                            QDFamousBookHallActivity.launch(activity, it.gender, levelInfoDetail.level)
                        }
                        AppClickTracker.trackView(view)
                        AppMethodBeat.o(37825)
                    }
                })

                btnShare.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        AppMethodBeat.i(38276)
                        // Writes the tapped level into the shared detail object before handing it
                        // to the share screen. The value stays there until the next share tap.
                        mBookLevelDetail?.sharedLevelInfo = levelInfoDetail
                        mBookLevelDetail?.let {
                            BookGradeShareActivity.start(activity, it)
                        }
                        AppClickTracker.trackView(view)
                        AppMethodBeat.o(38276)
                    }
                })
                tvLevelScore.text = "${getString(R.string.a37)}${NumberFormatter.formatChinese(levelInfoDetail.leveScore)}"
                // Both branches set the share button's visibility, so a reused card does not keep
                // the previous level's state.
                if (levelInfoDetail.finished == 0) {
                    tvBookLevelAchieve.text = activity.getString(R.string.c6d)
                    btnShare.visibility = View.GONE
                    bannerLayout.setBackgroundGradientColor(SkinManager2.getColor(R.color.tb), SkinManager2.getColor(R.color.tc))
                } else {
                    btnShare.visibility = View.VISIBLE
                    // Builds a formatter from a resource pattern on every bind. finishTime is read
                    // as milliseconds since the epoch.
                    val sdf = SimpleDateFormat(getString(R.string.d8_))
                    // Produces "No." followed by the rank, a space, the formatted finish date and
                    // a resource suffix.
                    tvBookLevelAchieve.text = "No.${levelInfoDetail.rankNum} ${sdf.format(Date(levelInfoDetail.finishTime))}${activity.getString(R.string.a_1)}"
                }
                // Only levels 1 to 5 set a title and badge; any other value leaves whatever the
                // view already showed.
                when (levelInfoDetail.level) {
                    1 -> {
                        tvBookLevel.text = (getStringById(R.string.c37))
                        ivLevel.setImageResource(R.drawable.a6k)
                    }
                    2 -> {
                        tvBookLevel.text = (getStringById(R.string.c33))
                        ivLevel.setImageResource(R.drawable.a6l)
                    }
                    3 -> {
                        tvBookLevel.text = (getStringById(R.string.c34))
                        ivLevel.setImageResource(R.drawable.a6m)
                    }
                    4 -> {
                        tvBookLevel.text = (getStringById(R.string.c35))
                        ivLevel.setImageResource(R.drawable.a6n)
                    }
                    5 -> {
                        tvBookLevel.text = (getStringById(R.string.c36))
                        ivLevel.setImageResource(R.drawable.a6o)
                    }
                }
                AppMethodBeat.o(37712)
            }

        }).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Moving the banner moves the pager to the same index. The pager's own listener in
            // initViewpager moves the banner back the same way.
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(38387)
                val viewPager = requireView().findViewById<QDViewPager>(ViewIds.viewPager)
                viewPager.currentItem = position
                AppMethodBeat.o(38387)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        }).execute(mLevelList)
        AppMethodBeat.o(38016)
    }

    private fun initTabView() {
        AppMethodBeat.i(38054)
        val tabLayout = requireView().findViewById<CustomTabLayout>(ViewIds.tabLayout)
        // Placeholders let the tabs and banner be built before any data arrives. onViewInject
        // calls this before initScrollBanner, which relies on the list being filled.
        mLevelList = arrayListOf(
                LevelInfoDetail(level = 1),
                LevelInfoDetail(level = 2),
                LevelInfoDetail(level = 3),
                LevelInfoDetail(level = 4),
                LevelInfoDetail(level = 5)
        )

        // Each tab the layout adds gets the custom numbered view for its position, which indexes
        // mLevelList.
        tabLayout.setCustomViewDefault(object : CustomTabLayout.CustomViewListener {
            override fun addTab(position: Int) {
                AppMethodBeat.i(38537)
                tabLayout.addTab(requireView().findViewById<CustomTabLayout>(ViewIds.tabLayout).newTab().setCustomView(getCustomTabView(position)))
                AppMethodBeat.o(38537)
            }
        })

        tabLayout.addOnTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: CustomTabLayout.Tab?) {
                AppMethodBeat.i(38568)
                tab?.customView?.findViewById<QDUIButton>(R.id.btnTab)?.alpha = 1f
                AppMethodBeat.o(38568)
            }

            override fun onTabUnselected(tab: CustomTabLayout.Tab?) {
                AppMethodBeat.i(38553)
                tab?.customView?.findViewById<QDUIButton>(R.id.btnTab)?.alpha = 0.4f
                AppMethodBeat.o(38553)
            }

            override fun onTabReselected(tab: CustomTabLayout.Tab?) {

            }

        })
        // Links the tab strip to the pager so that tabs follow its pages. The pager only gets an
        // adapter in setBooklevelDetail.
        requireView().findViewById<CustomTabLayout>(ViewIds.tabLayout).setupWithViewPager(requireView().findViewById<QDViewPager>(ViewIds.viewPager))
        AppMethodBeat.o(38054)
    }

    private fun initViewpager() {
        AppMethodBeat.i(38006)
        val viewPager = requireView().findViewById<QDViewPager>(ViewIds.viewPager)
        // Keeps two detail fragments on each side of the current page.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(38255)
                val scrollBanner = requireView().findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)
                scrollBanner.currentItem = position
                AppMethodBeat.o(38255)
            }
        })
        AppMethodBeat.o(38006)
    }

    /**
     * Treats nextLevel as one-based and converts it to a page index. For example, a nextLevel of 3
     * selects page 2, the third level. With no detail, no current level or no nextLevel, it falls
     * back to page 0.
     */
    fun checkNextLevel() {
        AppMethodBeat.i(38119)
        val viewPager = requireView().findViewById<QDViewPager>(ViewIds.viewPager)
        val currentLevel = mBookLevelDetail?.currentLevel?.nextLevel?.minus(1) ?: 0
        viewPager.currentItem = currentLevel
        AppMethodBeat.o(38119)
    }

    /**
     * Returns the pager's laid-out height, which is 0 before the first layout pass.
     */
    fun getViewPagerHeight(): Int {
        AppMethodBeat.i(38130)
        val viewPager = requireView().findViewById<QDViewPager>(ViewIds.viewPager)
        val height = viewPager.height
        AppMethodBeat.o(38130)
        return height
    }

    /**
     * Returns the pager's top edge relative to its parent, which is 0 before layout.
     */
    fun getViewPagerTopHeight(): Int {
        AppMethodBeat.i(38124)
        val viewPager = requireView().findViewById<QDViewPager>(ViewIds.viewPager)
        val top = viewPager.top
        AppMethodBeat.o(38124)
        return top
    }

    /**
     * Tints both decorations, then builds the tabs before the banner, because the banner reads the
     * list that initTabView fills.
     */
    override fun onViewInject(paramView: View?) {
        AppMethodBeat.i(37997)
        FontHelper.applyBoldFont(requireView().findViewById<TextView>(ViewIds.tvGodLike))
        val ivLeft = requireView().findViewById<ImageView>(ViewIds.ivLeft)
        val ivRight = requireView().findViewById<ImageView>(ViewIds.ivRight)
        ivLeft.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_xinghua, R.color.a28))
        ivRight.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.vector_xinghua, R.color.a28))
        initTabView()
        initScrollBanner()
        initViewpager()
        AppMethodBeat.o(37997)
    }

    /**
     * Must be called after the view exists. It throws if levelList is null. The current level is
     * one-based, so a current level of 4 selects index 3 in both the pager and the banner. With no
     * current level, both keep their existing position.
     */
    fun setBooklevelDetail(bookLevelDetail: BookLevelDetail) {
        AppMethodBeat.i(38108)
        mBookLevelDetail = bookLevelDetail
        mLevelList = bookLevelDetail.levelList!!
        // The adapter receives the same list instance that mLevelList now holds.
        mVPAdapter = LevelPagerAdapter(bookLevelDetail, mLevelList, childFragmentManager)
        val viewpager = requireView().findViewById<QDViewPager>(ViewIds.viewPager)
        viewpager.adapter = mVPAdapter
        requireView().findViewById<QDUIScrollBanner>(ViewIds.scrollBanner).execute(mLevelList)
        val levelInfoDetail = bookLevelDetail.currentLevel
        levelInfoDetail?.let {
            requireView().findViewById<QDViewPager>(ViewIds.viewPager).currentItem = it.level - 1
            requireView().findViewById<QDUIScrollBanner>(ViewIds.scrollBanner).currentItem = it.level - 1
        }
        AppMethodBeat.o(38108)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38168)
        super.onDestroyView()
        AppMethodBeat.o(38168)
    }

    /**
     * Creates one BookLevelDetailFragmentV2 per page. Each gets its own level under "levelInfo"
     * and the whole detail under "levelInfoDetail".
     */
    inner class LevelPagerAdapter : FragmentPagerAdapter {
        private var bookLevelDetail: BookLevelDetail
        private var levelList: List<LevelInfoDetail>

        constructor(bookLevelDetail: BookLevelDetail, levelList: List<LevelInfoDetail>, fm: FragmentManager) : super(fm) {
            AppMethodBeat.i(38455)
            this.bookLevelDetail = bookLevelDetail
            this.levelList = levelList
            AppMethodBeat.o(38455)
        }

        /**
         * Indexes levelList by position, and getCount reports 5, so the list needs at least five
         * entries.
         */
        override fun getItem(position: Int): Fragment {
            AppMethodBeat.i(38406)
            val bookLevelDetailFragment = BookLevelDetailFragmentV2()
            val bundle = Bundle()
            bundle.putParcelable("levelInfo", levelList[position])
            bundle.putParcelable("levelInfoDetail", bookLevelDetail)
            bookLevelDetailFragment.arguments = bundle
            AppMethodBeat.o(38406)
            return bookLevelDetailFragment
        }

        override fun getCount(): Int {
            return 5
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            AppMethodBeat.i(38419)
            if (obj is BookLevelDetailFragmentV2) {
            }
            super.setPrimaryItem(container, position, obj)
            AppMethodBeat.o(38419)
        }
    }
}
