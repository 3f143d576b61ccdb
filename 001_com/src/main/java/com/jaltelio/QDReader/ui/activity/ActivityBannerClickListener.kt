/*
 * Opens the banner's activity URL in QDSimpleBrowserActivity when the view is clicked, then
 * reports the clicked view to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.ActivityInfo
import com.jaltelio.QDReader.repository.entity.SubjectCard
import com.tencent.matrix.trace.core.AppMethodBeat

class ActivityBannerClickListener(
    private val info: ActivityInfo,
    card: SubjectCard,
    private val activity: SubjectCardMainActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(34409)
        // The URL comes from the ActivityInfo given at construction, and the browser is started
        // with the subject card activity as its context.
        QDSimpleBrowserActivity.start(activity, info.activityUrl)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(34409)
    }
}
