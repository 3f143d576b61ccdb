/*
 * Shows a full-screen dialog that either plays an animated asset or shows a static image from the
 * given URL, depending on showCapsule. The window is configured in init, before onCreate inflates
 * the layout. The animation widget's callback then shows the button when playback starts and
 * closes the dialog when it ends.
 */
package com.jaltelio.QDReader.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.ui.widget.CapsuleGiftAnimatorWidget

class CapsuleGiftResultDialog(context: Context, private val url: String, private val showCapsule: Boolean) : Dialog(context) {

    private var animatorWidget: CapsuleGiftAnimatorWidget? = null
    private var button: QDUIButton? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Lays the content out behind the system bars and lets the window draw the bar
        // backgrounds, so the dialog can cover the whole screen.
        window?.let { window ->
            val mDecorView = window.decorView
            mDecorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            window.statusBarColor = 0x00000000
            window.navigationBarColor = 0x00000000
            window.setType(1000)
            window.clearFlags(0x00000002)
            window.setBackgroundDrawableResource(R.color.a3b)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.capsule_gift_result_dialog)

        window?.let {
            //设置对话框大小
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        animatorWidget = findViewById(R.id.vAnimation)
        button = findViewById(R.id.btnText)

        // The callback is attached before playback starts below, so the start and end events of
        // this run reach it.
        animatorWidget?.animationCallback = object : CapsuleGiftAnimatorWidget.AnimationCallback {
            override fun onStart() {
                button?.setVisible(true)
            }

            override fun onEnd(child: View) {
                dismiss()
            }
        }

        if (showCapsule) {
            animatorWidget?.playPag(url)
        } else {
            animatorWidget?.showImage(url)
        }
    }
}
