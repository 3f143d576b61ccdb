/*
 * When a book's local chapter table is empty, fetches the first five catalogue entries from the
 * server and saves their volumes and chapters. It then resets the cached chapter manager and
 * downloads the text of every non-VIP chapter in parallel. The chain runs through netToMain and
 * its outcome is only logged. Each subscription goes into a shared CompositeDisposable so that
 * cancelPreLoad can stop pending work.
 */
package com.jaltelio.QDReader.component.bll

import android.util.Log
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.api.UserApi
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.database.dao.ChapterDao
import com.jaltelio.QDReader.database.dao.VolumeDao
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.jaltelio.QDReader.repository.entity.VolumeItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * 本地目录为空时，拉取前五章的目录并预加载这些章节的内容
 */
object QDChapterContentPreloadHelper {
    /**
     * This is a var because a disposed CompositeDisposable disposes anything added to it later, so
     * cancelPreLoad has to swap in a new one.
     */
    private var disposables = CompositeDisposable()

    /**
     * 下载一个章节的内容
     */
    private fun downloadContent(bookId: Long, chapterItem: ChapterItem): Observable<Boolean> {
        return Observable.fromCallable {
            // VIP chapters emit false instead of an error, so zip still gets one value from them.
            if (chapterItem.IsVip == 0) {
                val resp = UserApi.m(
                    bookId,
                    chapterItem.ChapterId,
                    chapterItem.Fl,
                    ChapterContentLoader.getChapterFilePath(bookId, chapterItem)
                )
                resp.isSuccess()
            } else false
        }
    }

    /**
     * 预加载章节内容
     */
    fun preLoadChapterContent(bookId: Long) {
        // If chapters already exist, the filter drops the single list, the stream completes
        // without emitting, and neither log line runs.
        val observable = Observable.fromCallable {
            ChapterDao(bookId, QDUserManager.getInstance().userId)
                .getChaptersSorted()
        }
            .filter { list -> list.isEmpty() } // 有列表跳过
            .flatMap {
                RetrofitManager.getServiceF().getChapterListByPager(bookId.toLong(), 1, 5) // 获取第一到第五章的目录
                    .compose(RxTransformers.extractServerData())
            }
            .flatMap { jo: JSONObject ->
                val list = ArrayList<ChapterItem>()
                val volumes = ArrayList<VolumeItem>()
                val chapters = jo.optJSONArray("Chapters")
                val volumeJsons = jo.optJSONArray("Volumes")
                val count = chapters?.length() ?: 0

                // A missing or empty Chapters array fails the chain with a bare Throwable.
                if (count > 0) {
                    for (i in 0 until count) {
                        val item = chapters.optJSONObject(i)
                        list.add(ChapterItem(item))
                    }
                    val volumeCount = volumeJsons.length()
                    for (i in 0 until volumeCount) {
                        val item = volumeJsons.optJSONObject(i)
                        volumes.add(VolumeItem(item))
                    }
                } else
                    return@flatMap Observable.error<Throwable>(Throwable())

                // Any first chapter id other than -10000 fails the chain before anything is
                // stored.
                if (list[0].ChapterId != -10000L)
                    return@flatMap Observable.error<Throwable>(Throwable())

                VolumeDao(bookId, QDUserManager.getInstance().userId).replaceAll(volumes)
                if (ChapterDao(bookId, QDUserManager.getInstance().userId).saveChapters(list)) {
                    // Runs only after saveChapters reports success.
                    QDChapterManager.removeInstance(bookId)
                    val downloadList = ArrayList<Observable<Boolean>>()
                    list.forEach {
                        downloadList.add(downloadContent(bookId, it))
                    }
                    // zip waits for one Boolean from each download, so five chapters give a single
                    // emission, and any failed download fails the whole chain.
                    val downloadResult = Observable.zip(
                        downloadList
                    ) { args ->
                        Observable.just(args)
                    }
                    return@flatMap downloadResult
                } else
                    return@flatMap Observable.error<Throwable>(Throwable())
            }

        disposables.add(
            observable.netToMain()
                .subscribe({
                    Log.d("chapterPreLoader", "预加载章节完成")
                }, { e ->
                    Log.d("chapterPreLoader", "预加载章节失败 msg : ${e.message}")
                })
        )
    }

    /**
     * 取消任务
     */
    fun cancelPreLoad() {
        // After disposing, a fresh container lets later preLoadChapterContent calls subscribe and
        // run.
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables = CompositeDisposable()
        }
    }
}
