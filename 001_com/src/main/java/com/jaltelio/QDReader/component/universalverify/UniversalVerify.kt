/*
 * Wraps three captcha verifiers behind one entry point and picks among them using a
 * VerifyRiskEntry. All three are built in the constructor, but init must pass a Context to each
 * before showVerify. dispose releases all three. showVerify reduces every verifier's result to one
 * five-string callback and turns null parts into empty strings.
 */
package com.jaltelio.QDReader.component.universalverify

import android.content.Context
import android.content.res.Configuration
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * @description:统一验证类
 */
class UniversalVerify {

    private var tencentVerify: TencentCaptchaVerifier
    private var geetestVerify: GeetestSliderVerifier
    private var ywSmsVerify: WebCaptchaVerifier

    init {
        AppMethodBeat.i(109886)
        tencentVerify = TencentCaptchaVerifier()
        geetestVerify = GeetestSliderVerifier()
        ywSmsVerify = WebCaptchaVerifier()
        AppMethodBeat.o(109886)
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        AppMethodBeat.i(109864)
        // Only the slider verifier receives configuration changes, and the other two get none.
        geetestVerify.onConfigurationChanged(newConfig)
        AppMethodBeat.o(109864)
    }

    fun init(context: Context) {
        AppMethodBeat.i(109861)
        tencentVerify.initCaptcha(context)
        geetestVerify.initGeetest(context)
        ywSmsVerify.initCaptcha(context)
        AppMethodBeat.o(109861)
    }

    fun dispose() {
        AppMethodBeat.i(109867)
        tencentVerify.release()
        geetestVerify.release()
        ywSmsVerify.release()
        AppMethodBeat.o(109867)
    }

    fun showVerify(
        entry: VerifyRiskEntry,
        cancelCallback: () -> Unit = {},
        callback: (String, String, String, String, String) -> Unit
    ) {
        AppMethodBeat.i(109879)
        // banId 2 selects a slider captcha and banId 3 a web captcha. For any other banId no
        // verifier starts and neither callback runs.
        if (entry.banId == 2) {
            // Either flag selects the slider verifier. For example, captchaType 0 with newCaptcha
            // 1 still uses it, and only when both differ from 1 does the Tencent verifier run.
            if (entry.captchaType == 1 || entry.newCaptcha == 1) {
                geetestVerify.startVerify(entry.gt, entry.challenge, cancelCallback) { validate, seccode, sessionKey ->
                    AppMethodBeat.i(140750)
                    AppMethodBeat.i(140752)
                    // The slider result fills the last three slots and leaves the first two empty.
                    callback("", "", validate ?: "", seccode ?: "", sessionKey ?: "")
                    AppMethodBeat.o(140752)
                    AppMethodBeat.o(140750)

                }
            } else {
                tencentVerify.verify(entry.captchaAId,cancelCallback) { callback1, callback2, ->
                    AppMethodBeat.i(136969)
                    AppMethodBeat.i(136970)
                    // The Tencent result fills the first two slots and leaves the last three
                    // empty.
                    callback(callback1 ?: "", callback2 ?: "", "", "", "")
                    AppMethodBeat.o(136970)
                    AppMethodBeat.o(136969)
                }
            }
        } else if (entry.banId == 3) {
            // The web captcha is loaded from captchaURL, and its success carries no data, so all
            // five strings passed on are empty.
            ywSmsVerify.showCaptcha(entry.captchaURL, cancelCallback, {
                AppMethodBeat.i(139921)
                AppMethodBeat.i(139922)
                callback("", "", "", "", "")
                AppMethodBeat.o(139922)
                AppMethodBeat.o(139921)
            })
        }
        AppMethodBeat.o(109879)
    }
}
