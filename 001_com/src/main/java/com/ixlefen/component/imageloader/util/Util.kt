/*
 * Static helpers for an image loading component: dp and px conversion, file and directory
 * utilities, permission checks, network checks, and bitmap and drawable checks. Storage paths
 * build on each other: getImageSavePath extends getAppDataPath, and each one creates its directory
 * through createOrExistsDir before returning. The network checks read the context from
 * YWImageComponent.config and return false while that context is null. Every method wraps its body
 * in an AppMethodBeat.i/o pair with one id, and each early return or throw calls o first.
 */
package com.ixlefen.component.imageloader.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import androidx.annotation.Px
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageComponent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class Util {
    companion object {
        @JvmStatic
        private fun getAppDataPath(context: Context?): String {
            AppMethodBeat.i(105068)
            var dataPath: String
            // Internal filesDir is used only when external storage is not mounted and a context
            // exists; otherwise the result is "<external root>/<package name>". Neither branch
            // ends with a separator.
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
                && context != null
            ) {
                val dir = context.filesDir
                dataPath = "${dir.absolutePath}${File.separator}${context.packageName}"
            } else {
                dataPath = StringBuilder().apply {
                    append(Environment.getExternalStorageDirectory().absolutePath)
                    append(File.separator)
                    append(context?.packageName)
                }.toString()
            }
            // The result of mkdirs is ignored, so the path is returned even if the directory could
            // not be created.
            createOrExistsDir(dataPath)
            AppMethodBeat.o(105068)
            return dataPath
        }

        /**
         * 检查是否有某个权限
         */
        @JvmStatic
        fun checkPermission(context: Context?, permission: String): Boolean {
            AppMethodBeat.i(105032)
            // On M and later the runtime check is used, and a null context gives false because
            // null never equals PERMISSION_GRANTED. Below M the PackageManager reports the
            // install-time grant.
            val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            } else {
                context != null && context.packageManager?.checkPermission(permission, context.packageName) == PackageManager.PERMISSION_GRANTED
            }
            AppMethodBeat.o(105032)
            return granted
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(src: File?, dest: File?): Boolean {
            AppMethodBeat.i(105082)
            // File equality compares path strings, so the same path given for both source and
            // destination returns false before any disk access.
            if (src == null || dest == null || src == dest) {
                AppMethodBeat.o(105082)
                return false
            }

            var currentSuccess = false
            // A missing source, or a source that is a directory, returns false. Only
            // FileNotFoundException is caught; other IOExceptions reach the caller after finally
            // closes both streams.
            if (src.exists() && src.isFile) {
                var input: InputStream? = null
                var out: OutputStream? = null
                try {
                    input = FileInputStream(src)
                    out = BufferedOutputStream(FileOutputStream(dest))
                    val buffer = ByteArray(8 * 1024)
                    var len = input.read(buffer, 0, buffer.size)
                    // read returns -1 at end of file and otherwise the count of bytes read, at
                    // most 8 KB, which is written out unchanged.
                    while (len != -1) {
                        out.write(buffer, 0, len)
                        len = input.read(buffer, 0, buffer.size)
                    }
                    currentSuccess = true
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } finally {
                    input?.close()
                    out?.close()
                }
            }
            AppMethodBeat.o(105082)
            return currentSuccess
        }

        @JvmStatic
        fun createOrExistsDir(dataPath: String) {
            AppMethodBeat.i(105074)
            val dir = File(dataPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            AppMethodBeat.o(105074)
        }

        /**
         * dp转px
         */
        @JvmStatic
        fun dip2px(context: Context, dip: Int): Int {
            AppMethodBeat.i(105003)
            // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
            // density 2.75 gives 27.5 + 0.5 = 28.
            val i = (dip * context.resources.displayMetrics.density + 0.5f).toInt()
            AppMethodBeat.o(105003)
            return i
        }

        /**
         * Float overload with the same rounding, for fractional dp values such as 0.5.
         */
        fun dip2px(context: Context, dip: Float): Int {
            AppMethodBeat.i(105014)
            val scale = context.resources.displayMetrics.density
            val i = (dip * scale + 0.5f).toInt()
            AppMethodBeat.o(105014)
            return i
        }

        /**
         * 获取图片的保存路径
         */
        @JvmStatic
        fun getImageSavePath(context: Context?): String {
            AppMethodBeat.i(105037)
            // Unlike getAppDataPath, this path ends with a separator, "<app data path>/Images/",
            // so a file name can be appended directly.
            var path = StringBuilder().apply {
                append(getAppDataPath(context))
                append(File.separator)
                    .append("Images")
                    .append(File.separator)
            }.toString()
            createOrExistsDir(path)
            AppMethodBeat.o(105037)
            return path
        }

        @JvmStatic
        fun getMaskDrawable(context: Context, maskId: Int): Drawable {
            AppMethodBeat.i(105024)
            val maskDrawable =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(maskId)
                } else {
                    context.resources.getDrawable(maskId)
                }
            if (maskDrawable != null) {
                AppMethodBeat.o(105024)
                return maskDrawable
            } else {
                AppMethodBeat.o(105024)
                throw IllegalArgumentException("maskId is invalid")
            }
        }

        @JvmStatic
        fun isEmptyBitmap(src: Bitmap?): Boolean {
            AppMethodBeat.i(105026)
            // A null bitmap and a bitmap with zero width or height both count as empty.
            val isEmpty = null == src || src.width == 0 || src.height == 0
            AppMethodBeat.o(105026)
            return isEmpty
        }

        /**
         * 判断是否是外部获取的图片路径
         * @param path 判断的路径对象
         * @return true 是；false 不是
         */
        @JvmStatic
        fun isExternalPath(path: String): Boolean {
            AppMethodBeat.i(105051)
            // This is a substring match. It is true if the path contains the system root directory
            // path anywhere, or the external storage path while that storage is mounted. An
            // external path with storage unmounted gives false.
            var isNeedPermission = path.contains(Environment.getRootDirectory().absolutePath)
            if (!isNeedPermission) {
                isNeedPermission = path.contains(Environment.getExternalStorageDirectory().absolutePath) &&
                        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            }
            AppMethodBeat.o(105051)
            return isNeedPermission
        }

        /**
         * 检测网络是否可用
         * @return 是否有可用网络
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun isNetworkReachable(): Boolean {
            AppMethodBeat.i(105097)
            val context = YWImageComponent.config.context
            if (context == null) {
                AppMethodBeat.o(105097)
                return false
            }
            // activeNetworkInfo is null when there is no default network, and that case returns
            // false. Otherwise the result is isAvailable, not isConnected.
            var mNetworkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (mNetworkInfo != null) {
                val isAvailable = mNetworkInfo.isAvailable
                AppMethodBeat.o(105097)
                return isAvailable
            }
            AppMethodBeat.o(105097)
            return false
        }

        /**
         * 判断wifi是否可用
         * @return true可用，false不可用
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun isWifiAvailable(): Boolean {
            AppMethodBeat.i(105092)
            try {
                // The call to isNetworkReachable is inside the try, so its exceptions are also
                // caught. Examples are a SecurityException or a failed cast; they are printed and
                // the method returns false.
                if (isNetworkReachable()) {
                    val context = YWImageComponent.config.context
                        ?: run {
                            AppMethodBeat.o(105092)
                            return false
                        }
                    var mNetworkInfo =
                        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                    if (mNetworkInfo != null && mNetworkInfo.isAvailable) {
                        // Only TYPE_WIFI returns true. An available network of any other type
                        // falls through to the final false.
                        if (ConnectivityManager.TYPE_WIFI == mNetworkInfo.type) {
                            AppMethodBeat.o(105092)
                            return true
                        }
                    } else {
                        AppMethodBeat.o(105092)
                        return false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(105092)
            return false
        }

        fun px2dip(context: Context, pxValue: Float): Int {
            AppMethodBeat.i(105020)
            val scale = context.resources.displayMetrics.density
            // This rounds like dip2px: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to
            // 10.
            val i = (pxValue / scale + 0.5f).toInt()
            AppMethodBeat.o(105020)
            return i
        }

        /**
         * px 转 dp
         * 注意和上面方法的区别
         */
        @JvmStatic
        fun toDp(@Px px: Int): Int {
            AppMethodBeat.i(104996)
            // This uses the system density instead of a context and truncates without rounding. 27
            // px at 2.75 gives 9.8, which becomes 9, where px2dip returns 10.
            val i = (px / Resources.getSystem().displayMetrics.density).toInt()
            AppMethodBeat.o(104996)
            return i
        }
    }
}
