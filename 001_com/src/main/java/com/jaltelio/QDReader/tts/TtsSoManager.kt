/*
 * Prepares the downloadable native libraries and model files for two TTS engines, "bdtts" and
 * "wxtts". loadTtsEngine checks on the I/O pool whether SoLoadHelper.injectSo can use installed
 * files. On success callBack gets onComplete; otherwise a download dialog is shown. Its confirm
 * button starts SoLoadHelper.handleActionSo with an archive and checksum chosen by CPU ABI, and
 * its cancel button reports onCancel. injectTtsSo makes the same check synchronously by numeric
 * type and, for bdtts, also loads shared system libraries tracked by soLoaded.
 */
package com.jaltelio.QDReader.tts

import android.app.Activity
import android.content.DialogInterface
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.color2.StringResources
import com.jaltelio.QDReader.component.util.DownloadCallback
import com.jaltelio.QDReader.component.util.HandlerUtil
import com.jaltelio.QDReader.component.util.SoLoadHelper
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.getStringById
import java.io.File

object TtsSoManager {
    /**
     * Names handed to both injectSo and handleActionSo for bdtts, so both calls work on the same
     * set of files.
     */
    private val bdttsLibs =
            arrayOf(
                    TtsModelNames.textModel, TtsModelNames.voiceMaleModel,
                    TtsModelNames.voiceFemaleModel,
                    TtsModelNames.voiceDuxyModel, TtsModelNames.voiceDuyyModel,
                    TtsModelNames.soBdTts, TtsModelNames.soBdDecoder, TtsModelNames.soBdShared
            )
    private val wxttsLibs = arrayOf(
            TtsModelNames.soHwTts, TtsModelNames.soHwTtsOffline
    )
    /**
     * Written only by loadNativeLibs and read by injectTtsSo, so after a load that ended in
     * success the libraries are not loaded again.
     */
    private var soLoaded = false

    /**
     * Each library is tried in its own try block, so a failure in one does not stop the next.
     * soLoaded ends up holding the result of the last attempt only.
     */
    private fun loadNativeLibs() {
        try {
            System.loadLibrary("gnustl_shared")
            soLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            soLoaded = false
        } catch (e: Exception) {
            e.printStackTrace()
            soLoaded = false
        }
        try {
            System.loadLibrary("BDSpeechDecoder_V1")
            soLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            soLoaded = false
        } catch (e: Exception) {
            e.printStackTrace()
            soLoaded = false
        }
        try {
            System.loadLibrary("bd_etts")
            soLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            soLoaded = false
        } catch (e: Exception) {
            e.printStackTrace()
            soLoaded = false
        }
    }

    /**
     * The subtitle depends on whether Wi-Fi is available, and the size label on supportV8a. Cancel
     * reports onCancel. Confirm passes callBack on to handleActionSo.
     */
    private fun showBdttsTipDialog(activity: Activity, callBack: DownloadCallback) {
        val builder = QDUICommonTipDialog.Builder(activity)
        builder.setTitle(getStringById(StringResources.xiazaiyuyinbao))
        builder.setSubtitle(getStringById(if (NetworkUtils2.isWifiAvailable()) StringResources.wifixiazai else StringResources.liulianxiazai))
        builder.setButtonType(1)
        builder.setLeftText(getStringById(StringResources.quxiao))
        builder.setRightText(getStringById(StringResources.xiazai) + if (SoLoadHelper.supportV8a) "(7.3MB)" else "(6.7MB)")
        builder.setLeftListener(BdttsCancelListener(callBack))
        builder.setRightListener(BdttsConfirmListener(callBack))
        val dialog = builder.build()
        dialog.show()
    }

    private class BdttsCancelListener(val callBack: DownloadCallback) : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callBack.onCancel()
        }
    }

    private class BdttsConfirmListener(val callBack: DownloadCallback) : QDUICommonTipDialog.RightClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // The archive and its checksum are chosen by the same supportV8a test, so they always
            // describe the same ABI build.
            val url = if (SoLoadHelper.supportV8a)
                "https://tts-resources.example/Android/TTS/baidutts_2.6.2.2_arm64-v8a.zip"
            else
                "https://tts-resources.example/Android/TTS/baidutts_2.6.2.2_armeabi-v7a.zip"
            val md5 = if (SoLoadHelper.supportV8a) "7b6d6bb396a44e44c1b5863d37db7911" else "099d1af59ec14664124909d8ee481c83"

            // The name and version strings are the same literals passed to injectSo for bdtts, so
            // change them together.
            SoLoadHelper.handleActionSo(url, md5, "bdtts", "2.6.2.2", bdttsLibs, callBack)
        }
    }

    /**
     * Same as showBdttsTipDialog except for the size label and the wxtts listeners.
     */
    private fun showWxttsTipDialog(activity: Activity, callBack: DownloadCallback) {
        val builder = QDUICommonTipDialog.Builder(activity)
        builder.setTitle(getStringById(StringResources.xiazaiyuyinbao))
        builder.setSubtitle(getStringById(if (NetworkUtils2.isWifiAvailable()) StringResources.wifixiazai else StringResources.liulianxiazai))
        builder.setButtonType(1)
        builder.setLeftText(getStringById(StringResources.quxiao))
        builder.setRightText(getStringById(StringResources.xiazai) + if (SoLoadHelper.supportV8a) "(7.5MB)" else "(7.3MB)")
        builder.setLeftListener(WxttsCancelListener(callBack))
        builder.setRightListener(WxttsConfirmListener(callBack))
        val dialog = builder.build()
        dialog.show()
    }

    private class WxttsCancelListener(val callBack: DownloadCallback) : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callBack.onCancel()
        }
    }

    private class WxttsConfirmListener(val callBack: DownloadCallback) : QDUICommonTipDialog.RightClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            val url = if (SoLoadHelper.supportV8a)
                "https://tts-resources.example/Android/TTS/wxtts_1.1.15.1_arm64-v8a.zip"
            else
                "https://tts-resources.example/Android/TTS/wxtts_1.1.15.1_armeabi-v7a.zip"
            val md5 = if (SoLoadHelper.supportV8a) "7114268f903787640c145cfcee4c89ba" else "5bb83ea3cc631f383c4ac09a8d519749"

            // The name and version literals match the ones given to injectSo for wxtts elsewhere
            // in this object.
            SoLoadHelper.handleActionSo(url, md5, "wxtts", "1\u30020.13", wxttsLibs, callBack)
        }
    }

    //加载tts引擎，调取语音能力
    fun loadTtsEngine(context: Activity, ttsName: String, callBack: DownloadCallback) {
        // Returns at once; the result reaches the caller only through callBack.
        ThreadPools.getIoPool().submit(TtsLoadTask(ttsName, context, callBack))
    }

    private class TtsLoadTask(val ttsName: String, val activity: Activity, val callBack: DownloadCallback) : Runnable {
        override fun run() {
            // Any other ttsName matches no branch, so callBack receives no call.
            when (ttsName) {
                "bdtts" -> {
                    // When injectSo fails, the dialog is handed to HandlerUtil.post2 instead of
                    // being built here. When it succeeds, onComplete is called directly on the
                    // pool thread.
                    if (!SoLoadHelper.injectSo("bdtts", "2.6.2.2", bdttsLibs)) {
                        HandlerUtil.post2 {
                            showBdttsTipDialog(activity, callBack)
                        }
                    } else {
                        callBack.onComplete()
                    }
                }
                "wxtts" -> {
                    if (!SoLoadHelper.injectSo("wxtts", "1\u30020.13", wxttsLibs)) {
                        HandlerUtil.post2 {
                            showWxttsTipDialog(activity, callBack)
                        }
                    } else {
                        callBack.onComplete()
                    }
                }
            }
        }

    }

    /**
     * @return  百度tts字库资源文件目录
     */
    fun getBdttsDirPath(): String {
        return SoLoadHelper.getDownloadSoDirPath("bdtts")
    }

    /**
     * @return  微信tts字库资源文件夹路径
     */
    fun getWxttsResourceDirPath(): String {
        // The wxtts resources sit in a "resource" subfolder of the downloaded directory, unlike
        // bdtts, which uses the directory itself.
        return SoLoadHelper.getDownloadSoDirPath("wxtts") + File.separator + "resource"
    }

    /**
     * Runs on the caller's thread. 101 selects bdtts, 100 selects wxtts, and any other type
     * returns true with no check.
     */
    fun injectTtsSo(ttsType: Int): Boolean {
        return when (ttsType) {
            // bdtts
            101 -> {
                val res = SoLoadHelper.injectSo("bdtts", "2.6.2.2", bdttsLibs)
                // Only the bdtts path loads native libraries, and only after injection succeeded
                // and no earlier load left soLoaded true.
                if (res && !soLoaded) {
                    loadNativeLibs()
                }
                res
            }
            // wxtts
            100 -> {
                SoLoadHelper.injectSo("wxtts", "1\u30020.13", wxttsLibs)
            }
            else -> {
                true
            }
        }
    }

}
