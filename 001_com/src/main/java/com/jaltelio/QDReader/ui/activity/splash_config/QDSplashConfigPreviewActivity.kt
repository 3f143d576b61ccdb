/*
 * Shows a full-screen, swipeable preview of splash papers passed in through the intent, and
 * returns the edited state to the caller. The companion start method packs the arguments into
 * extras. onCreate builds a ViewPager2 with one fragment per page, keeps the title reading
 * "current/total", and seeds the shared SplashConfigPaperViewModel. finish sends the view model's
 * page count and paper list back as the result, so the view model is the state that outlives the
 * screen.
 */
package com.jaltelio.QDReader.ui.activity.splash_config

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.binding.SplashConfigPreviewBinding
import com.jaltelio.QDReader.repository.entity.dressup.BootPaper
import com.jaltelio.QDReader.repository.entity.dressup.SplashConfigPageBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

private const val KEY_CURRENT_SIZE = "CURRENT_SIZE"

private const val KEY_MAX_SIZE = "MAX_SIZE"

private const val KEY_PAGES = "PAGES"

private const val KEY_POSITION = "POSITION"

class QDSplashConfigPreviewActivity : BaseBindingActivity<SplashConfigPreviewBinding>() {

    companion object {
        fun start(
            context: Context,
            currentSize: Int,
            maxSize: Int,
            pageBean: SplashConfigPageBean,
            position: Int
        ) {
            // Each AppMethodBeat.i/o pair with the same number brackets a method body for Matrix
            // method tracing.
            AppMethodBeat.i(36271)
            // The cast throws unless the caller passes a BaseActivity, so a plain application
            // Context cannot launch this screen.
            val activity = context as BaseActivity
            val intent = Intent(context, QDSplashConfigPreviewActivity::class.java).apply {
                putExtra(KEY_POSITION, position)
                putExtra(KEY_CURRENT_SIZE, currentSize)
                putExtra(KEY_MAX_SIZE, maxSize)
                putExtra(KEY_PAGES, pageBean)
            }
            // The caller must match this request code in its result handling to read back the size
            // and pages extras set in finish.
            activity.startActivityForResult(intent, 10086)
            AppMethodBeat.o(36271)
        }
    }

    /**
     * Lazy, so the extra is read on first use; a missing extra gives page 0.
     */
    private val anchorPosition by lazy {
        AppMethodBeat.i(36267)
        val result = intent.getIntExtra(KEY_POSITION, 0)
        AppMethodBeat.o(36267)
        result
    }

    val viewModel by viewModels<SplashConfigPaperViewModel>()

    /**
     * The cast has no null check, so a launch without the pages extra fails on first access, which
     * is the adapter's item count or the view model seeding.
     */
    val pagesData: List<BootPaper> by lazy {
        AppMethodBeat.i(36279)
        val pages = intent.getSerializableExtra(KEY_PAGES) as SplashConfigPageBean
        AppMethodBeat.o(36279)
        pages.bootPapers
    }

    /**
     * The result is set before super.finish so it is delivered to the caller, under the same keys
     * the launch used.
     */
    override fun finish() {
        AppMethodBeat.i(36346)
        Intent().let {
            it.putExtra(KEY_CURRENT_SIZE, viewModel.pageCount)
            it.putExtra(KEY_PAGES, SplashConfigPageBean(viewModel.bootPaperList))
            setResult(RESULT_OK, it)
        }
        super.finish()
        AppMethodBeat.o(36346)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36331)
        super.onCreate(savedInstanceState)
        setTransparent(true)
        setSwipeBackEnable(false)

        with(binding) {
            close.setOnClickListener { view ->
                AppMethodBeat.i(36330)
                finish()
                AppClickTracker.trackClick(view)
                AppMethodBeat.o(36330)
            }
            // Rounds the page-counter label's outline with 12dp corners.
            RoundedOutlineHelper(title, 12.dp).applyRoundedOutline()
            viewPager.adapter = object : FragmentStateAdapter(this@QDSplashConfigPreviewActivity) {
                override fun getItemCount(): Int {
                    AppMethodBeat.i(36328)
                    // The page count comes from the intent list, not the view model list, so edits
                    // in the view model do not change how many pages can be swiped.
                    val pageSize = pagesData.size
                    AppMethodBeat.o(36328)
                    return pageSize
                }

                override fun createFragment(position: Int): Fragment {
                    AppMethodBeat.i(36321)
                    val fragment = QDSplashConfigPreviewFragment.create(position)
                    AppMethodBeat.o(36321)
                    return fragment
                }
            }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(36350)
                    // Shows a one-based position; on the third of five pages the title reads
                    // "3/5".
                    title.text = "${viewPager.currentItem + 1}/${pagesData.size}"
                    AppMethodBeat.o(36350)
                }
            })
            // The callback is registered before this jump so that moving to the anchor page can
            // update the title.
            viewPager.setCurrentItem(anchorPosition)
        }

        viewModel.apply {
            // The list is built from the intent only when the view model holds no state yet, so
            // it holds exactly the incoming pages without duplicates and keeps edits across recreation.
            if (savedInstanceState == null || bootPaperList.isEmpty()) {
                bootPaperList.clear()
                bootPaperList.addAll(pagesData)
                selectedIndex = intent.getIntExtra(KEY_MAX_SIZE, 0)
                pageCountLiveData.value = intent.getIntExtra(KEY_CURRENT_SIZE, 0)
            }

            // Bound to this activity's lifecycle; while something is selected the title and close
            // button fade fully out, and they fade back in when the selection clears.
            hasSelectionLiveData.observe(this@QDSplashConfigPreviewActivity) {
                AppMethodBeat.i(36383);
                if (it) {
                    binding.title.animate().alpha(0f)
                    binding.close.animate().alpha(0f)
                } else {
                    binding.title.animate().alpha(1f)
                    binding.close.animate().alpha(1f)
                }
                AppMethodBeat.o(36383)
            }
        }
        configActivityData(this, HashMap())
        AppMethodBeat.o(36331)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
