/*
 * Decides whether the app runs on an emulator by running fourteen separate checks over files,
 * system properties, /proc and /sys contents, battery, location, telephony, Bluetooth and sensor
 * services. isEmulator runs the checks in a fixed order and adds one point for each positive
 * signal. It also appends "0|" for a positive check or "1|" for a negative one, so each marker's
 * position identifies its check. The finished marker string is kept in the static lastResult and
 * written to a file. Most method bodies sit between AppMethodBeat.i and AppMethodBeat.o calls with
 * a per-method number, and each early return repeats the o call so every i has its o.
 */
package com.yw.baseutil;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class EmulatorDetector {
    /**
     * Marker string from the last run of isEmulator that got through all fourteen checks. It stays
     * "" until then, and a run that throws part way leaves the previous value in place.
     */
    private static String lastResult = "";

    /**
     * Marker for a check that found an emulator signal; isEmulator calls it in the same branch
     * where it adds to the score.
     */
    public static void appendZero(StringBuilder builder) {
        AppMethodBeat.i(109772);
        builder.append("0|");
        AppMethodBeat.o(109772);
    }

    /**
     * Marker for a check that found no emulator signal, so a fully clean run gives fourteen "1|"
     * pairs.
     */
    public static void appendOne(StringBuilder builder) {
        AppMethodBeat.i(109773);
        builder.append("1|");
        AppMethodBeat.o(109773);
    }

    /**
     * Counts how many of the listed files and system properties are present, one point each, so
     * the result ranges from 0 to 28. ro.kernel.qemu can add two points: one for being non-empty
     * and one more when its value is exactly "1". isEmulator only tests whether the count is above
     * zero.
     */
    private static int countQemuSignals() {
        AppMethodBeat.i(109906);
        int count = 0;
        if (fileExists("/system/bin/qemu_props")) {
            count = 0 + 1;
        }
        if (fileExists("/system/bin/androVM-prop")) {
            count++;
        }
        if (fileExists("/system/bin/microvirt-prop")) {
            count++;
        }
        if (fileExists("/system/lib/libdroid4x.so")) {
            count++;
        }
        if (fileExists("/system/bin/windroyed")) {
            count++;
        }
        if (fileExists("/system/bin/microvirtd")) {
            count++;
        }
        if (fileExists("/system/bin/nox-prop")) {
            count++;
        }
        if (fileExists("/system/bin/ttVM-prop")) {
            count++;
        }
        if (fileExists("/system/bin/droid4x-prop")) {
            count++;
        }
        if (fileExists("/data/.bluestacks.prop")) {
            count++;
        }
        if (hasSystemProperty("init.svc.vbox86-setup")) {
            count++;
        }
        if (hasSystemProperty("init.svc.droid4x")) {
            count++;
        }
        if (hasSystemProperty("init.svc.qemud")) {
            count++;
        }
        if (hasSystemProperty("qemu.hw.mainkeys")) {
            count++;
        }
        if (hasSystemProperty("qemu.sf.fake_camera")) {
            count++;
        }
        if (hasSystemProperty("qemu.sf.lcd_density")) {
            count++;
        }
        if (hasSystemProperty("init.svc.qemu-props")) {
            count++;
        }
        if (hasSystemProperty("init.svc.su_kpbs_daemon")) {
            count++;
        }
        if (hasSystemProperty("init.svc.noxd")) {
            count++;
        }
        if (hasSystemProperty("init.svc.ttVM_x86-setup")) {
            count++;
        }
        if (hasSystemProperty("init.svc.xxkmsg")) {
            count++;
        }
        if (hasSystemProperty("init.svc.microvirtd")) {
            count++;
        }
        if (hasSystemProperty("ro.kernel.android.qemud")) {
            count++;
        }
        if (hasSystemProperty("androVM.vbox_dpi")) {
            count++;
        }
        if (hasSystemProperty("androVM.vbox_graph_mode")) {
            count++;
        }
        if (hasSystemProperty("ro.kernel.qemu")) {
            count++;
        }
        String qemu = getSystemProperty("ro.kernel.qemu");
        if (qemu != null && qemu.equals("1")) {
            count++;
        }
        AppMethodBeat.o(109906);
        return count;
    }

    /**
     * An absent adapter (null from getDefaultAdapter) and an empty name both return false, and
     * isEmulator scores a point for false.
     */
    private static boolean hasBluetoothName() {
        AppMethodBeat.i(109977);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            AppMethodBeat.o(109977);
            return false;
        }
        boolean z = !TextUtils.isEmpty(adapter.getName());
        AppMethodBeat.o(109977);
        return z;
    }

    /**
     * Returns true if any clause matches. The brand and device clause needs both to start with
     * "generic", because && binds tighter than ||. The two fingerprint contains tests are
     * lower-cased, but the model, manufacturer and brand tests are case-sensitive.
     */
    private static boolean looksLikeEmulatorBuild() {
        AppMethodBeat.i(109889);
        boolean z;
        String fp = Build.FINGERPRINT;
        if (fp.startsWith("generic")
                || fp.toLowerCase().contains("vbox")
                || fp.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT)) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(109889);
        return z;
    }

    /**
     * Returns false only for the listed ro.hardware values, compared in lower case. An unreadable
     * or unset property counts as genuine, so it adds no point in isEmulator.
     */
    private static boolean isGenuineHardware() {
        AppMethodBeat.i(109878);
        String hardware = getSystemProperty("ro.hardware");
        if (hardware == null) {
            AppMethodBeat.o(109878);
            return true;
        }
        switch (hardware.toLowerCase()) {
            case "cancro":
            case "vbox86":
            case "nox":
            case "ttvm":
            case "vbox":
            case "intel":
            case "android_x86":
                AppMethodBeat.o(109878);
                return false;
            default:
                AppMethodBeat.o(109878);
                return true;
        }
    }

    /**
     * Types 5 and 8 are Sensor.TYPE_LIGHT and Sensor.TYPE_PROXIMITY. Having either one is enough
     * to return true. A missing SensorManager leaves both null, which gives false.
     */
    private static Boolean hasSensors(Context ctx) {
        AppMethodBeat.i(109989);
        Sensor lightSensor = null;
        SensorManager sensorMgr = (SensorManager) ctx.getSystemService("sensor");
        if (sensorMgr != null) {
            lightSensor = sensorMgr.getDefaultSensor(5);
        }
        Sensor proximitySensor = null;
        if (sensorMgr != null) {
            proximitySensor = sensorMgr.getDefaultSensor(8);
        }
        Boolean valueOf = Boolean.valueOf(lightSensor != null || proximitySensor != null);
        AppMethodBeat.o(109989);
        return valueOf;
    }

    /**
     * Stops at the first path that exists; order does not change the result, only how many paths
     * get checked.
     */
    private static boolean hasEmulatorSocket() {
        AppMethodBeat.i(109981);
        String[] socketPaths = {"/dev/socket/qemud", "/dev/qemu_pipe", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};
        int length = socketPaths.length;
        for (int i = 0; i < length; i++) {
            if (new File(socketPaths[i]).exists()) {
                AppMethodBeat.o(109981);
                return true;
            }
        }
        AppMethodBeat.o(109981);
        return false;
    }

    /**
     * Reads /proc/tty/drivers whole into memory, then searches it for the single listed driver
     * name. If the read fails part way, the exception is printed and the bytes read so far are
     * still searched. A missing or unreadable file returns false.
     */
    private static Boolean hasGoldfishDriver() {
        AppMethodBeat.i(110008);
        String drivers = "";
        File mFile = new File("/proc/tty/drivers");
        if (mFile.exists() && mFile.canRead()) {
            ByteArrayOutputStream mOutput = new ByteArrayOutputStream();
            byte[] mData = new byte[1024];
            try {
                InputStream mInputStream = new FileInputStream(mFile);
                int mCount;
                while ((mCount = mInputStream.read(mData)) > 0) {
                    mOutput.write(mData, 0, mCount);
                }
                mInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            drivers = new String(mOutput.toByteArray());
            for (String devName : new String[]{"goldfish"}) {
                if (drivers.contains(devName)) {
                    Boolean valueOf = Boolean.valueOf(true);
                    AppMethodBeat.o(110008);
                    return valueOf;
                }
            }
        }
        Boolean valueOf2 = Boolean.valueOf(false);
        AppMethodBeat.o(110008);
        return valueOf2;
    }

    /**
     * True only when the network operator name, lower-cased, equals "android" exactly; a missing
     * TelephonyManager gives false.
     */
    private static boolean hasAndroidOperatorName(Context ctx) {
        AppMethodBeat.i(109965);
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService("phone");
        boolean z = telephonyManager != null && telephonyManager.getNetworkOperatorName().toLowerCase().equals("android");
        AppMethodBeat.o(109965);
        return z;
    }

    /**
     * Divides the input by 1000 and rounds it to a size label. Values strictly inside a band
     * around each hundred from 400 to 1000 snap to that label, for example 412 gives "400M".
     * Values outside the bands format directly: 450 gives "450M", and 1800 gives "1.8G". Any input
     * below 1000, including the 0 from getMaxCpuFreq, divides to 0 and gives "0M", which is the
     * value isEmulator scores on.
     */
    private static String formatMemorySize(int memorySize) {
        AppMethodBeat.i(109948);
        String memory = "";
        int maxCpuFreq = memorySize / 1000;
        if (maxCpuFreq > 360 && maxCpuFreq < 440) {
            memory = "400M";
        } else if (maxCpuFreq > 460 && maxCpuFreq < 540) {
            memory = "500M";
        } else if (maxCpuFreq > 560 && maxCpuFreq < 640) {
            memory = "600M";
        } else if (maxCpuFreq > 660 && maxCpuFreq < 740) {
            memory = "700M";
        } else if (maxCpuFreq > 760 && maxCpuFreq < 840) {
            memory = "800M";
        } else if (maxCpuFreq > 860 && maxCpuFreq < 940) {
            memory = "900M";
        } else if (maxCpuFreq > 960 && maxCpuFreq < 1040) {
            memory = "1G";
        } else if (maxCpuFreq < 1000) {
            memory = String.format("%dM", new Object[]{Integer.valueOf(maxCpuFreq)});
        } else {
            memory = String.format("%.1fG", new Object[]{Float.valueOf(((float) maxCpuFreq) / 1000.0f)});
        }
        AppMethodBeat.o(109948);
        return memory;
    }

    private static boolean fileExists(String name) {
        AppMethodBeat.i(109908);
        boolean exists = new File(name).exists();
        AppMethodBeat.o(109908);
        return exists;
    }

    /**
     * registerReceiver with a null receiver just returns the current sticky BATTERY_CHANGED intent
     * without registering anything.
     */
    private static String getBatteryTemperature(Context context) {
        AppMethodBeat.i(109953);
        if (context == null) {
            AppMethodBeat.o(109953);
            return null;
        }
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryStatus == null) {
            AppMethodBeat.o(109953);
            return null;
        }
        // The extra is in tenths of a degree, so 305 becomes "30.5°C". A missing extra (-1) or a
        // zero reading returns null, which isEmulator scores as a signal.
        int temperature = batteryStatus.getIntExtra("temperature", -1);
        String batteryTemperature = null;
        if (temperature > 0) {
            batteryTemperature = String.format("%.1f°C", new Object[]{Float.valueOf(((float) temperature) / 10.0f)});
        }
        AppMethodBeat.o(109953);
        return batteryTemperature;
    }

    private static String getBatteryVoltage(Context context) {
        AppMethodBeat.i(109955);
        if (context == null) {
            AppMethodBeat.o(109955);
            return null;
        }
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryStatus == null) {
            AppMethodBeat.o(109955);
            return null;
        }
        // Zero or a missing extra returns null; positive values are returned unconverted as text.
        int voltage = batteryStatus.getIntExtra("voltage", -1);
        String batteryVoltage = null;
        if (voltage > 0) {
            batteryVoltage = String.valueOf(voltage);
        }
        AppMethodBeat.o(109955);
        return batteryVoltage;
    }

    /**
     * Keeps the text after the colon from the last line whose name contains "hardware" or "model
     * name". For example, "Hardware\t: X" yields "X". Lines that split into anything other than
     * two parts are skipped. On an exception, whatever was found before it is returned trimmed,
     * and the reader and process are released in finally either way.
     */
    private static String readCpuInfo() {
        AppMethodBeat.i(109926);
        String result = "";
        Process process = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    if (line.toLowerCase().contains("hardware") || line.toLowerCase().contains("model name")) {
                        String[] args = line.split(":");
                        if (args.length == 2) {
                            result = args[1];
                        }
                    }
                } else {
                    result = result.trim();
                    AppMethodBeat.o(109926);
                    return result;
                }
            }
        } catch (Exception e) {
            String trimmed = result.trim();
            AppMethodBeat.o(109926);
            return trimmed;
        } finally {
            closeQuietly(br, process);
        }
    }

    /**
     * Close errors are ignored so cleanup in a finally block cannot throw; destroy ends the cat
     * process if it is still running.
     */
    private static void closeQuietly(BufferedReader br, Process process) {
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
            }
        }
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Returns the highest frequency found across cores, or 0 when there is no cpu directory, no
     * matching entries or no usable reading.
     */
    private static int getMaxCpuFreq() {
        AppMethodBeat.i(109938);
        File dir = new File("/sys/devices/system/cpu");
        if (!dir.exists()) {
            AppMethodBeat.o(109938);
            return 0;
        }
        File[] listFiles = dir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                AppMethodBeat.i(109738);
                // Matches only single-digit names cpu0 to cpu9, so other entries under the
                // directory are skipped.
                boolean matches = Pattern.matches("cpu[0-9]", pathname.getName());
                AppMethodBeat.o(109738);
                return matches;
            }
        });
        if (listFiles != null && listFiles.length > 0) {
            List<Integer> numList = new ArrayList<>();
            int result = 0;
            for (File file : listFiles) {
                String path = file.getAbsolutePath();
                try {
                    // readFile returns "0" for a missing file, so a missing node parses to zero
                    // instead of throwing. An empty file gives "", which throws
                    // NumberFormatException; the catch logs it and skips that core.
                    int max = Integer.parseInt(readFile(path + "/cpufreq/cpuinfo_max_freq"));
                    int min = Integer.parseInt(readFile(path + "/cpufreq/cpuinfo_min_freq"));
                    // Takes the largest of the max, min and current readings, so a core counts if
                    // any one of them is positive.
                    result = Math.max(Math.max(max, min), Integer.parseInt(readFile(path + "/cpufreq/scaling_cur_freq")));
                    if (result > 0) {
                        numList.add(Integer.valueOf(result));
                    }
                } catch (Throwable th) {
                    Log.e("QDReader", Log.getStackTraceString(th));
                }
            }
            if (!numList.isEmpty()) {
                // After an ascending sort the last element is the largest value.
                Collections.sort(numList);
                int intValue = numList.get(numList.size() - 1).intValue();
                AppMethodBeat.o(109938);
                return intValue;
            }
            AppMethodBeat.o(109938);
            return 0;
        }
        AppMethodBeat.o(109938);
        return 0;
    }

    public static String getLastResult() {
        return lastResult;
    }

    /**
     * Lines are joined with no separator, which is enough for the substring tests in isEmulator. A
     * read failure returns whatever was collected before it.
     */
    private static String readKernelVersion() {
        AppMethodBeat.i(109932);
        StringBuilder builder = new StringBuilder();
        Process process = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br, process);
        }
        String result = builder.toString().trim();
        AppMethodBeat.o(109932);
        return result;
    }

    private static String getSystemProperty(String key) {
        AppMethodBeat.i(110030);
        String gotProperty = null;
        try {
            // Calls the hidden android.os.SystemProperties.get(String) by reflection. Any
            // reflection failure is swallowed and leaves null.
            Object ret = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
            if (ret != null) {
                gotProperty = (String) ret;
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(110030);
        return gotProperty;
    }

    /**
     * Uses a subdirectory named after the package inside the app's external files directory. If
     * that is unavailable, it falls back to the internal files path built by hand. The chosen
     * directory is created if it does not exist before the path is returned.
     */
    public static String getFilesDirPath(Context context) {
        AppMethodBeat.i(109872);
        File dir = context.getExternalFilesDir(context.getPackageName());
        String path = "";
        if (dir == null) {
            path = "/data/data/" + context.getPackageName() + "/files";
        } else {
            path = dir.getAbsolutePath() + "/";
        }
        File fileRecord = new File(path);
        if (!fileRecord.exists()) {
            fileRecord.mkdirs();
        }
        AppMethodBeat.o(109872);
        return path;
    }

    /**
     * True only when "gps" is among all providers, enabled or not; isEmulator scores its absence.
     */
    private static boolean hasGpsProvider(Context context) {
        AppMethodBeat.i(109959);
        LocationManager lm = (LocationManager) context.getSystemService("location");
        boolean z = false;
        if (lm == null) {
            AppMethodBeat.o(109959);
            return false;
        }
        List<String> providers = lm.getAllProviders();
        if (providers != null && providers.contains("gps")) {
            z = true;
        }
        AppMethodBeat.o(109959);
        return z;
    }

    /**
     * Any single positive check is enough to report an emulator, since the threshold is a score
     * above zero. The check order fixes each marker's position in lastResult, so reordering or
     * adding checks changes how the stored string reads.
     */
    public static boolean isEmulator(Context context) {
        AppMethodBeat.i(109838);
        // The returned time is discarded.
        System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        boolean result = false;
        int score = 0;
        try {
            if (countQemuSignals() > 0) {
                score = 0 + 1;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            String cpuInfo = readCpuInfo();
            if (cpuInfo.contains("Genuine Intel(R)") || cpuInfo.contains("Intel(R) Core(TM)") || cpuInfo.contains("Intel(R) Pentium(R)") || cpuInfo.contains("Intel(R) Xeon(R)") || cpuInfo.contains("AMD")) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            String kernelVersion = readKernelVersion();
            if (kernelVersion.contains("qemu+") || kernelVersion.contains("tencent") || kernelVersion.contains("virtualbox")) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (TextUtils.isEmpty(getBatteryTemperature(context))) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (TextUtils.isEmpty(getBatteryVoltage(context))) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (!hasGpsProvider(context)) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            // getMaxCpuFreq returning 0, or any value below 1000, formats to "0M" and counts as a
            // signal.
            if ("0M".equals(formatMemorySize(getMaxCpuFreq()))) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (looksLikeEmulatorBuild()) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (hasAndroidOperatorName(context)) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (!hasBluetoothName()) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (hasGoldfishDriver().booleanValue()) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (hasEmulatorSocket()) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (!hasSensors(context).booleanValue()) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            if (!isGenuineHardware()) {
                score++;
                appendZero(sb);
            } else {
                appendOne(sb);
            }
            // Reached only if no check threw. An exception skips both the field update and the
            // file write, but the points scored before it still decide the result.
            lastResult = sb.toString();
            saveResult(context, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a partial run after an exception, the result uses only the checks that ran before
        // it.
        if (score > 0) {
            result = true;
        }
        AppMethodBeat.o(109838);
        return result;
    }

    /**
     * Both null, from a reflection failure, and an empty value count as the property being absent.
     */
    private static boolean hasSystemProperty(String prop) {
        AppMethodBeat.i(109913);
        String value = getSystemProperty(prop);
        TextUtils.isEmpty(value);
        boolean z = true ^ TextUtils.isEmpty(value);
        AppMethodBeat.o(109913);
        return z;
    }

    /**
     * Joins the file's lines with no separator. It returns "0" when the file is missing or an
     * IOException occurs, so callers parsing a number get zero rather than an error.
     */
    private static String readFile(String path) {
        AppMethodBeat.i(110021);
        File fl = new File(path);
        StringBuilder sb = new StringBuilder();
        if (fl.exists()) {
            try {
                FileInputStream fin = new FileInputStream(fl);
                BufferedReader br = new BufferedReader(new InputStreamReader(fin));
                while (true) {
                    String line = br.readLine();
                    if (line != null) {
                        sb.append(line);
                    } else {
                        br.close();
                        fin.close();
                        String sb2 = sb.toString();
                        AppMethodBeat.o(110021);
                        return sb2;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppMethodBeat.o(110021);
                return "0";
            }
        } else {
            AppMethodBeat.o(110021);
            return "0";
        }
    }

    /**
     * Writes the marker string to log/emulator.txt under getFilesDirPath, creating the directory
     * and file as needed. FileWriter without append replaces the previous contents on each call.
     * IOExceptions are printed and swallowed; other throwables close the writer and are rethrown.
     */
    private static void saveResult(Context context, String result) {
        AppMethodBeat.i(109863);
        FileWriter fw = null;
        try {
            String path = getFilesDirPath(context) + "log/";
            File fileRecord = new File(path);
            if (!fileRecord.exists()) {
                fileRecord.mkdirs();
            }
            File record = new File(fileRecord, "emulator.txt");
            if (!record.exists()) {
                record.createNewFile();
            }
            fw = new FileWriter(record.getAbsolutePath());
            fw.write(result);
            try {
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            AppMethodBeat.o(109863);
            throw th;
        }
        AppMethodBeat.o(109863);
    }
}
