/*
 * Shows a preview of one splash paper, chosen by the position in the fragment's arguments, using
 * paper data from a view model shared with the host activity. Tapping the image flips the shared
 * selection flag, and each page's observer then slides the bottom bar and tip down by bottomHeight
 * or back to zero. Data loads on the first resume only. Later resumes apply a paper state saved in
 * preferences to the matching paper and redraw the button.
 */
package com.jaltelio.QDReader.ui.activity.splash_config

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.SplashConfigPreviewBinding2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp

class QDSplashConfigPreviewFragment : Fragment() {
    private var _binding: SplashConfigPreviewBinding2? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private val dataViewModel: SplashConfigPaperViewModel by activityViewModels()
    private val position by lazy {
        // Falls back to 0 when the fragment has no arguments, which happens when it is built
        // without create.
        arguments?.getInt(ARGS_BUNDLE) ?: 0
    }
    /**
     * Set on the first resume so that loadData and the page tracking call run once for this
     * instance.
     */
    private var isLoaded = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SplashConfigPreviewBinding2.inflate(inflater, container, false)
        dataViewModel.hasSelectionLiveData.observe(viewLifecycleOwner) { hasSelection ->
            if (hasSelection) {
                // Animates only when the page is resumed and the bar is not already at its target.
                // Otherwise the position is set at once, so a page that is not resumed moves
                // without animation.
                if (binding.bottomContainer.translationY != bottomHeight
                    && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    binding.bottomContainer.animate().translationY(bottomHeight)
                    binding.tip.animate().translationY(bottomHeight)
                } else {
                    binding.bottomContainer.translationY = bottomHeight
                    binding.tip.translationY = bottomHeight
                }
            } else {
                if (binding.bottomContainer.translationY != 0f
                    && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    binding.bottomContainer.animate().translationY(0f)
                    binding.tip.animate().translationY(0f)
                } else {
                    binding.bottomContainer.translationY = 0f
                    binding.tip.translationY = 0f
                }
            }
        }
        return binding.rootLayout
    }

    @SuppressLint("SetTextI18n")
    private fun loadData(position: Int) {
        // The position must be a valid index into bootPaperList; no bounds check is done here.
        val bootPaper = dataViewModel.bootPaperList[position]
        with(binding) {
            YWImageLoader.loadImage(image, bootPaper.imageUrl)
            image.setOnClickListener {
                toggleBottom()
            }
            // Registered against the fragment's lifecycle, and not the view's, each time loadData
            // runs.
            dataViewModel.pageCountLiveData.observe(this@QDSplashConfigPreviewFragment) { current ->
                tip.text = getStringById(R.string.bra).format(
                    dataViewModel.pageCount,
                    current,
                    dataViewModel.pageCount
                )
                button.isVisible = true
                makeSplashConfigBtn(button, bootPaper, dataViewModel, 1)
            }
            // A value of 1 picks one logo drawable; any other value picks the other.
            if (bootPaper.isDarkLogo == 1) {
                logo.setImageResource(R.drawable.aji)
            } else {
                logo.setImageResource(R.drawable.ajh)
            }
        }
    }

    private fun toggleBottom() {
        // A null value counts as true, so the first tap stores false and the bar returns to
        // translation 0.
        val hasSelection = dataViewModel.hasSelectionLiveData.value ?: true
        dataViewModel.hasSelectionLiveData.value = !hasSelection
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The class name prefixes the argument key.
         */
        val ARGS_BUNDLE = "${QDSplashConfigPreviewFragment::class.java.name}:Bundle"

        /**
         * The distance, 108 converted by the dp extension, that the bottom bar and tip move while
         * a selection is active.
         */
        val bottomHeight = 108f.dp
        fun create(position: Int) =
            QDSplashConfigPreviewFragment().apply {
                arguments = Bundle().apply { putInt(ARGS_BUNDLE, position) }
            }
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            loadData(position)
            AutoTracker.trackPage(
                AutoTrackerItem.Builder()
                    .setPn("QDSplashConfigPreviewFragment")
                    .buildPage()
            )
        } else {
            // Apply a paper state stored while this page was in the background, then clear it
            val id: String = PreferenceUtils.getString(activity, "QDSPlashConfigID", "")
            // An empty id means no state is waiting to be applied.
            if (id.isEmpty()) return
            if (id.toLong() > 0) {
                val state: Int = PreferenceUtils.getInt(activity, "QDSPlashConfigState", 0)
                // Only state 1 is applied and cleared; any other state leaves both preferences in
                // place.
                if (state == 1) {
                    dataViewModel.bootPaperList.find { it.paperId == id.toLong() }?.isObtain = state
                    // Redraws the button for this page's own paper, whichever paper matched the
                    // id.
                    makeSplashConfigBtn(binding.button, dataViewModel.bootPaperList[position], dataViewModel,1)
                    // Both keys are removed so that later resumes do not apply the same state
                    // again.
                    PreferenceUtils.removePref(activity, "QDSPlashConfigID")
                    PreferenceUtils.removePref(activity, "QDSPlashConfigState")
                }
            }
        }
    }
}
