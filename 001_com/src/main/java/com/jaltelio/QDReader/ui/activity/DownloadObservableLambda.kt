/*
 * Supplies a download-progress observer on demand. Calling the function returns the QDObserver
 * that the activity's getDownloadObserver builds for the given download view and item.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.LocalBookDownloadSchedule
import com.qd.ui.component.widget.recycler.base.BaseViewHolder

private class DownloadObservableLambda(private val item: BookItem, private val vDownload: View, private val activity: QDLocalBookManageActivity, private val holder: BaseViewHolder, private val bookItem: BookItem) : () -> QDObserver<LocalBookDownloadSchedule> {
    override fun invoke(): QDObserver<LocalBookDownloadSchedule> {
        return createDownloadObservable()
    }
    private fun createDownloadObservable(): QDObserver<LocalBookDownloadSchedule> {
        // Nothing is cached here, so every invoke call asks the activity again, with the stored
        // view and item.
        return activity.getDownloadObserver(vDownload, item)
    }
}
