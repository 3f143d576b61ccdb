/*
 * Wraps a no-argument Kotlin lambda so it can be passed wherever a Runnable is expected.
 */
package com.jaltelio.QDReader.ui.dialog

class Function0Runnable(private val block: () -> Unit) : Runnable {

    override fun run() {
        block()
    }

}
