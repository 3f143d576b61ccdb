/*
 * Gives subclasses keyboard-height callbacks through a KeyboardHeightPopup. The popup is created
 * in onCreate, shown from a runnable posted to the decor view, and released in onDestroy. The
 * activity registers itself as listener on every resume. Subclasses override
 * onKeyboardHeightChanged to react.
 */
package com.jaltelio.QDReader.ui.activity

import android.os.Bundle
import app.keyboard.KeyboardHeightListener
import app.keyboard.KeyboardHeightPopup
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 键盘observer
 */
open class KeyBoardHeightObserverActivity : BaseActivity(), KeyboardHeightListener {

    /**
     * Created in onCreate right after super, so onResume and onDestroy can use it.
     */
    private lateinit var keyboardHeightProvider: KeyboardHeightPopup

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35046)
        super.onCreate(savedInstanceState)
        keyboardHeightProvider = KeyboardHeightPopup(this)

        //start the keyboard listener after this activity's on Resume () is executed.
        window?.decorView?.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(32209)
                keyboardHeightProvider.show()
                AppMethodBeat.o(32209)
            }

        })
        AppMethodBeat.o(35046)
    }

    override fun onDestroy() {
        AppMethodBeat.i(35063)
        super.onDestroy()
        // Releases the popup after the base cleanup has finished.
        keyboardHeightProvider.release()
        AppMethodBeat.o(35063)
    }

    override fun onResume() {
        AppMethodBeat.i(35055)
        super.onResume()
        // Set again on every resume and never cleared on pause.
        keyboardHeightProvider.setListener(this)
        AppMethodBeat.o(35055)
    }

    /**
     * An empty default that subclasses override.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {

    }
}
