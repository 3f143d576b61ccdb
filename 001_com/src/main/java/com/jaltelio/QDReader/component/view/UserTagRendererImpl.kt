/*
 * Builds Android views for user tags and chooses the layout from the tag's titleShowType. Show
 * type 1 gives a horizontal row. The row holds an image that loads asynchronously and is rescaled
 * to screen density, optionally followed by a five-digit serial-number label. Show type 2 inflates
 * a text tag whose background color depends on titleType, and any other show type yields null. The
 * showSerialNumber flag, set through setShowSerialNumber, is read at each createView call, so it
 * must be set before the views it should affect are created.
 */
package com.jaltelio.QDReader.component.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.resources.ResourceHub
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.textview.SkewTextView
import com.jaltelio.QDReader.color2.ColorResources
import com.jaltelio.QDReader.readerengine.DimenResources
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.color2.StringResources
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.UserTag
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import kotlin.math.roundToInt

class UserTagRendererImpl(val context: Context) : UserTagRenderer {

    /**
     * Defaults to true, so serial numbers appear unless a caller turns them off first.
     */
    private var showSerialNumber: Boolean = true
    override fun createView(userTag: UserTag, parent: QDUserTagView): View? {
        // Each call builds a new view, and unknown show types return null, so callers must handle
        // a missing view.
        return when (userTag.titleShowType) {
            1 -> {
                LinearLayout(parent.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    setOnClickListener {
                        // A null or empty titleActionUrl makes the click do nothing.
                        userTag.titleActionUrl?.apply {
                            if (isNotEmpty()) {
                                ResourceHub.openPage(context, this)
                            }
                        }
                    }
                    layoutParams = QDUserTagView.UserTagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val imageView = ImageView(parent.context).apply {
                        layoutParams = QDUserTagView.UserTagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The bitmap arrives later through the listener, so the ImageView stays
                        // without an image until onSuccess runs.
                        YWImageLoader.getBitmapAsync(
                                context,
                                userTag.titleImage,
                                object : ImageLoadListener {
                                    override fun onSuccess(bitmap: Bitmap?) {
                                        bitmap?.apply {
                                            // Images are sized for a density of 3; scale them to the current density
                                            val scale = context.resources.displayMetrics.density / 3
                                            if (scale != 1f) {
                                                // FIT_XY stretches the bitmap to exactly the scaled
                                                // width and height set below.
                                                scaleType = ImageView.ScaleType.FIT_XY
                                                layoutParams.width = (width * scale).roundToInt()
                                                layoutParams.height = (height * scale).roundToInt()
                                                setImageBitmap(this)
                                            } else {
                                                setImageBitmap(this)
                                            }
                                        }
                                    }

                                    // Load failures are ignored, so the row still appears with an
                                    // empty image and any serial number.
                                    override fun onFail(error: String?) {

                                    }
                                }
                        )
                    }
                    addView(imageView)
                    // Zero or negative serial numbers hide the label even when display is enabled.
                    if (showSerialNumber && userTag.serialNumber > 0) {
                        SkewTextView(parent.context).apply {
                            var serialNumber = userTag.serialNumber
                            // Values above 99999 are capped, and the capped value is written back
                            // into the tag, so later reads of userTag.serialNumber see 99999.
                            if (serialNumber > 99999) {
                                serialNumber = 99999
                                userTag.serialNumber = serialNumber

                            }
                            // Zero-pads to five digits, so 42 becomes "00042" before it is
                            // inserted into the format string resource.
                            val number = String.format("%05d", serialNumber)
                            text = String.format(
                                    context.getString(StringResources.format_fans_serial_number),
                                    number
                            )
                            typeface = FontHelper.getTypeface(context)
                            // A spacing multiplier of 0.8 tightens the line height of the small
                            // label.
                            setLineSpacing(0F, 0.8f)
                            gravity = Gravity.CENTER_VERTICAL

                            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.qd_fontsize_8))
                            setTextColor(
                                    when (userTag.titleId) {
                                        7 -> getThemeColor(ColorResources.orange_red_400)
                                        70 -> getThemeColor(ColorResources.blue_400)
                                        71 -> getThemeColor(ColorResources.orange_400)
                                        else -> {
                                            Color.parseColor("#FFFFFF")
                                        }
                                    }
                            )
                            setPadding(intToPixels(2), 0, 0, 0)
                        }.also {
                            // Inside also, this gravity belongs to the LinearLayout, so the image
                            // and the label are centered vertically in the row.
                            gravity = Gravity.CENTER_VERTICAL
                            addView(
                                    it,
                                    LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                        // The 2dp left margin separates the number from the image.
                                        setMargins(CommonUtils.dpToPxIntWithContext(context, 2), 0, 0, 0)
                                    })
                        }
                    }
                }
            }
            2 -> {
                // Passing false for attachToRoot uses the parent only for layout params, and the
                // caller is responsible for adding the view.
                LayoutInflater.from(parent.context).inflate(R.layout.item_user_tag_type_text, parent, false).apply {

                    // The layout's root must be a QDUITagView, or this cast throws
                    // ClassCastException.
                    this as QDUITagView
                    setText(userTag.titleName)
                    // titleType 4 gets orange-red and -1 gets secondary blue. Other types keep the
                    // layout's default background, and a null drawable skips coloring.
                    when (userTag.titleType) {
                        4 -> {
                            getRoundButtonDrawable()?.setColor(
                                    ContextCompat.getColor(parent.context, ColorResources.orange_red_400)
                            )
                        }
                        -1 -> {
                            getRoundButtonDrawable()?.setColor(
                                    ContextCompat.getColor(parent.context, ColorResources.secondary_blue_500)
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Affects only later createView calls, because views that already exist are not rebuilt.
     */
    override fun setShowSerialNumber(isShow: Boolean) {
        this.showSerialNumber = isShow
    }
}
