/*
 * Shows a centered, fixed-width, transparent dialog with a gift result: a head image, a title, a
 * picture sized to its aspect ratio, and a bottom button. The view fields stay null until getView
 * inflates the layout and binds them, and showData calls show() before filling them. Every
 * showData call with a non-null result also records the display time and increments a display
 * counter in QDConfig settings. Clicks on close and on the default bottom action are tracked with
 * the activity's tag before the dialog is dismissed.
 */
package com.jaltelio.QDReader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isActivityClosing
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.ixlefen.component.imageloader.YWImageLoader
import kotlin.math.min

/**
 * Open for subclassing. The activity is used for inflation, tracking tags and the closing check.
 */
open class UserGiftGuideDialog(protected val activity: BaseActivity) : AutoTrackerDialog(activity) {

    private var ivHeadImage: ImageView? = null
    private var tvTitle: TextView? = null
    private var ivImage: ImageView? = null
    private var btnBottom: QDUIButton? = null
    private var btnClose: View? = null

    init {
        setTransparent(true)
        setWidth(intToPixels(290))
        setGravity(Gravity.CENTER)
        setWindowAnimations(android.R.style.Animation_Dialog)
    }

    /**
     * findViewById returns null for an id missing from the layout, and every later use goes
     * through ?. calls, so that view is skipped.
     */
    private fun initView(rootView: View) {
        ivHeadImage = rootView.findViewById(R.id.ivHeadImage)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        ivImage = rootView.findViewById(R.id.ivImage)
        btnBottom = rootView.findViewById(R.id.qdBtnBottom)
        btnClose = rootView.findViewById(R.id.ivClose)

        // The close button logs a click named ivClose, then dismisses.
        btnClose?.setOnClickListener {
            submitPointTracker("ivClose")
            dismiss()
        }
    }

    private fun submitPointTracker(idStr: String) {
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn(activity.tag)
                .setBtn(idStr)
                .buildClick())
    }

    override fun getView(): View {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.user_gift_dialog_layout, null)
        initView(contentView)
        return contentView
    }

    /**
     * Outside-touch cancel is turned off after super.show(); if builder is null, this step is
     * skipped.
     */
    override fun show() {
        super.show()
        builder?.apply {
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * A null result does nothing: no show, no tracking, no counter update. A null onClickListener
     * is replaced by a default that tracks btnBottom and dismisses.
     */
    fun showData(userGiftReceiveResult: UserGiftReceiveResult?, onClickListener: View.OnClickListener?) {
        if (userGiftReceiveResult != null) {
            show()

            // 页面关闭中时不再加载图片
            if (!activity.isActivityClosing()) {
                userGiftReceiveResult.headImageUrl?.apply {
                    YWImageLoader.loadImage(ivHeadImage, this)
                }

                // Height equals intToPixels(242) scaled by height over width, capped at screen
                // height minus intToPixels(400). For example, with width 484 and height 968 the
                // height is twice intToPixels(242). Multiplying before dividing keeps integer
                // precision. Only MarginLayoutParams are resized.
                if (userGiftReceiveResult.imageWidth > 0 && userGiftReceiveResult.imageHeight > 0) {
                    ivImage?.layoutParams.let {
                        (it as? ViewGroup.MarginLayoutParams)?.height =
                                min(intToPixels(242) * userGiftReceiveResult.imageHeight / userGiftReceiveResult.imageWidth,
                                        ScreenUtil.getScreenHeight() - intToPixels(400))
                    }
                }

                // A null imageUrl becomes an empty string instead of skipping the call, unlike the
                // head image, which is skipped when null.
                YWImageLoader.loadImage(ivImage, userGiftReceiveResult.imageUrl ?: "", 0, 0)
            }

            tvTitle?.text = StringUtils2.blankToEmpty(userGiftReceiveResult.title)

            btnBottom?.apply {
                // A null or blank btnText falls back to the c9z string resource.
                text = if (userGiftReceiveResult.btnText.isNullOrBlank()) getStringById(R.string.c9z) else userGiftReceiveResult.btnText
                setOnClickListener(onClickListener ?: View.OnClickListener {
                    submitPointTracker("btnBottom")
                    dismiss()
                })
            }

            // Runs on every non-null showData, even when the activity is closing and images were
            // skipped. A missing or non-numeric count counts as 0, so the first display stores 1.
            QDConfig.getInstance().SetSetting("SettingUserGiftGuideDialogTime", System.currentTimeMillis().toString())
            val countString = QDConfig.getInstance().GetSetting("SettingUserGiftGuideDialogCount", "0")
            val count = countString.toIntOrNull() ?: 0
            QDConfig.getInstance().SetSetting("SettingUserGiftGuideDialogCount", ((count + 1).toString()))

        }

    }

}
