/*
 * Prepares local image files for upload, then suspends the caller until an upload dialog reports
 * results. showUpLoadingDialog first reads each file's format from its header with getImageType.
 * Files detected as GIF or WEBP pass through unchanged. Every other file, including unreadable
 * ones, is decoded and rotated by getRotateBitmap, stamped with the user's nickname by
 * addInk2BitmapFile, and rewritten as a JPEG. The resulting paths keep their original order and go
 * to UpLoadImgDialog on the main thread, and the dialog's callback resumes the suspended call.
 */
package com.jaltelio.QDReader.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.qd.ui.component.util.ViewUtils
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.image.BitmapLoader
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import com.jaltelio.QDReader.ui.dialog.UpLoadImgDialog
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException
import kotlin.jvm.JvmStatic

class ImageUploadHelper {


    companion object {
        /**
        @return 返回处理过的图片的路径
         */
        @SuppressLint("InflateParams")
        private fun addInk2BitmapFile(context: Context, file: String, tempFile: File): String {
            AppMethodBeat.i(27092)
            val bitmap = getRotateBitmap(file)
            // The stamp size is one thirty-sixth of the bitmap width, floored at 10 pixels. A
            // 720-pixel-wide image gives 20, while a 288-pixel one gives 8, which is raised to 10.
            val ratio = bitmap.width / 36f
            val inkSize = if (ratio < 10) 10f else ratio
            // The same size sets both the icon's width and height and the text size in pixels, so
            // the stamp scales with the image.
            val root = LayoutInflater.from(context).inflate(R.layout.image_ink_layout, null)
            val textView = root.findViewById<TextView>(R.id.tv)
            val imageView = root.findViewById<ImageView>(R.id.iv)
            val p = imageView.layoutParams
            p.height = inkSize.toInt()
            p.width = inkSize.toInt()
            imageView.layoutParams = p
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inkSize)
            textView.text = String.format("@%s", QDUserManager.getInstance().nickName)
            val waterMarkBitmap = ViewUtils.createViewBitmap(root)
            val canvasFull = Canvas(bitmap)
            // Draws the stamp into the bottom-right corner, inset by inkSize on both axes. For a
            // 720x1280 image, a 200x30 stamp and an inkSize of 20, the stamp's top-left corner
            // lands at 500, 1230.
            canvasFull.drawBitmap(waterMarkBitmap, bitmap.width - waterMarkBitmap.width - inkSize, bitmap.height - waterMarkBitmap.height - inkSize, null)

            var fos: FileOutputStream? = null
            try {
                if (!tempFile.parentFile.exists()) {
                    tempFile.parentFile.mkdirs()
                } else if (!tempFile.parentFile.isDirectory) {
                    tempFile.parentFile.mkdirs()
                }
                fos = FileOutputStream(tempFile)
                // A false return from compress becomes an IOException, so no path is returned for
                // a failed write.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw IOException("compress failed: " + tempFile.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Closes the trace mark before rethrowing, because the closing call at the end of
                // the method is skipped on this path.
                AppMethodBeat.o(27092)
                throw e
            } finally {
                try {
                    if (fos != null) {
                        fos.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val path = tempFile.absolutePath
            AppMethodBeat.o(27092)
            return path
        }

        /**
         * 获取图片类型
         */
        private fun getImageType(path: String): ImageHeaderParser.ImageType? {
            AppMethodBeat.i(27050)
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(path)
                val parser = DefaultImageHeaderParser()
                return parser.getType(inputStream)
            } catch (ex: Exception) {
                // Any open or read failure is logged and yields null, which the caller treats like
                // a still image to be watermarked.
                Logger.exception(ex)
            } finally {
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                    Logger.exception(e)
                }
                AppMethodBeat.o(27050)
            }

            return null
        }

        //如果有EXIF，先旋转图片角度，再加水印
        private fun getRotateBitmap(file: String): Bitmap {
            AppMethodBeat.i(27106)
            // The decoded image is copied into a mutable ARGB_8888 bitmap so that a Canvas can
            // draw the watermark onto it.
            val bitmap = BitmapFactory.decodeFile(file).copy(Bitmap.Config.ARGB_8888, true)

            // The EXIF angle is applied before stamping, so the stamp sits in the corner of the
            // upright image. If rotate returns null, the unrotated copy is used.
            val degree = BitmapLoader.readPictureDegree(file)
            val rotateBitmap = BitmapLoader.rotate("", bitmap, degree)
            val bitmap1 = rotateBitmap ?: bitmap
            AppMethodBeat.o(27106)
            return bitmap1
        }

        /**
         * 上传图片的弹窗提示，以及在上传前给图片打水印
         * [context] 上下文，[scopen] 协程域，[filePaths]需要上传图片文件路径
         */
        @JvmStatic
        suspend fun showUpLoadingDialog(context: Context, scopen: CoroutineScope, filePaths: List<String>): List<UploadImageResult> = suspendCancellableCoroutine { block ->
            scopen.launch(Dispatchers.Main) {
                AppMethodBeat.i(27304)
                try {
                    val list = ArrayList<String>()
                    // Decoding and file writes run on the IO dispatcher. The loop is sequential,
                    // so list matches the order of filePaths.
                    withContext(Dispatchers.IO) {
                    repeat(filePaths.size) { index ->
                        val filePath = filePaths[index]
                        val type = getImageType(filePath)
                        if (type == null || (type != ImageHeaderParser.ImageType.GIF && type != ImageHeaderParser.ImageType.WEBP && type != ImageHeaderParser.ImageType.WEBP_A)) {
                            // Each stamped copy is named by the current time in milliseconds
                            // inside the ink folder under the image path.
                            val tempPath = addInk2BitmapFile(context, filePath, File(StoragePaths2.getImagePath() + "ink/" + System.currentTimeMillis() + ".jpeg"))
                            list.add(tempPath)
                        } else {
                            list.add(filePath)
                        }
                    }
                    }

                    val dialog = UpLoadImgDialog(context, list, object : UpLoadImgDialog.UploadCallback {
                        override fun onUrlCallBack(linkList: MutableList<UploadImageResult>) {
                            AppMethodBeat.i(27335)
                            // Resumes showUpLoadingDialog with the dialog's links. The
                            // onCancellation lambda does nothing if the caller was already
                            // cancelled.
                            block.resume(linkList, onCancellation = {})
                            AppMethodBeat.o(27335)
                        }
                    })
                    // Back presses and outside taps cannot dismiss the dialog, which leaves its
                    // callback as the normal way to resume the caller.
                    dialog.setCancelable(false)
                    dialog.show()
                } catch (e: Exception) {
                    // Failures while processing files or showing the dialog surface as the
                    // exception of the suspended call.
                    block.resumeWithException(e)
                }
                AppMethodBeat.o(27304)
            }
        }
    }
}
