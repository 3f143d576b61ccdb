/*
 * Opens a transparent activity that plays the pag1 animation once its layout is set. start and
 * launch only build a plain intent with no extras.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jaltelio.QDReader.R
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.activity_card_animator.*

class CardAnimatorActivity : BaseActivity() {

    companion object {
        private const val EXTRA_CARD_RESULT = "EXTRA_CARD_RESULT"

        /**
         * Runs launch between AppMethodBeat enter and exit calls.
         */
        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(34328)
            launch(context)
            AppMethodBeat.o(34328)
        }

        fun launch(activity: Context) {
            AppMethodBeat.i(36163)
            val intent = Intent(activity, CardAnimatorActivity::class.java)
            activity.startActivity(intent)
            AppMethodBeat.o(36163)
        }
    }

    // pag1 exists only after setContentView, so play must come after it; configActivityData
    // receives an empty map.
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34299)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_animator)
        setTransparent(true)
        pag1.play()
        configActivityData(this, HashMap())
        AppMethodBeat.o(34299)
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }
}
