package com.jaltelio.QDReader.component.util

import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.yw.baseutil.DeviceUtil2

/**
 * 充值统计基础参数
 */
private val defaultParams: HashMap<String, String> by lazy {
    // Filled once on first access; values that change later, such as the IP, are not re-read.
    HashMap<String, String>().apply {
        put("md_brand", DeviceProfile.getInstance().brand)
        put("md_model", DeviceProfile.getInstance().model)
        put("client_ip", DeviceUtil2.getIpAddress(ApplicationContext.getInstance()))
        put("md_platform", "android")
        put("version", DeviceProfile.getInstance().versionCode.toString())
        put("os_version", DeviceProfile.getInstance().systemInfo.toString())
    }
}

/**
 * Returns the shared map itself rather than a copy, so anything a caller puts into it shows up in
 * every later report.
 */
fun chargeReportParams(): HashMap<String, String> = defaultParams
