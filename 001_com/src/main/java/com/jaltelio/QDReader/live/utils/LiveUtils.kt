/*
 * Formats live-room numbers for display and starts loading the live-show native libraries. The
 * three formatters are independent. handleActionSo picks the arm64-v8a or armeabi-v7a archive URL
 * and its checksum from SoLoadHelper.supportV8a, then hands them to SoLoadHelper along with the
 * shared Version and six library names.
 */
package com.jaltelio.QDReader.live.utils

import com.jaltelio.QDReader.component.util.DownloadCallback
import com.jaltelio.QDReader.component.util.SoLoadHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.live.R
import com.tencent.matrix.trace.core.AppMethodBeat
import java.text.DecimalFormat

object LiveUtils {
    @JvmStatic
    fun getLiveWatchCount(count: Long): String {
        AppMethodBeat.i(64450)
        // Counts up to 9999, negatives included, print as they are. Counts up to 999999999 are
        // divided by 10000 and printed with one decimal plus the live_wan string, so 123456 gives
        // 12.3. Larger counts are divided by 100000000 and followed by the live_yi string.
        val watchCount = if (count <= 9999) {
            count.toString()
        } else if (count in 10000..999999999) {
            var f = count * 1.0f / 10000
            String.format("%.1f", f) + getStringById(R.string.live_wan)
        } else {
            var f = count * 1.0f / 100000000
            String.format("%.1f", f) + getStringById(R.string.live_yi)
        }
        AppMethodBeat.o(64450)
        return watchCount
    }

    @JvmStatic
    fun transform(time: Long): String {
        AppMethodBeat.i(64452)
        // Splits seconds into hours, minutes and remaining seconds, each followed by its unit
        // character, so 3725 gives 1, 2 and 5.
        var times = "${time / 3600}时${time % 3600 / 60}分${time % 3600 % 60}秒"
        AppMethodBeat.o(64452)
        return times
    }

    @JvmStatic
    fun qianFenFu(num: Long): String {
        AppMethodBeat.i(64454)
        // Groups digits in threes with no decimals, so 1234567 formats as 1,234,567 using the
        // default locale's symbols.
        var df = DecimalFormat("#,##0")
        var s = df.format(num)
        AppMethodBeat.o(64454)
        return s
    }

    const val Version: String = "8.5.10028"
    /**
     * Both archive URLs embed Version, so changing it changes the URLs and the version passed to
     * SoLoadHelper together.
     */
    const val URL_v7a: String = "https://cdn.example/Android/LiveShowSo/liveshow_${Version}_armeabi-v7a.zip"
    const val URL_v8a: String = "https://cdn.example/Android/LiveShowSo/liveshow_${Version}_arm64-v8a.zip"
    const val MD5_v7a: String = "d225bf20ff90af76427fbd7b3e049362"
    const val MD5_v8a: String = "a8d8af53295f9f8a8ba1f93d111bd475"

    fun handleActionSo(callback: DownloadCallback?) {
        AppMethodBeat.i(64457)
        SoLoadHelper.handleActionSo(
                if (SoLoadHelper.supportV8a) URL_v8a else URL_v7a,
                if (SoLoadHelper.supportV8a) MD5_v8a else MD5_v7a,
                "liveshow", Version, arrayOf(
                "libImSDK.so", "libliteavsdk.so", "libtraeimp-rtmp.so", "libtxffmpeg.so", "libtxplayer.so", "libtxsdl.so"
        ), callback)
        AppMethodBeat.o(64457)
    }
}
