/*
 * Supplies an Observable source that emits one bitmap built from the url, a decoded drawable and a
 * color, sized 64 dp square.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.util.BitmapComposer
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class QrCodeEmitter(private val url: String, private val activity: BookGradeShareActivity) : ObservableOnSubscribe<Bitmap> {
    /**
     * Emits a single onNext and never onComplete, so the stream stays open after the bitmap
     * arrives.
     */
    override fun subscribe(it: ObservableEmitter<Bitmap>) {
        it.onNext(BitmapComposer.loadBitmap(url,
                DisplayUtil.dp2px(64f),
                DisplayUtil.dp2px(64f),
                BitmapFactory.decodeResource(activity.resources, R.drawable.a_g), activity.resources.getColor(R.color.jw)))
    }
}
