/*
 * Sets up the upgrade SDK and decides whether to run an upgrade check. initUpgrade builds an
 * UpgradeConfig with automatic checking turned off, the current user's id and an isPad header. It
 * then initialises UpgradeManager and calls checkUpgradeIfNeeded itself, so the first check runs
 * only after init. Both methods catch and print any Exception rather than propagate it.
 */
package com.jaltelio.QDReader.util

import android.content.Context
import android.util.Log
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.tencent.upgrade.bean.UpgradeConfig
import com.tencent.upgrade.core.GlobalValues
import com.tencent.upgrade.core.UpgradeManager
import app.display.ScreenUtils
import java.util.HashMap

/**
 * 版本更新 功能
 */
object UpgradeHelper {

    fun initUpgrade(context: Context) {
        try {
            val config = UpgradeConfig()
            // Automatic checking is off, so checks happen only through checkUpgradeIfNeeded, which
            // initUpgrade calls at its end.
            config.autoCheckUpgrade = false // 是否自动检测更新
            config.currentBuildNo = 1 // 当前包的build号
            config.silenceMode = false // 是否静默模式
            config.userId = QDUserManager.getInstance().userId.toString() // 用户标识
            config.appId = "QDReader" // 业务标记
            config.cacheExpireTime = 20000L // 缓存过期时间
            config.debugMode = false // 是否DEBUG模式
            config.allowDownloadOverMobile = true // 是否允许运营商网络下载
            val map = HashMap<String, String>()
            // The Boolean from isLargeScreen is sent as the text "true" or "false".
            map["isPad"] = ScreenUtils.isLargeScreen(context).toString()
            config.extraHeaders.putAll(map)
            UpgradeManager.getInstance().init(context, config)
            checkUpgradeIfNeeded()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查更新
     */
    fun checkUpgradeIfNeeded() {
        try {
            val upgradeManager = UpgradeManager.getInstance()
            val strategy = upgradeManager.strategy
            val popTimes = GlobalValues.instance.hasPopTime.get()
            // A check runs in any of three cases: nothing has been shown yet, the shown count is
            // below the strategy's popTimes, or the strategy's versionCode is not above the
            // installed one. For example, with hasPopTime 1 and strategy popTimes 3, the check
            // runs because 1 < 3. With 3 and 3, a strategy versionCode of 120 and an installed
            // 110, every condition is false and no check runs.
            if (popTimes == 0 || popTimes < strategy.popTimes || strategy.apkBasicInfo.versionCode <= DeviceProfile.getInstance()
                    .getVersionCode()
            ) {
                UpgradeManager.getInstance().checkUpgrade(true)
                Log.d(
                        "UpgradeCommon",
                        "checkUpdate: " + popTimes.toString() + "strategy versionCode:" + strategy.apkBasicInfo.versionCode + ",versionCode:" + DeviceProfile.getInstance()
                                .getVersionCode()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
