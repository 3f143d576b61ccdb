/*
 * Scores how many emulator traits a device shows. getEmuFeatures runs every probe in a fixed
 * order. It reads CPU and kernel text from shell commands through getCommandReturn, checks for
 * emulator files and getprop properties, and reads the highest per-core CPU frequency from sysfs.
 * It also checks the gravity sensor, the battery broadcast and the location providers through the
 * Context. Each probe catches its own failures and falls back to an empty string, 0 or false; in
 * the battery and CPU-frequency checks that fallback itself counts as a hit. Every function
 * brackets its work with AppMethodBeat.i and o, calling o before each return so the two stay
 * paired.
 */
package com.yw.baseutil

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.BatteryManager
import android.text.TextUtils

import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

/**
 * Appended to a core directory such as /sys/devices/system/cpu/cpu0; the leading slash supplies
 * the path separator.
 */
private const val CPUFREQ_CPUINFO_MIN_FREQ = "/cpufreq/cpuinfo_min_freq"

private const val CPUFREQ_CPUINFO_MAX_FREQ = "/cpufreq/cpuinfo_max_freq"

private const val CPUFREQ_SCALING_CUR_FREQ = "/cpufreq/scaling_cur_freq"

const val FEATURE_CHECK_COUNT = 2

/**
 * 目前已实现的校验有：
 *
 * cpu信息		为Intel或AMD就+1
 * kernel版本	含qemu+、tencent或virtualbox就+1
 * 模拟器特征文件和属性  存在任意一项就+1
 * 重力感应      无重力传感器就+1
 * 电池温度      空值就+1
 * 电池电压      空值就+1
 * GPS          无GPS设备就+1
 * cpu频率       为0M就+1
 *
 * @param context 用于获取传感器、电池和定位信息
 * @return 命中的模拟器特征数
 */
fun getEmuFeatures(context: Context): Int {
    AppMethodBeat.i(112418)
    val cpuInfo = getCpuInfo()
    val kernelVersion = getKernelVersion()
    val antiFile = checkAntiFile()
    val cpuFrequence = getCpuMaxFrequency()
    // cpufreq values are in kHz, so 2400000 becomes 2400 and then "2.4G", while a failed read of 0
    // becomes "0M".
    val cpuMaxFrequence = convertSize(cpuFrequence)
    val checkGravity = checkGravity(context)
    val batteryTemperature = getBatteryTemp(context)
    val batteryVoltage = getBatteryVolt(context)
    // Eight booleans, one per trait, summed by counting the true ones, so the result lies between
    // 0 and 8; for example, an Intel model name, no gravity sensor and no GPS provider give 3.
    val emuFeatures: Int = listOf(
        cpuInfo.contains("Genuine Intel(R)") || cpuInfo.contains("Intel(R) Core(TM)") || cpuInfo.contains(
            "Intel(R) Pentium(R)"
        ) || cpuInfo.contains("Intel(R) Xeon(R)") || cpuInfo.contains("AMD"),
        kernelVersion.contains("qemu+") || kernelVersion.contains("tencent") || kernelVersion.contains(
            "virtualbox"
        ),
        !checkGravity, //重力传感器校验
        TextUtils.isEmpty(batteryTemperature),
        TextUtils.isEmpty(batteryVoltage),
        antiFile > 0,
        !hasGPSDevice(context),
        cpuMaxFrequence == "0M"
    ).sumBy {
        if (it) 1 else 0
    }
    AppMethodBeat.o(112418)
    return emuFeatures
}

/**
 * 执行cat /proc/cpuinfo，取Hardware或model name一行的值
 *
 * @return CPU信息，取不到时返回空串
 */
private fun getCpuInfo(): String {
    AppMethodBeat.i(112436)
    try {
        // If exec itself fails, the exception escapes getCommandReturn and is caught here, giving
        // "".
        val cpuInfoResult = getCommandReturn("cat /proc/cpuinfo")
        if (cpuInfoResult != null) {
            // Both kinds of line ending are replaced by the two characters backslash and 0, then
            // split on that literal text, giving one entry per line; empty entries are skipped
            // below.
            val split = cpuInfoResult.replace("\n", "\\0").replace("\r", "\\0").split("\\0")
            for (line in split) {
                if (TextUtils.isEmpty(line)) {
                    continue
                }
                // The first Hardware or model name line that splits into exactly two parts on ':'
                // wins; a value containing another colon is passed over.
                if (line.contains("Hardware") || line.contains("model name")) {
                    val split1 = line.split(":")
                    if (split1.size == 2) {
                        val cpuInfo = split1[1]
                        if (!TextUtils.isEmpty(cpuInfo)) {
                            val result = cpuInfo.trim()
                            AppMethodBeat.o(112436)
                            return result
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AppMethodBeat.o(112436)
    return ""
}

/**
 * 执行cat /proc/version，返回内核版本信息
 *
 * @return 内核版本信息，取不到时返回空串
 */
private fun getKernelVersion(): String {
    AppMethodBeat.i(112456)
    try {
        val kernelVersionResult = getCommandReturn("cat /proc/version")
        if (kernelVersionResult != null) {
            var processed =
                kernelVersionResult.replace("\r", "\u0000").replace("\n", "\u0000")
            processed = if (!TextUtils.isEmpty(processed)) {
                processed.trim { it <= ' ' }
            } else {
                ""
            }
            AppMethodBeat.o(112456)
            return processed
        }
    } catch (t: Throwable) {
        t.printStackTrace()
    }
    AppMethodBeat.o(112456)
    return ""
}

/**
 * 执行命令，返回错误输出和标准输出的内容
 *
 * @return 命令输出，读到"null"行即停止
 */
private fun getCommandReturn(cmd: String): String? {
    AppMethodBeat.i(112449)
    // exec runs outside the try, so a failure to start the command propagates to the caller.
    val p = Runtime.getRuntime().exec(cmd)
    val errInput: BufferedReader = BufferedReader(InputStreamReader(p.errorStream))
    val inStr: BufferedReader = BufferedReader(InputStreamReader(p.inputStream))

    var returnStr: String? = ""
    try {
        // All of stderr is read before stdout, so error lines come first in the result; a line
        // reading exactly null also ends that stream.
        while (true) {
            val line = errInput.readLine()
            if (line == null || line == "null") {
                break
            }
            // trimIndent strips the template indent and the blank first and last lines, so a
            // non-blank line is appended without its own leading whitespace and followed by one
            // newline.
            returnStr += """
                    $line
                    
                    """.trimIndent()
        }

        while (true) {
            val line = inStr.readLine()
            if (line == null || line == "null") {
                break
            }
            returnStr += """
                    $line
                    
                    """.trimIndent()
        }
    } finally {
        // The readers are closed and the process destroyed even when reading throws.
        errInput.close()
        inStr.close()
        p.destroy()
    }
    AppMethodBeat.o(112449)
    return returnStr
}

/**
 * 检测模拟器特有的文件和系统属性
 *
 * @return 命中的项目数
 */
private fun checkAntiFile(): Int {
    AppMethodBeat.i(112517)
    // Sums 10 file probes, 11 property probes and one manufacturer check, so the count ranges from
    // 0 to 22; getEmuFeatures only tests whether it is above 0.
    var anti = 0
    anti += antiFile("/system/bin/qemu_props")
    anti += antiFile("/system/bin/androVM-prop")
    anti += antiFile("/system/bin/microvirt-prop")
    anti += antiFile("/system/lib/libdroid4x.so")
    anti += antiFile("/system/bin/windroyed")
    anti += antiFile("/system/bin/microvirtd")
    anti += antiFile("/system/bin/nox-prop")
    anti += antiFile("/system/bin/ttVM-prop")
    anti += antiFile("/system/bin/droid4x-prop")
    anti += antiFile("/data/.bluestacks.prop")
    anti += antiProperty("init.svc.vbox86-setup")
    anti += antiProperty("init.svc.droid4x")
    anti += antiProperty("init.svc.qemud")
    anti += antiProperty("init.svc.su_kpbs_daemon")
    anti += antiProperty("init.svc.noxd")
    anti += antiProperty("init.svc.ttVM_x86-setup")
    anti += antiProperty("init.svc.xxkmsg")
    anti += antiProperty("init.svc.microvirtd")
    anti += antiProperty("ro.kernel.android.qemud")
    anti += antiProperty("androVM.vbox_dpi")
    anti += antiProperty("androVM.vbox_graph_mode")
    anti += antiPropertyValueContains("ro.product.manufacturer", "Genymotion")
    AppMethodBeat.o(112517)
    return anti
}

/**
 * 检测系统文件是否存在
 *
 * @param fileName 文件路径
 * @return 存在返回1，否则返回0
 */
private fun antiFile(fileName: String): Int {
    AppMethodBeat.i(112460)
    try {
        val file = File(fileName)
        // A SecurityException or other failure from exists is caught and counted as 0.
        if (file.exists()) {
            AppMethodBeat.o(112460)
            return 1
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AppMethodBeat.o(112460)
    return 0
}

/**
 * 检测系统属性值是否为非空的
 *
 * @param name 属性名
 * @return 存在值返回1，否则返回0
 */
private fun antiProperty(name: String): Int {
    AppMethodBeat.i(112502)
    var reader: BufferedReader? = null
    var p: Process? = null
    try {
        p = Runtime.getRuntime().exec("getprop $name")
        reader = BufferedReader(InputStreamReader(p.inputStream), 1024)
        // Only the first output line is read. When getprop prints nothing, readLine gives null,
        // assigning it to a non-null String throws, and the catch returns 0.
        val line: String = reader.readLine()
        reader.close()
        // Cleared so the finally block does not close it a second time.
        reader = null
        if (!TextUtils.isEmpty(line.trim { it <= ' ' })) {
            AppMethodBeat.o(112502)
            return 1
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            reader?.close()
            p?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(112502)
    return 0
}

/**
 * 检测系统属性值是否包含特定值
 *
 * @param name  属性名
 * @param value 要查找的值
 * @return 包含返回1，否则返回0
 */
private fun antiPropertyValueContains(name: String, value: String): Int {
    AppMethodBeat.i(112475)
    var reader: BufferedReader? = null
    var p: Process? = null
    try {
        p = Runtime.getRuntime().exec("getprop $name")
        reader = BufferedReader(InputStreamReader(p.inputStream), 1024)
        val line: String = reader.readLine()
        reader.close()
        reader = null
        val trimmed = line.trim { it <= ' ' }
        // Case-sensitive substring test on the trimmed first line; for example, a manufacturer
        // value of "Genymotion" returns 1.
        if (!TextUtils.isEmpty(trimmed) && trimmed.contains(value)) {
            AppMethodBeat.o(112475)
            return 1
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            reader?.close()
            p?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(112475)
    return 0
}

/**
 * Returns the largest frequency found across the cpuN core directories, in the units the sysfs
 * files hold. It returns 0 when the directory or core entries are missing or no core gives a
 * positive reading.
 */
private fun getCpuMaxFrequency(): Int {
    AppMethodBeat.i(112638)
    val maxFrequence: Int
    val dir = File("/sys/devices/system/cpu")
    if (!dir.exists()) {
        AppMethodBeat.o(112638)
        return 0
    }
    val files = dir.listFiles(CpuCoreFilter.instance)
    if (files != null && files.isNotEmpty()) {
        val frequencys: MutableList<Int> = ArrayList()
        for (f in files) {
            val path = f.absolutePath
            try {
                // All three values are parsed before they are compared. A missing max or min file
                // gives "", toInt throws, and that whole core is dropped. An unreadable current
                // frequency counts as 0.
                val maxFre = readFile(path + CPUFREQ_CPUINFO_MAX_FREQ).toInt()
                val curFre = readFile(path + CPUFREQ_SCALING_CUR_FREQ).toIntOrNull() ?: 0
                val minFre = readFile(path + CPUFREQ_CPUINFO_MIN_FREQ).toInt()
                // Takes the largest of the three readings, so max 1800000, current 1200000 and min
                // 300000 give 1800000; a core whose readings are all 0 is skipped.
                val f1 = maxOf(maxFre, curFre, minFre)
                if (f1 > 0) {
                    frequencys.add(f1)
                }
            } catch (ignored: Throwable) {
            }
        }
        if (frequencys.isEmpty()) {
            AppMethodBeat.o(112638)
            return 0
        }
        // After sorting, the last element is the largest; for example, [1800000, 2400000] yields
        // 2400000.
        frequencys.sort()
        maxFrequence = frequencys.last()
    } else {
        AppMethodBeat.o(112638)
        return 0
    }
    AppMethodBeat.o(112638)
    return maxFrequence
}

/**
 * Joins all lines with no separator, so a one-line sysfs value comes back as bare digits that
 * toInt can parse; a missing or unreadable file gives "".
 */
private fun readFile(filePath: String): String {
    AppMethodBeat.i(112532)
    val file = File(filePath)
    val content = StringBuilder()
    if (file.exists()) {
        try {
            val ips = FileInputStream(file)
            val ipss = InputStreamReader(ips)
            val buff = BufferedReader(ipss)
            var line: String?
            while (buff.readLine().also { line = it } != null) {
                content.append(line)
            }
            buff.close()
            ips.close()
            val line1 = content.toString()
            AppMethodBeat.o(112532)
            return line1
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(112532)
    return ""
}

private fun convertSize(size: Int): String {
    AppMethodBeat.i(112549)
    // Integer division drops the remainder, so 1599000 becomes 1599.
    val mb = size / 1000
    val sizeStr: String
    when {
        // Values less than 40 away from a round hundred between 400 and 1000 snap to it, for
        // example 620 to "600M"; gaps such as 440 to 460 fall through and print exactly, for
        // example "450M".
        mb > 360 && mb < 440 -> {
            AppMethodBeat.o(112549)
            return "400M"
        }
        mb > 460 && mb < 540 -> {
            AppMethodBeat.o(112549)
            return "500M"
        }
        mb > 560 && mb < 640 -> {
            AppMethodBeat.o(112549)
            return "600M"
        }
        mb > 660 && mb < 740 -> {
            AppMethodBeat.o(112549)
            return "700M"
        }
        mb > 760 && mb < 840 -> {
            AppMethodBeat.o(112549)
            return "800M"
        }
        mb > 860 && mb < 940 -> {
            AppMethodBeat.o(112549)
            return "900M"
        }
        mb > 960 && mb < 1040 -> {
            AppMethodBeat.o(112549)
            return "1G"
        }
        // Anything below 1000 outside the bands prints in whole M, including 0, which yields "0M".
        mb < 1000 -> {
            sizeStr = String.format("%dM", mb)
        }
        else -> {
            //换算单位
            sizeStr = String.format("%.1fG", mb / 1000.toFloat())
        }
    }
    AppMethodBeat.o(112549)
    return sizeStr
}

private fun tempToStr(temp: Float, setting: Int): String {
    AppMethodBeat.i(112567)
    // A zero or negative temperature is treated as absent and gives "".
    if (temp <= 0) {
        AppMethodBeat.o(112567)
        return ""
    }
    val strTemp: String
    strTemp = if (setting == 2) {
        // setting 2 selects Fahrenheit, so 30.0 gives (270 + 160) / 5 = 86.0°F; any other setting
        // prints Celsius, which the one call here requests with 1.
        String.format("%.1f°F", (temp * 9.0f + 160.0f) / 5.0f)
    } else {
        String.format("%.1f°C", temp)
    }
    AppMethodBeat.o(112567)
    return strTemp
}

private fun getBatteryTemp(context: Context?): String {
    AppMethodBeat.i(112597)
    if (context == null) {
        AppMethodBeat.o(112597)
        return ""
    }
    val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // With a null receiver, this returns the current sticky battery intent without registering
    // anything, or null if none has been sent.
    val batteryStatus = context.registerReceiver(null, filter)
    val temp = if (batteryStatus != null) {
        val temperature = batteryStatus.getIntExtra(
            BatteryManager.EXTRA_TEMPERATURE,
            -1
        )
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 315 becomes "31.5°C"; a missing
        // extra defaults to -1 and gives "".
        if (temperature > 0) {
            tempToStr(temperature / 10.0f, 1)
        } else {
            ""
        }
    } else {
        ""
    }
    AppMethodBeat.o(112597)
    return temp
}

private fun getBatteryVolt(context: Context?): String {
    AppMethodBeat.i(112603)
    if (context == null) {
        AppMethodBeat.o(112603)
        return ""
    }
    val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val batteryStatus = context.registerReceiver(null, filter)
    val volt: String = if (batteryStatus != null) {
        val voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        // EXTRA_VOLTAGE is in millivolts and is returned as digits, for example "4123"; a missing
        // or non-positive value gives "", which getEmuFeatures counts as a hit.
        if (voltage > 0) {
            voltage.toString()
        } else {
            ""
        }
    } else {
        ""
    }
    AppMethodBeat.o(112603)
    return volt
}

private fun checkGravity(context: Context): Boolean {
    AppMethodBeat.i(112576)
    var found = false
    val mSensorMgr = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // Scans every sensor and stops at the first one of gravity type; with no gravity sensor, the
    // result stays false.
    val list = mSensorMgr.getSensorList(Sensor.TYPE_ALL)
    for (s in list) {
        if (s.type == Sensor.TYPE_GRAVITY) {
            found = true
            break
        }
    }
    AppMethodBeat.o(112576)
    return found
}

/**
 * 是否有GPS设备
 *
 * @param context
 * @return 有GPS设备返回true
 */
private fun hasGPSDevice(context: Context): Boolean {
    AppMethodBeat.i(112584)
    val mgr = context
        .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // allProviders lists providers whether or not they are enabled, so a GPS provider the user has
    // switched off still returns true.
    val providers = mgr.allProviders
    if (providers == null) {
        AppMethodBeat.o(112584)
        return false
    }
    val contains = providers.contains(LocationManager.GPS_PROVIDER)
    AppMethodBeat.o(112584)
    return contains
}
