/*
 * Handles each login choice on the standard login page by forwarding it to iLoginEventListener,
 * which may be null, in which case nothing happens. Most handlers forward only while
 * isActivitySurviving is true. WeChat login first makes sure a WeChat app config with a non-blank
 * appId exists, loading the config if needed, and then starts authorization.
 */
package com.jaltelio.QDReader.ui.fragment

import com.jaltelio.QDReader.component.config.AppConfig
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.core.util.StringUtils2

/**
 * 普通登录页
 */
class QDLoginFragment : QDLoginBaseFragment() {

    override fun loginByOneKey() {
        if (isActivitySurviving) {
            iLoginEventListener?.loginByOneKey()
        }
    }

    override fun loginByWeChat() {
        val config = QDAppConfigHelper.getExternalAppConfig("WX")
        // A missing config or a blank appId triggers a config load, and authorization starts in
        // its callback once the activity is confirmed to still be alive.
        if (config == null || StringUtils2.isBlank(config.appId)) {
            AppConfig.checkVersionAndLoad {
                if (isActivitySurviving) {
                    iLoginEventListener?.authorizeByWX()
                }
            }
        } else {
            // The config is already present, so authorization starts at once.
            iLoginEventListener?.authorizeByWX()
        }
    }

    override fun loginByQQ() {
        if (isActivitySurviving) {
            iLoginEventListener?.loginByQQ()
        }
    }

    override fun loginByOthers() {
        if (isActivitySurviving) {
            iLoginEventListener?.loginByOther()
        }
    }

    /**
     * The code, phone number and key are passed through unchanged, nulls included.
     */
    override fun loginByPhoneCode(verifycode: String?, phoneNum: String?, phoneKey: String?) {
        if (isActivitySurviving) {
            iLoginEventListener?.loginByPhoneCode(verifycode, phoneNum, phoneKey)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
