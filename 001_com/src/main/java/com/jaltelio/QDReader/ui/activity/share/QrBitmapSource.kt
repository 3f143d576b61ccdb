/*
 * Acts as an RxJava source for the share screen's QR image: on subscription it passes the url, a
 * 64dp square size, a logo decoded from the activity's resources and a fixed colour to
 * BitmapComposer.loadBitmap, then emits the returned bitmap.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.util.BitmapComposer

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class QrBitmapSource(private val url: String, private val activity: ChapterCommentShareActivity) : ObservableOnSubscribe<Bitmap> {

    /**
     * Emits one bitmap and never calls onComplete; anything thrown here reaches the observer's
     * onError.
     */
    override fun subscribe(e: ObservableEmitter<Bitmap>) {
        e.onNext(
                BitmapComposer.loadBitmap(url,
                        DisplayUtil.dp2px(64f),
                        DisplayUtil.dp2px(64f),
                        BitmapFactory.decodeResource(activity.resources, R.drawable.share_qrcode_logo), Color.parseColor("#ed424b"))
        )
    }

}
