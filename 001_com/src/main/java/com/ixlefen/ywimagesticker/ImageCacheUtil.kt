/*
 * Helpers for sticker image files on local storage. buildStickerPath yields a PNG path under a
 * meme or stickers folder and creates that folder. cacheImageToFile downloads an image and saves
 * it at such a path when no file is there yet. Saving runs in two asynchronous hops, the Glide
 * load and then an IO pool task, so callers return before the file exists.
 */
package com.ixlefen.ywimagesticker

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.File
import java.io.FileOutputStream

/**
 * @param normalFilename 缓存文件
 * @param url            原始url
 * @param context        上下文
 */
fun cacheImageToFile(normalFilename: String, url: String, context: Context) {
    AppMethodBeat.i(108044)
    // With DiskCacheStrategy.NONE Glide keeps no disk copy of its own, so the PNG written below is
    // the only file this call produces.
    val glideOptions =
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
            .fitCenter()
    val normalFile = File(normalFilename)
    // An existing file ends the call at once, and because a partly written file is deleted on
    // failure, a later call for the same path tries again.
    if (!normalFile.exists()) {
        Glide.with(context).asBitmap()
            .load(url)
            .apply(glideOptions).into(
                object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        AppMethodBeat.i(108519)
                        ThreadPools.getIoPool().submit(Runnable {
                            AppMethodBeat.i(107294)
                            var out: FileOutputStream? = null
                            var written = false
                            try {
                                out = FileOutputStream(File(normalFilename))
                                // compress can return false without throwing; that result still
                                // sends the file to deletion in the finally block.
                                written = resource.compress(Bitmap.CompressFormat.PNG, 100, out)
                                out.flush()
                            } catch (e: Exception) {
                                // Failures are printed and the incomplete file is removed. The caller
                                // is never told whether the file was written.
                                written = false
                                e.printStackTrace()
                            } finally {
                                if (!written) {
                                    File(normalFilename).delete()
                                }
                                out?.close()
                            }
                            AppMethodBeat.o(107294)
                        })
                        AppMethodBeat.o(108519)
                    }
                })
    }
    AppMethodBeat.o(108044)
}

fun buildStickerPath(type: Int, imageType: String, id: Long): String {
    AppMethodBeat.i(108050)
    // Type 0 selects the meme folder; any other value selects the stickers folder.
    val dirPath: String = when (type) {
        0 -> {
            StoragePaths2.getRootDir() + "image_sticker/meme/"
        }
        else -> {
            StoragePaths2.getRootDir() + "image_sticker/stickers/"
        }
    }
    val dir = File(dirPath)
    if (!dir.exists() || !dir.isDirectory) {
        dir.mkdirs()
    }
    // For example type 0, imageType Normal and id 42 give the root dir string followed by
    // image_sticker/meme/Normal42.png.
    val path = "$dirPath$imageType$id.png"
    AppMethodBeat.o(108050)
    return path
}
