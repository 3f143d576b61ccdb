/*
 * Draws an image-with-caption block inside text by inflating a layout offscreen, measuring it to a
 * fixed size and drawing that view onto the canvas where the span sits. The companion factory
 * sizes the image from the ImageInfo aspect ratio and starts an asynchronous Glide load. When the
 * bitmap arrives it marks the cover changed and reassigns the TextView text, so the span is
 * measured and drawn again with a freshly inflated view. getDrawable returns a transparent
 * placeholder sized to the view, so ImageSpan's sizing reserves the block's space. draw records
 * the drawing origin, which clicked then combines with the placeholder bounds for hit testing.
 */
package com.jaltelio.richtext.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.fonts.FontTypeUtil
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.richtext.DerivativeClickListener
import com.jaltelio.richtext.R
import com.jaltelio.richtext.model.ImageInfo
import app.resources.ResourceHub
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class QDDerivativeImageSpan : ImageSpan, ImageMarker {

    /**
     * Pixels cut from the left edge of the clickable area in clicked.
     */
    private val TOUCH_OFFSET_X = 45

    /**
     * Weak reference, so once the placeholder is collected clicked returns false until getDrawable
     * builds a new one.
     */
    private var drawableRef: WeakReference<Drawable>? = null
    private var viewRef: WeakReference<View>? = null
    private var coverBitmap: Bitmap? = null
    private var imageResizeHeight: Int = 0
    private var imageResizeWidth: Int = 0

    /**
     * 需要显示的图片的内容
     */
    var richDerivativeImage: ImageInfo? = null
        private set

    /**
     * Set when a new bitmap arrives, which forces cachedView to inflate again; setImageBitmap
     * clears it.
     */
    private var coverChanged: Boolean = false

    private var mOnImageClickListener: DerivativeClickListener? = null

    var selectionStart: Int = 0
        private set
    /**
     * 这个是实际的末尾选中点
     */
    var finalSelection: Int = 0
        private set

    /**
     * View想要占据的区域
     */
    private val viewWidth: Int

    var viewHeight: Int = 0
        private set

    private var marginHorizontal = intToPixels(16)

    private var x: Float = 0.toFloat()
    private var y: Float = 0.toFloat()

    /**
     * 获取缓存的view
     */
    private val cachedView: View?
        get() = if (coverChanged || viewRef?.get() == null) {
            val contentView = LayoutInflater.from(ApplicationContext.getInstance())
                .inflate(R.layout.richtext_book_derivative_image, null)
            val img = richDerivativeImage
            img?.let {
                contentView.findViewById<TextView>(R.id.tvImage).typeface = FontTypeUtil.getInstance().getTypeface(3)
                val imageView = contentView.findViewById<ImageView>(R.id.imageView)
                setImageBitmap(imageView)
                // Falls back to a string resource when the image name is null or empty.
                contentView.findViewById<TextView>(R.id.tvImage).text = if (img.imageName.isNullOrEmpty()) {
                    getStringById(R.string.image_desc)
                } else {
                    img.imageName
                }
                contentView.findViewById<TextView>(R.id.tvImage).setTextColor(ResourceHub.getColorValue(R.color.surface_gray_900))
                contentView.findViewById<TextView>(R.id.tvImage).setBackgroundColor(ResourceHub.getColorValue(R.color.surface_gray_50))
                // The offscreen view has no parent, so it is measured and laid out by hand at
                // exactly viewWidth by viewHeight before it can be drawn.
                contentView.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY))
                contentView.layout(0, 0, viewWidth, viewHeight)
            }
            viewRef = WeakReference(contentView)
            contentView
        } else {
            viewRef?.get() ?: null
        }

    /**
     * 获取缓存的Drawable
     */
    private val cashedDrawable: Drawable
        get() {
            // Transparent and sized viewWidth by viewHeight, so the text reserves the block's
            // space while the inflated view does the visible drawing.
            if (drawableRef == null || drawableRef?.get() == null) {
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                colorDrawable.setBounds(0, 0, this.viewWidth, this.viewHeight)
                this.drawableRef = WeakReference(colorDrawable)
            }
            return this.drawableRef?.get()!!
        }

    constructor(drawable: Drawable?) : super(drawable) {
        // Full screen width minus marginHorizontal on both sides.
        viewWidth = ScreenUtil.getScreenWidth() - (marginHorizontal * 2)
    }

    private fun setImageBitmap(ivImage: ImageView) {
        // The image height comes from the factory's aspect-ratio calculation and is not measured
        // from the bitmap.
        ivImage.layoutParams.height = imageResizeHeight
        ivImage.setImageBitmap(coverBitmap)
        coverChanged = false
    }

    fun clicked(touchX: Int, touchY: Int): Boolean {
        if (drawableRef?.get() == null) {
            return false
        }
        val rect = drawableRef?.get()!!.bounds
        // Bounds are relative to the span, so x and y from the last draw shift them into widget
        // coordinates. With x 0 and right 984, a touch at 30 fails because the left edge starts at
        // 45.
        return if (touchX <= rect.right + x && touchX >= rect.left + x + TOUCH_OFFSET_X) {
            touchY <= rect.bottom + y && touchY >= rect.top + y
        } else false
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val cachedView = cachedView

        cachedView?.let {
            canvas.save()
            // Moves the view down by the gap between the font's top and ascent, measured from the
            // line top.
            var transY = (top + paint.fontMetricsInt.ascent - paint.fontMetricsInt.top).toFloat()
                canvas.translate(x, transY)
            it.draw(canvas)
            canvas.restore()
        }

        // Saved for clicked; until the first draw both stay 0.
        this.x = x
        this.y = top.toFloat()
    }

    override fun getDrawable(): Drawable {
        return cashedDrawable
    }

    /**
     * Records the character range the span covers before delegating the width and metrics to
     * ImageSpan.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        finalSelection = end
        selectionStart = start
        return super.getSize(paint, text, start, end, fm)
    }

    /**
     * Notifies the listener if one is set, then reports the click to the tracker even without a
     * listener.
     */
    fun onClick(widget: View?) {
        if (mOnImageClickListener != null) {
            mOnImageClickListener!!.onDerivativeClick(this)
        }
        AppClickTracker.trackView(widget)
    }

    fun setOnClickListener(onImageClickListener: DerivativeClickListener) {
        mOnImageClickListener = onImageClickListener
    }

    /**
     * 如果内容为空，则返回空字符串
     */
    fun toJson(): String {
        // Returns an empty string when no image is set.
        return richDerivativeImage?.toJson() ?: ""
    }

    companion object {
        private fun setSelection(input: EditText?, start: Int = -1) {
            input?.let {
                if (start in 0 until it.length()) {
                    it.setSelection(start)
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun getInstance(textView: TextView?, richDerivativeImage: ImageInfo, selectionStart: Int = -1, finalSelection: Int = -1): QDDerivativeImageSpan? {
            // Returns null without an application context, since layout inflation and Glide both
            // depend on it.
            if (ApplicationContext.getInstance() == null) {
                return null
            }
            val span = QDDerivativeImageSpan(null)
            span.finalSelection = finalSelection
            span.selectionStart = selectionStart
            span.richDerivativeImage = richDerivativeImage

            span.richDerivativeImage?.run {
                // Sizing and loading only happen for a nonzero width. Otherwise viewHeight stays 0
                // and the block takes no height.
                if (this.imageWidth * 1f != 0f) {
                    span.imageResizeWidth = (DeviceProfile.getInstance().getScreenWidth() - DensityUtil.dpToPx(32f));
                    // Example: a 1080 px screen with 32 dp equal to 96 px gives width 984. An 800
                    // by 600 image then gives height 984 × 0.75 = 738.
                    span.imageResizeHeight = ((DeviceProfile.getInstance().getScreenWidth() - DensityUtil.dpToPx(32f)) * (this.imageHeight * 1f / (this.imageWidth * 1f))).toInt()//imageHeight, imageWidth 计算比例
                    // Adds room for the caption; at 3x density 738 + 138 gives 876.
                    span.viewHeight = (span.imageResizeHeight + DensityUtil.dpToPx(46f))
                    // The target asks for exactly the resized width and height, center-cropped,
                    // with a 30% thumbnail shown first.
                    Glide.with(ApplicationContext.getInstance()).asBitmap().load(this.imageUrl).apply(RequestOptions.centerCropTransform()).thumbnail(0.3f).into(object : SimpleTarget<Bitmap>(span.imageResizeWidth, span.imageResizeHeight) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            span.coverBitmap = resource
                            span.coverChanged = true
                            // The cursor position is read before the text is reassigned, because
                            // reassigning resets the selection.
                            val start = textView?.selectionEnd ?: 0
                            // Reassigning the same text makes the TextView lay out and draw its
                            // spans again, so the new bitmap appears.
                            textView?.text = textView?.text
                            if (textView is EditText) {
                                textView.setSelection(start)
                            }
                        }

                        // If loading fails, coverBitmap stays null and the view shows no image.
                        override fun onLoadFailed(errorDrawable: Drawable?) {}
                    })
                }
            }

            return span
        }
    }

}
