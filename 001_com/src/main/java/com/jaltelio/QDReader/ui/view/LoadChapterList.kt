@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.jaltelio.QDReader.ui.view

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.database.dao.VolumeDao
import com.jaltelio.QDReader.repository.entity.VolumeItem
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun QDReaderDirectoryViewV2.loadChapterList(firstLoading: Boolean) {
    AppMethodBeat.i(28007)
    try {
        val bookId = mQDBookId
        val userId = QDUserManager.getInstance().userId
        val tbVolume = VolumeDao(bookId, userId)
        mVolumes = tbVolume.getArgs()
        // A null or empty result becomes a single volume with an empty code and a resource name,
        // so mVolumes always has an entry.
        if (mVolumes.isNullOrEmpty()) {
            mVolumes = ArrayList()
            val volumeItem = VolumeItem()
            volumeItem.VolumeCode = ""
            volumeItem.VolumeName = getString(R.string.dao)
            mVolumes.add(volumeItem)
        }
        val manager = QDChapterManager.getInstance(mQDBookId, true)
        val chapters = manager.chapterListCopy
        // A null copy leaves mChapters and the page state unchanged.
        if (chapters != null) {
            removeCopyRightChapter(chapters)
            mChapters = chapters

            Logger.d("dirlog", "mChapters : ${mChapters.size}")
            withContext(Dispatchers.Main) {
                // 用最新的index覆盖
                mCurrentChapterIndex = getScrollToPosition()
                if (!mChapters.isNullOrEmpty()) {
                    setupPageStatus(true, firstLoading)
                    getDownloadChapters()
                    // Subscription analysis runs only on reloads, never on the first load.
                    if (!firstLoading) {
                        analyzeChapterSubscription(true)
                    }
                }
            }
        }

    } catch (throwable: Throwable) {
        Logger.exception(throwable)
    }
    AppMethodBeat.o(28007)
}
