/*
 * Runs a slider captcha through the GT3 library's custom flow and reports the values the dialog
 * returns. initGeetest must run first: it creates the utils object that startVerify, release and
 * onConfigurationChanged all use. startVerify builds a new config whose listener drives the flow.
 * When the library reports a button click, the listener supplies gt and challenge as the
 * first-step JSON and requests the captcha. The dialog result is then parsed and passed to
 * callback, followed by a success or failed dialog, and closing the dialog calls cancelCallback.
 */
package com.jaltelio.QDReader.component.universalverify

import android.content.Context
import android.content.res.Configuration
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.jaltelio.QDReader.core.util.Logger
import org.json.JSONObject

class GeetestSliderVerifier {
    val tag get() = logTag

    private val logTag = "GeetestSliderVerify"

    /**
     * Created only by initGeetest; calling any other method here before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gt3GeetestUtils: GT3GeetestUtils

    /**
     * Replaced on every startVerify call, and onButtonClick writes api1Json into whichever
     * instance is current.
     */
    lateinit var gt3ConfigBean: GT3ConfigBean

    fun initGeetest(context: Context) {
        gt3GeetestUtils = GT3GeetestUtils(context)
    }

    fun release() {
        gt3GeetestUtils.destory()
    }

    fun startVerify(
        gt: String,
        challenge: String,
        cancelCallback: () -> Unit,
        callback: (challenge: String, validate: String, secode: String) -> Unit
    ) {
        gt3ConfigBean = GT3ConfigBean()
        gt3ConfigBean.pattern = 1
        // 设置是否可以点击屏幕边缘关闭验证码
        gt3ConfigBean.isCanceledOnTouchOutside = false
        // 设置语言
        gt3ConfigBean.lang = null
        // 设置webview加载的超时时间，单位毫秒
        gt3ConfigBean.timeout = 10000
        // 设置webview请求超时，单位毫秒
        gt3ConfigBean.webviewTimeout = 10000
        // 设置回调监听
        gt3ConfigBean.listener = object : GT3Listener() {
            override fun onDialogReady(duration: String) {
                Logger.e(tag, "GT3BaseListener-->onDialogReady-->$duration")
            }

            override fun onDialogResult(result: String) {
                Logger.e(tag, "GT3BaseListener-->onDialogResult-->$result")
                // optString turns missing keys into empty strings instead of errors, so valid JSON
                // without those fields still counts as success; only a parse error, or an
                // exception from callback, yields false.
                val isSuccess = try {
                    val jsonObject = JSONObject(result)
                    val challenge = jsonObject.optString("geetest_challenge")
                    val secode = jsonObject.optString("geetest_seccode")
                    val validate = jsonObject.optString("geetest_validate")
                    // callback runs inside the try, so an exception it throws is logged and the
                    // failed dialog is shown instead.
                    callback(challenge, validate, secode)
                    true
                } catch (e: Exception) {
                    Logger.exception(e)
                    false
                }
                showResultDialog(isSuccess)
            }

            override fun onStatistics(result: String) {
                Logger.e(tag, "GT3BaseListener-->onStatistics-->$result")
            }

            override fun onClosed(num: Int) {
                Logger.e(tag, "GT3BaseListener-->onClosed-->$num")
                // Every close reports cancellation, whatever num holds.
                cancelCallback()
            }

            override fun onSuccess(result: String) {
                Logger.e(tag, "GT3BaseListener-->onSuccess-->$result")

            }

            override fun onFailed(errorBean: GT3ErrorBean) {
                Logger.e(tag, "GT3BaseListener-->onFailed-->$errorBean")

            }

            override fun onButtonClick() {
                // The first-step JSON is built here from the gt and challenge captured by
                // startVerify, and it must be set on the config before getGeetest reads it.
                val obj = JSONObject()
                obj.put("success", 1)
                obj.put("challenge", challenge)
                obj.put("gt", gt)
                gt3ConfigBean.api1Json = obj
                gt3GeetestUtils.getGeetest()
            }

            override fun onReceiveCaptchaCode(code: Int) {
                Logger.e(tag, "GT3BaseListener-->onReceiveCaptchaCode-->$code")

            }
        }
        // init must take the finished config, listener included, before startCustomFlow starts the
        // flow.
        gt3GeetestUtils.init(gt3ConfigBean)
        gt3GeetestUtils.startCustomFlow()
    }

    private fun showResultDialog(isSuccess: Boolean) {
        if (isSuccess) {
            gt3GeetestUtils.showSuccessDialog()
        } else {
            gt3GeetestUtils.showFailedDialog()
        }
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        // Lets the library re-lay out its dialog after a configuration change; this needs
        // initGeetest to have run.
        gt3GeetestUtils.changeDialogLayout()
    }
}
