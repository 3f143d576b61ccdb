/*
 * Keeps in-memory state for the new-user recommendation dialog, keyed by chapter id, and decides
 * whether the book recommendation may show. Code outside this object fills readers, and
 * shouldShowBookRecommend reads it. pendingReaders is reached only through the put, get and remove
 * calls. shouldShowBookRecommend runs its checks in order and returns false at the first one that
 * fails. clear empties readers and pendingReaders but leaves shownFlags as it is.
 */
package com.jaltelio.QDReader.newuser.cache

import android.util.LongSparseArray
import app.readtime.ReadTimeReport
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.QDReader.repository.util.DateUtil
import com.tencent.matrix.trace.core.AppMethodBeat

object NewUserDialogCache {

    val shownFlags = LongSparseArray<Boolean>()
    /** 内存缓存对话框的数据，以章节 id 为 key */
    val readers = LongSparseArray<NewUserDialogReader>()
    private val pendingReaders = LongSparseArray<NewUserDialogReader>()

    fun putPendingReader(chapterId: Long, reader: NewUserDialogReader) {
        AppMethodBeat.i(81011)
        pendingReaders.put(chapterId, reader)
        AppMethodBeat.o(81011)
    }

    /**
     * Returns 1 only when the end type switch equals 1, and 0 otherwise, as an Int rather than a
     * Boolean.
     */
    fun isExperimentEnabled(): Int {
        AppMethodBeat.i(81008)
        val result = if (ABTestSwitches.getCEndType() == 1) 1 else 0
        AppMethodBeat.o(81008)
        return result
    }

    fun clear() {
        AppMethodBeat.i(80983)
        readers.clear()
        pendingReaders.clear()
        AppMethodBeat.o(80983)
    }

    fun getPendingReader(chapterId: Long): NewUserDialogReader? {
        AppMethodBeat.i(81013)
        val result = pendingReaders[chapterId]
        AppMethodBeat.o(81013)
        return result
    }

    fun shouldShowBookRecommend(bookId: Long, chapterId: Long): Boolean {
        AppMethodBeat.i(81006)
        val abTestSwitches = ABTestSwitches
        if (!abTestSwitches.isCEndRecommendEnabled()
                || "1" == QDConfig.getInstance().GetSetting("SettingNeverShowBookRecommend", "0") // 从不展示
        ) {
            AppMethodBeat.o(81006)
            return false
        }
        // 章节位置满足
        if (QDChapterManager.getInstance(bookId, true)
                        .getChapterIndex(chapterId) < abTestSwitches.getCEndChapterIndex()
        ) {
            AppMethodBeat.o(81006)
            return false
        }
        // 阅读时间满足
        val currentTime = System.currentTimeMillis()

        val userId = QDUserManager.getInstance().userId
        val todayRecords = DateUtil.formatCompactDate(currentTime)

        // Sums today's reading time for this user and book, where today is a compact date string
        // built from the current time.
        val totalDuration = ReadTimeReport.sumReadTimeRange(userId, bookId, todayRecords)
        // Dividing by 60000 turns the sum into minutes, so a sum of 180000 gives 3 and passes a
        // threshold of 3. A missing reader or book list makes the size check null, so the result
        // is false.
        val result = totalDuration / 60000 >= abTestSwitches.getCEndReadingTime()
                && readers[chapterId]?.getBookList()?.size == 3 // 图书数量是 3 本
        AppMethodBeat.o(81006)
        return result
    }

    fun removePendingReader(chapterId: Long) {
        AppMethodBeat.i(81018)
        pendingReaders.remove(chapterId)
        AppMethodBeat.o(81018)
    }
}
