/*
 * Small view helpers: button state, dp to pixels, colour and drawable lookup through ResourceHub,
 * debounced clicks and drawable-to-bitmap conversion. The debounce keeps its last click time in a
 * tag on the view itself.
 */
package com.qd.ui.component.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View

import app.resources.ResourceHub
import app.resources.ViewIds

import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.tencent.matrix.trace.core.AppMethodBeat

fun QDUIButton.applyChecked(checked: Boolean) {
    AppMethodBeat.i(75315);
    // Checked maps to button state 1 and unchecked to 0.
    this.setButtonState(if (checked) 1 else 0);
    AppMethodBeat.o(75315);
}

fun resolveDimension(value: Int): Int {
    AppMethodBeat.i(75313);
    val dpToPxInt = CommonUtils.dpToPxInt(value)
    AppMethodBeat.o(75313);
    return dpToPxInt
}

fun getThemeColor(colorRes: Int): Int {
    AppMethodBeat.i(75281);
    val color = ResourceHub.getColorValue(colorRes)
    AppMethodBeat.o(75281);
    return color
}

fun getThemeDrawable(drawableRes: Int): Drawable? {
    AppMethodBeat.i(75283);
    val drawable = ResourceHub.getDrawableById(drawableRes)
    AppMethodBeat.o(75283);
    return drawable
}

fun View.setDebouncedClickListener(timeWindowMs: Long = 200L, block: (View) -> Unit) {
    AppMethodBeat.i(75272);
    // Each call replaces the view's click listener. The timestamp tag is shared, though.
    this.setOnClickListener(createDebouncedClickListener(timeWindowMs, block));
    AppMethodBeat.o(75272);
}

// Ignores clicks that arrive within timeWindowMs of the last accepted click on the same view.
fun createDebouncedClickListener(timeWindowMs: Long, block: (View) -> Unit): View.OnClickListener {
    AppMethodBeat.i(75278);
    val listener = View.OnClickListener { v ->
        AppMethodBeat.i(113411);
        val uptimeMillis = SystemClock.uptimeMillis()
        // A missing or non-Long tag counts as 0. With a last click at 1000 and a 200 ms window, a
        // click at 1150 is ignored (150 is not over 200). A click at 1201 is accepted and stored.
        val lastClick = v.getTag(ViewIds.click_timestamp) as? Long
        if (uptimeMillis - (lastClick ?: 0L) > timeWindowMs) {
            // The time is stored before block runs, so a click fired from inside block is filtered
            // too.
            v.setTag(ViewIds.click_timestamp, uptimeMillis)
            block.invoke(v)
        }
        // Tracked for every click, including those the window drops.
        AppClickTracker.trackClick(v);
        AppMethodBeat.o(113411);
    }
    AppMethodBeat.o(75278);
    return listener
}

private fun clampToPositive(size: Int): Int {
    // Bitmap.createBitmap rejects sizes of 0 or less, and drawables without intrinsic size report
    // -1, so these become 1.
    return if (size <= 0) 1 else size
}

fun Drawable.toBitmap(): Bitmap {
    AppMethodBeat.i(75310);
    if (this is BitmapDrawable) {
        // A BitmapDrawable hands back its existing bitmap without drawing.
        val b = this.bitmap
        AppMethodBeat.o(75310);
        return b
    }
    // Set bounds win, otherwise the intrinsic size is used.
    val width = if (bounds.isEmpty()) this.intrinsicWidth else bounds.width()
    val height = if (bounds.isEmpty()) this.intrinsicHeight else bounds.height()
    val bitmap = Bitmap.createBitmap(clampToPositive(width), clampToPositive(height), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // This leaves the drawable's bounds at the bitmap size, replacing any it had.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    AppMethodBeat.o(75310);
    return bitmap
}
