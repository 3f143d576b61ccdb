/*
 * Decides whether the screen has a notch and what safe insets surround it. On API 28 and later,
 * hasNotch and getSafeInsets read the DisplayCutout from the decor view's root window insets.
 * Earlier versions dispatch through the vendor checks to reflection, system features, framework
 * resources or fixed values. hasNotch stores its answer in cachedHasNotch for the rest of the
 * process, and it only does so once the view's root insets exist. Below API 28, insets are filled
 * in only for rotations 0 (top) and 90 (left).
 */
@file:JvmName("NotchUtil")

package com.yw.baseutil

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

/**
 * Null means the answer has not been computed yet; once set, it is never reset, so later hasNotch
 * calls return it whatever view they pass.
 */
private var cachedHasNotch: Boolean? = null
/**
 * Returned by getHuaweiNotchSize when reflection fails, so it holds the last successful result, or
 * {0, 0} if none ever succeeded.
 */
private var notchSize = intArrayOf(0, 0)

private fun getNotchInsets(context: Context): Rect {
    // Only ROTATION_0 and ROTATION_90 set values; any other rotation returns the Rect with all
    // sides zero.
    val deviceRotation = getDisplayRotation(context)
    val safeInsets = Rect()
    if (isVivo()) {
        if (deviceRotation == Surface.ROTATION_0) {
            safeInsets.top = getVivoNotchHeight()
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = 0
        } else if (deviceRotation == Surface.ROTATION_90) {
            safeInsets.top = 0
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = getVivoNotchHeight()
        }
    } else if (isOppo()) {
        if (deviceRotation == Surface.ROTATION_0) {
            safeInsets.top = getStatusBarHeight(context)
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = 0
        } else if (deviceRotation == Surface.ROTATION_90) {
            safeInsets.top = 0
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = getStatusBarHeight(context)
        }
    } else if (isEmui()) { // Huawei
        // This local shadows the top-level notchSize, and its second element is used as the notch
        // height.
        val notchSize = getHuaweiNotchSize(context)
        if (deviceRotation == Surface.ROTATION_0) {
            safeInsets.top = notchSize[1]
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = 0
        } else if (deviceRotation == Surface.ROTATION_90) {
            safeInsets.top = 0
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = notchSize[1]
        }
    } else if (isMiui()) { //Xiaomi
        if (deviceRotation == Surface.ROTATION_0) {
            safeInsets.top = getMiuiNotchHeight(context)
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = 0
        } else if (deviceRotation == Surface.ROTATION_90) {
            safeInsets.top = 0
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = getMiuiNotchHeight(context)
        }
    } else if (isSamSung()) {
        // Returns directly because getSamsungInsets builds its own Rect.
        return getSamsungInsets(context, deviceRotation)
    } else if (isFlyme()) {
        if (deviceRotation == Surface.ROTATION_0) {
            safeInsets.top = getFringeHeight(context)
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = 0
        } else if (deviceRotation == Surface.ROTATION_90) {
            safeInsets.top = 0
            safeInsets.bottom = 0
            safeInsets.right = 0
            safeInsets.left = getFringeHeight(context)
        }
    }
    return safeInsets
}

private fun getFringeHeight(context: Context): Int {
    var result = 0
    // getIdentifier returns 0 when the framework has no such dimen, and result then stays 0.
    val resourceId = context.resources.getIdentifier("fringe_height", "dimen", "android")
    if (resourceId > 0) {
        result = context.resources.getDimensionPixelSize(resourceId)
    }
    return result
}

private fun getVivoNotchHeight(): Int {
    return 27.dp
}

private fun getMiuiNotchHeight(context: Context): Int {
    var result = 0
    val resourceId = context.resources.getIdentifier("notch_height", "dimen", "android")
    if (resourceId > 0) {
        result = context.resources.getDimensionPixelSize(resourceId)
    } else {
        // Falls back to the status bar height when no notch_height dimen exists.
        result = getStatusBarHeight(context)
    }
    return result
}

private fun getHuaweiNotchSize(context: Context): IntArray {
    try {
        val cl = context.classLoader
        val HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get = HwNotchSizeUtil.getMethod("getNotchSize")
        // The static method is invoked by reflection, and its result replaces the shared top-level
        // array.
        notchSize = get.invoke(HwNotchSizeUtil) as IntArray
    } catch (e: ClassNotFoundException) {
        Log.e("YWSystemUIUtil", "getNotchSizeInHuawei ClassNotFoundException")
    } catch (e: NoSuchMethodException) {
        Log.e("YWSystemUIUtil", "getNotchSizeInHuawei NoSuchMethodException")
    } catch (e: Exception) {
        Log.e("YWSystemUIUtil", "getNotchSizeInHuawei Exception")
    }

    return notchSize
}

@TargetApi(28)
private fun getDisplayCutoutInsets(view: View?, outInsets: Rect) {
    // outInsets is left untouched when the view is null, not yet attached (null root insets), or
    // has no cutout, so the caller gets an empty Rect.
    if (view == null) return
    val rootWindowInsets = view.rootWindowInsets ?: return
    val displayCutout = rootWindowInsets.displayCutout
    if (displayCutout != null) {
        outInsets.set(displayCutout.safeInsetLeft, displayCutout.safeInsetTop, displayCutout.safeInsetRight,
                displayCutout.safeInsetBottom)
    }
}

fun getSafeInsets(decorView: View): Rect {
    // From API 28 the platform's cutout is used, and the vendor path runs only below it.
    if (isAndroidPOrLater()) {
        val result = Rect()
        getDisplayCutoutInsets(decorView, result)
        return result
    }
    return getNotchInsets(decorView.context)
}

@SuppressLint("PrivateApi")
@TargetApi(20)
private fun getSamsungInsets(context: Context, displayRotation: Int): Rect {
    var result = Rect()
    // Uses a fixed pixel inset on the top for rotation 0 or on the left for rotation 90, and an
    // empty Rect otherwise.
    if (displayRotation == Surface.ROTATION_0) {
        result.set(0, 143, 0, 0)
    } else if (displayRotation == Surface.ROTATION_90) {
        result.set(143, 0, 0, 0)
    }
    return result
}

private fun getDisplayRotation(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val defaultDisplay = wm.defaultDisplay
    if (defaultDisplay != null) {
        return defaultDisplay.rotation
    }
    // Falls back to ROTATION_0 when there is no default display.
    return Surface.ROTATION_0
}

fun getStatusBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android")
    // Also supplies the notch height for the isOppo branch and for getMiuiNotchHeight's fallback.
    return context.resources.getDimensionPixelSize(resourceId)
}

private fun hasNotchByRom(context: Context): Boolean {
    // The first matching check wins, and this order differs from getNotchInsets, which tests
    // isVivo before isEmui.
    if (isEmui()) {
        return hasHuaweiNotch(context)
    }
    if (isVivo()) {
        return hasVivoNotch(context);
    }
    if (isOppo()) {
        return hasOppoNotch(context)
    }
    if (isMiui()) {
        return hasMiuiNotch()
    }
    if (isSamSung()) {
        return hasSamsungCutout(context)
    }
    if (isFlyme()) {
        return hasFlymeNotch(context)
    }
    return false
}

fun hasNotch(decorView: View): Boolean {
    if (cachedHasNotch == null) {
        //judge if new feature:displayCutout exists
        if (isAndroidPOrLater()) {
            // If the view's root insets are not available yet, this returns false without caching,
            // so a later call tries again.
            if (!updateCachedCutout(decorView)) {
                return false
            }
        } else {
            // Before API 28, the vendor-specific answer is cached straight away.
            cachedHasNotch = hasNotchByRom(decorView.context)
        }
    }
    return cachedHasNotch!!
}

@SuppressLint("NewApi")
private fun hasFlymeNotch(context: Context): Boolean {
    var ret: Boolean
    try {
        // Reads a static boolean field by reflection, and any failure, including a missing class,
        // is treated as no notch.
        ret = Class.forName("flyme.config.FlymeFeature")
                .getDeclaredField("IS_FRINGE_DEVICE")
                .get(null) as Boolean
    } catch (e: Exception) {
        Log.e("ERROR", e.toString())
        ret = false
    }
    if (!ret) {
        return false
    }
    val `val` = Settings.Global.getInt(context.contentResolver, "mz_fringe_hide", 0)
    // A mz_fringe_hide setting of 1 makes a fringe device report no notch; an unset value defaults
    // to 0.
    return `val` != 1
}

private fun hasHuaweiNotch(context: Context): Boolean {
    var result = false

    try {
        val cl = context.classLoader
        val HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
        // A static reflective call; a missing class or method leaves result false.
        result = get.invoke(HwNotchSizeUtil) as Boolean
    } catch (e: ClassNotFoundException) {
        Log.i("YWSystemUIUtil", "hasNotchInHuawei ClassNotFoundException")
    } catch (e: NoSuchMethodException) {
        Log.e("YWSystemUIUtil", "hasNotchInHuawei NoSuchMethodException")
    } catch (e: Exception) {
        Log.e("YWSystemUIUtil", "hasNotchInHuawei Exception")
    }
    return result
}

private fun hasOppoNotch(context: Context): Boolean {
    // The answer rests entirely on whether the package manager reports this system feature.
    return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}

private fun hasSamsungCutout(context: Context): Boolean {
    try {
        val resourceId = context.resources.getIdentifier(
                "config_mainBuiltInDisplayCutout", "string", "android")
        val spec = if (resourceId > 0) context.resources.getString(resourceId) else null
        // The cutout description string comes from the framework config, and a missing resource or
        // an empty string means no cutout.
        return !(spec == null || TextUtils.isEmpty(spec))
    } catch (e: Exception) {
        Log.w("YWSystemUIUtil", "Can not update hasDisplayCutout. $e")
        return false
    }
}

@SuppressLint("PrivateApi")
private fun hasVivoNotch(context: Context): Boolean {
    //判断vivo是否有刘海屏
    var ret = false
    try {
        val cl = context.classLoader
        val ftFeature = cl.loadClass("android.util.FtFeature")
        val method = ftFeature.declaredMethods
        for (localMethod in method) {
            // Matches the method name case-insensitively among the declared methods and invokes
            // the first match; if no method matches, ret stays false.
            if (localMethod.name.equals("isFeatureSupport", ignoreCase = true)) {
                ret = localMethod.invoke(ftFeature, 0x00000020) as Boolean
                break
            }
        }
    } catch (e: ClassNotFoundException) {
        Log.i("YWSystemUIUtil", "hasNotchInVivo ClassNotFoundException")
    } catch (e: Exception) {
        Log.e("YWSystemUIUtil", "hasNotchInVivo Exception")
    }
    return ret
}

@SuppressLint("PrivateApi")
private fun hasMiuiNotch(): Boolean {
    var result = false
    try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
        get.isAccessible = true
        // Reads the ro.miui.notch system property with a default of 0, and only a value of exactly
        // 1 means a notch.
        result = get.invoke(null, "ro.miui.notch", 0) as Int == 1
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return result
}

@TargetApi(28)
private fun updateCachedCutout(view: View): Boolean {
    //Update the result to check whether the cutout exists.
    var rootWindowInsets: WindowInsets
    // Returning false here tells hasNotch that nothing was cached yet.
    rootWindowInsets = view.rootWindowInsets ?: return false
    // Any non-null cutout counts as a notch, whatever its size.
    cachedHasNotch = rootWindowInsets.displayCutout != null
    return true
}

fun isAndroidPOrLater(): Boolean {
    // Both hasNotch and getSafeInsets use this to choose between the platform path and the vendor
    // path.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
