/*
 * Dumps code-coverage data to a fixed file on external storage, uploads that file, and then asks a
 * CI build endpoint to process the uploaded copy. dumpCoverage writes the file, and upload sends
 * the same file through UploadImageApi under a timestamped remote path. On a non-null result,
 * requestBuild posts the returned access URL together with commit and branch values read from an
 * asset. All methods share the path from getCoverageFilePath, so a dump has to come before upload
 * for there to be anything to send, and clearCoverage removes the file.
 */
package com.jaltelio.QDReader.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import app.coverage.tool.agent.CoverageDumper
import app.util.file.FileUtils2
import com.jaltelio.QDReader.component.api.UploadImageApi
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getStringFromAssertFile
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class CoverageUtil {

    companion object {

        @JvmStatic
        fun clearCoverage() {
            AppMethodBeat.i(27372)
            FileUtils2.deleteFile(getCoverageFilePath())
            AppMethodBeat.o(27372)
        }

        @JvmStatic
        fun dumpCoverage(context: Context) {
            AppMethodBeat.i(27364)
            try {
                // Any exception while writing the file, such as missing storage permission, is
                // caught here and shows the error toast, so the method never rethrows.
                CoverageDumper.dump(File(getCoverageFilePath()), false)
                Toast.makeText(context, "Insert Success, wait for upload", Toast.LENGTH_LONG).show()
            } catch (exception: Exception) {
                Toast.makeText(context, "Insert Error，请检查存储权限是否打开", Toast.LENGTH_LONG).show()
                exception.printStackTrace()
            }
            AppMethodBeat.o(27364)
        }

        @JvmStatic
        @SuppressLint("CheckResult")
        fun upload(context: Context) {
            AppMethodBeat.i(27378)
            val request = UploadImageRequest(getCoverageFilePath())
            // The upload request is built with compression disabled and meta-info reading off,
            // because the payload is a binary coverage file and not a picture.
            request.setCompressEnable(false, 0L)
            request.isReadMetaInfo = false
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
            // The timestamp has one-second resolution: a call at 14:05:09 gives a cosPath ending
            // in -14-05-09-coverage.exec, and two uploads in the same second share a path.
            val shareImageName = formatter.format(Date())
            request.cosPath = "log/android/coverage/${shareImageName}-coverage.exec"
            val api = UploadImageApi.uploadImage(7, 1, 0, request)
            // The result of subscribe is not kept, which is why CheckResult is suppressed. A null
            // result ends the callback without starting a build.
            api.subscribe(Consumer { uploadImageResult: UploadImageResult? ->
                uploadImageResult ?: return@Consumer
                requestBuild(context, uploadImageResult.accessUrl)
            })
            AppMethodBeat.o(27378)
        }

        @JvmStatic
        fun getCoverageFilePath(): String {
            return "/sdcard/coverage.exec"
        }

        private fun requestBuild(applicationContext: Context, coverageUrl: String) {
            AppMethodBeat.i(27394)
            // The client is created on each call, with 10 s connect and read timeouts and a 20 s
            // write timeout.
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
            // Keys missing from the asset JSON default to empty strings, and a JSONException
            // leaves all three values empty while the build request is still sent.
            val config = getStringFromAssertFile(applicationContext, "coverage_info.txt")
            var endCommitId = ""
            var baseCommitId = ""
            var branch = ""
            try {
                val coverage = JSONObject(config!!)
                endCommitId = coverage.optString("endCommitId", "")
                baseCommitId = coverage.optString("baseCommitId", "")
                branch = coverage.optString("branch", "")
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
            // The branch value goes out twice, under BK_CI_HOOK_BRANCH and under branch, and
            // coverageUrl is the access URL from the upload result.
            val params = """
                {"endCommitId":"${endCommitId}","baseCommitId":"${baseCommitId}","BK_CI_HOOK_BRANCH":"${branch}","branch":"${branch}","coverage_url":"${coverageUrl}""".trimIndent()
            val body = RequestBody.create(MediaType.parse("application/json"), params)
            val request = Request.Builder()
                .url("https://ci.example/ms/process/api/external/pipelines/YOUR_PIPELINE_ID/build")
                .post(body)
                .build()
            // The call is asynchronous, so the callbacks run on an OkHttp worker thread after
            // requestBuild has already returned.
            httpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppMethodBeat.i(27018)
                    QDToast.show(applicationContext, "", Toast.LENGTH_LONG)
                    AppMethodBeat.o(27018)
                }

                override fun onResponse(call: Call, response: Response) {
                    AppMethodBeat.i(27027)
                    // Only the HTTP status code is shown, for example "200"; the response body is
                    // never read.
                    QDToast.show(applicationContext, "${response.code()}", Toast.LENGTH_LONG)
                    AppMethodBeat.o(27027)
                }
            })
            AppMethodBeat.o(27394)
        }

    }

}
