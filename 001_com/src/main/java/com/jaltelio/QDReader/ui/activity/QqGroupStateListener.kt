/*
 * Reacts to the collapsed text view expanding or collapsing: it shows or hides the QQ group layout
 * to match, and on each expansion sends one exposure report per group.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.LinearLayout
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.QQGroup
import com.tencent.matrix.trace.core.AppMethodBeat

internal class QqGroupStateListener(
    private val qqGroups: List<QQGroup>,
    private val activity: QDBookDetailActivity,
    isFirstLoad: Boolean
) : QDUICollapsedTextView.OnStateChangedListener {
    /**
     * 折叠展开状态回调
     *
     * @param isExpanded 是否展开，true是展开，false是折叠
     */
    override fun onStateChanged(isExpanded: Boolean) {
        AppMethodBeat.i(33350)
        val qqGroupLayout = activity.findViewById<LinearLayout>(ViewIds.qqGroupLayout)
        // GONE rather than INVISIBLE, so the collapsed layout takes no space.
        qqGroupLayout.visibility = if (isExpanded) View.VISIBLE else View.GONE
        if (isExpanded) {
            // Reports repeat on every expansion, not only the first; an empty group list shows the
            // layout but reports nothing.
            for (item in qqGroups) {
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookDetailActivity")
                        .setPdt("1")
                        .setPdid(activity.qdBookId.toString())
                        .setCol("jiaqun")
                        .setDt("56")
                        .setDid(item.groupId.toString())
                        .buildCol()
                )
            }
        }
        AppMethodBeat.o(33350)
    }
}
