/*
 * Sets up a metric reporter and a file logger, and sends error metrics to a monitor service. init
 * registers a DataReporterManager config under uuid "qidian" with a Report callback, then points
 * YWLog at YwLogBridge and starts it. Each upload overload writes the metric name to the error
 * log, builds a JSON event in buildParams and queues it with DataReporterManager.report under that
 * same uuid. DataReporterManager later hands the cached entries to Report.reportData. Report posts
 * them one at a time or as a batch, then answers with uploadSuccess or uploadFailed for the
 * entry's key.
 */
package com.jaltelio.QDReader.component.util

import android.content.Context
import android.os.Build
import android.util.Log
import app.reporter.DataReporterManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.host.ApiHosts
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.ywlog.CustomLogger
import com.ixlefen.ywlog.LogConfigBuilder
import com.ixlefen.ywlog.YWLog
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MonitorUtil {
    companion object {
        @JvmStatic
        val baseUrl: String
            get() {
                // AppMethodBeat.i and AppMethodBeat.o bracket each method body with the same id,
                // and every exit path calls o, including the early return in reportData.
                AppMethodBeat.i(137680)
                var url: String
                // A server setting (ApiHosts.getServerOverride) replaces the monitor host.
                url = ApiHosts.getServerOverride() ?: if (DeviceProfile.isTestEnv()) {
                    "https://monitor.example"
                } else {
                    "https://monitor.example"
                }
                AppMethodBeat.o(137680)
                return url
            }

        @JvmStatic
        fun init(context: Context) {
            AppMethodBeat.i(137678)
            // The uuid set here must match the "qidian" passed to DataReporterManager.report in
            // the upload methods, or queued events never reach Report. The file limit 200 * 1024
            // works out to 204800.
            val config = DataReporterManager.ReporterConfig()
            config.setUuid("qidian")
            config.setExpiredTime(0)
            config.setReportCount(50)
            config.setReportingInterval(10000)
            config.setFileMaxSize(200 * 1024)
            config.setRetryInterval(5)
            config.setCachePath(StoragePaths2.getMonitorPath())
            // baseUrl is read once, here, so a later change to the server override does not reach
            // the registered config.
            config.setExtraInfo(baseUrl)
            config.setCachePath(StoragePaths2.getMonitorPath())
            val manager = DataReporterManager.getInstance()
            manager.init(context)
            // DataReporterManager is initialised with the context before the config and its Report
            // callback are registered.
            manager.register(config, Report())

            // 初始化XLog
            YWLog.setCustomLogger(YwLogBridge())
            val configBuilder = LogConfigBuilder()
            configBuilder.setLogDir(StoragePaths2.getXlogPath()) //日志存储路径
            configBuilder.setCacheDir(StoragePaths2.getXlogPath()) //日志缓存路径
            configBuilder.setLevel(1) //日志级别
            configBuilder.setCacheDays(2) //日志缓存天数
            configBuilder.setNamePrefix("qdXlog") //文件名前缀
            // InitCallback does nothing on success or error, so the result of YWLog initialisation
            // is not acted on here.
            YWLog.init(configBuilder, InitCallback())
            AppMethodBeat.o(137678)
        }

        @JvmStatic
        fun upload(exceptionName: String, throwable: Throwable) {
            AppMethodBeat.i(137683)
            val map = HashMap<String, String>()
            val stringWriter = StringWriter()
            // The full stack trace is stored under "exception" and, through buildParams, ends up
            // as a tag. use closes the PrintWriter after the upload returns.
            PrintWriter(stringWriter).use { printWriter ->
                throwable.printStackTrace(printWriter)
                val result = stringWriter.buffer.toString()
                map["exception"] = result
                upload(exceptionName, map)
            }
            AppMethodBeat.o(137683)
        }

        @JvmStatic
        fun writeDebugLog(tag: String, msg: String) {
            AppMethodBeat.i(137692)
            YWLog.d(tag, msg)
            AppMethodBeat.o(137692)
        }

        @JvmStatic
        fun writeErrorLog(tag: String, exceptionName: String) {
            AppMethodBeat.i(137690)
            YWLog.e(tag, exceptionName)
            AppMethodBeat.o(137690)
        }

        @JvmStatic
        fun writeLogClose() {
            AppMethodBeat.i(137694)
            // Flushes pending YWLog entries; the meaning of the false argument is defined by
            // YWLog.
            YWLog.flush(false)
            AppMethodBeat.o(137694)
        }

        @JvmStatic
        fun upload(exceptionName: String, map: Map<String, *>?) {
            AppMethodBeat.i(137684)
            // Every upload also leaves the metric name in the local error log under the tag
            // "MonitorUtil" before queuing it.
            writeErrorLog("MonitorUtil", exceptionName)
            // The event value is always 1, and the event is serialised to a string before it is
            // queued.
            DataReporterManager.report(buildParams(exceptionName, 1, map).toString(), "qidian")
            AppMethodBeat.o(137684)
        }

        // The names other callers use for the two uploads above.
        @JvmStatic
        fun uploadException(exceptionName: String, throwable: Throwable) = upload(exceptionName, throwable)

        @JvmStatic
        fun uploadWithParams(exceptionName: String, map: Map<String, *>?) = upload(exceptionName, map)

        /**
         * Same as the map overload with null params, so the event carries only the default tags.
         */
        @JvmStatic
        fun upload(exceptionName: String) {
            AppMethodBeat.i(137686)
            writeErrorLog("MonitorUtil", exceptionName)
            DataReporterManager.report(buildParams(exceptionName, 1, null).toString(), "qidian")
            AppMethodBeat.o(137686)
        }

        // 创建数据
        @JvmStatic
        private fun buildParams(key: String, value: Int, params: Map<String, *>?): JSONObject {
            AppMethodBeat.i(137689)
            val json = JSONObject()
            try {
                json.put("metric", key)
                json.put("value", value)
                // The format has no year and no milliseconds and uses the device's locale and time
                // zone; for example, 7 March at 14:05:09 gives "03-07-14-05-09".
                val timeStamp = SimpleDateFormat("MM-dd-HH-mm-ss", Locale.getDefault()).format(Date())
                val appInfo = DeviceProfile.getInstance()
                val tags = JSONObject()
                        .put("appId", 100001)
                        .put("clientType", 1)
                        .put("qimei", DeviceProfile.getQimei())
                        .put("userId", QDUserManager.getInstance().userId)
                        .put("guid", QDUserManager.getInstance().guid)
                        .put("ywguid", QDUserManager.getInstance().ywGuid)
                        .put("ywkey", QDUserManager.getInstance().ywKey)
                        .put("phoneModel", appInfo.phoneModel)
                        .put("phoneBrand", appInfo.brand)
                        .put("sdk", Build.VERSION.SDK_INT)
                        .put("versionName", appInfo.versionName)
                        .put("versionCode", appInfo.versionCode)
                        .put("time", timeStamp)
                        .put("phone_platform", 2)
                        .put("source", DeviceProfile.getInstance().apkSource)
                        .put("root", appInfo.isRooted)
                        .put("emulator", DeviceProfile.getInstance().isSpecialChannel)
                json.put("tags", tags)
                params?.entries?.forEach { entry ->
                    tags?.put(entry.key, entry.value) }
            } catch (e: JSONException) {
                // On a JSONException the partly filled object is still returned and queued.
                e.printStackTrace()
            }
            AppMethodBeat.o(137689)
            return json
        }

        class InitCallback: YWLog.InitCallback {
            override fun onSuccess() {
            }

            override fun onError(throwable: Throwable) {
                AppMethodBeat.i(139688)
                AppMethodBeat.o(139688)
            }

        }
    }

    /**
     * Receives the cached entries that DataReporterManager collected for the registered uuid and
     * posts them to the monitor service.
     */
    class Report : DataReporterManager.ReportCallback() {

        override fun reportData(uuid: String, key: Long, url: String, data: Array<ByteArray>?) {
            AppMethodBeat.i(141577)
            // An empty or null batch returns without calling uploadSuccess or uploadFailed.
            if (data == null || data.isEmpty()) {
                AppMethodBeat.o(141577)
                return
            }
            // When there are several entries, each is decoded as UTF-8 and added as a string
            // element, so two entries give ["{...}","{...}"]. A single entry is posted as its raw
            // JSON text.
            if (data.size > 1) {
                val array = JSONArray()
                for (bytes in data) {
                    var json: String
                    json = try {
                        String(bytes, Charset.forName("UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        "null"
                    }
                    array.put(json)
                }
                // key is passed back unchanged to uploadSuccess or uploadFailed in both paths.
                uploadParams(array.toString(), key)
            } else {
                val jsonString = String(data[0], Charset.forName("UTF-8"))
                uploadParam(jsonString, key)
            }
            AppMethodBeat.o(141577)
        }

        fun uploadParam(param: String, key: Long) {
            AppMethodBeat.i(141578)
            // Counts as success only when the response code is 0. A non-zero code and a stream
            // error both call uploadFailed. The subscription is not kept.
            RetrofitManager.getMonitorService().reportMonitor(param)
                    .subscribe({ serverResponse ->
                        AppMethodBeat.i(109462)
                        if (serverResponse.code != 0) {
                            uploadFailed(key)
                        } else {
                            uploadSuccess(key)
                        }
                        AppMethodBeat.o(109462)
                    }) {
                        AppMethodBeat.i(131432)
                        uploadFailed(key)
                        AppMethodBeat.o(131432)
                    }
            AppMethodBeat.o(141578)
        }

        fun uploadParams(params: String, key: Long) {
            AppMethodBeat.i(141579)
            // Same result handling as uploadParam, with a batch endpoint and an empty completion
            // handler.
            RetrofitManager.getMonitorService().reportMonitorBatch(params)
                    .subscribe({ serverResponse ->
                        AppMethodBeat.i(123365)
                        if (serverResponse.code != 0) {
                            uploadFailed(key)
                        } else {
                            uploadSuccess(key)
                        }
                        AppMethodBeat.o(123365)
                    }, {
                        AppMethodBeat.i(124517)
                        uploadFailed(key)
                        AppMethodBeat.o(124517)
                    }, {})
            AppMethodBeat.o(141579)
        }
    }
    /**
     * Maps each YWLog level onto Logger. A null tag becomes "MonitorUtil" and null content becomes
     * an empty string.
     */
    private class YwLogBridge : CustomLogger { // 对接到自己项目日志输出
        override fun d(tag: String?, content: String?) {
            AppMethodBeat.i(140823)
            Logger.d(tag?:"MonitorUtil", content?:"")
            AppMethodBeat.o(140823)
        }

        override fun e(tag: String?, content: String?) {
            AppMethodBeat.i(140817)
            Logger.e(tag?:"MonitorUtil", content?:"")
            AppMethodBeat.o(140817)
        }

        override fun e(tag: String?, log: String?, tr: Throwable?) {
            AppMethodBeat.i(140821)
            // The stack trace is appended after a newline only when a throwable is given;
            // otherwise only the message is logged.
            val stack = if (tr != null) "\n" + Log.getStackTraceString(tr) else ""
            Logger.e(tag?:"MonitorUtil", (log?:"") + stack)
            AppMethodBeat.o(140821)
        }

        override fun i(tag: String?, content: String?) {
            AppMethodBeat.i(140810)
            Logger.i(tag?:"MonitorUtil", content?:"")
            AppMethodBeat.o(140810)
        }

        override fun v(tag: String?, content: String?) {
            AppMethodBeat.i(140814)
            // Verbose messages go to Logger.d, so they share the debug level.
            Logger.d(tag?:"MonitorUtil", content?:"")
            AppMethodBeat.o(140814)
        }

        override fun w(tag: String?, content: String?) {
            AppMethodBeat.i(140813)
            Logger.w(tag?:"MonitorUtil", content?:"")
            AppMethodBeat.o(140813)
        }

    }
}
