/*
 * Shows a book's chapter directory and bookmarks as two swipeable tabs, then hands the chosen
 * chapter or bookmark back to the caller or opens the reader directly. onCreate reads the book id
 * from the intent, builds the layout and creates the pager adapter, which is what first creates
 * both lazily built fragments. Taps in either fragment come back through the two click lambdas.
 * When the screen was opened from "bookinfo" they start the reader; otherwise they set a result
 * and finish. Whether a VIP chapter was bought, learned in onActivityResult, changes the result
 * code returned on chapter tap and on Back.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.NotchHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.setOnClickAction
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.fragment.directory.BookDirectoryFragment
import com.jaltelio.QDReader.ui.fragment.directory.BookMarkFragment
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.synthetic.main.activity_reader_qddirectory.*

class QDBookDirectoryActivity : BaseActivity() {

    // Its arguments read qdBookId, so it must not be created before initIntentData has run; the
    // first access happens when the adapter is built in initView.
    private val directoryFragment by lazy {
        AppMethodBeat.i(33748)
        BookDirectoryFragment().apply {
            arguments = Bundle().apply {
                putLong("QDBookId", qdBookId)
                putInt("IsMemberBook", isMemberBook)
                putBoolean("FromReadActivity", fromReadActivity)
            }
            // The listener field is declared further down, so touching this fragment during
            // construction would pass a null listener; deferring creation until onCreate avoids
            // that.
            chapterItemClickListener = this@QDBookDirectoryActivity.chapterClickListener
            AppMethodBeat.o(33748)
        }
    }
    private val markFragment by lazy {
        AppMethodBeat.i(31923)
        BookMarkFragment().apply {
            arguments = Bundle().apply {
                putLong("QDBookId", qdBookId)
            }
            markItemClickListener = this@QDBookDirectoryActivity.markClickListener
            AppMethodBeat.o(31923)
        }
    }

    // Building the adapter creates both fragments in its init block, so this is the single point
    // where they come into being.
    private val fragmentAdapter by lazy {
        AppMethodBeat.i(34079)
        PageAdapter(supportFragmentManager).apply {
            AppMethodBeat.o(34079)
        }
    }

    // Index-aligned with the adapter's pages: position 0 is the directory title and position 1 is
    // the bookmark title.
    private val titles = arrayOf(getStringById(R.string.bfl),
            getStringById(R.string.cb4))

    private val fromSource by lazy {
        AppMethodBeat.i(34136)
        intent.getStringExtra("FromSource").apply {
            AppMethodBeat.o(34136)
        }
    }

    private val fromReadActivity by lazy {
        AppMethodBeat.i(33283)
        intent.getBooleanExtra("fromReaderActivity", false).apply {
            AppMethodBeat.o(33283)
        }
    }

    // Stays 0 until initIntentData runs, and also when the intent has no "QDBookId" extra.
    private var qdBookId: Long = 0

    private val isMemberBook by lazy {
        AppMethodBeat.i(32158)
        intent.getIntExtra("IsMemberBook", 0).apply {
            AppMethodBeat.o(32158)
        }
    }

    private val isLandScape by lazy {
        AppMethodBeat.i(33046)
        intent.getBooleanExtra("IsLandScape", false).apply {
            AppMethodBeat.o(33046)
        }
    }

    private val algInfo by lazy {
        AppMethodBeat.i(36211)
        intent.getStringExtra("AlgInfo").apply {
            AppMethodBeat.o(36211)
        }
    }

    // Current tab: 0 is the directory and 1 is the bookmarks, matching the adapter's page order.
    private var tabIndex = 0
    // Set in onActivityResult. Once true, chapter taps and Back both report 1002 instead of
    // RESULT_OK.
    private var isBuyVipChapter = false
    // Stays false until the pager first reports a scroll, so bindTab will not move the pager
    // before that.
    private var isInit: Boolean = false

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            AppMethodBeat.i(33361)
            // Records the tab so onActivityResult forwards results to the visible fragment and the
            // reverse button shows only on the directory.
            this@QDBookDirectoryActivity.tabIndex = position
            bindTab()
            AppMethodBeat.o(33361)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            AppMethodBeat.i(33354)
            isInit = true
            AppMethodBeat.o(33354)
        }
    }

    private fun bindTab() {
        AppMethodBeat.i(33902)
        // Selects the page that is already selected, so it only takes effect after a scroll has
        // set isInit.
        if (isInit) viewPager.setCurrentItem(tabIndex, true)
        // Hides the button but keeps its space. refreshChapterReverseView uses GONE for the same
        // case.
        chapterReverse.visibility = if (tabIndex == 0) View.VISIBLE else View.INVISIBLE
        AppMethodBeat.o(33902)
    }

    private fun configLayouts() {
        AppMethodBeat.i(33930)
        // Registers the reverse button and center layout for tracking, tagged with the book id as
        // a string.
        configLayoutData(intArrayOf(R.id.chapterReverse, R.id.btnCenterLayout), SingleTrackerItem(qdBookId.toString()))
        AppMethodBeat.o(33930)
    }

    private fun displayCutoutCompact() {
        AppMethodBeat.i(33893)
        val screenOrientation = QDReaderUserSetting.getInstance().screenOrientation
        // Adds padding only when the helper reports a pre-P device with a notch and the reader's
        // orientation setting equals 2. The content is shifted right by the notch's left inset.
        if (!NotchHelper.isAndroidP() && NotchHelper.hasNotch(this) && screenOrientation == 2) {
            val rect = NotchHelper.getNotchInsets(this)
            if (rect != null) {
                root_view.setPadding(rect.left, 0, 0, 0)
            }
        }
        AppMethodBeat.o(33893)
    }

    private val chapterClickListener = { qdChapterId: Long, isVip: Boolean ->
        AppMethodBeat.i(34131)
        if ("bookinfo" == fromSource) {
            val intent = Intent(this, QDReaderActivity::class.java)
            intent.putExtra("QDBookId", qdBookId)
            intent.putExtra("ChapterId", qdChapterId)
            intent.putExtra("FromSource", "bookinfo")
            intent.putExtra("AlgInfo", algInfo)
            startActivity(intent)
        } else {
            val intent = Intent()
            intent.putExtra("ChapterId", qdChapterId)
            setResult(
                    if (isVip || isBuyVipChapter) 1002
                    else RESULT_OK, intent)
        }
        finish()
        AppMethodBeat.o(34131)
    }

    private val markClickListener = markClickListener@{ chapterId: Long, localMark: Long ->
        AppMethodBeat.i(35654)
        // Packs the pair as [chapterId, localMark] for the "GoToPosition" extra.
        val ls = longArrayOf(chapterId, localMark)
        if ("bookinfo" == fromSource) {
            goToPosition(this, qdBookId, chapterId, localMark, true)
            finish()
        } else {
            //检查本地是否不存在此章节
            if (QDChapterManager.getInstance(qdBookId, true).getChapterById(chapterId) == null) {
                QDToast.show(this, "该章节不存在", 0)
                AppMethodBeat.o(35654)
                return@markClickListener
            }
            val intent = Intent()
            intent.putExtra("GoToPosition", ls)
            intent.putExtra("RefreshBookMark", true)
            setResult(RESULT_OK, intent)
            finish()
        }
        AppMethodBeat.o(35654)
    }

    private fun initIntentData() {
        AppMethodBeat.i(33844)
        val intent = intent
        // Only the book id is read eagerly; the other extras are read lazily on first use.
        if (intent != null) {
            qdBookId = intent.getLongExtra("QDBookId", 0)
        }
        AppMethodBeat.o(33844)
    }

    private fun initView() {
        AppMethodBeat.i(33856)
        viewPager.adapter = fragmentAdapter
        // Passes the last page index, which is 1 with the two pages.
        viewPager.setNotInterceptIndex(fragmentAdapter.count - 1)
        viewPager.addOnPageChangeListener(pageChangeListener)
        pagerIndicator.setupWithViewPager(viewPager)

        refreshChapterReverseView()
        AppMethodBeat.o(33856)
    }

    private fun refreshChapterReverseView() {
        AppMethodBeat.i(33913)
        if (tabIndex == 0) {
            chapterReverse.visibility = View.VISIBLE
        } else {
            chapterReverse.visibility = View.GONE
        }
        AppMethodBeat.o(33913)
    }

    private fun setListener() {
        AppMethodBeat.i(33873)
        // Back button closes without setting a result here.
        setOnClickAction(btnBack) {
            AppMethodBeat.i(35563)
            finish()
            AppMethodBeat.o(35563)
        }
        setOnClickAction(chapterReverse) {
            AppMethodBeat.i(31878)
            // Flips the directory order; the button only shows on tab 0, so the directory fragment
            // is the one affected.
            directoryFragment.chapterReverse()
            refreshChapterReverseView()
            AppMethodBeat.o(31878)
        }
        AppMethodBeat.o(33873)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(33837)
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for request 120 or 1008 marks a purchase. The result is forwarded to
        // the current tab's fragment whatever the request code.
        if ((requestCode == 120 || requestCode == 1008) && resultCode == RESULT_OK) {
            isBuyVipChapter = true
        }
        when (tabIndex) {
            0 -> directoryFragment.onActivityResult(requestCode, resultCode, data)
            1 -> markFragment.onActivityResult(requestCode, resultCode, data)
        }
        AppMethodBeat.o(33837)
    }

    override fun getFlingBackFeature(): Boolean {
        return false
    }

    // Must be called after super.onCreate; the order below matters.
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33819)
        // Turned off before super.onCreate so the orientation is set below from the "IsLandScape"
        // extra instead.
        setIsAutoSetRequestedOrientation(false)
        super.onCreate(savedInstanceState)

        initIntentData()
        requestedOrientation = if (isLandScape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The layout must be set before the next calls, because they reach views through synthetic
        // properties.
        setContentView(R.layout.activity_reader_qddirectory)
        displayCutoutCompact()
        initView()
        setListener()
        configLayouts()
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(33819)
    }

    override fun onDestroy() {
        AppMethodBeat.i(33822)
        viewPager.removeOnPageChangeListener(pageChangeListener)
        super.onDestroy()
        AppMethodBeat.o(33822)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppMethodBeat.i(33921)
        // Sets the 1002 result before super handles Back, so a purchase is reported even without
        // choosing a chapter.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBuyVipChapter) {
            setResult(1002)
        }
        val onKeyDown = super.onKeyDown(keyCode, event)
        AppMethodBeat.o(33921)
        return onKeyDown
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, bookId: Long, fromSource: String, fromReaderActivity: String, isMemberBook: Int, land: Boolean, algInfo: String?) {
            AppMethodBeat.i(34130)
            val intent = Intent(activity, QDBookDirectoryActivity::class.java)
            intent.putExtra("QDBookId", bookId)
            intent.putExtra("FromSource", fromSource)
            intent.putExtra("fromReaderActivity", fromReaderActivity.toBoolean())
            intent.putExtra("IsMemberBook", isMemberBook)
            intent.putExtra("IsLandScape", land)
            intent.putExtra("AlgInfo", algInfo)
            activity.startActivityForResult(intent, 1040)
            AppMethodBeat.o(34130)
        }
    }

    // The page order fixes the tab indexes used elsewhere: 0 is the directory and 1 is the
    // bookmarks. getItem always returns the same two instances.
    inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val pages = ArrayList<BasePagerFragment>()

        init {
            AppMethodBeat.i(34436)
            pages.add(directoryFragment)
            pages.add(markFragment)
            AppMethodBeat.o(34436)
        }

        override fun getCount(): Int {
            AppMethodBeat.i(34419)
            val size = pages.size
            AppMethodBeat.o(34419)
            return size
        }

        override fun getItem(position: Int): Fragment {
            AppMethodBeat.i(34415)
            val fragment = pages.get(position)
            AppMethodBeat.o(34415)
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            AppMethodBeat.i(34423)
            val title = titles[position]
            AppMethodBeat.o(34423)
            return title
        }
    }
}
