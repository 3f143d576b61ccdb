/*
 * Looks up the EPUB chapter list for the activity's book and records on the activity whether any
 * chapters exist. It then posts to the UI thread, which clears the last-update label or fills it
 * with a fixed string.
 */
package com.jaltelio.QDReader.ui.activity

import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.tencent.matrix.trace.core.AppMethodBeat

internal class EpubDirectoryChecker(detail: BookDetail, private val activity: QDBookDetailActivity, isBookOrEpub: Boolean) : Runnable {
    override fun run() {
        AppMethodBeat.i(34017)
        val chapterManager = EpubChapterManager2.getInstance(activity.qdBookId)
        val vector = chapterManager.chapters
        // A null list and an empty list both count as no directory. The flag is set before the
        // post, so the posted block reads this value.
        activity.canShowEpubDirectory = vector != null && vector.size > 0
        activity.runOnUiThread(object: Runnable {
            override fun run() {
                AppMethodBeat.i(32699)
                if (activity.canShowEpubDirectory) {
                    // When chapters exist the label is cleared. Otherwise it shows string resource
                    // d8v.
                    activity.findViewById<TextView>(ViewIds.tvLastUpdate).text = ""
                } else {
                    activity.findViewById<TextView>(ViewIds.tvLastUpdate).text = activity.getString(R.string.d8v)
                }
                AppMethodBeat.o(32699)
            }
        })
        AppMethodBeat.o(34017)
    }

}
