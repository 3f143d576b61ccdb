/*
 * Derives a tint from an image. Palette picks the bitmap's dark muted color, which is turned into
 * hue, saturation and lightness. A token rule then keeps the hue, clamps or lifts the saturation
 * and replaces the lightness with a fixed level before the color goes to a callback.
 * computeHsvForToken holds the per-token rules and applyPaletteColor runs the extraction.
 * applyQdPaletteColor maps a QDFantasyToken to a FantasyToken, switched by a feature flag, and
 * delegates. Results arrive only through the listener, never as return values.
 */
package com.qd.ui.component.widget

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import app.resources.ColorResources
import app.resources.ResourceHub
import com.qd.ui.component.util.getThemeColor

/**
 * 根据token类型计算调整后的HSV值
 */
private fun computeHsvForToken(
    token: FantasyToken,
    hue: Float,
    saturation: Float,
    value: Float
): PaletteHSV {

    // Every branch passes the hue through unchanged and adjusts only saturation from the input.
    // Lightness is a constant per token, and for 600 and 700 also per hue band.
    val colorHue = hue

    // Each branch uses one saturation rule with its own cap: at or above the cap it becomes the
    // cap, at or below 0.05 it gains 0.06, otherwise it stays. For FantasyColor200 (cap 0.26), 0.5
    // becomes 0.26, 0.03 becomes 0.09 and 0.12 stays.
    return when (token) {

        // No hue split here: one cap for every hue, with fixed lightness 0.2.
        FantasyToken.FantasyColor200 -> {
            val targetSaturation = if (saturation >= 0.26) 0.26f
            else if (saturation <= 0.05) saturation + 0.06f
            else saturation
            PaletteHSV(colorHue, targetSaturation, 0.2f)
        }

        FantasyToken.FantasyColor100 -> {
            val targetSaturation = when {
                // Hues from 91 to 210 degrees inclusive count as cool and get the lower cap; all
                // others, including reds near 0 and 360, take the warm cap. A gray with saturation
                // 0 reports hue 0, so it goes warm and ends at saturation 0.06.
                colorHue in 91.0..210.0 -> {
                    // 冷色调处理
                    if (saturation >= 0.1) 0.1f
                    else if (saturation <= 0.05) saturation + 0.06f
                    else saturation
                }

                else -> {
                    // 暖色调处理
                    if (saturation >= 0.15) 0.15f
                    else if (saturation <= 0.05) saturation + 0.06f
                    else saturation
                }
            }
            // Lightness 0.95 is the highest of any token, giving a near-white tint.
            PaletteHSV(colorHue, targetSaturation, 0.95f)
        }

        // Also hue-independent, with the lowest lightness of any token, 0.14.
        FantasyToken.FantasyColor50 -> {
            val targetSaturation = if (saturation >= 0.4) 0.4f
            else if (saturation <= 0.05) saturation + 0.06f
            else saturation
            PaletteHSV(colorHue, targetSaturation, 0.14f)
        }

        // Same lightness as FantasyColor400, which differs only by higher caps (0.5 and 0.6).
        FantasyToken.FantasyColor300 -> {
            val targetSaturation = if (colorHue in 91.0..210.0) {
                // 冷色调处理
                if (saturation >= 0.25) 0.25f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            } else {
                // 暖色调处理
                if (saturation >= 0.3) 0.3f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            }
            PaletteHSV(colorHue, targetSaturation, 0.3f)
        }

        FantasyToken.FantasyColor400 -> {
            val targetSaturation = if (colorHue in 91.0..210.0) {
                // 冷色调处理
                if (saturation >= 0.5) 0.5f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            } else {
                // 暖色调处理
                if (saturation >= 0.6) 0.6f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            }
            val targetValue = 0.3f
            PaletteHSV(colorHue, targetSaturation, targetValue)
        }

        FantasyToken.FantasyColor500 -> {

            val targetSaturation = if (colorHue in 91.0..210.0) {
                // 冷色调处理
                if (saturation >= 0.35) 0.35f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            } else {
                // 暖色调处理
                if (saturation >= 0.4) 0.4f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            }
            PaletteHSV(colorHue, targetSaturation, 0.4f)
        }

        FantasyToken.FantasyColor600 -> {

            val targetSaturation = if (colorHue in 91.0..210.0) {
                // 青色部分降饱和
                if (saturation >= 0.3) 0.3f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            } else {
                if (saturation >= 0.4) 0.4f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            }
            // Lightness also follows the hue band. For example, hue 180 with saturation 0.45 gives
            // (180, 0.3, 0.55).
            PaletteHSV(
                colorHue,
                targetSaturation,
                if (colorHue in 91.0..210.0) 0.55f else 0.6f
            )
        }

        FantasyToken.FantasyColor700 -> {
            // The split is reversed from 600: cool hues get the brighter lightness, 0.65 against
            // 0.6.
            if (colorHue in 91.0..210.0) {
                // 冷色调处理
                val targetSaturation = if (saturation >= 0.25) 0.25f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
                PaletteHSV(colorHue, targetSaturation, 0.65f)
            } else {
                // 普通色调处理
                val targetSaturation = if (saturation >= 0.3) 0.3f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
                PaletteHSV(colorHue, targetSaturation, 0.6f)
            }
        }

        FantasyToken.FantasyColor800 -> {

            val targetSaturation = if (colorHue in 91.0..210.0) {
                // 冷色调处理
                if (saturation >= 0.25) 0.25f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            } else {
                // 普通色调处理
                if (saturation >= 0.3) 0.3f
                else if (saturation <= 0.05) saturation + 0.06f
                else saturation
            }
            // 目标亮度
            val targetValue = 0.7f;
            PaletteHSV(colorHue, targetSaturation, targetValue)
        }

        FantasyToken.FantasyColor900 -> {
            // 目标饱和度 - 青色降饱和
            val targetSaturation =
                if (colorHue in 91.0..210.0) {
                    if (saturation >= 0.25) 0.25f
                    else if (saturation <= 0.05) saturation + 0.06f
                    else saturation
                } else {
                    if (saturation >= 0.3) 0.3f
                    else if (saturation <= 0.05) saturation + 0.06f
                    else saturation
                }

            // Warm example: hue 30 with saturation 0.04 gives (30, 0.1, 0.9).
            PaletteHSV(colorHue, targetSaturation, 0.9f)
        }
    }
}

object PaletteColorAdjuster {

/**
 * 对Palette生成的颜色根据token进行hsl微调
 *
 * @param bitmap  图片bitmap
 * @param defaultColor 默认颜色
 * @param token Fantasy主题token，用于获取对应的调整参数
 */
@JvmStatic
@JvmOverloads
fun applyPaletteColor(
    bitmap: Bitmap?,
    token: FantasyToken,
    @ColorInt defaultColor: Int,
    colorListener: ((Int) -> Unit)? = null
) {
    // With a null bitmap, colorListener is never called, so the caller keeps its current color.
    bitmap ?: return

    // The generate call with a listener is asynchronous, so this method returns before any color
    // exists.
    Palette.from(bitmap).generate { palette ->
        palette?.let {
            // Without a dark muted swatch, defaultColor takes the same token adjustment, so the
            // listener gets an adjusted default, not the raw one.
            val paletteColor = it.getDarkMutedColor(defaultColor);

            // 将颜色转换为HSL并应用token特定的调整
            val hsv = FloatArray(3)
            // The array holds HSL: hue in degrees from 0 up to 360, saturation and lightness from
            // 0 to 1. HSLToColor reads the same layout back.
            ColorUtils.colorToHSL(paletteColor, hsv)
            // 根据token获取调整后的HSV值
            val adjustedHsv = computeHsvForToken(token, hsv[0], hsv[1], hsv[2])
            if (adjustedHsv != null) {
                hsv[0] = adjustedHsv.colorHue
                hsv[1] = adjustedHsv.colorSaturation
                hsv[2] = adjustedHsv.colorValue

                colorListener?.invoke(ColorUtils.HSLToColor(hsv))
            }
        }
    }
}

/**
 * 对Palette生成的颜色根据token进行hsl微调
 *
 * @param bitmap  图片bitmap
 * @param token QDFantasyToken主题token，用于获取对应的调整参数
 * @param defaultColor 默认颜色
 */
@JvmStatic
@JvmOverloads
fun applyQdPaletteColor(
    bitmap: Bitmap?,
    token: QDFantasyToken,
    @ColorInt defaultColor: Int = getThemeColor(ColorResources.surface_gray_50),
    colorListener: ((Int) -> Unit)? = null
) {
    // The flag is read on each call. An omitted defaultColor is resolved from the theme's
    // surface_gray_50 at call time.
    val featureEnabled = ResourceHub.isFeatureEnabled()
    // With the flag on/off: 500 maps to 50/900, 800 to 700/600, 300 to 600/500, 700 to 500/400,
    // 200 to 700/200 and 100 to 800/100. 50 maps to 50 either way. With the flag on, 800 and 200
    // both land on FantasyColor700.
    when (token) {
        QDFantasyToken.QDFantasyColor500 -> {
            applyPaletteColor(
                bitmap,
                if (featureEnabled) FantasyToken.FantasyColor50 else FantasyToken.FantasyColor900,
                defaultColor,
                colorListener
            )
        }

        QDFantasyToken.QDFantasyColor800 -> {
            applyPaletteColor(
                bitmap,
                if (featureEnabled) FantasyToken.FantasyColor700 else FantasyToken.FantasyColor600,
                defaultColor,
                colorListener
            )
        }

        QDFantasyToken.QDFantasyColor300 -> {
            applyPaletteColor(
                bitmap,
                if (featureEnabled) FantasyToken.FantasyColor600 else FantasyToken.FantasyColor500,
                defaultColor,
                colorListener
            )
        }

        QDFantasyToken.QDFantasyColor700 -> {
            applyPaletteColor(
                bitmap,
                if (featureEnabled) FantasyToken.FantasyColor500 else FantasyToken.FantasyColor400,
                defaultColor,
                colorListener
            )
        }

        QDFantasyToken.QDFantasyColor200 -> {
            applyPaletteColor(
                bitmap,
                if (featureEnabled) FantasyToken.FantasyColor700 else FantasyToken.FantasyColor200,
                defaultColor,
                colorListener
            )
        }

        QDFantasyToken.QDFantasyColor100 -> {
            applyPaletteColor(
                bitmap,
                if (featureEnabled) FantasyToken.FantasyColor800 else FantasyToken.FantasyColor100,
                defaultColor,
                colorListener
            )
        }
        QDFantasyToken.QDFantasyColor50 -> {
            applyPaletteColor(
                bitmap,
                FantasyToken.FantasyColor50,
                defaultColor,
                colorListener
            )
        }
    }
}
}
