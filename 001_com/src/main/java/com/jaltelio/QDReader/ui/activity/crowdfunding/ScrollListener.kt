/*
 * Fades the crowdfunding top bar in as the list scrolls, finding each view in the activity by id
 * on every scroll event. One scroll fraction sets the bar background alpha, the title alpha and
 * the inverse alpha of the back and share button backgrounds, and picks the tint of both icons.
 * The status bar style flips only at full opacity.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp
import kotlin.math.min
import kotlin.math.roundToInt

class ScrollListener(private val refreshLayout: QDSuperRefreshLayout, private val activity: CrowdFundingActivity) :
    QDSuperRefreshLayout.OnQDScrollListener {

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) = AppMethodBeat.i(36056).run {
        // The top bar fades in over the first 68dp of scrolling
        val temp =
            min(1f, activity.findViewById<QDSuperRefreshLayout>(ViewIds.smartRefreshLayout).qdRecycleView.computeVerticalScrollOffset() / getDp(68).toFloat())
        // The status bar style changes only once the bar is fully opaque, and night mode passes
        // the opposite flag.
        val result = temp == 1f
        if (QDThemeManager.getNightMode() == 1) {
            StatusBarUtil.setStatusBarDarkMode(activity, result.not())
        } else {
            StatusBarUtil.setStatusBarDarkMode(activity, result)
        }
        val webBarBg = activity.findViewById<LinearLayout>(ViewIds.cfTopBarBg)
        val colorDrawable = activity.colorDrawable
        // Alpha follows the fraction: an offset of 34dp gives temp 0.5 and 127.5, rounded to 128.
        // The alpha is set on the drawable held by the activity before it becomes the background.
        colorDrawable.alpha = (255 * temp).roundToInt()
        webBarBg.background = colorDrawable
        val title = activity.findViewById<TextView>(ViewIds.cfTopTitle)
        title.alpha = temp
        activity.apply {
            // The button backgrounds fade out as the bar fades in, so they reach alpha 0 when temp
            // is 1.
            findViewById<FrameLayout>(ViewIds.cfShareBg).alpha = 1 - temp
            findViewById<FrameLayout>(ViewIds.cfBackBg).alpha = 1 - temp
            // Both icons are re-tinted on every scroll with the colour activity.colorLerp gives
            // for the same fraction, and each drawable is reloaded from resources.
            DrawableTintHelper.applyTintedDrawable(
                this,
                findViewById<ImageView>(ViewIds.cfBack),
                ContextCompat.getDrawable(refreshLayout.context, R.drawable.vector_arrow_left),
                activity.colorLerp(temp)
            )
            DrawableTintHelper.applyTintedDrawable(
                this,
                findViewById<ImageView>(ViewIds.cfShare),
                ContextCompat.getDrawable(refreshLayout.context, R.drawable.vector_fenxiang),
                activity.colorLerp(temp)
            )
        }
        AppMethodBeat.o(36056)
    }


    /**
     * Scroll state changes are ignored; only the offset read in onScrolled matters.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView?, i: Int) {
    }
}
