/*
 * Small extension and top-level helpers used across screens. They cover null-tolerant reads from
 * Gson and org.json objects, index and range checks on lists and values, dp-to-pixel and
 * string-resource lookups, and view helpers for visibility, inflation, clicks, background color
 * and bitmaps, plus a reflective RecyclerView fling limit. The functions share no state apart from
 * the ApplicationContext singleton. Most bodies open with AppMethodBeat.i and close with
 * AppMethodBeat.o under the same id on each normal return path, so a new early return needs its
 * own o call.
 */
@file:JvmName("CommonExtensionsKt")

package com.jaltelio.QDReader.core.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.ApplicationContext
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.math.max

import org.json.JSONObject

val String?.isNullOrEmpty: Boolean
    get() {
        AppMethodBeat.i(58490)
        // Passes the receiver, null included, straight to StringUtils2.isBlank and returns its
        // answer.
        return StringUtils2.isBlank(this).also {
            AppMethodBeat.o(58490)
        }
    }

val String?.isNotNullOrEmpty: Boolean
    get() {
        AppMethodBeat.i(58492)
        return StringUtils2.isAllDigits(this).also {
            AppMethodBeat.o(58492)
        }
    }

/**
 * 获取 JsonObject 中对应的 Int 值, 否则返回 0
 */
fun JsonObject.optInt(key: String): Int {
    AppMethodBeat.i(58508)
    // get returns null only when the key is absent, and the elvis then yields 0; on {"a":3},
    // optInt("a") is 3 and optInt("b") is 0.
    return get(key)?.asInt?.also {
        AppMethodBeat.o(58508)
    } ?: 0.also {
        AppMethodBeat.o(58508)
    }
}

/**
 * 获取 JsonObject 中对应的 Long 值, 否则返回 0
 */
fun JsonObject.optLong(key: String): Long {
    AppMethodBeat.i(58509)
    return get(key)?.asLong?.also {
        AppMethodBeat.o(58509)
    } ?: 0L.also {
        AppMethodBeat.o(58509)
    }
}

/**
 * 获取 JsonObject 中对应的 String 值, 否则返回空字串
 */
fun JsonObject.optString(key: String): String {
    AppMethodBeat.i(58507)
    // Gson's asString also turns a numeric primitive into text, so a stored 5 comes back as "5",
    // while an absent key gives "".
    return get(key)?.asString?.also {
        AppMethodBeat.o(58507)
    } ?: let {
        AppMethodBeat.o(58507)
        ""
    }
}

/**
 * 安全获取 JSONObject 中的 Long 类型对应的值
 */
@JvmOverloads
fun JSONObject.optLongValue(key: String, fallbackValue: Long = 0): Long {
    AppMethodBeat.i(58498)
    // The value is read as text and then parsed. A stored 12 or "12" gives 12, while 12.5, "abc"
    // or JSON null fail toLongOrNull and return fallbackValue. An absent key yields
    // fallbackValue.toString(), which parses back to the same number.
    return optString(key, fallbackValue.toString()).toLongOrNull()
        .let { it ?: fallbackValue }.also {
            AppMethodBeat.o(58498)
        }
}

/**
 * @return true 表示在 indexRange 范围内
 */
fun <T> List<T>.checkIndex(index: Int): Boolean {
    AppMethodBeat.i(58504)
    // With size 3, indices 0 to 2 pass and 3 or -1 fail; an empty list rejects every index.
    if (size <= 0 || index < 0 || index >= size) {
        AppMethodBeat.o(58504)
        return false
    }
    AppMethodBeat.o(58504)
    return true
}

/**
 * 将 Float 转化为像素值[Int]
 */
fun Float.floatToPixels(): Int {
    AppMethodBeat.i(58483)
    return DensityUtil.dpToPx(this).also {
        AppMethodBeat.o(58483)
    }
}

/**
 * 将 Integer 转化为像素值[Int]
 */
fun Int.intToPixels(): Int {
    AppMethodBeat.i(58488)
    return DensityUtil.dpToPx(this).also {
        AppMethodBeat.o(58488)
    }
}

/** The call form of [Float.floatToPixels], as the screens write it. */
@JvmName("floatToPixelsOf")
fun floatToPixels(dp: Float): Int = dp.floatToPixels()

/** The call form of [Int.intToPixels], as the screens write it. */
@JvmName("intToPixelsOf")
fun intToPixels(dp: Int): Int = dp.intToPixels()

fun <T : Comparable<in T>> T.checkRange(min: T, max: T): T {
    AppMethodBeat.i(58514)
    // Clamps into [min, max]: 15.checkRange(0, 10) gives 10 and -3 gives 0. min is tested first,
    // so when min > max a value below min still returns min.
    return if (this < min) {
        min
    } else if (this > max) {
        max
    } else {
        this
    }.also {
        AppMethodBeat.o(58514)
    }
}

/**
 * 根据 resourceId 获取对应的 string 值
 */
fun getStringById(resourceId: Int): String {
    AppMethodBeat.i(58474)
    // Reads through the ApplicationContext singleton rather than a caller's Context.
    return ApplicationContext.getInstance().getString(resourceId).also {
        AppMethodBeat.o(58474)
    }
}

inline fun <T> ifNotNull(
    value: T?,
    notNull: (T) -> Unit,
    isNull: () -> Unit
) {
    AppMethodBeat.i(58450)
    // Exactly one of the two lambdas runs. Because both are inlined, a return inside either one
    // leaves the caller and skips the AppMethodBeat.o below.
    if (value == null) {
        isNull.invoke()
    } else {
        notNull.invoke(value)
    }
    AppMethodBeat.o(58450)
}

inline fun <T1, T2> ifBothNotNull(
    value1: T1?,
    value2: T2?,
    bothNotNull: (T1, T2) -> Unit
) {
    AppMethodBeat.i(58446)
    // If either value is null nothing runs, since there is no else branch.
    if (value1 != null && value2 != null) {
        bothNotNull.invoke(value1, value2)
    }
    AppMethodBeat.o(58446)
}

/**
 * 监听 Activity 即将关闭, 提供了 [Activity#isFinishing] 和 [Activity#isDestroyed]
 * 检测
 *
 * @return true 表示 Activity 已经关闭
 */
fun Activity.isActivityClosing(): Boolean {
    AppMethodBeat.i(58515)
    // isFinishing is checked first. isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on
    // older devices only isFinishing counts.
    return if (isFinishing) {
        true
    } else {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed
    }.also {
        AppMethodBeat.o(58515)
    }
}

/**
 * 给 View 设置可见性
 *
 * @param visible true: 可见 false: View.GONE
 */
fun View.setVisible(visible: Boolean) {
    AppMethodBeat.i(58497)
    // false hides with GONE, so the view also gives up its layout space rather than leaving a
    // blank gap as INVISIBLE would.
    visibility = if (visible) View.VISIBLE else View.GONE
    AppMethodBeat.o(58497)
}

fun ViewGroup.inflateLayout(@LayoutRes layoutId: Int): View {
    AppMethodBeat.i(58493)
    // attachToRoot is false: the parent supplies layout params for the inflated root, but the
    // caller must add the view itself, as a RecyclerView adapter expects.
    return LayoutInflater.from(context).inflate(layoutId, this, false).also {
        AppMethodBeat.o(58493)
    }
}

/**
 * The JVM name differs because the extension above also compiles to a static
 * inflateLayout(ViewGroup, int) in CommonExtensionsKt, and the two would otherwise clash.
 */
@JvmName("inflateLayoutIn")
fun inflateLayout(parent: ViewGroup, @LayoutRes layoutId: Int): View = parent.inflateLayout(layoutId)

/**
 * 给 View 添加点击事件
 */
fun setOnClickAction(view: View, block: () -> Unit) {
    AppMethodBeat.i(58421)
    // Replaces any listener already on the view. block runs before AppClickTracker.trackView, so a
    // block that throws leaves the click untracked.
    view.setOnClickListener {
        AppMethodBeat.i(59634)
        block.invoke()
        AppClickTracker.trackView(it)
        AppMethodBeat.o(59634)
    }
    AppMethodBeat.o(58421)
}

/**
 * @return 当前[ImageView]中所绘制的 [Bitmap]
 */
fun ImageView.getDrawableBitmap(): Bitmap? {
    AppMethodBeat.i(58494)

    if (drawable != null) {
        // A BitmapDrawable hands back its own bitmap without drawing a new one.
        if (drawable is BitmapDrawable) {
            return (drawable as BitmapDrawable).bitmap.also {
                AppMethodBeat.o(58494)
            }
        }
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // Intrinsic size is used only when both sides are positive; otherwise the view's size is
        // used with a floor of 1. For example, a ColorDrawable (intrinsic -1) in a 200x0 view
        // yields a 200x1 bitmap, since createBitmap rejects zero sizes.
        val width = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            intrinsicWidth
        } else {
            max(1, this.width)
        }
        val height = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            intrinsicHeight
        } else {
            max(1, this.height)
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds are set on the ImageView's own drawable instance, not on a copy.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap.also {
            AppMethodBeat.o(58494)
        }
    }
    // A null drawable returns null.
    AppMethodBeat.o(58494)
    return null
}

fun View.getBackgroundColor(defaultColor: Int): Int {
    AppMethodBeat.i(58496)
    // Only a ColorDrawable background gives its color; a null, gradient, ripple or any other
    // background returns defaultColor.
    return (background as? ColorDrawable)?.color?.also {
        AppMethodBeat.o(58496)
    } ?: let {
        AppMethodBeat.o(58496)
        defaultColor
    }
}

/**
 * 使用分隔符(默认为 ",")拼接 List<String>, 返回拼接后的字符串; List 为 null 时返回空字串
 */
fun List<String>?.joinWithSeparator(regex: String = ","): String {
    AppMethodBeat.i(58533)
    if (this == null) {
        AppMethodBeat.o(58533)
        return ""
    }

    val builder = StringBuilder()
    // regex is appended literally, not as a pattern. Each item gets a trailing separator and the
    // last one is cut after the loop: ["a","b"] builds "a,b," and becomes "a,b".
    for (value in this) {
        builder.append(value).append(regex)
    }
    // The emptiness check keeps setLength from going negative on an empty list. A list holding one
    // empty string builds "," and is trimmed to "".
    if (builder.isNotEmpty()) {
        // 去掉末尾多出的分隔符
        builder.setLength(builder.length - regex.length)
    }
    return builder.toString().also {
        AppMethodBeat.o(58533)
    }
}

/**
 * 由于 [RecyclerView#mMaxFlingVelocity] 无法对外暴露, 这里使用反射来设置对应的值.
 */
fun RecyclerView.setMaxFlingVelocity(velocity: Int) {
    AppMethodBeat.i(58537)
    // Any exception from the lookup or the set is printed and swallowed, leaving the
    // RecyclerView's previous limit in place.
    try {
        val maxFlingVelocityField =
            ReflectUtil.findDeclaredField(this, "mMaxFlingVelocity")
        // isAccessible must be set because the field is not public.
        maxFlingVelocityField.isAccessible = true
        maxFlingVelocityField.set(this, velocity)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
    AppMethodBeat.o(58537)
}

/**
 * Runs [block] when this is false.
 */
inline fun Boolean.otherwise(block: () -> Unit) {
    // Unlike most helpers here it makes no AppMethodBeat calls; true.otherwise { } does nothing.
    if (!this) {
        block()
    }
}

/**
 * The extension form of [StringUtils2.blankToEmpty]: a null or blank string becomes "".
 */
fun String?.blankToEmpty(): String = StringUtils2.blankToEmpty(this)
