/*
 * Builds MaterialShapeDrawable backgrounds that draw their own rounded shadow. A shape model sets
 * the corner radii, the drawable gets a nearly transparent fill, and the Material compat shadow
 * paints the visible edge. The two public builders share that setup and differ only in how corners
 * and shadow color are chosen: one radius with a night-mode color pair, or four radii with a
 * caller-supplied color. All sizes are taken as pixels; only the default shadow radius and offset
 * go through the private dpToPx, which uses system display metrics.
 */
package com.jaltelio.QDReader.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.ColorInt

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 根据圆角大小, 生成带有阴影效果的 Drawable
 *
 * @param context 上下文
 * @param cornerSize 圆角大小
 * @param isNightMode true 时阴影颜色为 #D2D2D2, 否则为 #E0E0E0, 默认为 true
 * @param shadowRadius 阴影扩散开来占用的范围, 默认为 8dp
 * @param shadowVerticalOffset 阴影往垂直方向偏移的距离, 默认 2dp
 */
@SuppressLint("RestrictedApi")
@JvmOverloads
fun createRoundedShadowDrawable(
    context: Context,
    cornerSize: Int,
    isNightMode: Boolean = true,
    shadowRadius: Int = dpToPx(8),
    shadowVerticalOffset: Int = dpToPx(2)
): Drawable {

    AppMethodBeat.i(54673)
    // cornerSize goes in as pixels with no dp conversion, so callers pass an already converted
    // value.
    val shadowShapeAppearanceModel = ShapeAppearanceModel.builder()
        .setAllCorners(RoundedCornerTreatment())
        .setAllCornerSizes(cornerSize.toFloat())
        .build()

    val shadowDrawable = MaterialShapeDrawable(shadowShapeAppearanceModel).apply {
        // The tint's alpha byte is 05, so the fill is nearly transparent and the shadow carries
        // the look.
        setTint(Color.parseColor("#05bebebe"))
        setPaintStyle(Paint.Style.FILL)
        // ALWAYS makes the drawable paint its shadow itself on every API level instead of relying
        // on view elevation.
        setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
        initializeElevationOverlay(context)
        // shadowRadius and shadowVerticalOffset are pixel values; their defaults are converted
        // from dp when the call is made.
        setShadowRadius(shadowRadius)
        setShadowColor(if (isNightMode) Color.parseColor("#D2D2D2") else Color.parseColor("#E0E0E0"))
        setShadowVerticalOffset(shadowVerticalOffset)
    }

    AppMethodBeat.o(54673)
    return shadowDrawable
}


/**
 * 分别设置四个角的圆角大小, 生成带有阴影效果的 Drawable
 *
 * @param backgroundColor 用作阴影颜色, 为 0 时使用 #D2D2D2
 */
@SuppressLint("RestrictedApi")
@JvmOverloads
fun createCornerShadowDrawable(
    context: Context,
    topLeftCornerSize: Int,
    topRightCornerSize: Int,
    bottomLeftCornerSize: Int,
    bottomRightCornerSize: Int,
    @ColorInt backgroundColor: Int,
    shadowRadius: Int = dpToPx(8),
    shadowVerticalOffset: Int = dpToPx(2)
): Drawable {

    AppMethodBeat.i(54679)
    // Each corner gets its own radius, again in pixels with no conversion.
    val shadowShapeAppearanceModel = ShapeAppearanceModel.builder()
        .setAllCorners(RoundedCornerTreatment())
        .setTopLeftCornerSize(topLeftCornerSize.toFloat())
        .setTopRightCornerSize(topRightCornerSize.toFloat())
        .setBottomLeftCornerSize(bottomLeftCornerSize.toFloat())
        .setBottomRightCornerSize(bottomRightCornerSize.toFloat())
        .build()

    val shadowDrawable = MaterialShapeDrawable(shadowShapeAppearanceModel).apply {
        setTint(Color.parseColor("#05bebebe"))
        setPaintStyle(Paint.Style.FILL)
        setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
        initializeElevationOverlay(context)
        setShadowRadius(shadowRadius)
        // 0 is transparent black and would leave the shadow invisible, so it is swapped for
        // #D2D2D2; any other value, alpha included, is used as given.
        setShadowColor(
            if (backgroundColor == 0)
                Color.parseColor("#D2D2D2")
            else
                backgroundColor
        )
        setShadowVerticalOffset(shadowVerticalOffset)
    }

    AppMethodBeat.o(54679)
    return shadowDrawable
}


/**
 * 将 dp 值转换为像素值
 */
private fun dpToPx(px: Int): Int {
    AppMethodBeat.i(54683)
    // Uses Resources.getSystem() metrics, so app-level density overrides are not seen. toInt
    // truncates: at density 2.75 the default 8 gives 22, and 2 gives 5 (5.5 cut down).
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        px.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt().also {
        AppMethodBeat.o(54683)
    }
}
