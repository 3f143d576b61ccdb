/*
 * Supplies an upload-progress observer on demand. Calling the function returns the QDObserver that
 * the activity's getUploadObservable builds for the given upload view and item.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.LocalBookUploadSchedule
import com.qd.ui.component.widget.recycler.base.BaseViewHolder

private class UploadObservableLambda(private val item: BookItem, private val vUpload: View, private val activity: QDLocalBookManageActivity, private val holder: BaseViewHolder, private val bookItem: BookItem) : () -> QDObserver<LocalBookUploadSchedule> {
    override fun invoke(): QDObserver<LocalBookUploadSchedule> {
        return createUploadObservable()
    }
    private fun createUploadObservable(): QDObserver<LocalBookUploadSchedule> {
        // Nothing is cached here, so every invoke call asks the activity again, with the stored
        // view and item.
        return activity.getUploadObservable(vUpload, item)
    }
}
