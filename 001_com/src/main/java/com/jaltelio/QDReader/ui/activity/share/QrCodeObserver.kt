/*
 * Shows the emitted bitmap in the holder's QR image view, and only logs on failure.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.annotation.SuppressLint
import android.graphics.Bitmap

import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.core.util.Logger

internal class QrCodeObserver(private val holder: ChapterCommentShareActivity.ViewHolder) : QDObserver<Bitmap>() {

    @SuppressLint("SimpleDateFormat")
    override fun onNext(t: Bitmap) {
        holder.qrCodeView.setImageBitmap(t)
    }

    /**
     * The view is left unchanged here, so no QR image appears when loading fails.
     */
    override fun onError(t: Throwable) {
        Logger.exception(t)
        Logger.e("qrshare", "生成二维码失败")
    }

}
