/*
 * Draws its drawable through a matrix made of two parts: baseMatrix, a fit computed in update()
 * from the padded view size, the drawable size and the style, and suppMatrix, which holds the
 * user's pan and zoom. Style 1 turns on gestures. Touches then go both to a
 * TransformGestureDetector, which drags and pinches, and to a GestureDetector, which handles taps,
 * long press and double-tap. After each change, clampTranslation() pulls the image back into
 * bounds before the combined matrix is applied. Lifting the finger starts a FlingRunnable that
 * keeps translating on every animation frame. Any change of size, drawable or style reruns
 * update(), and that discards the current zoom.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatImageView
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 功能描述：刷到页面图片模块
 */
class MidpageImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Set only by setStyle, and true only for style 1. When it is false, onTouchEvent hands every
     * event to the default ImageView handling.
     */
    var supportGesture = false // 支持手势缩放

    var zoomable = false // 支持缩放

    /**
     * Called from the double-tap listener, which only receives events while supportGesture is
     * true.
     */
    var doubleClickAction: (() -> Unit)? = null // 双击

    var longPressAction: (() -> Unit)? = null // 长按

    //样式
    @StyleType
    private var style = 0

    // 缩放比例范围
    var minScale = 1f
    var midScale = 1.75f
    /**
     * minScale and maxScale bound the pinch zoom in onMove. They are measured on suppMatrix alone,
     * so a scale of 1 means the plain base fit.
     */
    var maxScale = 3f

    @Retention(AnnotationRetention.SOURCE)
    annotation class StyleType

    /**
     * A scratch array that every getMatrixValue call overwrites.
     */
    private val matrixValues = FloatArray(9)

    private val baseMatrix = Matrix() // 基本缩放比例矩阵
    private val suppMatrix = Matrix() // 手势操作矩阵
    /**
     * Rebuilt from baseMatrix and suppMatrix on every read of mDrawMatrix; nothing edits it
     * directly.
     */
    private val drawMatrix = Matrix() // 最终绘制的矩阵

    // 图片显示区域
    private val displayRect = RectF()

    /**
     * Replaced on each finger lift and stopped at the next ACTION_DOWN, so a new touch halts an
     * ongoing fling.
     */
    private var flingRunnable: FlingRunnable? = null // 惯性滑动
    /**
     * A private field, separate from the view's real MATRIX scale type. update() sets it, and
     * clampTranslation reads it to decide whether an image smaller than the view is aligned to the
     * top-left or centred.
     */
    private var scaleType = ScaleType.CENTER_INSIDE

    private lateinit var mScaleGestureDetector: TransformGestureDetector

    private val gestureDetector: GestureDetector

    init {
        // 使用矩阵绘制图片
        setScaleType(ScaleType.MATRIX)
        setStyle(0)
        mScaleGestureDetector = TransformGestureDetector(context, object: GestureCallback{
            override fun onDown(dx: Float, dy: Float)  {
                // Drags are ignored while a pinch is in progress, so a two-finger zoom does not
                // also pan.
                if(mScaleGestureDetector.isScaling()){
                    return
                }
                suppMatrix.postTranslate(dx, dy)
                refreshMatrix()
            }

            override fun onMove(scaleFactor: Float, focusX: Float, focusY: Float) {
                // At a limit, any further step in the same direction is dropped. For example, at
                // scale 3 a factor of 1.1 returns early, but a factor of 0.9 still zooms out.
                if((getScale() >= maxScale && scaleFactor >= 1)
                        || (getScale() <= minScale && scaleFactor <= 1)){
                    return
                }
                suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
                // setScale replaces the whole suppMatrix, including its translation.
                // clampTranslation in refreshMatrix then recentres the image.
                if(getScale() < minScale){
                    suppMatrix.setScale(minScale, minScale, focusX, focusY)
                }
                refreshMatrix()
            }

            override fun onUp(x: Float, y: Float, velocityX: Float, velocityY: Float) {
                // A new fling starts on every release, using the view's full width and height as
                // the viewport.
                flingRunnable = FlingRunnable(context)
                flingRunnable!!.fling(width, height, velocityX.toInt(), velocityY.toInt())
                post(flingRunnable!!)
            }
        })

        gestureDetector = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener(){
            // The confirmed single tap waits out the double-tap timeout, so a double-tap does not
            // also fire a click.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                performClick()
                return true
            }

            override fun onLongPress(e: MotionEvent?) {
                longPressAction?.invoke()
            }

            override fun onDown(e: MotionEvent?): Boolean {
                // Returning true for the down event makes the detector treat the gesture as
                // consumed, so the following events are still delivered.
                return true
            }

            override fun onDoubleTap(event: MotionEvent?): Boolean {
                doubleClickAction?.invoke()
                return true
            }
        })
    }

    private fun cancelFling() {
        flingRunnable?.cancel()
        flingRunnable = null
    }

    /**
     * Does nothing if the style is unchanged. Any real change reruns update(), which refits the
     * image and resets zoom and pan.
     */
    fun setStyle(type: Int){
        if(style != type) {
            style = type
            supportGesture = style == 1
            zoomable = style == 1
            update()
        }
    }

    /**
     * Works out a correction for each axis and posts it into suppMatrix. If the displayed image
     * fits within the view, it is top-left or centre aligned. Otherwise, a gap at the leading edge
     * is pulled back, and then a gap at the trailing edge. For example, with a view 1000 wide, an
     * image 2000 wide at left 100 gets translX -100, and an image 600 wide at left 50 gets
     * (1000-600)/2-50 = 150. Without a drawable it returns false, so refreshMatrix skips the
     * update.
     */
    private fun clampTranslation(): Boolean{
        drawable ?: return false
        val dispRect = getDisplayRect()
        var translX = 0f
        var translY = 0f

        val mHeight = dispRect.height()
        val mWidth = dispRect.width()

        if(mWidth <= width){
            translX = if(scaleType == ScaleType.FIT_START){
                -dispRect.left
            }else{
                (width - getDisplayRect().width()) / 2f - dispRect.left
            }
        }else if (dispRect.left > 0){
            translX = -dispRect.left
        }else if (dispRect.right < width){
            translX = width - dispRect.right
        }

        if(mHeight <= height){
            translY = if(scaleType == ScaleType.FIT_START){
                -dispRect.top
            }else{
                (height - getDisplayRect().height()) / 2f - dispRect.top
            }
        }else if (dispRect.top > 0){
            translY = -dispRect.top
        }else if (dispRect.bottom < height){
            translY = height - dispRect.bottom
        }
        suppMatrix.postTranslate(translX, translY)
        return true
    }

    /**
     * whichValue is one of the Matrix index constants, such as Matrix.MSCALE_X.
     */
    private fun getMatrixValue(matrix: Matrix, whichValue: Int): Float {
        matrix.getValues(matrixValues)
        return matrixValues[whichValue]
    }

    /**
     * The scale is the length of suppMatrix's first column, sqrt(scaleX² + skewY²), so rotation
     * does not change it. The base fit is excluded, so a doubled zoom reads 2.
     */
    fun getScale(): Float{
        return sqrt(getMatrixValue(suppMatrix, Matrix.MSCALE_X).toDouble().pow(2.0)
                + getMatrixValue(suppMatrix, Matrix.MSKEW_Y).toDouble().pow(2.0)).toFloat()
    }


    /**
     * Maps the drawable's intrinsic bounds through base and supp to give its on-screen rectangle.
     * A non-null drawable is required. The same RectF is returned on every call, so each call
     * overwrites the previous result.
     */
    private fun getDisplayRect(): RectF{
        // Kotlin's indexed assignment calls RectF.set(left, top, right, bottom), with the assigned
        // value as bottom.
        displayRect[0f, 0f, drawable.intrinsicWidth.toFloat()] = drawable.intrinsicHeight.toFloat()
        mDrawMatrix.mapRect(displayRect)
        return displayRect
    }


    /**
     * Base comes first and supp is concatenated after it, so gestures act in view coordinates on
     * top of the fit.
     */
    private val mDrawMatrix: Matrix
        get() {
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(suppMatrix)
            return drawMatrix
        }

    private fun updateImageMatrix() {
        imageMatrix = mDrawMatrix
    }

    /**
     * Runs after every drag, pinch and fling frame: it clamps first, then pushes the result to the
     * view.
     */
    fun refreshMatrix(){
        if(clampTranslation()) {
            updateImageMatrix()
        }
    }

    /**
     * Returns early when there is no drawable. Before layout the view size is 0, so the scales
     * come out as 0, and onSizeChanged reruns this once the size is known. Styles other than 0 and
     * 1 leave baseMatrix as identity. suppMatrix is always reset at the end.
     */
    private fun update(){
        val d = drawable ?: return
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight

        val dwViewRatio = viewWidth.toFloat() / viewHeight.toFloat()
        val dwtodhratio = dw.toFloat() / dh.toFloat()

        baseMatrix.reset()

        when(style){
            0 -> {
                // Style 0 fits the width and centres vertically. For example, a 1080x1920 view
                // with a 1080x540 drawable gets scale 1 and a vertical offset of (1920-540)/2 =
                // 690.
                val widthScale = viewWidth / dw.toFloat()
                baseMatrix.setScale(widthScale, widthScale)
                baseMatrix.postTranslate(0f, (viewHeight - (dh * widthScale)) / 2)
                scaleType = ScaleType.CENTER_INSIDE
            }
            1 ->{
                // For example, a 1080x1440 view has a ratio of 0.75 and takes this branch. A
                // 300x1000 image (ratio 0.3) then fits the width and is top-aligned, so it
                // overflows downward and can be dragged.
                if(dwViewRatio > 0.6666667f){
                    if(dwtodhratio < 0.46153846f){
                        val widthScale = viewWidth / dw.toFloat()
                        baseMatrix.setScale(widthScale, widthScale)
                        scaleType = ScaleType.FIT_START
                    }else{
                        // An image at least as wide, relative to its height, as the view fills the
                        // width and is centred vertically. A narrower one fills the height and is
                        // centred horizontally.
                        if(dwtodhratio >= dwViewRatio){
                            val widthScale = viewWidth / dw.toFloat()
                            baseMatrix.setScale(widthScale, widthScale)
                            baseMatrix.postTranslate(0f, (viewHeight - (dh * widthScale)) / 2)
                            scaleType = ScaleType.CENTER_INSIDE
                        }else{
                            val heightScale = viewHeight / dh.toFloat()
                            baseMatrix.setScale(heightScale, heightScale)
                            baseMatrix.postTranslate((viewWidth - (dw * heightScale)) / 2, 0f)
                            scaleType = ScaleType.CENTER_INSIDE
                        }
                    }
                }else{
                    // In a narrow view, a relatively wider image fits the width and is centred.
                    // Otherwise the image fits the width, is top-aligned and overflows the bottom.
                    if(dwtodhratio >= dwViewRatio){
                        val widthScale = viewWidth / dw.toFloat()
                        baseMatrix.setScale(widthScale, widthScale)
                        baseMatrix.postTranslate(0f, (viewHeight - (dh * widthScale)) / 2)
                        scaleType = ScaleType.CENTER_INSIDE
                    }else{
                        val widthScale = viewWidth / dw.toFloat()
                        baseMatrix.setScale(widthScale, widthScale)
                        scaleType = ScaleType.FIT_START
                    }
                }
            }
        }
        suppMatrix.reset()
        updateImageMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(!supportGesture){
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from intercepting events between down and up, so a scrolling
                // container does not take over the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                cancelFling()
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The non-short-circuit `or` makes sure both detectors see every event.
        return mScaleGestureDetector.onTouchEvent(event) or gestureDetector.onTouchEvent(event)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // The superclass constructor can call this before the matrices exist.
        @Suppress("SENSELESS_COMPARISON")
        if (baseMatrix != null) {
            update()
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        update()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        update()
    }

    /**
     * Scrolls in offset coordinates, where the offset is the negated left or top edge, so a change
     * in offset maps directly to a translation delta.
     */
    inner class FlingRunnable(context: Context): Runnable {
        private val scroller: OverScroller = OverScroller(context)
        private var lastX = 0
        private var lastY = 0

        fun cancel() {
            scroller.forceFinished(true)
        }

        fun fling(mWidth: Int, mHeight: Int, velocityX: Int, velocityY: Int) {
            val rect = getDisplayRect()

            // For example, with rect left -300 the start is 300. An image 2000 wide in a 1000-wide
            // view can scroll from 0 to 1000.
            val startX = (-rect.left).roundToInt()
            val maxX: Int
            val minX: Int
            if(mWidth < rect.width()){
                minX = 0
                maxX = (rect.width() - mWidth).roundToInt()
            }else{
                // When the image fits on this axis, min equals max equals start, which pins that
                // axis in place.
                maxX = startX
                minX = maxX
            }

            val startY = (-rect.top).roundToInt()
            val minY: Int
            val maxY: Int
            if(mHeight < rect.height()){
                minY = 0
                maxY = (rect.height() - mHeight).roundToInt()
            }else{
                minY = startY
                maxY = minY
            }

            lastX = startX
            lastY = startY

            // A fling is skipped only when neither axis can scroll.
            if(minX != maxX || minY != maxY){
                // The last two arguments give zero overscroll, so the fling stops exactly at the
                // bounds.
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0)
            }
        }

        override fun run() {
            if(scroller.isFinished){
                return
            }
            if(scroller.computeScrollOffset()){
                val newX = scroller.currX
                val newY = scroller.currY

                // The translation is last minus new, because the offset is the negated edge. For
                // example, lastX 300 and newX 340 shift the image 40 pixels left.
                suppMatrix.postTranslate((lastX - newX).toFloat(), (lastY - newY).toFloat())
                refreshMatrix()
                lastX = newX
                lastY = newY
                // Re-posts itself on the next frame until computeScrollOffset reports the scroll
                // is done.
                postOnAnimation(this)
            }
        }
    }
}
