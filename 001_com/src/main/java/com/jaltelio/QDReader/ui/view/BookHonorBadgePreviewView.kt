/*
 * Shows one honor badge in its own panel window, added through WindowManager above the current
 * activity window. The constructor inflates the layout and builds translucent, non-focusable,
 * full-screen window parameters. show attaches the view, fades the background in to a dimmed black
 * and then fills the widgets from the badge. The icon shows in colour or grey depending on the
 * badge status, and the close button detaches the window.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.image.holder.BitmapLoader
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.Badge
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

@SuppressLint("ViewConstructor")
class BookHonorBadgePreviewView(context: Context, badge: Badge) : FrameLayout(context) {
    private var mBadge: Badge
    private lateinit var mView: View

    /**
     * 上下文WindowManager.
     */
    private val mWindowManager: WindowManager

    /**
     * 浮动窗口的参数.
     */
    private val mWindowLayoutParams: WindowManager.LayoutParams

    init {
        mBadge = badge
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_book_honor_badge, null)
        this.addView(mView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))


        // 设置LayoutParams(全局变量）相关参数
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Sub-panel windows sit above the application window they belong to, rather than at system
        // level.
        var lp = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)

        //支持透明
        lp.format = PixelFormat.TRANSLUCENT

        // Because the window is not focusable, key events such as Back keep going to the activity
        // underneath; closing happens only through the close button.
        lp.flags = (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                or WindowManager.LayoutParams.FLAG_FULLSCREEN
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.flags = lp.flags or (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lp.flags = lp.flags or (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        //刘海屏幕延伸区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and newer, the content may extend into a cutout on the short edges of
            // the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        mWindowLayoutParams = lp
    }

    private fun setupWidget() {
        YWImageLoader.getBitmapAsync(context, mBadge.honorIcon, object : ImageLoadListener {
            override fun onSuccess(bitmap: Bitmap?) {
                // A honorStatus of 0 shows a greyscale copy of the icon, and any other status
                // shows it unchanged. If loading fails, the image view stays empty.
                if (mBadge.honorStatus == 0) {
                    findViewById<ImageView>(ViewIds.ivBadge).setImageBitmap(BitmapLoader.toGrayBitmap(bitmap))
                } else {
                    findViewById<ImageView>(ViewIds.ivBadge).setImageBitmap(bitmap)
                }
            }

            override fun onFail(failReason: String?) {
            }
        })

        // Only status 1 shows and plays the PAG animation. Each tap on the badge rewinds it to
        // progress 0, flushes and plays it again.
        if (mBadge.honorStatus == 1) {
            findViewById<PAGWrapperView>(ViewIds.pagWrapperView).setVisibility(View.VISIBLE)
            findViewById<PAGWrapperView>(ViewIds.pagWrapperView).play()

            findViewById<ImageView>(ViewIds.ivBadge).setOnClickListener {
                findViewById<PAGWrapperView>(ViewIds.pagWrapperView).setProgress(0.0)
                findViewById<PAGWrapperView>(ViewIds.pagWrapperView).flush()
                findViewById<PAGWrapperView>(ViewIds.pagWrapperView).play()
            }
        } else {
            findViewById<PAGWrapperView>(ViewIds.pagWrapperView).setVisibility(View.GONE)
        }
        findViewById<TextView>(ViewIds.tvName).text = mBadge.honors
        // Only status 1 shows the badge's own title; any other status shows a fixed resource
        // string.
        findViewById<TextView>(ViewIds.tvSubTitle).text = if (mBadge.honorStatus == 1) mBadge.honorTitle else getStringById(R.string.d8t)
        findViewById<TextView>(ViewIds.tvTitle).text = mBadge.honorSubTitle
        findViewById<QDUIRoundFrameLayout>(ViewIds.close_layout).setOnClickListener {
            // The parent check skips removeView when the view is not attached, such as on a
            // repeated tap after the window is gone.
            if (parent != null) {
                mWindowManager.removeView(this)
            }
        }
    }

    private fun startWindowAlphaAnimation() {
        // The background animates from fully transparent to -0x67000000, which is 0x99000000:
        // black at alpha 153 of 255.
        val window = ObjectAnimator.ofInt(
                this, "backgroundColor", *intArrayOf(0x00000000, -0x67000000))
        window.duration = 500
        // ArgbEvaluator blends each colour channel separately. With the default integer evaluator,
        // the in-between values would pass through unrelated colours.
        window.setEvaluator(ArgbEvaluator())
        window.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        window.start()
        // setupWidget runs right after the fade starts, so the content fills in while the
        // background darkens.
        setupWidget()
    }

    /**
     * 显示弹出框
     */
    fun show() {
        // The view must be attached before the animation runs. Calling show a second time without
        // closing adds an already-added view, which WindowManager rejects.
        mWindowManager.addView(this, mWindowLayoutParams)


        startWindowAlphaAnimation()
    }
}
