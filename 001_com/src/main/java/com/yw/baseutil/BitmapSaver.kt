/*
 * Writes a Bitmap to the given path as a PNG at quality 100. It creates any missing parent
 * directories first. It reports the outcome as a Boolean instead of throwing. Every return path
 * closes the AppMethodBeat.i bracket with the matching o call.
 */
@file:JvmName("BitmapSaver")

package com.yw.baseutil

import android.graphics.Bitmap
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 保存图片
 *
 * @param bitmap   图片
 * @param filepath 文件路径
 */
fun saveBitmap(bitmap: Bitmap, filepath: String): Boolean {
    AppMethodBeat.i(112716)
    if(filepath.isEmpty()){
        AppMethodBeat.o(112716)
        return false
    }
    var fos: FileOutputStream? = null
    try {
        val file = File(filepath)

        // A bare file name has no parent, so it is rejected with false.
        val parentFile = file.parentFile
        if (parentFile == null) {
            AppMethodBeat.o(112716)
            return false
        }

        if (!parentFile.exists() || !parentFile.isDirectory) {
            parentFile.mkdirs()
        }

        fos = FileOutputStream(filepath)
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
            AppMethodBeat.o(112716)
            return false
        }
        fos.flush()
    } catch (e: Exception) {
        e.printStackTrace()
        AppMethodBeat.o(112716)
        return false
    } finally {
        if (fos != null) {
            try {
                fos.close()
                // Recycling happens whenever the stream was opened, including when compress
                // returned false, so the caller's bitmap can't be used after this call.
                bitmap.recycle()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
    }
    AppMethodBeat.o(112716)
    return true
}
