/*
 * Reads a file's image dimensions for Glide without decoding pixels, and reports them as the image
 * appears after EXIF rotation. It accepts every file and returns the bounds-only
 * BitmapFactory.Options wrapped in a resource.
 */
package com.qd.ui.component.extras

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File

/**
 * 解码图片尺寸（按 EXIF 方向交换宽高）
 */
class BitmapSizeDecoder : ResourceDecoder<File, BitmapFactory.Options> {

    override fun handles(source: File, options: Options): Boolean {
        AppMethodBeat.i(74306)
        AppMethodBeat.o(74306)
        return true
    }

    override fun decode(source: File,
                        width: Int,
                        height: Int,
                        options: Options): Resource<BitmapFactory.Options>? {
        AppMethodBeat.i(74313)
        val opt = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight and returns no bitmap, so the result
        // of decodeFile is ignored.
        opt.inJustDecodeBounds = true
        BitmapFactory.decodeFile(source.absolutePath, opt)
        val exifI = ExifInterface(source)
        // A missing orientation tag counts as 1, the normal orientation.
        val ori = exifI.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt() ?: 1
        // 6 and 8 are the EXIF orientations that turn the image a quarter turn, so a stored
        // 4000x3000 image is reported as 3000x4000.
        if (ori == 6 || ori == 8) {
            val temp = opt.outHeight
            opt.outHeight = opt.outWidth
            opt.outWidth = temp
        }
        val rt = SimpleResource<BitmapFactory.Options>(opt)
        AppMethodBeat.o(74313)
        return rt
    }
}
