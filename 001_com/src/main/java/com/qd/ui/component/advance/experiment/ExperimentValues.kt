/*
 * Helpers that build color and dimension specs from plain Ints and turn specs back into the Ints
 * Android views take, resolving resources and screen density through a Context.
 */
package com.qd.ui.component.advance.experiment

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun colorResource(@ColorRes id: Int): ColorResource = ColorResource(id)

/**
 * Only whole dp values; the Int is converted to Float unchanged.
 */
val Int.dp: Dp get() = Dp(this.toFloat())

val Int.pixels: PxDimension get() = PxDimension(this)

fun ColorSpec.unpackColor(context: Context): Int = when (this) {
    is ColorResource -> ContextCompat.getColor(context, colorResourceId)
    is ColorValue -> color
}

/**
 * Wrap and match map to the LayoutParams constants and pixels pass through. Dp and sp are scaled
 * by the display metrics and truncated toward zero, so 10.dp at density 2.75 gives 27.
 */
fun DimensionSpec.unpackDimension(context: Context): Int = when (this) {
    is WrapDimension -> ViewGroup.LayoutParams.WRAP_CONTENT
    is MatchDimension -> ViewGroup.LayoutParams.MATCH_PARENT
    is PxDimension -> px
    is Dp -> TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip,
        context.resources.displayMetrics
    ).toInt()
    is SpDimension -> TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        context.resources.displayMetrics
    ).toInt()
}

/** The call forms of [Int.pixels], [ColorSpec.unpackColor] and [DimensionSpec.unpackDimension], as the layouts write them. */
@JvmName("pixelsOf")
fun pixels(px: Int) = px.pixels

@JvmName("unpackColorOf")
fun unpackColor(spec: ColorSpec, context: Context): Int = spec.unpackColor(context)

@JvmName("unpackDimensionOf")
fun unpackDimension(spec: DimensionSpec, context: Context): Int = spec.unpackDimension(context)
