/*
 * Share-item click handler that renders the crowdfunding share layout into a PNG and then opens
 * the chosen share target. It shows the activity's loading dialog and asks the activity to build
 * the layout. In the callback it captures that view, then decorates and saves it inside an
 * Observable bound to the activity lifecycle. The observer dismisses the loading dialog on both
 * outcomes, showing a toast on error and calling shareDialogBuilder.selectItem on success.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import android.graphics.Bitmap
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.text.SimpleDateFormat
import java.util.Date

class ShareCrowdFundingItemClickListener(private val activity: CrowdFundingActivity, private val shareDialogBuilder: ShareDialogBuilder):
    QDShareMoreView.ShareItemClickListener {
    override fun onShareItemClick(shareItem: ShareItem?, shareTarget: Int) = AppMethodBeat.i(36115).run {
        activity.loadingDialog.show()
        // The capture work starts only when generateShareView calls back with the layout view.
        activity.generateShareView { layoutView ->
            AppMethodBeat.i(36054)
            Observable.create(object : ObservableOnSubscribe<String> {
                @Throws(Exception::class)
                override fun subscribe(emitter: ObservableEmitter<String>) = AppMethodBeat.i(36106).run {
                    // The file name has one-second resolution, so two captures within the same
                    // second write to the same path.
                    val imageName =
                        SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(Date())
                    val path = StoragePaths2.getImagePath() + "/capture_funding_$imageName.png"
                    val bitmap = ViewUtils.createViewBitmap(layoutView)
                    val sharePicBitmap: Bitmap?
                    val desiredCornerRadius = intToPixels(12)
                    // Passes intToPixels(36), intToPixels(64), theme colour n3 and a corner radius
                    // of intToPixels(12) to decorateBitmap. A null result sends an error to
                    // onError instead of emitting.
                    sharePicBitmap = ViewCaptureUtil.decorateBitmap(
                        bitmap,
                        intToPixels(36),
                        intToPixels(64),
                        getThemeColor(R.color.n3),
                        desiredCornerRadius.toFloat(),
                        0f,
                        0
                    )
                    if (sharePicBitmap != null) {
                        val saved = ViewCaptureUtil.saveBitmapAsPng(
                            sharePicBitmap,
                            path
                        )
                        // The decorated bitmap is freed right after the write, before anything is
                        // emitted.
                        sharePicBitmap.recycle()
                        var sharePic = ""
                        if (saved) {
                            sharePic = "sdcard://$path"
                        }
                        shareItem!!.ImageUrls = arrayOf(sharePic)
                        shareItem.ShareBitmap = true
                        emitter.onNext(sharePic)
                    } else {
                        emitter.onError(Throwable("截图失败"))
                    }
                    // The raw capture is recycled on both branches, after decorateBitmap has
                    // finished with it.
                    bitmap?.recycle()
                    AppMethodBeat.o(36106)
                }
            }).compose(activity.bindToLifecycle<String>())
                .netToMain()
                .subscribe(object : QDObserver<String>() {
                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(35953)
                        activity.loadingDialog.dismiss()
                        QDToast.show(activity, activity.getString(R.string.c3q), false)
                        AppMethodBeat.o(35953)
                    }

                    override fun onNext(shareUrl: String) {
                        AppMethodBeat.i(35945)
                        activity.loadingDialog.dismiss()
                        shareDialogBuilder.selectItem(shareTarget)
                        AppMethodBeat.o(35945)
                    }
                })
            AppMethodBeat.o(36054)
        }
        AppMethodBeat.o(36115)
    }
}
