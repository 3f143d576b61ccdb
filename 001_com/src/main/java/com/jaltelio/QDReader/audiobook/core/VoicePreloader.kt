/*
 * Prefetches Tencent Cloud speech for the opening sentences of a chapter so that playback can
 * later find the audio in voiceCache. init must run first, since it sets the cache path, voice
 * mode, TTS type and request listener. preloadChapter loads chapter text, and for type 100 a
 * background thread splits it into sentences and requests the ones not yet cached. Each request
 * takes an index from requestIndex that is mapped to its cache name, so onRequestSuccess can store
 * the returned bytes under that name. A new thread interrupts the previous one, and cancelAll also
 * cancels the request tasks.
 */
package com.jaltelio.QDReader.audiobook.core

import android.content.Context
import android.text.TextUtils

import com.jaltelio.QDReader.audiobook.SongInfo
import com.jaltelio.QDReader.audiobook.util.ChapterLoader
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.qq.reader.wxtts.cache.IVoiceCacheImp
import com.qq.reader.wxtts.libinterface.tencentcloudtts.OnRequestListener
import com.qq.reader.wxtts.libinterface.tencentcloudtts.online.TencentCloudTtsVoiceRequest
import com.qq.reader.wxtts.parse.Sentence
import com.qq.reader.wxtts.parse.SentenceUtils
import com.qq.reader.wxtts.sdk.InitParams
import com.qq.reader.wxtts.sdk.voice.YWVoiceDbHandler

import java.util.concurrent.BlockingDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger

/**
 * 声音预加载器
 */
object VoicePreloader : OnRequestListener {
    private val voiceCache: IVoiceCacheImp = IVoiceCacheImp()
    private var voiceMode = ""
    private var ttsType = 0
    /**
     * The preload thread writes this map and the request callback reads it, which is why it is
     * concurrent.
     */
    private val indexToCacheName = ConcurrentHashMap<Int, String>()
    /**
     * Indices only grow and are never reset, so each request across threads has its own key.
     */
    private val requestIndex = AtomicInteger()
    private var currentContent = ""
    private var preloadThread: Thread? = null

    fun init(context: Context?, params: InitParams, voiceMode: String, ttsType: Int) {
        this.voiceMode = voiceMode
        this.ttsType = ttsType

        voiceCache.setCachePath("" + params.cacheDir + "/offlineVoice")
        tencentRequest.init(context, params)
        tencentRequest.setOnRequestListener(this)
    }

    fun cancelAll() {
        tencentRequest.cancelAllTtsTasks()
        preloadThread?.interrupt()
    }

    /**
     * Nothing happens when the type differs from the one given to init, when context is null, or
     * when no chapter matches the id.
     */
    fun preloadChapter(context: Context?, song: SongInfo, ttsType: Int) {
        if (this.ttsType != ttsType || context == null) {
            return
        }
        val chapterItem = QDChapterManager.getInstance(song.getBookId(), true).getChapterById(song.getId())
        if (chapterItem != null) {
            ChapterLoader.loadChapterContent(song.getBookId(), chapterItem, ChapterPreloadCallback(chapterItem, song, ttsType, context))
        }
    }

    override fun onRequestSuccess(index: Int, data: ByteArray?) {
        // Bytes whose index has no mapping are dropped, and entries stay in the map after they are
        // saved.
        val cacheName = indexToCacheName[index]
        if (cacheName != null) {
            Logger.d("packllPreload", "success = $index, voiceMode = $voiceMode")
            voiceCache.saveVoiceData(data, cacheName, true, 0, "" + voiceMode)
        }
    }

    /**
     * Failures are ignored, so that sentence stays uncached until a later preload asks again.
     */
    override fun onRequestFailure(index: Int, errorCode: Int) {}
    val tencentRequest: TencentCloudTtsVoiceRequest = TencentCloudTtsVoiceRequest()

    private class ChapterPreloadCallback(private val chapter: ChapterItem, private val info: SongInfo, private val ttsType: Int, private val context: Context) : ChapterLoader.ChapterCallback() {
        override fun onChapterContent(content: String, chapterId: Long) {
            if (ttsType == 100) {
                // The chapter name and "。" are put before the content, so the spoken text and its
                // sentences include the title.
                info.setContent(chapter.ChapterName + "。" + content)
                // Identical content does not restart the thread, so the same chapter is not
                // requested twice in a row.
                if (info.getContent() == currentContent) {
                    return
                }
                currentContent = info.getContent()

                restartPreloadThread(context, info)
            }
        }
    }

    private fun restartPreloadThread(context: Context, info: SongInfo) {
        // The old thread stops at its next loop check, but requests it already sent are not
        // cancelled here.
        preloadThread?.interrupt()
        preloadThread = PreloadThread(context, info)
        if (preloadThread != null) {
            preloadThread!!.start()
        }
    }

    private class PreloadThread(private val context: Context, private val info: SongInfo) : Thread() {
        override fun run() {
            super.run()
            // The book's language type decides how divideSentences splits the text.
            val type = YWVoiceDbHandler.getInstance(context).queryBookLangType(info.getBookId().toString())
            val queue: BlockingDeque<Sentence> = LinkedBlockingDeque()
            // The shared currentContent is read when the thread runs, not the content of info.
            SentenceUtils.divideSentences(currentContent, type, queue)

            var index = 0
            // At most the first four sentences are fetched. Cached ones still count toward the
            // four. The loop ends when no sentences are left, or on an interrupt.
            while (!interrupted() && index < 4) {
                try {
                    val sentence = queue.poll() ?: break
                    if (sentence != null && sentence.cacheName != null) {
                        val str = voiceCache.getCache(sentence.cacheName, 0, voiceMode)
                        // An empty cache lookup means the sentence has no stored audio yet, so
                        // only then is a request sent.
                        if (TextUtils.isEmpty(str)) {
                            val currentIndex = requestIndex.getAndIncrement()
                            indexToCacheName[currentIndex] = sentence.cacheName
                            Logger.d("packllPreload", "currentIndex = " + requestIndex.get() + ", voiceMode = " + voiceMode + ", content = " + sentence.content)
                            tencentRequest.requestVoice(currentIndex, voiceMode, sentence.content)
                        }
                    }
                    index++
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                }
            }
        }
    }
}
