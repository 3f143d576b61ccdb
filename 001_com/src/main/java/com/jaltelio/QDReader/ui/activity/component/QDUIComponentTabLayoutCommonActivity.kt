/*
 * Shows a demo screen with a top bar, whose back icon closes the activity, above a ViewPager whose
 * pages are plain TextViews built from the eight CHANNELS labels, with a page indicator linked to
 * that pager. onCreate creates the SimplePagerAdapter, gives it the label list, attaches it to the
 * pager, and only then binds the indicator to the pager. start() is the entry point: it puts the
 * style number into the launching intent under the same key that onCreate reads back.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_component_tab.*
import java.util.Arrays

class QDUIComponentTabLayoutCommonActivity : BaseActivity() {
    /**
     * Eight labels, each used as both a page's text and its title, in this order.
     */
    private val CHANNELS = arrayOf("一标", "二标", "三标", "四标", "五标", "六标", "七标", "八标")
    private val DOUBLE_CHANNELS = arrayOf("标题\n副标题", "标题\n副标题", "标题\n副标题", "标题\n副标题", "标题\n副标题", "标题\n副标题")

    /**
     * List of the CHANNELS labels; its order fixes each page's position.
     */
    private val mStrings = Arrays.asList(*CHANNELS)
    private lateinit var mSimplePagerAdapter: SimplePagerAdapter
    private var mStyle: Int? = 0
    private var mDataList: List<String>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_component_tab)
        mSimplePagerAdapter = SimplePagerAdapter()
        mDataList = ArrayList()
        // Gives 0 when the extra is missing, and null if there is no intent at all.
        mStyle = intent?.getIntExtra(EXTRA_STYLE, 0)

        topBar.run {
            navIcon.setOnClickListener {
                finish()
            }
            setTitle("分段控制")
            setSubTitle("Tabs")
        }

        mDataList = mStrings.subList(0,8)
        mSimplePagerAdapter.setDataList(mStrings)
        view_pager?.adapter = mSimplePagerAdapter
        qdViewPagerIndicator?.setViewPager(view_pager)
        configActivityData(this, HashMap())
    }

    inner class SimplePagerAdapter : PagerAdapter() {
        private var dataList: List<String>? = null
        fun setDataList(dataList: List<String>) {
            this.dataList = dataList
            // Makes the pager query the count and item positions again after the list is replaced.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            // Zero pages until setDataList has been called.
            return if (dataList == null) 0 else dataList!!.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the TextView itself as the page key, so a page matches its
            // key only when they are the same object.
            return view === o
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val textView = TextView(container.context)
            textView.text = dataList!![position]
            container.addView(textView)
            return textView
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(o as View)
        }

        /**
         * Finds a page's current position from its text. For example, a page showing the third
         * label gets 2, while text that is no longer in the list gives POSITION_NONE, which makes
         * the pager drop that page. If labels repeat, indexOf returns the first match.
         */
        override fun getItemPosition(o: Any): Int {
            val title = (o as TextView).text.toString()
            val index = dataList!!.indexOf(title)
            return if (index < 0) {
                POSITION_NONE
            } else index
        }

        /**
         * Returns the label at this position, the same text the page shows; dataList must already
         * be set or the !! throws.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return dataList!![position]
        }
    }

    companion object {
        private const val EXTRA_STYLE = "style"

        /**
         * The key "style" is the same value as EXTRA_STYLE, which onCreate uses to read it back.
         */
        fun start(context: Context, style: Int) {
            val intent = Intent(context, QDUIComponentTabLayoutCommonActivity::class.java)
            intent.putExtra("style", style)
            context.startActivity(intent)
        }
    }
}
