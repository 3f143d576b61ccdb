/*
 * Builds a QDUICommonTipDialog with a title, a centered subtitle, an optional description, a
 * remote image and an OK button. createTipDialog configures the builder with a custom layout.
 * TipImageInflater runs once that layout is inflated: it sizes the image view from the given
 * dimensions and loads the URL with Glide.
 */
package com.qd.ui.component.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qd.ui.component.R
import com.qd.ui.component.util.CommonUtils
import com.tencent.matrix.trace.core.AppMethodBeat

class TipDialogFactory {
    companion object {

        @JvmStatic
        @JvmOverloads
        fun createTipDialog(
            context: Context,
            title: String?,
            subTitle: String?,
            des: String? = "",
            tipImage: String?,
            imageWidth: Int = 0,
            imageHeight: Int = 0,
            okText: String?,
            listener: QDUICommonTipDialog.OkClickListener? = null
        ): QDUICommonTipDialog {
            AppMethodBeat.i(105095)
            val builder = QDUICommonTipDialog.Builder(context)

            builder.setTitle(title)
            builder.setSubtitle(subTitle)
            builder.setSubtitleGravity(Gravity.CENTER)
            builder.setDes(des, 0)
            builder.setCustomLayoutRes(R.layout.qd_tip_dialog_custom_view)
            builder.setOnViewInflatedListener(TipImageInflater(imageWidth, imageHeight, context, tipImage))
            builder.setButtonType(0)
            // A null okText becomes an empty string.
            builder.setOkText(okText ?: "")
            builder.setOkListener(listener)
            val qdtipDialog = builder.create()
            AppMethodBeat.o(105095)
            return qdtipDialog
        }

        /**
         * Keeps the sizing inputs and URL until the dialog inflates its custom layout; if the
         * container has no ivImage, it does nothing.
         */
        class TipImageInflater constructor(private val imageWidth: Int, private val imageHeight: Int, private val context: Context, private val imageUrl: String?) :
            QDUICommonTipDialog.OnViewInflatedListener {
            override fun onViewInflated(dialog: Dialog, customView: View, container: View) {
                AppMethodBeat.i(119805)
                val imageView = container.findViewById<ImageView>(R.id.ivImage)
                if (imageView != null) {
                    // Height keeps the image's aspect ratio at a 242dp width, capped at screen
                    // height minus 400dp. Example at density 2 with a 300x200 image: 484*200/300 =
                    // 322px. On a 1600px screen the cap is 800px, so 322 is used. Unless both
                    // sizes are positive, the layout's own height stays.
                    if (imageWidth > 0 && imageHeight > 0) {
                        (imageView.layoutParams as? ViewGroup.MarginLayoutParams)?.height = Math.min(
                            CommonUtils.dpToPxIntWithContext(context, 242) * imageHeight / imageWidth,
                            CommonUtils.getScreenHeight(context) - CommonUtils.dpToPxIntWithContext(context, 400)
                        )
                    }
                    // The image is loaded even when sizing was skipped.
                    Glide.with(context)
                        .load(imageUrl)
                        .into(imageView)
                }
                AppMethodBeat.o(119805)
            }
        }
    }
}
