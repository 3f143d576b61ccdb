/*
 * Turns a millisecond count into a display string: below one whole day it joins the nonzero hour,
 * minute and second parts, each followed by its unit string from the app resources, and from one
 * day up it shows only the whole number of days.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.ApplicationContext
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 将毫秒时长转化为时分秒，满一天时只显示天数
 */
fun formatDuration(t: Long): String {
    AppMethodBeat.i(36117)
    val dt: String
    //判断天数
    val days = t / (24 * 60 * 60 * 1000)
    dt = if (days < 1) {
        //小于一天
        //小时
        val h = t / (60 * 60 * 1000)
        //分钟
        val m = t % (60 * 60 * 1000) / (60 * 1000)
        //秒
        val s = t % (60 * 1000) / 1000
        val sb = StringBuilder("")
        // Example: 3,725,000 ms gives h=1, m=2, s=5. Zero parts are skipped, so 0 ms or anything
        // under 1000 ms yields an empty string.
        if (h > 0) {
            sb.append(h.toString() + ApplicationContext.getInstance().getString(R.string.ctd))
        }
        if (m > 0) {
            sb.append(m.toString() + ApplicationContext.getInstance().getString(R.string.akz))
        }
        if (s > 0) {
            sb.append(s.toString() + ApplicationContext.getInstance().getString(R.string.bdm))
        }
        sb.toString()
    } else {
        //满一天
        days.toString() + ApplicationContext.getInstance().getString(R.string.cfn)
    }
    AppMethodBeat.o(36117)
    return dt
}
