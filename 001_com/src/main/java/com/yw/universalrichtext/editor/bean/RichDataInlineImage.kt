/*
 * Represents an inline network image in rich text. getSpan returns "[Img]" drawn with a loading
 * drawable and asks Glide for the bitmap at url. When the bitmap arrives on the main thread, it
 * rescales height to the bitmap's aspect ratio, puts the real image in place of imageSpan inside
 * placeholder and sets textView again. toJson writes url and size under type 4. Without a context,
 * getSpan returns placeholder and loads nothing.
 */
package com.yw.universalrichtext.editor.bean

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.DrawableIds
import app.richtext.span.LazyDrawableSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yw.universalrichtext.display.RichTextView
import com.yw.universalrichtext.util.getDp
import org.json.JSONException
import org.json.JSONObject

/** 构建数据结构  */
open class RichDataInlineImage : RichData() {
    /**
     * This is the text the load callback edits and shows again. It is a different object from the
     * "[Img]" span that getSpan returns.
     */
    var placeholder: Spannable = SpannableString("")
    var imageSpan: LazyDrawableSpan? = null
    var textView: RichTextView? = null
    var context: Context? = null

    /**
     * Width stays fixed, while height is overwritten when the bitmap loads. So toJson called after
     * a load reports the scaled height.
     */
    open var width = 100.getDp()
    open var height = 100.getDp()

    var url = ""


    /**
     * 用来展示的 json
     *
     * @throws JSONException
     */
    @Throws(JSONException::class)
    override fun toJson(): String {
        val jsonBuilder = JSONObject()
        jsonBuilder.put("Url", url).put("Width", width).put("Height", height)

        val json = JSONObject()
        // Text holds the inner object as an escaped string, not as a nested object.
        json.put("Type", 4).put("Text", jsonBuilder.toString())
        return json.toString()
    }

    override fun getSpan(): Spannable {
        val context = context

        //占位
        if (context != null) {
            val drawable = ContextCompat.getDrawable(
                    context, DrawableIds.default_loading
            )
            val span = SpannableString("[Img]")
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height)
                imageSpan = LazyDrawableSpan(drawable)
                span.setSpan(imageSpan, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>(width, height) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            Handler(Looper.getMainLooper())
                                    .post {
                                        val drawable = BitmapDrawable(context.resources, resource)
                                        // 按图片宽高比重新计算高度
                                        height = (resource.height * 1f / resource.width * width).toInt()
                                        // For example, width 300 px and an 800×600 bitmap give
                                        // height 600 / 800 × 300 = 225, so the bounds become
                                        // 300×225.
                                        drawable.setBounds(0, 0, width, height)
                                        val start = placeholder.getSpanStart(imageSpan)
                                        val end = placeholder.getSpanEnd(imageSpan)
                                        if (start != -1 && end != -1) {
                                            // The loading span is removed first, so only the
                                            // loaded drawable remains over start to end.
                                            placeholder.removeSpan(imageSpan)
                                            placeholder.setSpan(LazyDrawableSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        }
                                        // Setting the text again makes the TextView lay out the
                                        // new span height. This runs even when no span was
                                        // swapped.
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
}
