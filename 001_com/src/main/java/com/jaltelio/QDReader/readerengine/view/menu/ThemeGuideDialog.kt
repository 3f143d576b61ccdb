/*
 * Builds the content view for a reader menu dialog that shows a guide panel with one go button.
 * getView inflates the layout, and bindViews looks up the views, wires the button to the caller's
 * GuideClickListener, then colours the panel and text from the reader theme manager. Colours are
 * read once, each time the view is inflated.
 */
package com.jaltelio.QDReader.readerengine.view.menu

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.ViewIds
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager

class ThemeGuideDialog(activity: Activity, onClickListener: GuideClickListener) :
    ReaderMenuDialog(activity) {

    private val listener: GuideClickListener =onClickListener

    private lateinit var layoutThemeGuide: LinearLayout
    private lateinit var tvGuide: TextView

    interface GuideClickListener {
        fun onGuideClick(dialog: ThemeGuideDialog)
    }

    private fun bindViews(decorView: View) {
        layoutThemeGuide = decorView.findViewById(ViewIds.layoutThemeGuide)
        tvGuide = decorView.findViewById(ViewIds.tvGuide)
        val btnGo: QDUIButton = decorView.findViewById(ViewIds.btnGo)

        // Inside this lambda, this is the ThemeGuideDialog itself, so the listener receives the
        // dialog and can dismiss it. The click is tracked after the listener returns.
        btnGo.setOnClickListener {
            listener.onGuideClick(this)
            AppClickTracker.trackView(it)
        }

        // This must run after the lateinit views are assigned, or reading them throws
        // UninitializedPropertyAccessException.
        applyTheme()

    }

    private fun applyTheme() {
        val themeManager = QDReaderThemeManager.getInstance()

        val bgColor = themeManager.backgroundLightColor
        val textColor = themeManager.getTintColor()

        layoutThemeGuide.setBackgroundColor(bgColor)
        tvGuide.setTextColor(textColor)

    }

    override fun getView(): View {
        // Each call inflates a fresh view with no parent and binds it again, so the fields always
        // point at the latest inflated views.
        val decorView = TrackingLayoutInflater.from(mContext)
            .inflate(LayoutRes2.dialog_theme_guide, null)
        bindViews(decorView)
        return decorView
    }
}
