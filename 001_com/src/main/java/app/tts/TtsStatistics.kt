/*
 * Reports text-to-speech listening times through AutoTracker. startTiming stores the book,
 * chapter, speed and start time in the object's shared state. setReportPending arms a report.
 * reportChapterTime then sends one "OKR_TtsChapterTime" event once playback has moved to another
 * chapter of the same book at the same speed. reportTtsTime sends its event directly and never
 * touches this state.
 */
package app.tts

import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.tencent.matrix.trace.core.AppMethodBeat

object TtsStatistics {
    private var startTime = 0L
    private var bookId = ""
    private var chapterId = ""
    private var speed = ""
    private var reportPending = false

    fun startTiming(bookId: String, chapterId: String, speed: Int) {
        AppMethodBeat.i(55011)
        this.bookId = bookId
        this.chapterId = chapterId
        this.startTime = System.currentTimeMillis()
        this.speed = speed.toString()
        AppMethodBeat.o(55011)
    }

    fun reportChapterTime(
        bookId: String,
        chapterId: String,
        speed: Int
    ) {
        AppMethodBeat.i(55021)
        // All five checks must hold. startTiming does not set reportPending, so
        // setReportPending(true) must come before any chapter report.
        if (this.bookId == bookId && this.chapterId != chapterId && this.speed == speed.toString() && startTime != 0L && reportPending) {
            // Cleared first, so each arming yields at most one report.
            reportPending = false
            // Milliseconds elapsed since startTiming, sent with the id of the new chapter, not the
            // timed one.
            val time = System.currentTimeMillis() - startTime
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("OKR_TtsChapterTime")
                    .setPdt("1")
                    .setDid(bookId)
                    .setChapid(chapterId)
                    .setEx1(time.toString())
                    .setEx2(speed.toString())
                    .setEx3(ABTestSwitches.isTtsNewPlayerEnabled().toString())
                    .buildCol()
            )
        }
        AppMethodBeat.o(55021)
    }

    fun setReportPending(pending: Boolean) {
        this.reportPending = pending
    }

    fun reportTtsTime(bookId: String, chapterId: String, ex1: String, ex2: String) {
        AppMethodBeat.i(55007)
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("OKR_TtsTime")
                .setPdt("1")
                .setDid(bookId)
                .setChapid(chapterId)
                .setEx1(ex1)
                .setEx2(ex2)
                .setEx3(ABTestSwitches.isTtsNewPlayerEnabled().toString())
                .buildCol()
        )
        AppMethodBeat.o(55007)
    }
}
