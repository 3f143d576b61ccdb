/*
 * Places a bitmap sticker on a canvas through a Matrix and lets touch gestures move, scale and
 * rotate it. The bitmap's four corners and its center are kept as source points and re-mapped
 * through the matrix after every change. The center is the pivot for scale and rotate, and the
 * corners are where draw puts the border. One finger drags the sticker through translate. Two
 * fingers change the scale from the ratio of finger distances and the rotation from the change in
 * angle of the vector between them.
 */
package com.ixlefen.ywimagesticker.stickerviews

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils
import kotlin.math.atan2
import kotlin.math.sqrt

class StickerItem(bitmap: Bitmap) {
    /**
     * Each transform is post-concatenated, so every gesture step is applied in screen space after
     * all earlier steps.
     */
    val matrix: Matrix = Matrix()
    var bounds = RectF()
        private set
    /**
     * Kotlin's property initializer stores the constructor bitmap without running this setter, so
     * the point arrays stay empty until reset() or a later assignment fills them. The setter
     * rebuilds the points but keeps the matrix, so a new bitmap appears under the current
     * transform.
     */
    var bitmap: Bitmap = bitmap
        set(bitmap) {
            AppMethodBeat.i(108435);
            field = bitmap
            val width = bitmap.width.toFloat()
            val height = bitmap.height.toFloat()
            // Layout is x,y pairs: top-left, top-right, bottom-right, bottom-left, then center. A
            // 200x100 bitmap gives (0,0) (200,0) (200,100) (0,100) and center (100,50) at indices
            // 8 and 9.
            sourcePoints = floatArrayOf(
                0f, 0f, width, 0f, width, height,
                0f, height, bitmap.width / 2f, bitmap.height / 2f
            )
            mappedPoints = sourcePoints.clone()
            bounds = RectF(0f, 0f, width, height)
            updateCenter()
            AppMethodBeat.o(108435);
        }
    var label = ""
        set(label) {
            AppMethodBeat.i(108330);
            field = label
            AppMethodBeat.o(108330);
        }
    var zOrder = 1
    var showBorder = false
    var type = 0
    private val topOffset = DensityUtils.dpToPx(20)
    private val lastTouch = PointF()
    private val prevVector = PointF()
    private val currVector = PointF()
    private val touch0 = PointF()
    private val touch1 = PointF()
    private val center = PointF()
    private var lastDistance = 0f
    /**
     * 0 is idle, 1 is a one-finger drag, 2 is a two-finger pinch and rotate.
     */
    private var touchMode = 0
    private var sourcePoints = FloatArray(0)
    private var mappedPoints = FloatArray(0)

    /**
     * Returns the signed angle in degrees from vector a to vector b. For example, a=(1,0) and
     * b=(0,1) gives 90. The result is not wrapped, so 170° to -170° yields -340, which rotates the
     * same as +20.
     */
    private fun angleBetween(
        a: PointF,
        b: PointF
    ): Float {
        AppMethodBeat.i(108419);
        val angle1 = atan2(a.y.toDouble(), a.x.toDouble()).toFloat()
        val angle2 = atan2(b.y.toDouble(), b.x.toDouble()).toFloat()
        val toDegrees = Math.toDegrees(angle2.toDouble() - angle1).toFloat()
        AppMethodBeat.o(108419);
        return toDegrees
    }

    private fun distance(
        p0: PointF,
        p1: PointF
    ): Float {
        AppMethodBeat.i(108416);
        val dx = p0.x - p1.x
        val dy = (p0.y - p1.y).toDouble()
        val sqrt = sqrt(dx * dx + dy * dy).toFloat()
        AppMethodBeat.o(108416);
        return sqrt
    }

    /**
     * Must run after every matrix change, because scale and rotate pivot on center and draw reads
     * mappedPoints.
     */
    private fun updateCenter() {
        AppMethodBeat.i(108388);
        matrix.mapPoints(mappedPoints, sourcePoints)
        center[mappedPoints[8]] = mappedPoints[9]
        AppMethodBeat.o(108388);
    }

    /**
     * Rebuilds the points from the bitmap size but leaves the matrix as it is, so the translation
     * below is added on top of any existing transform.
     */
    fun reset() {
        AppMethodBeat.i(108349);
        sourcePoints = floatArrayOf(
            0f, 0f, bitmap.width.toFloat(), 0f,
            bitmap.width.toFloat(), bitmap.height.toFloat(),
            0f, bitmap.height.toFloat(), bitmap.width / 2f,
            bitmap.height / 2f
        )
        mappedPoints = sourcePoints.clone()
        bounds = RectF(
            0f, 0f, bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )
        // Centers the bitmap horizontally on the screen and vertically inside a 280dp band that
        // starts topOffset down. For example, a bitmap 100 px tall sits (280dp − 100)/2 below that
        // offset.
        translate(
            ScreenUtil.getScreenWidth() / 2 - bitmap.width / 2f,
            topOffset + (DensityUtils.dpToPxFloat(280f) - bitmap.height) / 2f
        )
        AppMethodBeat.o(108349);
    }

    fun draw(
        canvas: Canvas,
        paint: Paint
    ) {
        AppMethodBeat.i(108410);
        canvas.drawBitmap(bitmap, matrix, paint)
        // The border joins the mapped corners in order 0→1→2→3→0, so it follows the sticker's
        // rotation and scale.
        if (showBorder) {
            paint.setAlpha(91)
            val delta = 0f
            canvas.drawLine(
                mappedPoints[0] - delta, mappedPoints[1] - delta,
                mappedPoints[2] + delta, mappedPoints[3] - delta, paint
            )
            canvas.drawLine(
                mappedPoints[2] + delta, mappedPoints[3] - delta,
                mappedPoints[4] + delta, mappedPoints[5] + delta, paint
            )
            canvas.drawLine(
                mappedPoints[4] + delta, mappedPoints[5] + delta,
                mappedPoints[6] - delta, mappedPoints[7] + delta, paint
            )
            canvas.drawLine(
                mappedPoints[6] - delta, mappedPoints[7] + delta,
                mappedPoints[0] - delta, mappedPoints[1] - delta, paint
            )
            // Alpha goes back to 255 rather than to its earlier value, so the caller's paint
            // always ends up opaque.
            paint.setAlpha(255)
        }
        AppMethodBeat.o(108410);
    }

    fun onTouchEvent(event: MotionEvent) {
        AppMethodBeat.i(108483);
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchMode = 1
                lastTouch[event.x] = event.y
            }
            MotionEvent.ACTION_UP -> resetTouchState()
            // Only the arrival of the second finger starts a pinch. The start vector and distance
            // captured here are the baseline for the first move.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                touchMode = 2
                touch0[event.getX(0)] = event.getY(0)
                touch1[event.getX(1)] = event.getY(1)
                prevVector[touch0.x - touch1.x] = touch0.y - touch1.y
                lastDistance = distance(
                    touch0,
                    touch1
                )
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchMode == 1) {
                    translate(
                        event.x - lastTouch.x, event.y - lastTouch.y
                    )
                    lastTouch[event.x] = event.y
                }
                if (touchMode == 2 && event.pointerCount == 2) {
                    touch0[event.getX(0)] = event.getY(0)
                    touch1[event.getX(1)] = event.getY(1)
                    // Incremental factor, e.g. fingers moving from 100 px to 110 px apart gives
                    // 1.1. lastDistance is then updated, so each move scales relative to the
                    // previous one.
                    val changeFactor =
                        distance(touch0, touch1) / lastDistance
                    scale(changeFactor, changeFactor)
                    lastDistance = distance(
                        touch0,
                        touch1
                    )
                    currVector[touch0.x - touch1.x] = touch0.y - touch1.y
                    // Rotation is also incremental: prevVector is advanced to currVector, so each
                    // move applies only the angle change since the last event.
                    rotate(angleBetween(prevVector, currVector))
                    prevVector[currVector.x] = currVector.y
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(108483);
    }

    fun resetTouchState() {
        AppMethodBeat.i(108413);
        lastTouch[0f] = 0f
        prevVector[0f] = 0f
        currVector[0f] = 0f
        lastDistance = 0f
        touchMode = 0
        AppMethodBeat.o(108413);
    }

    fun rotate(angle: Float) {
        AppMethodBeat.i(108383);
        matrix.postRotate(angle, center.x, center.y)
        updateCenter()
        AppMethodBeat.o(108383);
    }

    fun scale(
        sx: Float,
        sy: Float
    ) {
        AppMethodBeat.i(108374);
        // Length of the mapped top edge. It reflects the accumulated scale, but rotation leaves it
        // unchanged.
        val width = distance(
            PointF(mappedPoints[0], mappedPoints[1]),
            PointF(mappedPoints[2], mappedPoints[3])
        )
        val gestureWidth =
            when (type) {
                0 -> DensityUtils.dpToPx(260)
                2 -> DensityUtils.dpToPx(100)
                else -> DensityUtils.dpToPx(280)
            }
        // Outside 0.2x to 4x the type's reference width, the requested factor is ignored and the
        // sticker is nudged 1% back toward the range. For type 0 those limits are 52dp and 1040dp.
        if (width > gestureWidth * 4) {
            matrix.postScale(0.99f, 0.99f, center.x, center.y)
        } else if (width < gestureWidth * 0.2) {
            matrix.postScale(1.01f, 1.01f, center.x, center.y)
        } else {
            matrix.postScale(sx, sy, center.x, center.y)
        }
        updateCenter()
        AppMethodBeat.o(108374);
    }

    fun translate(
        dx: Float,
        dy: Float
    ) {
        AppMethodBeat.i(108354);
        matrix.postTranslate(dx, dy)
        updateCenter()
        AppMethodBeat.o(108354);
    }
}
