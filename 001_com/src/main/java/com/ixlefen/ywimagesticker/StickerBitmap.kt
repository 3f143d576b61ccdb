/*
 * Turns sticker text into a bitmap and saves a region of a view as two PNG files. createTextBitmap
 * builds a styled StrokeTextView2 through createStyledTextView, and captureView then draws it at
 * its natural size. For the bubble styles, the text's rows and last-row width size the
 * BubbleDrawable behind it. saveViewImages renders a view, crops and scales one region twice, and
 * returns the two file paths, or two empty strings.
 */
package com.ixlefen.ywimagesticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.jaltelio.QDReader.core.config.StoragePaths2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * UNSPECIFIED specs let the view take its natural size, so text does not wrap. layout must follow
 * measure so the drawing uses those sizes. Bitmap.createBitmap throws on a zero width or height.
 */
fun captureView(view: View): Bitmap {
    AppMethodBeat.i(107888)
    val spec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    view.measure(spec, spec)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.background?.draw(canvas)
    view.draw(canvas)
    AppMethodBeat.o(107888)
    return bitmap
}

fun createTextBitmap(context: Context, content: String, style: Int): Bitmap {
    AppMethodBeat.i(107849)
    // The text size is fixed at 30dp, the same size StrokeTextView2 hardcodes for its outline
    // overlay, so both layers line up.
    val textView = createStyledTextView(context, content, 30f, style)
    val result = captureView(textView)
    AppMethodBeat.o(107849)
    return result
}

fun createStyledTextView(context: Context, content: String, textSize: Float, style: Int): TextView {
    AppMethodBeat.i(107880)
    val textView = StrokeTextView2(context)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    textView.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(6),
        DensityUtils.dpToPx(10), DensityUtils.dpToPx(6))

    // Only styles 1 to 8 are handled. Any other value leaves the default colour, no background and
    // no text.
    when (style) {
        1 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.bw_black))
            textView.text = content
        }
        2 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.surface_bw_white))
            // With the outline on, the stroked glyphs take this text colour and the overlay drawn
            // on top takes the colour given here.
            textView.setOutline(true, Color.BLACK)
            textView.text = content
        }
        3 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.bw_black))
            textView.text = content
            // lines() breaks only at explicit line breaks. "ab\ncdef" gives two rows with the tab
            // sized to the width of "cdef". Empty content gives one row of width 0, so a single
            // box is drawn.
            val splits = textView.text.lines()
            var lastSplitWidth = textView.paint.measureText(splits[splits.size - 1])
            textView.background = BubbleDrawable(context.resources.getColor(ColorResources.white_alpha_70),
                lastSplitWidth.toInt(), textView.lineHeight, splits.size)
        }
        4 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.red_500))
            textView.text = content
            val splits = textView.text.lines()
            var lastSplitWidth = textView.paint.measureText(splits[splits.size - 1])
            textView.background = BubbleDrawable(context.resources.getColor(ColorResources.white_alpha_70),
                lastSplitWidth.toInt(), textView.lineHeight, splits.size)
        }
        5 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.surface_bw_white))
            textView.setOutline(false)
            textView.setShadowLayer(4.0f, 2.0f, 5.0f, context.resources.getColor(ColorResources.color_shadow))
            textView.text = content
        }
        6 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.bw_black))
            textView.setOutline(true, Color.WHITE)
            textView.text = content
        }
        7 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.bw_white))
            textView.text = content
            val splits = textView.text.lines()
            var lastSplitWidth = textView.paint.measureText(splits[splits.size - 1])
            textView.background = BubbleDrawable(context.resources.getColor(ColorResources.black_alpha_70),
                lastSplitWidth.toInt(), textView.lineHeight, splits.size)
        }
        8 -> {
            textView.setTextColor(context.resources.getColor(ColorResources.bw_white))
            textView.text = content
            val splits = textView.text.lines()
            var lastSplitWidth = textView.paint.measureText(splits[splits.size - 1])
            textView.background = BubbleDrawable(context.resources.getColor(ColorResources.red_alpha_70),
                lastSplitWidth.toInt(), textView.lineHeight, splits.size)
        }
    }
    AppMethodBeat.o(107880)
    return textView
}

/**
 * Fills a bitmap with the bgResId colour and draws the whole target over it. It then crops the
 * region at xPos, yPos and scales it to a fixed width: a 480x300 region becomes 240x150 for the
 * normal image and 168x105 for the thumbnail. A region outside the view or a failed write ends in
 * the catch.
 */
fun saveViewImages(target: View, xPos: Int, yPos: Int, capWidth: Int, capHeight: Int, bgResId: Int): List<String> {
    AppMethodBeat.i(107934)
    // The names are fixed, so each call overwrites the previous pair.
    val saveNormalPath = StoragePaths2.getImagePath() + "temp/normal.png"
    val saveThumbPath = StoragePaths2.getImagePath() + "temp/thumb.png"
    var fileOutputStream: FileOutputStream? = null
    var bitmap: Bitmap? = null
    var croppedBitmap: Bitmap? = null
    var thumbBitmap: Bitmap? = null
    try {
        bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888) ?: return listOf("", "")
        // The result of mkdirs is ignored. If the folder still cannot be made, opening the stream
        // throws and the catch returns empty strings.
        val saveNormalFile = File(saveNormalPath).parentFile
        if (!saveNormalFile.exists() || !saveNormalFile.isDirectory) {
            saveNormalFile.mkdirs()
        }
        val saveThumbFile = File(saveThumbPath).parentFile
        if (!saveThumbFile.exists() || !saveThumbFile.isDirectory) {
            saveThumbFile.mkdirs()
        }
        val canvas = Canvas(bitmap)
        canvas.drawColor(target.context.resources.getColor(bgResId))
        target.draw(canvas)
        var scale: Float = 240.0f / capWidth.toFloat()
        var matrix = Matrix()
        matrix.postScale(scale, scale)
        croppedBitmap = Bitmap.createBitmap(bitmap, xPos, yPos, capWidth, capHeight, matrix, true)
        scale = 168.0f / capWidth.toFloat()
        matrix = Matrix()
        matrix.postScale(scale, scale)
        thumbBitmap = Bitmap.createBitmap(bitmap, xPos, yPos, capWidth, capHeight, matrix, true)
        if (croppedBitmap == null) {
            return listOf("", "")
        }
        fileOutputStream = FileOutputStream(saveNormalPath)
        // Write both scaled copies as PNG
        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        // The stream variable is reused for the thumbnail, so this first stream must be closed
        // here; the finally block only sees the last one.
        fileOutputStream.close()
        fileOutputStream = FileOutputStream(saveThumbPath)
        thumbBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        // The finally block still runs after this return, so the bitmaps are recycled only after
        // both files are written.
        return listOf(saveNormalPath, saveThumbPath)
    } catch (e: Exception) {
        e.printStackTrace()
        return listOf("", "")
    } finally {
        // The bitmaps are recycled on every path, after any open stream is closed.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
        bitmap?.recycle()
        croppedBitmap?.recycle()
        thumbBitmap?.recycle()
        AppMethodBeat.o(107934)
    }
}
