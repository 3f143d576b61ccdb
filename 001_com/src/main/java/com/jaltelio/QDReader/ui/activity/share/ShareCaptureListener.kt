/*
 * Handles a share-item click by saving the activity's root layout as a PNG, then passing the
 * clicked position to the dialog's share call. The loading dialog shown first is dismissed on both
 * the error path and the success path.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.widget.RelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.core.config.AppConfig2
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.ui.dialog.ShareDialog
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.text.SimpleDateFormat
import java.util.Date

internal class ShareCaptureListener(val dialog: ShareDialog, val activity: BookGradeShareActivity) : QDShareMoreView.ShareItemClickListener {
    override fun onShareItemClick(item: ShareItem?, position: Int) {
        activity.loadingDialog.show()
        val observable = Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(it: ObservableEmitter<String>) {
                // The timestamp only goes down to the second, so two clicks within the same second
                // write to the same path.
                val sdf = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss")
                val filePath = "${AppConfig2.getImageDir()}/capture_book_grade_${sdf.format(Date())}.png"
                ViewCaptureUtil.saveViewAsPng(activity.findViewById<RelativeLayout>(ViewIds.layoutRoot), filePath, 720, 0)
                activity.imgUrls[0] = "sdcard://$filePath"
                it.onNext(activity.imgUrls[0]!!)
            }
        })
                .compose(activity.bindToLifecycle())
        // The capture runs through netToMain; on error, the loading dialog is dismissed and a
        // toast is shown.
        netToMain(observable).subscribe(object : QDObserver<String>() {
            override fun onError(th: Throwable) {
                activity.loadingDialog.dismiss()
                QDToast.show(activity, activity.getString(R.string.bal), false)
            }

            override fun onNext(filePath: String) {
                onCaptureSaved(filePath)
            }

            private fun onCaptureSaved(filePath: String) {
                activity.loadingDialog.dismiss()
                // Uses position as captured from onShareItemClick, not the emitted path.
                dialog.share(position)
            }

        })
    }
}
