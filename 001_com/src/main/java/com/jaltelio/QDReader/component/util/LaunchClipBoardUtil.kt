/*
 * Reads the system clipboard at most once per cycle and caches the first item's text, returning it
 * raw or only when it has a deep link prefix. The backGroundApp flag gates reads: it starts true
 * and getClipText clears it after a read. An observed onDestroy or clearClipText sets it back, so
 * calls in between return the cached clipText.
 */
package com.jaltelio.QDReader.component.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.jaltelio.QDReader.component.crash.ActivityObserver
import com.jaltelio.QDReader.component.crash.QDActivityManager
import com.jaltelio.QDReader.core.util.Logger

object LaunchClipBoardUtil {

    /**
     * True means the next getClipText call queries the clipboard instead of returning the cache.
     */
    private var backGroundApp = true
    private var clipText = ""

    init {
        QDActivityManager.instance.addObserver(object : ActivityObserver() {
            override fun onCreate() {
            }

            override fun onDestroy() {
                backGroundApp = true
                Logger.d("packll", "clipBoard backGround")
            }
        })
    }

    fun clearClipText(context: Context) {
        try {
            Logger.d("packll", "clipBoard clear !!")
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText(null, "")
            cmb.setPrimaryClip(data)
            clipText = ""
        } catch (e: Exception) {
            Logger.exception(e)
        } finally {
            // Runs even if clearing fails, so the next read still goes to the clipboard.
            backGroundApp = true
        }
    }

    fun getClipText(context: Context): String {
        if (backGroundApp) {
            try {
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (cmb.hasPrimaryClip()) {
                    cmb.primaryClip?.let {
                        if (it.itemCount > 0) {
                            val itemAt = it.getItemAt(0)
                            val cText = itemAt?.text.toString()
                            // Empty clipboard text leaves the earlier cached value in place.
                            if (cText.isNotEmpty()) {
                                clipText = cText
                            }
                            Logger.d("packll", "clipBoard read once $clipText")
                        }
                    }
                }
                // Cleared even when there was no clip; after an exception the flag stays true, so
                // the next call retries.
                backGroundApp = false
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
        return clipText
    }

    fun getDeeplinkClipBoard(context: Context): String {
        val clipText = getClipText(context)
        Logger.d("packll", "clipBoard origin = $clipText")
        return if (clipText.startsWith("qdd.gg/") || clipText.startsWith("QDReader://")) {
            clipText
        } else {
            ""
        }
    }
}
