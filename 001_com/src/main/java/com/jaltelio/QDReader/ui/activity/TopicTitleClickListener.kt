/*
 * Logs a click event for the topic page's tab strip on every tab title tap; the tapped position is
 * not recorded.
 */
package com.jaltelio.QDReader.ui.activity

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem

internal object TopicTitleClickListener : QDUIViewPagerIndicator.OnTitleClickedListener {
    override fun onTitleClicked(position: Int) {
        AutoTracker.track(AutoTrackerItem.Builder().setPn("TopicGatherActivity").setBtn("qdViewPagerIndicator").buildClick())
    }
}
