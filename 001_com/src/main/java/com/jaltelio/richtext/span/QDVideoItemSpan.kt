/*
 * Renders a video card inside rich text as an ImageSpan. The span reserves its space with a
 * transparent placeholder drawable sized viewWidth by viewHeight, and draw() paints an inflated,
 * measured and laid-out card view into that space. getInstance builds the span and sizes the cover
 * from the video's height-to-width ratio. It then starts an asynchronous Glide bitmap load, from
 * the local file when one exists and otherwise from the cover address. When the bitmap arrives it
 * is stored with coverChanged set, and the TextView's text is reassigned to force a new layout and
 * draw, during which cachedView rebuilds the card with the new cover.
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
import com.jaltelio.QDReader.component.fonts.FontTypeUtil
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.FileUtils2
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.richtext.R
import com.jaltelio.richtext.model.VideoInfo
import com.tencent.matrix.trace.core.AppMethodBeat
import app.resources.ResourceHub
import java.lang.ref.WeakReference

/**
 * The constructor drawable goes to ImageSpan, but getDrawable is overridden to return the cached
 * placeholder, so the span's size comes from viewWidth and viewHeight and not from that argument;
 * getInstance passes null here.
 */
class QDVideoItemSpan(drawable: Drawable?) : ImageSpan(drawable), ImageMarker {

    /**
     * These start from the getInstance arguments (default -1) and are overwritten with the start
     * and end offsets on every getSize call.
     */
    var selectionStart: Int = 0
        private set
    var finalSelection: Int = 0
        private set

    var videoItem: VideoInfo? = null
        private set

    /**
     * Held weakly, so the placeholder and the card view can be garbage collected; both getters
     * rebuild them when the reference is empty.
     */
    private var drawableRef: WeakReference<Drawable>? = null
    private var viewRef: WeakReference<View>? = null
    /**
     * The Glide callbacks set this when they store a new bitmap, and setBookCover clears it, so
     * cachedView inflates the card again once per new cover.
     */
    internal var coverChanged = false
    internal var coverBitmap: Bitmap? = null

    /**
     * Cover size in pixels: screen width minus 32 dp, with a height that keeps the video's aspect
     * ratio; used both as the Glide target size and as the cover ImageView height.
     */
    private var videoReSizeWidth: Int = 0
    private var videoReSizeHeight: Int = 0

    /**
     * Screen width minus 16 dp on each side. viewHeight is either passed in or computed in
     * getInstance for the remote-cover case when it is zero.
     */
    private val viewWidth: Int
    private var viewHeight: Int = 0
    private var marginHorizontal: Int = 0

    private val cachedView: View?
        get() {
            AppMethodBeat.i(128805)
            // The card view is inflated without a parent, so it is measured and laid out here with
            // exact viewWidth by viewHeight specs; a view that was never laid out has zero size
            // and would draw nothing. When videoItem is null, the bare inflated view is cached
            // without being measured.
            if (coverChanged || viewRef?.get() == null) {
                val view = LayoutInflater.from(ApplicationContext.getInstance()).inflate(R.layout.richtext_video_item_new_layout, null)
                val videoInfo = videoItem

                if (videoInfo != null) {
                    val txtTitle = view.findViewById<TextView>(R.id.videoDecTxv)
                    txtTitle.setTypeface(FontTypeUtil.getInstance().getTypeface(3))
                    val coverImg = view.findViewById<ImageView>(R.id.videoCoverImg)
                    // Applies the cover height and bitmap before measuring so the layout includes
                    // them; this also clears coverChanged.
                    setBookCover(coverImg)
                    val txtDesc = view.findViewById<TextView>(R.id.videoDecTxv)
                    txtDesc.setText(videoInfo.videoDesc)
                    val txtBottom = view.findViewById<TextView>(R.id.videoDecTxv)
                    txtBottom.setTextColor(ResourceHub.getColorValue(R.color.surface_gray_900))
                    view.measure(
                            View.MeasureSpec.makeMeasureSpec(viewWidth,
                                    View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(
                                    viewHeight,
                                    View.MeasureSpec.EXACTLY))
                    view.layout(0, 0, viewWidth, viewHeight)
                }
                viewRef = WeakReference<View>(view)

            }
            // Reads back through the weak reference, so the result can be null; draw() checks for
            // that.
            val view = viewRef?.get()
            AppMethodBeat.o(128805)
            return view
        }

    /**
     * ImageSpan takes the span's width and line height from these bounds, while the visible card
     * is painted separately in draw(); a new placeholder is made whenever the weak reference has
     * been cleared.
     */
    private val cashedDrawable: Drawable
        get() {
            AppMethodBeat.i(128796)
            if (drawableRef?.get() == null) {
                val drawable = ColorDrawable(Color.TRANSPARENT)
                drawable.setBounds(0, 0, viewWidth, viewHeight)
                drawableRef = WeakReference(drawable)
            }

            val value = drawableRef?.get()
            AppMethodBeat.o(128796)
            return value!!
        }

    init {
        AppMethodBeat.i(128811)
        // Example: on a 1080 px screen at 3x density the margin is 48 px, which gives a 984 px
        // card.
        marginHorizontal = 16.intToPixels()
        viewWidth = ScreenUtil.getScreenWidth() - marginHorizontal * 2
        AppMethodBeat.o(128811)
    }



    private fun setBookCover(coverImg: ImageView) {
        AppMethodBeat.i(128807)

        // Writing the height straight into the layout params works because cachedView measures the
        // view afterwards. coverBitmap is still null before a load finishes, which leaves the
        // image empty.
        coverImg.getLayoutParams().height = videoReSizeHeight

        coverImg.setImageBitmap(coverBitmap)

        coverChanged = false
        AppMethodBeat.o(128807)
    }


    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        AppMethodBeat.i(128798)
        val view = cachedView
        if (view != null) {
            canvas.save()
            // fontMetricsInt.ascent is never above top, so the shift is zero or positive. Example:
            // with ascent -28 and top -32, the card is drawn 4 px below the line top. save/restore
            // stop the translation from affecting later text drawing.
            val transY = top + paint.fontMetricsInt.ascent - paint.fontMetricsInt.top
            canvas.translate(x, transY.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        AppMethodBeat.o(128798)
    }

    override fun getDrawable(): Drawable {
        AppMethodBeat.i(128795)
        val drawable = cashedDrawable
        AppMethodBeat.o(128795)
        return drawable
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        AppMethodBeat.i(128794)
        // Records the range on every measurement pass, then lets ImageSpan size the span from the
        // placeholder bounds returned by getDrawable.
        finalSelection = end
        selectionStart = start
        val value = super.getSize(paint, text, start, end, fm)
        AppMethodBeat.o(128794)
        return value
    }

    fun toJson(): String {
        AppMethodBeat.i(128809)
        // A missing video item serialises as an empty string.
        val value = videoItem?.toJson()?:""
        AppMethodBeat.o(128809)
        return value
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun getInstance(textView: TextView?, videoItem: VideoInfo,
                        selectionStart: Int = -1,
                        finalSelection: Int = -1,
                        viewHeight: Int): QDVideoItemSpan? {
            // Returns null when there is no application context, since both inflation and Glide
            // need one. Every return path calls AppMethodBeat.o so that it matches the i call at
            // entry.
            AppMethodBeat.i(123701)
            if (ApplicationContext.getInstance() == null) {
                AppMethodBeat.o(123701)
                return null
            }

            val span = QDVideoItemSpan(null)
            span.finalSelection = finalSelection
            span.selectionStart = selectionStart
            span.videoItem = videoItem
            span.viewHeight = viewHeight

            val info = span.videoItem
            if (info != null) {
                val videoDescWidth = info.videoWidth.toFloat()
                val videoDescHeight = info.videoHeight.toFloat()
                // The width is the divisor of the aspect ratio, so a zero width skips sizing and
                // loading entirely and leaves the cover size at zero.
                if (videoDescWidth != 0f) {
                        if (isLocalFile(info)) {

                            // Example: 1080 px at 3x density minus 96 px gives a width of 984. A
                            // 1920 by 1080 video then gives a height of 984 * 1080 / 1920 = 553.5,
                            // which truncates to 553.
                            span.videoReSizeWidth = DeviceProfile.getInstance().screenWidth - DensityUtil.dpToPx(32.0f)
                            span.videoReSizeHeight = ((DeviceProfile.getInstance().screenWidth - DensityUtil.dpToPx(32.0f)) * (videoDescHeight / videoDescWidth)).toInt()

                            // Loads a frame from the local video file, centre-cropped to the cover
                            // size, and requests a 0.3-scale thumbnail alongside the full image.
                            Glide.with(ApplicationContext.getInstance()).asBitmap().load(info.videoLocalPath)
                                    .apply(RequestOptions.centerCropTransform())
                                    .thumbnail(0.3f).into(object : SimpleTarget<Bitmap>(
                                            span.videoReSizeWidth,
                                            span.videoReSizeHeight
                                    ) {
                                        override fun onResourceReady(resource: Bitmap,
                                                                     transition: Transition<in Bitmap>?) {
                                            AppMethodBeat.i(130259)
                                            // Storing the bitmap and setting coverChanged make the
                                            // next cachedView read rebuild the card. Reassigning
                                            // the same text makes the TextView lay out and draw
                                            // again, and that redraw is what triggers the rebuild.
                                            // Setting the text moves the cursor, so the cursor is
                                            // restored to the finalSelection argument given to
                                            // getInstance.
                                            span.coverBitmap = resource
                                            span.coverChanged = true
                                            if (textView != null) {
                                                textView.setText(textView.getText())
                                            }
                                            //让光标停留在改变前的位置
                                            setSelection(textView as? EditText, finalSelection)
                                            AppMethodBeat.o(130259)
                                        }

                                        // On failure the card keeps its empty cover, and only the
                                        // cursor is restored.
                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            AppMethodBeat.i(130263)
                                            setSelection(textView as? EditText, finalSelection)
                                            AppMethodBeat.o(130263)
                                        }
                                    })
                        } else {

                            span.videoReSizeWidth = DeviceProfile.getInstance().screenWidth - DensityUtil.dpToPx(32.0f)
                            span.videoReSizeHeight = ((DeviceProfile.getInstance().screenWidth - DensityUtil.dpToPx(32.0f)) * (videoDescHeight / videoDescWidth)).toInt()
                            // A zero viewHeight becomes the cover height plus the estimated height
                            // of the description block.
                            if (span.viewHeight == 0) {
                                span.viewHeight = span.videoReSizeHeight + getTextHeight(info.videoDesc)
                            }
                            // Same sizing and callbacks as the local branch, but the image is
                            // loaded from videoCover.
                            Glide.with(ApplicationContext.getInstance()).asBitmap().load(info.videoCover)
                                    .apply(RequestOptions.centerCropTransform())
                                    .thumbnail(0.3f).into(object : SimpleTarget<Bitmap>(
                                            span.videoReSizeWidth,
                                            span.videoReSizeHeight
                                    ) {
                                        override fun onResourceReady(resource: Bitmap,
                                                                     transition: Transition<in Bitmap>?) {
                                            AppMethodBeat.i(127949)
                                            span.coverBitmap = resource
                                            span.coverChanged = true
                                            if (textView != null) {
                                                textView.setText(textView.getText())
                                            }
                                            //让光标停留在改变前的位置
                                            setSelection(textView as? EditText, finalSelection)
                                            AppMethodBeat.o(127949)
                                        }

                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            AppMethodBeat.i(127953)
                                            setSelection(textView as? EditText, finalSelection)
                                            AppMethodBeat.o(127953)
                                        }
                                    })
                        }


                }
            }
            AppMethodBeat.o(123701)
            return span
        }

        private fun isLocalFile(videoInfo: VideoInfo): Boolean {
            AppMethodBeat.i(123717)
            // True only when videoLocalPath is not blank and a file exists at that path; otherwise
            // getInstance loads the remote cover.
            if (!StringUtils2.isBlank(videoInfo.videoLocalPath) && FileUtils2.fileExists(videoInfo.videoLocalPath)) {
                AppMethodBeat.o(123717)
                return true
            }
            AppMethodBeat.o(123717)
            return false
        }

        /**
         * Estimates the description height without building a layout. It measures the text as a
         * single line at 16 dp in the card's typeface and divides by the available width (screen
         * minus 80 dp) to get a line count. It then allows 20 dp per line plus 24 dp. Example at
         * 3x density on a 1080 px screen: 1500 px of text over 840 px gives 1 + 1 = 2 lines, so
         * 120 + 72 = 192 px.
         */
        private fun getTextHeight(text: String): Int {
            AppMethodBeat.i(123715)

            val paint = Paint()
            paint.textSize = 16.intToPixels().toFloat()
            paint.typeface = FontTypeUtil.getInstance().getTypeface(3)
            val textWidth = paint.measureText(text)
            val maxTxtWidth = DeviceProfile.getInstance().screenWidth - DensityUtil.dpToPx(80.0f)

            val lineCounts = (textWidth / maxTxtWidth).toInt() + 1
            val txtHeight = 20.intToPixels() * lineCounts
            val totalHeight = 24.intToPixels() + txtHeight
            AppMethodBeat.o(123715)
            return totalHeight
        }

        private fun setSelection(editText: EditText?, selectionStart: Int = -1) {
            AppMethodBeat.i(123718)
            // Views that are not EditTexts, and offsets outside 0..length, are ignored. This
            // covers the default -1 and a position past text that has since been shortened, which
            // would otherwise make EditText.setSelection throw.
            if (editText != null) {
                if (selectionStart >= 0 && selectionStart <= editText.length()) {
                    editText.setSelection(selectionStart)
                }
            }
            AppMethodBeat.o(123718)
        }


    }


}
