/*
 * Ties the palette screen's pull-to-refresh and toolbar to the app bar's scroll state, acting as
 * the offset listener that QDUIComponentPaletteActivity registers on its AppBarLayout. Each state
 * change looks the views up again in that activity by id.
 */
package com.jaltelio.QDReader.ui.activity.component

import android.content.Context
import com.google.android.material.appbar.AppBarLayout
import com.layout.smartrefresh.SmartRefreshLayout
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.ids.ViewIds
import com.qd.ui.component.listener.AppBarStateChangeListener

class PaletteAppBarListener(context: Context, val activity : QDUIComponentPaletteActivity) : AppBarStateChangeListener(context) {
    override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
        // A null state takes the else branch, as does any state other than expanded or collapsed.
        when(state) {
            State.EXPANDED -> {
                activity.findViewById<SmartRefreshLayout>(ViewIds.swipe_refresh_layout).apply {
                    // Pull-to-refresh is allowed only from the fully expanded bar.
                    setEnabled(true)
                }
                activity.findViewById<QDUITopBar>(ViewIds.toolbar).apply{
                    setBackgroundDrawable(null)
                }
            }
            // Collapsing turns refresh off and leaves the toolbar background as it was.
            State.COLLAPSED -> {
                activity.findViewById<SmartRefreshLayout>(ViewIds.swipe_refresh_layout).apply {
                    setEnabled(false)
                }
            }
            else -> {
                activity.findViewById<QDUITopBar>(ViewIds.toolbar).apply{
                    setBackgroundDrawable(null)
                }
            }
        }
    }
}
