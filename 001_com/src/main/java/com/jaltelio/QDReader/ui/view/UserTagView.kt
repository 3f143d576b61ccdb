/*
 * A FrameLayout that shows one user badge, either as an image or as coloured text on a background,
 * chosen by an integer type. Its child views are created in onFinishInflate, and every setter
 * reaches them through nullable fields, so a call made before inflation does nothing. setTagType
 * sends types 5 and 6 to animated GIF decoding and every other type through the table in
 * setTagByType. Every display path hides the other child, so at most one of image and text is
 * visible.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DisplayUtil
import kotlinx.android.synthetic.main.view_user_tag_view.*
import pl.droidsonroids.gif.GifDrawable

/**
 * 用户勋章的View
 */
class UserTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Stays null until onFinishInflate finds R.id.ivLabel.
     */
    private var labelImage: ImageView? = null
    private var labelText: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Attaching to this view puts the layout's children directly under the badge;
        // onFinishInflate runs when this view itself is inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.view_user_tag_view, this, true)
        labelImage = findViewById(R.id.ivLabel)
        labelText = findViewById(R.id.tvLabel)
    }

    /**
     * 设置勋章
     * @param type 勋章类型
     * @param text 勋章显示的文本
     */
    fun setTagType(type: Int, text: String?) {
        // 类型 5、6 以gif动图形式展现, 其余按类型设置
        if (type == 5 || type == 6) {
            // Type 5 plays aco and type 6 plays a9f.
            loadGif(if (type == 5) R.drawable.aco else R.drawable.a9f)
        } else {
            setTagByType(type, text)
        }
    }

    fun setTagByType(type: Int, text: String?) {
        if (context == null) return
        when (type) {
            2 -> showDrawable(R.drawable.b07)
            3 -> showDrawable(R.drawable.ab6)
            19 -> showDrawable(R.drawable.ab5)
            4 -> showDrawable(R.drawable.a96)
            5 -> {
                loadImage(R.drawable.aco)
            }
            6 -> {
                loadImage(R.drawable.a9f)
            }
            7 -> showDrawable(R.drawable.aju)
            // The types in each group share one text colour and background, and only the caller's
            // text differs; for example, type 10 shows its text in f4 over ti.
            9, 10, 11 -> showText(text, R.color.f4, DisplayUtil.getDrawable(R.drawable.ti))
            12, 13, 14 -> showText(text, R.color.ha, DisplayUtil.getDrawable(R.drawable.tm))
            15, 16, 17 -> showText(text, R.color.jw, DisplayUtil.getDrawable(R.drawable.tn))

            // The tagType values are compared by value like the literals, so 18 and 36 to 39 all
            // get the to background.
            39, tagType37, tagType38, tagType36, 18 -> showText(
                text,
                R.color.s,
                DisplayUtil.getDrawable(R.drawable.to)
            )
            29, 28, 27 -> showText(
                text,
                R.color.s,
                DisplayUtil.getDrawable(R.drawable.tj)
            )
            26, 25, 24 -> showText(
                text,
                R.color.s,
                DisplayUtil.getDrawable(R.drawable.tp)
            )
            23, 22, 21 -> showText(
                text,
                R.color.s,
                DisplayUtil.getDrawable(R.drawable.tk)
            )
            20 -> showText(
                text,
                R.color.s,
                DisplayUtil.getDrawable(R.drawable.tl)
            )
            // Type 31 reuses the background of 18, and type 32 reuses the one of 24 to 26.
            31 -> showText(text, R.color.s, DisplayUtil.getDrawable(R.drawable.to))
            32 -> showText(text, R.color.s, DisplayUtil.getDrawable(R.drawable.tp))

            33 -> showDrawable(R.drawable.ayp)
            34 -> showDrawable(R.drawable.arv)
            35 -> showDrawable(R.drawable.as9)
            else -> showText(text, R.color.s, DisplayUtil.getDrawable(R.drawable.fi))
        }

    }

    fun showText(
        text: String? = "",
        @ColorRes color: Int = R.color.s,
        drawable: Drawable? = null
    ) {
        labelText?.run {
            // With null or blank text the label is hidden, and the image is hidden after it, so
            // the badge shows nothing.
            if (text.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                this.text = text
                setTextColor(DisplayUtil.getColor(color))
                // A null drawable leaves the background from the previous call in place.
                if (drawable != null) {
                    setBackgroundDrawable(drawable)
                }
                visibility = View.VISIBLE
            }
        }
        labelImage?.visibility = View.GONE
    }

    private fun showDrawable(@DrawableRes resId: Int) {
        labelText?.visibility = View.GONE
        labelImage?.run {
            this.setImageResource(resId)
            this.visibility = View.VISIBLE
        }
    }

    private fun loadImage(@DrawableRes resId: Int) {
        labelText?.visibility = View.GONE
        // labelImage is the R.id.ivLabel view.
        labelImage?.run {
            // Glide loads the image asynchronously for this view's context, so the view becomes
            // visible before the image appears.
            Glide.with(this.context)
                .load(resId)
                .apply(
                    RequestOptions().priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                )
                .into(this)
            this.visibility = View.VISIBLE
        }
    }

    private fun loadGif(@DrawableRes resId: Int) {
        labelText?.visibility = View.GONE
        labelImage?.run {
            // The old GIF is captured before it is replaced, and it is stopped and recycled only
            // after the new one is set, so the view never shows a recycled drawable.
            val previousGif = this.drawable as? GifDrawable
            val gifFromResource = GifDrawable(this.resources, resId)
            gifFromResource.start()
            this.setImageDrawable(gifFromResource)
            previousGif?.stop()
            previousGif?.recycle()
            this.visibility = View.VISIBLE
        }
    }

    /**
     * These values are private and are read only by the matching in setTagByType.
     */
    companion object {
        private var tagType36 = 36
        private var tagType37 = 37
        private var tagType38 = 38
    }
}
