package com.jaltelio.QDReader.ui.activity

import android.view.View
import com.jaltelio.QDReader.component.rx.RxSubscriber
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.LocalBookUploadSchedule
import com.jaltelio.QDReader.ui.adapter.LAYOUT_TAGS

private class UploadObservableLambda(private val item: BookItem, private val vUpload: View, private val activity: QDLocalBookManageActivity, private val holder: LAYOUT_TAGS.ViewHolder, private val bookItem: BookItem) : () -> RxSubscriber<LocalBookUploadSchedule> {
    /**
     * Each invocation asks the activity again for an upload subscriber for item and vUpload.
     */
    override fun invoke(): RxSubscriber<LocalBookUploadSchedule> {
        return createUploadObservable()
    }
    private fun createUploadObservable(): RxSubscriber<LocalBookUploadSchedule> {
        return activity.getUploadObservable(vUpload, item)
    }
}
