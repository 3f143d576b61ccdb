/*
 * Handles taps on the right, rank 3 avatar by opening that user's home page and recording the
 * click.
 */
package com.jaltelio.QDReader.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.MonthTopUserItem
import com.jaltelio.QDReader.util.NavigationHelper

internal class RightUserClickListener(
    private val item: MonthTopUserItem,
    private val view: InteractionToolHeaderView,
    middleUserHeadImg: ImageView,
    middleUserName: TextView,
    middleCount: TextView,
    leftUserHeadImg: ImageView,
    leftUserName: TextView,
    leftCount: TextView,
    rightUserHeadImg: ImageView,
    rightUserName: TextView,
    rightCount: TextView
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // A placeholder entry with userId 0 never navigates; tracking runs after the check,
        // whatever its outcome.
        if (item.userId > 0) {
            NavigationHelper.openUserHomePage(view.context, item.userId)
        }
        AppClickTracker.trackView(v)
    }
}
