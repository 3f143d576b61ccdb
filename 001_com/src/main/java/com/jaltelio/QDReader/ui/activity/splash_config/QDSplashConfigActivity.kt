/*
 * Loads a list of tab tags from a network service and shows one QDSplashConfigFragment page per
 * tag in a ViewPager2, with a TabLayout header above it. onCreate fetches the tags in a coroutine,
 * then sets the pager adapter and attaches the tabs, in that order, because TabLayoutMediator
 * needs an adapter before attach. Scrolling flows from ViewPager2 through PageChangeCallback into
 * a NavigatorHelper, whose enter and leave events resize, recolor and fade each tab through
 * tabScaleAnim. A view model scoped to the activity holds a page count that keeps the tip text
 * current, and each method's AppMethodBeat i/o pair shares one id.
 */
package com.jaltelio.QDReader.ui.activity.splash_config

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.skin.SkinManager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qd.ui.component.util.setDebouncedClickListener
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.binding.QdSplashConfigBinding
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.dressup.TabTag
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.NavigatorHelper

class QDSplashConfigActivity : BaseBindingActivity<QdSplashConfigBinding>() {
    companion object {
        /**
         * Sizes are in sp. The selected tab is drawn at MAX_TEXT_SIZE and the others at
         * MIN_TEXT_SIZE, with scrolling interpolating between the two.
         */
        private const val MAX_TEXT_SIZE = 24f
        private const val MIN_TEXT_SIZE = 18f

        @JvmStatic
        fun start(context: Context, startID: Long = 0) {
            AppMethodBeat.i(36394)
            val intent = Intent(context, QDSplashConfigActivity::class.java)
            intent.putExtra("SPLASH_CONFIG_START_PAGE_ID", startID)
            context.startActivity(intent)
            AppMethodBeat.o(36394)
        }
    }

    /**
     * Scoped to this activity. Its pageCountLiveData drives binding.tip once the tab list has
     * loaded.
     */
    private val selectedViewModel: QDSplashConfigSharedViewModel by viewModels<QDSplashConfigSharedViewModel>()
    /**
     * createFragment appends one entry here for each fragment the adapter creates.
     */
    private val fragmentList = ArrayList<QDSplashConfigFragment>()

    /**
     * The intent is read once, on first access, which happens inside createFragment for position
     * 0.
     */
    private val startPageID: Long by lazy {
        AppMethodBeat.i(36388)
        val pageID = intent.getLongExtra("SPLASH_CONFIG_START_PAGE_ID", 0)
        AppMethodBeat.o(36388)
        pageID
    }

    /**
     * Passes all three ViewPager2 callbacks straight to NavigatorHelper. NavigatorHelper turns
     * them into the onEnter, onLeave, onSelected and onDeselected calls handled in initTabData.
     */
    private class PageChangeCallback(private val navigator: NavigatorHelper) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            AppMethodBeat.i(36390)
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            AppMethodBeat.o(36390)
        }

        override fun onPageSelected(position: Int) {
            AppMethodBeat.i(36396)
            navigator.onPageSelected(position)
            AppMethodBeat.o(36396)
        }

        override fun onPageScrollStateChanged(state: Int) {
            AppMethodBeat.i(36402)
            navigator.onPageScrollStateChanged(state)
            AppMethodBeat.o(36402)
        }
    }

    /**
     * Blends startColor at fraction 0 into endColor at fraction 1. Both colors are read once, when
     * the activity is constructed.
     */
    private val colorEvaluator = ArgbEvaluator()
    private val startColor = SkinManager2.getColor(R.color.a26)
    private val endColor = SkinManager2.getColor(R.color.a2a)


    /**
     * Each call makes a new NavigatorHelper and registers one more callback on the pager. count
     * must match the real tab count so NavigatorHelper reports valid indexes.
     */
    private fun bind(
        count: Int,
        pager2: ViewPager2,
        onNavigatorScrollListener: NavigatorHelper.OnNavigatorScrollListener
    ) {
        AppMethodBeat.i(36509)
        val navigator = NavigatorHelper()
        navigator.setTotalCount(count)
        navigator.setNavigatorScrollListener(onNavigatorScrollListener)

        pager2.registerOnPageChangeCallback(PageChangeCallback(navigator))
        AppMethodBeat.o(36509)
    }

    /**
     * Returns null when the index has no tab or the tab lacks the custom view set up in the
     * mediator callback.
     */
    private fun getIndicatorViewFromIndex(index: Int): View? {
        AppMethodBeat.i(36488)
        val view = binding.tabbar.getTabAt(index)?.customView?.findViewById<View>(R.id.indicator)
        AppMethodBeat.o(36488)
        return view
    }

    private fun getTabViewFromIndex(index: Int): TextView? {
        AppMethodBeat.i(36479)
        val view = binding.tabbar.getTabAt(index)?.customView?.findViewById<TextView>(R.id.tabName)
        AppMethodBeat.o(36479)
        return view
    }

    /**
     * Must run after the adapter is set, because the mediator reads it when attaching.
     */
    private fun initTabData(list: List<TabTag>) {
        AppMethodBeat.i(36466)
        val tabsTitle = list
        val tabLayout: TabLayout = binding.tabbar
        tabLayout.setTabRippleColorResource(R.color.a3b)
        // Called once per page when attached. position indexes tabsTitle, which is the same list
        // the adapter counts, so the two sizes agree.
        val mediator = TabLayoutMediator(tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            AppMethodBeat.i(36315)
            tab.setCustomView(R.layout.tab_item_layout)
            val nameView = tab.customView?.findViewById<TextView>(R.id.tabName)
            val indicatorView = tab.customView?.findViewById<QDUIRoundFrameLayout>(R.id.indicator)
            nameView?.text = tabsTitle[position].tagName

            // Press and disable effects are turned off, so alpha set here and in tabScaleAnim
            // alone decides whether the indicator shows.
            indicatorView?.apply {
                isEnabled = false
                setChangeAlphaWhenPress(false)
                setChangeAlphaWhenDisable(false)
            }
            // Page 0 starts out selected: full size and a visible indicator. The other tabs keep
            // the layout's text size and a hidden indicator.
            if (position == 0) {
                // 选中第一个大小
                nameView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE)
                indicatorView?.alpha = 1f
            } else {
                indicatorView?.alpha = 0f
            }
            AppMethodBeat.o(36315)
        }
        mediator.attach()
        // With one tag the header is hidden, but its single page is still shown.
        if (list.size == 1) {
            binding.tabbar.visibility = View.GONE
        }
        // Read after attach, so it counts the tabs the mediator just created.
        val tabCount = binding.tabbar.tabCount
        bind(tabCount, binding.viewPager, object : NavigatorHelper.OnNavigatorScrollListener {
            override fun onDeselected(index: Int, totalCount: Int) {
                AppMethodBeat.i(36311)
                getTabViewFromIndex(index)?.paint?.isFakeBoldText = false
                AppMethodBeat.o(36311)
            }

            override fun onSelected(index: Int, totalCount: Int) {
                AppMethodBeat.i(36302)
                getTabViewFromIndex(index)?.paint?.isFakeBoldText = true
                AppMethodBeat.o(36302)
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                AppMethodBeat.i(36286)
                // enterPercent 0.5 gives 18 + 6 × 0.5 = 21 sp, a color halfway between the two,
                // and indicator alpha 0.5.
                tabScaleAnim(getTabViewFromIndex(index), MIN_TEXT_SIZE + (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * enterPercent, getIndicatorViewFromIndex(index), enterPercent)
                AppMethodBeat.o(36286)
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                AppMethodBeat.i(36296)
                // leavePercent 0.25 gives 24 − 6 × 0.25 = 22.5 sp and a color and alpha fraction
                // of 0.75.
                tabScaleAnim(getTabViewFromIndex(index), MAX_TEXT_SIZE - (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * leavePercent, getIndicatorViewFromIndex(index), 1-leavePercent)
                AppMethodBeat.o(36296)
            }
        })
        AppMethodBeat.o(36466)
    }

    private fun initViewPagerContainer(tagList: List<TabTag>) {
        AppMethodBeat.i(36442)
        binding.viewPager.adapter = object : FragmentStateAdapter(this@QDSplashConfigActivity) {
            override fun getItemCount(): Int {
                AppMethodBeat.i(36293)
                val count = tagList.size
                AppMethodBeat.o(36293)
                return count
            }

            override fun createFragment(position: Int): Fragment {
                AppMethodBeat.i(36290)
                // Only the first page gets the requested start ID, and every other page gets 0.
                val startPageID = if (position == 0) {
                    startPageID
                } else {
                    0L
                }
                val fragment = QDSplashConfigFragment.newInstance(tagList[position].tagId, startPageID)
                fragmentList.add(fragment)
                AppMethodBeat.o(36290)
                return fragment
            }
        }
        AppMethodBeat.o(36442)
    }

    /**
     * The caller works out textSize. enterPercent runs from 0 (unselected look) to 1 (selected
     * look) and drives both the color and the indicator alpha.
     */
    private fun tabScaleAnim(tab: TextView?, textSize: Float, indicator: View?, enterPercent: Float) {
        AppMethodBeat.i(36502)
        tab?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        tab?.setTextColor(colorEvaluator.evaluate(enterPercent, startColor, endColor) as Int)
        indicator?.alpha = enterPercent
        AppMethodBeat.o(36502)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(36458)
        super.onActivityResult(requestCode, resultCode, data)
        // A current page with no matching fragment is skipped. Any exception from the lookup or
        // the forwarded call is printed and dropped so the result handling still finishes.
        try {
            (supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? QDSplashConfigFragment)
                ?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(36458)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36428)
        super.onCreate(savedInstanceState)
        setTransparent(true)
        setSwipeBackEnable(false)
        // Load the tab list, show a loading view meanwhile
        lifecycleScope.launch {
            // Shown before the request. The finally block hides it on success, on an empty list
            // and on failure.
            binding.loadingContainer.visibility = View.VISIBLE
            binding.loading.playAnimationStyle(1)
            try {
                // A failed request or a missing field ends in the catch: a toast is shown and the
                // pager is left with no adapter.
                val rsp = RetrofitManager.getServiceN().getSplashConfigTabs()
                val data = rsp.data
                val tagList = data.tagList
                // An empty list shows no pager, no tabs and no tip.
                if (!tagList.isEmpty()) {
                    // The adapter has to exist before initTabData attaches the mediator.
                    initViewPagerContainer(tagList)
                    initTabData(tagList)
                    selectedViewModel.apply {
                        // The observer is registered before the value is set, so the tip fills in
                        // from currEnable. The format receives maxLimit, the count and maxLimit
                        // again.
                        pageCountLiveData.observe(this@QDSplashConfigActivity, Observer {
                            binding.tip.text = String.format(getStringById(R.string.bra), data.maxLimit, it, data.maxLimit)
                        })
                        pageCountLiveData.value = data.currEnable
                        selectedIndex = data.maxLimit
                    }
                }
            } catch (e: Exception) {
                QDToast.show(this@QDSplashConfigActivity, R.string.cp7, 0)
                e.printStackTrace()
            } finally {
                binding.loadingContainer.visibility = View.GONE
            }
        }
        // Debounced, so repeated taps close to each other trigger only one back action.
        binding.back.setDebouncedClickListener { onBackPressed() }

        val data = HashMap<String, String>()
        configActivityData(this, data)
        AppMethodBeat.o(36428)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports each window focus change together with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
