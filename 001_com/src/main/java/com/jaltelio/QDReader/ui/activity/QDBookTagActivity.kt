/*
 * Shows a screen with two QDBookTagFragment tabs in a view pager, opened through start, which
 * passes an optional site and sortType as intent extras. onCreate copies those extras into the
 * fields before initView runs, so the lazily built adapter and the choice of starting tab both see
 * them. Activity results are passed on to whichever fragment is current.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.ui.adapter.TabPagerAdapter2
import com.jaltelio.QDReader.ui.fragment.QDBookTagFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

class QDBookTagActivity : BaseActivity() {
    var sortType: String? = null
    var site: String? = null
    /**
     * Built on first access, which is in initView. Tab 0 gets code "1" and tab 1 gets code "2",
     * and each is given sortType, or an empty string when sortType is null.
     */
    private val mAdapter: TabPagerAdapter2 by lazy {
        AppMethodBeat.i(36156)
        AppMethodBeat.i(36173)
        TabPagerAdapter2(supportFragmentManager).apply {
            addFragment(QDBookTagFragment.newInstance("1", sortType ?: ""), getString(R.string.bg2))
            addFragment(QDBookTagFragment.newInstance("2", sortType ?: ""), getString(R.string.bjl))
            AppMethodBeat.o(36173)

            AppMethodBeat.o(36156)
        }
    }

    private fun initView() {
        AppMethodBeat.i(35367)
        findViewById<QDUITopBar>(ViewIds.topBar).run {
            // The back arrow closes the activity, and the click is reported to the tracker after
            // finish is requested.
            addLeftImage(R.drawable.vector_zuojiantou, R.color.a2a).setOnClickListener {
                AppMethodBeat.i(32357)
                finish()
                AppClickTracker.trackClick(it)
                AppMethodBeat.o(32357)
            }
        }
        findViewById<QDViewPager>(ViewIds.qdViewPager).run {
            adapter = mAdapter
        }
        findViewById<QDUIViewPagerIndicator>(ViewIds.pagerIndicator).run {
            setShapeIndicator(true)
            setShapeIndicatorOffset(getDp(-4))
            setupWithViewPager(this@QDBookTagActivity.findViewById<QDViewPager>(ViewIds.qdViewPager))
            // With no site and a saved setting of "1", the expression gives "2" and the pager
            // opens on index 1. A setting of "0" gives "1" and index 0, and any other explicit
            // site also falls back to index 0.
            this@QDBookTagActivity.findViewById<QDViewPager>(ViewIds.qdViewPager).run {
                // Without an explicit site, the saved site type decides the initial tab
                currentItem = when (site ?: if ("1" == QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) "2" else "1") {
                    "1" -> 0
                    "2" -> 1
                    else -> 0
                }
            }
        }
        AppMethodBeat.o(35367)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(35380)
        super.onActivityResult(requestCode, resultCode, data)
        // Only the current fragment gets the result, and nothing is forwarded when
        // getCurrentFragment returns null.
        mAdapter.getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(35380)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35330)
        super.onCreate(savedInstanceState)
        // Both extras are read before initView because the adapter and the tab choice depend on
        // them, and missing extras leave the fields null.
        site = intent.getStringExtra("site")
        sortType = intent.getStringExtra("sortType")
        showToolbar(false)
        setContentView(R.layout.activity_book_tag)
        initView()
        configActivityData(this, HashMap<String, String?>())
        AppMethodBeat.o(35330)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, site: String? = null, sortType: String? = null) {
            AppMethodBeat.i(33663)
            context.startActivity(Intent(context, QDBookTagActivity::class.java).apply {
                putExtra("site", site)
                putExtra("sortType", sortType)
            })
            AppMethodBeat.o(33663)
        }
    }
}
