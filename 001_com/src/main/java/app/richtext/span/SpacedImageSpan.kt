package app.richtext.span

import android.graphics.drawable.Drawable

/**
 * Image span that carries an additional [spacing] value.
 *
 * @param drawable image drawable to show inside the span.
 * @param verticalAlignment defines alignment of image relative to surrounding text.
 * @see android.text.style.ImageSpan.ALIGN_BASELINE
 * @see android.text.style.ImageSpan.ALIGN_BOTTOM
 */
class SpacedImageSpan(
    drawable: Drawable,
    val spacing: Int,
    verticalAlignment: Int,
) : LazyDrawableSpan(drawable, verticalAlignment)
