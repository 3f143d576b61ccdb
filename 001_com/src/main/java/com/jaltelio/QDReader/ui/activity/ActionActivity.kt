package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import androidx.appcompat.app.AppCompatActivity
import app.tts.TextByteUtils
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * Opens only for its intent extras: it may start the reader, then always finishes.
 */
class ActionActivity : AppCompatActivity() {
    /**
     * The reader is started only when the launching intent carries the "Type" extra "tts_read" and
     * toCurrentReader returns a non-null intent; in every other case nothing is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(32123)
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null && intent.getStringExtra("Type") == "tts_read") {
            val intent1 = toCurrentReader(this)
            if (intent1 != null) {
                startActivity(intent1)
            }
        }
        // Runs on every path, so this activity never stays on the back stack.
        finish()
        AppMethodBeat.o(32123)
    }

    /**
     * Opens a chapter without a position. Returns null if the reader class cannot be loaded by
     * name, and then onCreate starts nothing.
     */
    private fun openReadingActivity(context: Context, bookId: Long, chapterId: Long): Intent? {
        AppMethodBeat.i(32141)
        var intent: Intent? = null
        try {
            val cls = Class.forName(
                    "com.jaltelio.QDReader.ui.activity.QDReaderActivity")
            intent = Intent(context, cls)
            intent.putExtra("QDBookId", bookId)
            intent.putExtra("ChapterId", chapterId)
            intent.putExtra("FromSource", "bookinfo")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(32141)
        return intent
    }

    /**
     * Builds a reader intent for the item the audio service is currently playing. Returns null
     * when there is no service, no current item, or a RemoteException is caught.
     */
    private fun toCurrentReader(mContext: Context): Intent? {
        AppMethodBeat.i(32139)
        var intent: Intent? = null
        val mBinder = AudioServiceManager.service
        if (mBinder != null) {
            try {
                // The early return calls AppMethodBeat.o itself, because it skips the paired call
                // at the end of the method.
                val info = mBinder.getCurrentSong() ?: run {
                    AppMethodBeat.o(32139)
                    return null
                }
                try {
                    var chapterId: Long
                    val bookId = info.bookId
                    // The play mode string is passed to utf8ByteLength along with the chapter text
                    // to get the offset.
                    var str = AudioServiceManager.service.getPlayMode()
                    var offset = 0
                    val chapterInfo = AudioServiceManager.service.getCurrentSong()
                    if (chapterInfo != null) {
                        chapterId = chapterInfo.id
                        // A chapter id of 0 from the second query falls back to the first query's
                        // id.
                        if (chapterId == 0L) {
                            chapterId = info.id
                        }
                        offset = TextByteUtils.utf8ByteLength(chapterInfo.content, str)
                        // A -1 result becomes 0, so the reader opens at the chapter start.
                        if (offset == -1) {
                            offset = 0
                        }
                        intent = goToPosition(mContext, bookId, chapterId, offset.toLong(), true, true)
                    } else {
                        // If the second query returns null, the book opens at info.id with no
                        // position.
                        intent = openReadingActivity(mContext, bookId, info.id)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            } catch (e2: RemoteException) {
                e2.printStackTrace()
            }

        }
        AppMethodBeat.o(32139)
        return intent
    }

    /**
     * "GoToPosition" holds two values, chapterId then pos. For example, chapter 7 at offset 120
     * gives [7, 120]. toCurrentReader always passes true for both flags.
     */
    private fun goToPosition(context: Context, bookId: Long, chapterId: Long, pos: Long, isSavePosition: Boolean, resumeReadSync: Boolean): Intent? {
        AppMethodBeat.i(32145)
        var intent: Intent? = null
        try {
            val cls = Class.forName("com.jaltelio.QDReader.ui.activity.QDReaderActivity")
            intent = Intent(context, cls)
            intent.putExtra("QDBookId", bookId)
            intent.putExtra("GoToPosition", longArrayOf(chapterId, pos))
            intent.putExtra("FromSource", "bookinfo")
            intent.putExtra("SavePosition", isSavePosition)
            intent.putExtra("ResumeReadSync", resumeReadSync)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        AppMethodBeat.o(32145)
        return intent
    }

    /**
     * Reports each focus change to the trace library after the normal handling.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
