/*
 * Builds an inline span that shows a custom card layout. getSpan returns "[Custom]" drawn with a
 * loading drawable and starts a Glide bitmap load. When the bitmap arrives, it inflates a layout
 * holding the image and title, measures it to width×height, snapshots it into a drawable and sets
 * that over imageSpan's range in placeholder. It then pushes placeholder into textView. context
 * must be set before getSpan; otherwise placeholder comes back unchanged and nothing loads.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.DrawableIds
import app.richtext.ui.LayoutIds
import com.jaltelio.QDReader.ViewIds
import app.richtext.span.LazyDrawableSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yw.universalrichtext.display.RichTextView
import com.yw.universalrichtext.util.getDp
import org.json.JSONObject

/**
 * 构建数据结构 layout
 */
open class RichDataCustomLayout : RichData() {
    /**
     * This is the text that the async callback edits and sets again on textView. It is a different
     * object from the Spannable that getSpan returns.
     */
    var placeholder: Spannable = SpannableString("")
    /**
     * Marks the range in placeholder that the loaded snapshot is laid over.
     */
    var imageSpan: LazyDrawableSpan? = null
    var textView: RichTextView? = null
    var context: Context? = null

    var dataBean: LayoutData? = null
        private set

    /**
     * Size in px of the loading drawable, of the measured custom view and of the final snapshot
     * bounds. Both default to 100 dp.
     */
    open var width = 100.getDp()
    open var height = 100.getDp()

    /**
     * 用来展示的 json
     */
    override fun toJson(): String {
        // With no dataBean, the result is an empty string rather than JSON.
        dataBean ?: return ""
        val json = JSONObject()
        when (dataBean!!.imageUrl) {
            else -> throw NullPointerException()
        }
    }

    data class LayoutData(
        val title: String,
        val imageUrl: String
    )

    override fun getSpan(): Spannable {
        val context = context
        //占位
        if (context != null) {
            // If the loading drawable can't be resolved, the span stays plain "[Custom]" text and
            // imageSpan keeps whatever value it had before.
            val drawable = ContextCompat.getDrawable(
                context, DrawableIds.default_loading
            )
            val span = SpannableString("[Custom]")
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height)
                imageSpan = LazyDrawableSpan(drawable)
                span.setSpan(
                    imageSpan,
                    0,
                    span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The bitmap target size of 66×88 dp is separate from the layout size. The image view
            // gets a drawable with these bounds.
            val w = 66.getDp()
            val h = 88.getDp()
            val builder: RequestBuilder<Bitmap> = Glide.with(context).asBitmap()
            if (dataBean != null) {
                when (dataBean!!.imageUrl) {
                    else -> throw NullPointerException()
                }
            }
            builder
                .load(null as String?)
                .into(object : CustomTarget<Bitmap>(w, h) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Posts to the main looper so that inflating, drawing and setText run on
                        // the UI thread.
                        Handler(Looper.getMainLooper())
                            .post {
                                val bitmapDrawable =
                                    BitmapDrawable(context.resources, resource)
                                bitmapDrawable.setBounds(0, 0, w, h)
                                val customView =
                                    createCustomView(
                                        context, dataBean, bitmapDrawable
                                    )
                                // EXACTLY specs force the inflated view to width×height whatever
                                // its own layout params say. Laying it out at the origin then
                                // gives the measured size that snapshot turns into a bitmap.
                                customView.measure(
                                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                                )
                                customView.layout(
                                    0, 0, customView.measuredWidth, customView.measuredHeight
                                )
                                val drawable =
                                    snapshot(customView)
                                drawable.setBounds(0, 0, width, height)
                                // getSpanStart and getSpanEnd return -1 when imageSpan is not
                                // attached to placeholder. In that case no span is added, but
                                // textView is still refreshed.
                                val start = placeholder.getSpanStart(imageSpan)
                                val end = placeholder.getSpanEnd(imageSpan)
                                if (start != -1 && end != -1) {
                                    placeholder.setSpan(
                                        LazyDrawableSpan(drawable),
                                        start,
                                        end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                textView?.setText(placeholder, TextView.BufferType.SPANNABLE)
                            }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            return span
        }
        //占位
        return placeholder
    }

    /**
     * 截图
     */
    fun snapshot(view: View): Drawable {
        // The bitmap takes the view's measured size, so the view must be measured first. A zero
        // width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.background?.draw(canvas)
        view.draw(canvas)
        return BitmapDrawable(view.context.resources, bitmap)
    }

    /**
     * 自定义 layout
     */
    fun createCustomView(
        context: Context,
        bean: LayoutData?,
        resource: Drawable
    ): View {
        // The layout is inflated with no parent, so its root layout params are not applied. With a
        // null bean, the bare layout comes back without the image set.
        val view = LayoutInflater.from(context).inflate(
            LayoutIds.custom_layout_span, null
        )
        bean ?: return view
        val image = view.findViewById<ImageView>(ViewIds.imageCustom)
        image.setImageDrawable(resource)
        val title = view.findViewById<TextView>(ViewIds.titleCustom)
        when (bean.title) {
            else -> throw NullPointerException()
        }
    }
}
