package com.jaltelio.QDReader.ui.view

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 扫描本地章节文件，收集已下载章节的 id
 */
suspend fun QDReaderDirectoryViewV2.getDownloadChapters() {
    // Clearing first keeps a rescan from adding to the ids of an earlier one.
    mDownLoadChapters.clear()
    val folder = File(StoragePaths2.getBookChapterPath(mQDBookId, QDUserManager.getInstance().userId))

    if (folder.exists()) {
        // list() returns null when the folder can't be read; that and an empty folder leave the
        // set empty.
        folder.list()?.takeIf { it.isNotEmpty() }?.forEach { fileName ->
            if (isFLBook()) {
                val isQDF = fileName.endsWith(".qdf") || fileName.endsWith(".ccf")
                val isQD = fileName.endsWith(".qd") || fileName.endsWith(".cc")
                if (!isQDF && !isQD) {
                    return@forEach
                }
                try {
                    // "123.qd" splits into ["123", "qd"]. A name with no extension is skipped, and
                    // a non-numeric prefix throws, is logged and skips that file.
                    val name = fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                    if (name.size > 1) {
                        val chapterId = name[0].toLong()
                        val item = QDChapterManager.getInstance(mQDBookId, true).getChapterById(chapterId)
                        // For a chapter with Fl == 1 all four extensions count. Otherwise,
                        // including ids getChapterById does not find, only .qd and .cc count.
                        if (item != null && item.Fl == 1) {
                            if (isFLBook()) {
                                mDownLoadChapters.add(chapterId)
                            }
                        } else if (isQD) {
                            mDownLoadChapters.add(chapterId)
                        }
                    }
                } catch (tr: Throwable) {
                    Logger.exception(tr)
                }
            } else {
                if (fileName.endsWith(".qd") || fileName.endsWith(".cc")) {
                    try {
                        val name = fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                        if (name.size > 1) {
                            val id = name[0].toLong()
                            mDownLoadChapters.add(id)
                        }
                    } catch (e: Exception) {
                        Logger.exception(e)
                    }
                }
            }
        }
    }

    // The scan runs on the caller's dispatcher; only the hand-off to loadDownloadChapters switches
    // to Main.
    withContext(Dispatchers.Main) {
        this.loadDownloadChapters()
    }
}
