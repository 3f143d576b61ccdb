/*
 * Moves local books between the device and cloud object storage, coordinating each transfer with a
 * book-management server. Each public operation first asks the server, through getLocalBookUrl,
 * for the storage details. These are the bucket, folder, path and encrypted signature, or a
 * content path. The storage work is then chained onto that reply with RxJava flatMap. Running
 * uploads and downloads are kept in two maps keyed by book id, so screens can look up and join a
 * transfer. Each entry is removed in doFinally when its stream ends, and finished downloads are
 * handed to QDBookManager.
 */
package com.jaltelio.QDReader.bll.manager

import android.util.Log
import com.google.gson.JsonObject
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDRxNetException
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.cloud.CloudStorage
import com.jaltelio.QDReader.core.util.AesDecryptor
import com.jaltelio.QDReader.repository.entity.LocalBookDownloadSchedule
import com.jaltelio.QDReader.repository.entity.LocalBookUploadSchedule
import com.jaltelio.QDReader.repository.entity.LocalBookUrlInfo
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.download.lib.IDownloadListener
import com.jaltelio.download.lib.QDDownloadManager
import com.jaltelio.download.lib.entity.DownloadInfo
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.cos.xml.transfer.TransferStateListener
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Emitter
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object QDLocalBookCloudManager {
    /**
     * Shared upload streams keyed by the id the caller passed to upload. An entry is added as soon
     * as upload returns and stays until its stream terminates or loses its last subscriber.
     */
    private val uploadObservables: HashMap<Long, Observable<LocalBookUploadSchedule>>
    /**
     * Shared download streams keyed by book id. Entries are written from inside a flatMap
     * callback, which runs on whatever thread delivers the server reply.
     */
    private val downloadObservables: ConcurrentHashMap<Long, Observable<LocalBookDownloadSchedule>>
    init {
        AppMethodBeat.i(27931)
        uploadObservables = HashMap()
        downloadObservables = ConcurrentHashMap()
        AppMethodBeat.o(27931)
    }

    /**
     * Bridges the storage SDK's result, progress and state callbacks into one emitter of
     * percentages from 0 to 100. Failure and cancellation both become an error with code -10000
     * and string c67.
     */
    class CosUploadListener(private val emitter: Emitter<in Float>) : CosXmlResultListener, CosXmlProgressListener,
            TransferStateListener {
        init {
            AppMethodBeat.i(27730)
            AppMethodBeat.o(27730)
        }

        override fun onFail(request: CosXmlRequest?, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
            AppMethodBeat.i(27697)
            emitter.onError(QDRxNetException(-10000, ApplicationContext.getInstance().getString(R.string.c67)))
            AppMethodBeat.o(27697)
        }

        override fun onProgress(complete: Long, total: Long) {
            AppMethodBeat.i(27707)
            // 上传中最多报 99，100 留给 onSuccess
            emitter.onNext(Math.min(99f, complete * 100f / total))
            AppMethodBeat.o(27707)
        }

        override fun onStateChanged(state: TransferState?) {
            AppMethodBeat.i(27718)
            // Only CANCELED is turned into an error. Other states are ignored, and normal
            // completion arrives through onSuccess.
            if (state == TransferState.CANCELED) {
                // 取消
                emitter.onError(QDRxNetException(-10000, ApplicationContext.getInstance().getString(R.string.c67)))
            }
            AppMethodBeat.o(27718)
        }


        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
            AppMethodBeat.i(27683)
            emitter.onNext(100f)
            emitter.onComplete()
            AppMethodBeat.o(27683)
        }

    }

    /**
     * Builds a cold Observable, so the upload starts only when someone subscribes. The code and
     * message come from the server reply. A nonzero code, or a missing bucket, path or signature,
     * fails with the server's message, or c67 when that is null, before the file is touched.
     */
    private fun uploadToCos(code: Int, message: String?, filePath: String?, cosBucket: String?, cosFolder: String?, cosPath: String?, cosSign: String?): Observable<Float> {
        AppMethodBeat.i(27825)
        Log.d("XYZ", "开始上传COS")
        val observable = Observable.create<Float> { emitter ->
            AppMethodBeat.i(27731)
            if (code != 0 || cosBucket.isNullOrBlank() || cosPath.isNullOrBlank() || cosSign.isNullOrBlank()) {
                Log.e("XYZ", "上传COS失败@134")
                emitter.onError(QDRxNetException(code, message
                        ?: ApplicationContext.getInstance().getString(R.string.c67)))
                AppMethodBeat.o(27731)
                return@create
            }
            // The local file is checked only after the server fields pass. A missing file fails
            // with string cqp.
            if (filePath.isNullOrBlank() || !File(filePath).exists()) {
                emitter.onError(QDRxNetException(-10000, ApplicationContext.getInstance().getString(R.string.cqp)))
                AppMethodBeat.o(27731)
                return@create
            }
            // The object key is the folder and path joined by a slash. The signature arrives
            // encrypted and is decrypted with AesDecryptor before use.
            val task = CloudStorage.upload(
                    "$cosFolder/$cosPath",
                    filePath,
                    AesDecryptor.getInstance().decrypt(cosSign, "YOUR_SIGN_KEY"),
                    cosBucket)
            // One listener instance is registered for all three callback kinds, so state, result
            // and progress all feed the same emitter.
            val listener = CosUploadListener(emitter)
            task.setTransferStateListener(listener)
            task.setCosXmlResultListener(listener)
            task.setCosXmlProgressListener(listener)
            // When the last subscriber disposes, the transfer task is cancelled.
            emitter.setCancellable { task.cancel() }
            AppMethodBeat.o(27731)
        }
        AppMethodBeat.o(27825)
        return observable
    }

    /**
     * Returns a shared stream that emits the same LocalBookUploadSchedule instance every time,
     * with its percent updated in place. Subscribers therefore see the latest state, not copies.
     */
    fun upload(qdBookId: Long, bookName: String?, suffix: String?, filePath: String?): Observable<LocalBookUploadSchedule> {
        AppMethodBeat.i(27803)
        val uploadSchedule = LocalBookUploadSchedule()
        Log.i("XYZ", "qdBookId = $qdBookId      suffix = $suffix")
        // Sends 0 instead of qdBookId. The id from the reply is written to the schedule, while the
        // map entry stays keyed by the caller's qdBookId.
        val uploadTask = RetrofitManager.getServiceF().getLocalBookUrl(0L, suffix ?: "")
                .flatMap { uploadConfig: ServerResponse<LocalBookUrlInfo> ->
                    AppMethodBeat.i(27702)
                    val cloudInfo = uploadConfig.data
                    val uploadObservable: Observable<Float>
                    if (cloudInfo != null) {
                        uploadSchedule.qdBookId = cloudInfo.qdBookId
                        uploadSchedule.bookName = bookName ?: ""
                        Log.d("XYZ", "拿到了上传配置：qdBookId = ${uploadSchedule.qdBookId}")
                        uploadObservable = uploadToCos(uploadConfig.code, uploadConfig.message, filePath, cloudInfo.bucket, cloudInfo.folder, cloudInfo.cosPath, cloudInfo.sign)
                    } else {
                        // A reply without data fails with the server's own code and message.
                        uploadObservable = Observable.error(QDRxNetException(uploadConfig.code, uploadConfig.message))
                    }
                    AppMethodBeat.o(27702)
                    uploadObservable
                }.map { percent ->
                    AppMethodBeat.i(27719)
                    uploadSchedule.percent = percent
                    AppMethodBeat.o(27719)
                    uploadSchedule
                }
                .netToMain()
                .doFinally {
                    uploadObservables.remove(qdBookId)
                }
                .share()
        // Registered before anyone subscribes, so hasUploadSchedule is true right after upload
        // returns. Calling upload again for the same id replaces the earlier stream in the map.
        uploadObservables[qdBookId] = uploadTask
        AppMethodBeat.o(27803)
        return uploadTask
    }

    /**
     * Looks up where the book is stored, then asks the server to delete it with opType 2. The
     * storage object is removed only if that reply has code 0. The captured locals carry the
     * bucket, path and signature from the flatMap step to doOnNext.
     */
    fun delete(qdBookId: Long, suffix: String?): Observable<ServerResponse<JsonObject>> {
        AppMethodBeat.i(27914)
        var cosSign = ""
        var cosBucket = ""
        var cosPath = ""
        Log.i("XYZ", "待删除的qdBookId = $qdBookId")
        // Negative ids are clamped before the request, so -5 is sent as 0.
        val observable = RetrofitManager.getServiceF().getLocalBookUrl(Math.max(0L, qdBookId), suffix
                ?: "")
                .flatMap { cloudBookInfo: ServerResponse<LocalBookUrlInfo> ->
                    AppMethodBeat.i(27773)
                    val cloudInfo = cloudBookInfo.data
                    if (cloudInfo != null) {
                        cosBucket = cloudInfo.bucket ?: ""
                        // The path is folder plus "/" plus cosPath. With folder "a" and cosPath
                        // null it becomes "a/". With folder null it stays empty, which fails the
                        // check below.
                        cosPath = cloudInfo.folder?.let { it + "/" + (cloudInfo.cosPath ?: "") }
                                ?: ""
                    }
                    // Either a nonzero server code or an unusable path stops the chain with the
                    // server's code and message.
                    if (cloudBookInfo.code != 0 || cosPath.isNullOrBlank()) {
                        val error = Observable.error<ServerResponse<JsonObject>>(QDRxNetException(cloudBookInfo.code, cloudBookInfo.message))
                        AppMethodBeat.o(27773)
                        return@flatMap error
                    }
                    cosSign = AesDecryptor.getInstance().decrypt(cloudInfo?.sign, "YOUR_SIGN_KEY")
                    val operation = requestCloudOperation(qdBookId, opType = 2)
                    AppMethodBeat.o(27773)
                    operation
                }
                .doOnNext { response ->
                    if (response.code == 0) {
                        Log.v("XYZ", "从COS删除资源")
                        CloudStorage.delete(cosPath, cosSign, cosBucket, null)
                    }
                }
                .netToMain()
        AppMethodBeat.o(27914)
        return observable
    }


    /**
     * Gets a content path from the server, then streams download progress from the download
     * library. On completion the file is turned into a local book.
     */
    fun download(qdBookId: Long, suffix: String?, savePath: String, saveName: String, bookName: String?): Observable<LocalBookDownloadSchedule> {
        AppMethodBeat.i(27870)
        Log.w("XYZ", "qdBookId = $qdBookId      saveName = $saveName")
        val observable = RetrofitManager.getServiceF().getLocalBookUrl(Math.max(0L, qdBookId), suffix
                ?: "")
                .flatMap { urlInfo: ServerResponse<LocalBookUrlInfo> ->
                    AppMethodBeat.i(27768)
                    Log.w("XYZ", "拿到了下载配置，开始执行下载任务")
                    // This inner stream is shared and registered under the caller's id only when
                    // the server reply arrives. Until then hasDownloadSchedule returns false.
                    val downloadObservable = Observable.create<LocalBookDownloadSchedule> { emitter ->
                        AppMethodBeat.i(27741)
                        val downloadPath = urlInfo.data?.contentPath
                        // A null or blank contentPath fails with the server's code and message.
                        if (downloadPath.isNullOrBlank()) {
                            emitter.onError(QDRxNetException(urlInfo.code, urlInfo.message))
                        } else {
                            executeDownloadTask(qdBookId, downloadPath, savePath, saveName, bookName, emitter)
                        }
                        AppMethodBeat.o(27741)
                    }.share()
                    downloadObservables.put(qdBookId, downloadObservable)

                    AppMethodBeat.o(27768)
                    downloadObservable
                }.doFinally {
                    downloadObservables.remove(qdBookId)
                }.netToMain()
        AppMethodBeat.o(27870)
        return observable
    }

    /**
     * Deletes any existing file at savePath, then starts a library download whose callbacks drive
     * the given emitter.
     */
    private fun executeDownloadTask(qdBookId: Long, url: String, savePath: String, saveName: String, bookName: String?, emitter: Emitter<in LocalBookDownloadSchedule>) {
        AppMethodBeat.i(27892)
        val f = File(savePath)
        if (f.exists()) {
            f.delete()
        }
        // A single schedule object is reused and mutated for every progress emission.
        val downloadSchedule = LocalBookDownloadSchedule()
        val builder = DownloadInfo.builder()
        builder.setDownUrl(url)
        builder.setSavePath(savePath)
        builder.setDownName(saveName)
        val info = builder.build()
        QDDownloadManager.getInstance().startDownload(info, object : IDownloadListener<DownloadInfo>() {
            override fun onComplete() {
                AppMethodBeat.i(27789)
                Log.w("XYZ", "下载任务执行完成，加入本地书架？")
                // The local book is created from savePath before the stream completes. Subscribers
                // see completion only after this call returns.
                QDBookManager.getInstance().createBookFromFile(qdBookId, bookName, savePath, 0)
                emitter.onComplete()
                AppMethodBeat.o(27789)
            }

            override fun onError(e: Throwable?) {
                AppMethodBeat.i(27807)
                Log.e("XYZ", "下载任务失败：${e?.message}")
                // The library's own error is only logged. Subscribers get code -10000 with string
                // ctu.
                emitter.onError(QDRxNetException(-10000, ApplicationContext.getInstance().getString(R.string.ctu)))
                AppMethodBeat.o(27807)
            }

            override fun updatePercent(percent: Int) {
                AppMethodBeat.i(27778)
                Log.d("XYZ", "下载百分比：$percent")
                // The percent never drops below 1, so a started download never shows 0. For
                // example, 0 becomes 1f and 42 becomes 42f.
                downloadSchedule.percent = Math.max(1f, percent.toFloat())
                emitter.onNext(downloadSchedule)
                AppMethodBeat.o(27778)
            }

            override fun updateLength(downloadedLength: Long, totalLength: Long, state: Int) {

            }

            override fun onStart() {
                AppMethodBeat.i(27746)
                Log.w("XYZ", "下载SDK@onStart")
                AppMethodBeat.o(27746)
            }

            override fun onNext(downloadInfo: DownloadInfo?) {
                AppMethodBeat.i(27754)
                Log.w("XYZ", "下载SDK@onNext")
                AppMethodBeat.o(27754)
            }

            override fun onStop() {
                AppMethodBeat.i(27795)
                Log.e("XYZ", "下载任务停止")
                // A stop completes the stream just like success but skips creating the local book.
                // The stream alone does not tell the two apart.
                emitter.onComplete()
                AppMethodBeat.o(27795)
            }
        })
        AppMethodBeat.o(27892)
    }

    /**
     * Returns null when no upload is registered for this id. The stream is shared, so subscribing
     * joins a running upload without restarting it or replaying earlier percentages.
     */
    fun getUploadSchedule(qdBookId: Long): Observable<LocalBookUploadSchedule>? {
        AppMethodBeat.i(27756)
        val localBookUploadSchedule = uploadObservables[qdBookId]
        AppMethodBeat.o(27756)
        return localBookUploadSchedule
    }

    /**
     * Returns null when no download is registered for this id, including while the server request
     * is still pending.
     */
    fun getDownloadSchedule(qdBookId: Long): Observable<LocalBookDownloadSchedule>? {
        AppMethodBeat.i(27783)
        val localBookDownloadSchedule = downloadObservables[qdBookId]
        AppMethodBeat.o(27783)
        return localBookDownloadSchedule
    }

    fun hasUploadSchedule(qdBookId: Long): Boolean {
        AppMethodBeat.i(27745)
        val containsKey = uploadObservables.containsKey(qdBookId)
        AppMethodBeat.o(27745)
        return containsKey
    }

    fun hasDownloadSchedule(qdBookId: Long): Boolean {
        AppMethodBeat.i(27777)
        val containsKey = downloadObservables.containsKey(qdBookId)
        AppMethodBeat.o(27777)
        return containsKey
    }

    /**
     * Counts registered upload streams, including ones created but not yet subscribed.
     */
    fun getUploadScheduleCount(): Int {
        AppMethodBeat.i(27739)
        val size = uploadObservables.size
        AppMethodBeat.o(27739)
        return size
    }

    fun getDownloadScheduleCount(): Int {
        AppMethodBeat.i(27766)
        val size = downloadObservables.size
        AppMethodBeat.o(27766)
        return size
    }

    /**
     * Sends a book operation to the server, where opType selects the operation. Within this object
     * only opType 2 is used, from delete. Negative ids are clamped to 0, and a null name or suffix
     * is sent as an empty string.
     */
    fun requestCloudOperation(qdBookId: Long, bookName: String? = "", suffix: String? = "", opType: Int): Observable<ServerResponse<JsonObject>> {
        AppMethodBeat.i(27844)
        val observable = RetrofitManager.getServiceF()
                .manageLocalBook(
                        Math.max(0L, qdBookId),
                        bookName ?: "",
                        suffix ?: "",
                        opType)
                .netToMain()
        AppMethodBeat.o(27844)
        return observable
    }
}
