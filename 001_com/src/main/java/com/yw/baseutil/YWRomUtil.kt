package com.yw.baseutil

import android.os.Build
import android.text.TextUtils

/**
 * Tells which vendor system the device runs, from the system properties each vendor sets.
 */
private fun getSystemProperty(key: String): String {
    return try {
        val clazz = Class.forName("android.os.SystemProperties")
        val value = clazz.getMethod("get", String::class.java).invoke(null, key) as? String
        value ?: ""
    } catch (e: Exception) {
        ""
    }
}

/** Huawei's EMUI (and HarmonyOS on Huawei devices, which keeps the EMUI version property). */
fun isEmui(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))

/** Xiaomi's MIUI, which names its UI version in a system property. */
fun isMiui(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))

/** A device of the Xiaomi family (Xiaomi, Redmi, POCO), whatever system it runs. */
fun isMiuiFamilyRom(): Boolean {
    val brand = Build.BRAND ?: ""
    val manufacturer = Build.MANUFACTURER ?: ""
    return listOf("xiaomi", "redmi", "poco").any {
        brand.equals(it, ignoreCase = true) || manufacturer.equals(it, ignoreCase = true)
    }
}

/** Xiaomi's HyperOS, the system that followed MIUI. */
fun isMiuiDerivedRom(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.mi.os.version.name"))

/** A system built on MIUI, which keeps MIUI's version code property. */
fun isMiuiBasedRom(): Boolean = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code"))

/** A system that offers MIUI's window flags, such as its dark status bar flag. */
fun isMiuiCompatibleRom(): Boolean {
    return try {
        Class.forName("android.view.MiuiWindowManager\$LayoutParams")
        true
    } catch (e: Throwable) {
        false
    }
}
