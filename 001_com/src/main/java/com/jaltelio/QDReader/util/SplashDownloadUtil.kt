package com.jaltelio.QDReader.util

import android.content.Context
import android.text.TextUtils

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo

import java.io.File

/**
 * Description : 闪屏download
 */
internal object SplashDownloadUtil {

    /**
     *  下载闪屏图 并回调结果
     *
     *  @param context context
     *  @param url 下载路径
     *  @param splashId 闪屏ID
     *  @param success result success
     *  @param fail     reason fail
     *
     */
    fun downSplashUrl(context: Context, url: String, splashId: Long,
                      success: () -> Unit = {},
                      fail: (msg: String) -> Unit = {}) {
        if (!TextUtils.isEmpty(url) && splashId > 0) {
            // A '.' in the url's last path segment starts the suffix, which keeps it; otherwise the suffix is empty. For example, ".../a.png" with
            // splashId 42 is saved as "<splash dir>42.png".
            val dotIndex = url.lastIndexOf(".")
            val suffix = if (dotIndex > url.lastIndexOf("/")) url.subSequence(dotIndex, url.length) else ""
            // getSplashDir() always ends with "/", so the ID is appended directly.
            val fileName = "${this.getSplashDir()}$splashId$suffix"
            val netError = context.getString(R.string.bgh)
            QDDownloadManager.getInstance().startDownload(DownloadInfo.builder()
                    .setDownUrl(url)
                    .setSavePath(fileName)
                    .setDownName(fileName).build(), object : IDownloadListener<DownloadInfo>() {

                override fun updateLength(contentLength: Long, readLength: Long, percent: Int) {

                }

                override fun onNext(downloadInfo: DownloadInfo?) {

                }

                override fun onComplete() {
                    success.invoke()
                }

                override fun updatePercent(percent: Int) {

                }

                override fun onStart() {

                }

                override fun onError(throwable: Throwable?) {
                    // The error message falls back to the network error string when the throwable
                    // has no message.
                    fail.invoke(throwable?.message ?: netError)
                }
            })

        } else {
            // An empty url or a splashId of zero or less fails at once without downloading.
            fail(context.getString(R.string.bkk).orEmpty())
        }
    }

    /**
     * 获得Splash Dir
     */
    fun getSplashDir(): String {
        val root = (ApplicationContext.getInstance()?.filesDir
                ?.absolutePath).orEmpty()
        // Splash files are kept per user ID. The directory is created on every call where it is
        // missing.
        val path = "$root/splash/${QDUserManager.getInstance().userId}/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }
}
