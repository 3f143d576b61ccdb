/*
 * Answers JavaScript requests from a web page with facts about the device, its network, the app
 * version, CPU, memory and screen. handleJsRequest picks a branch by methodName; each branch
 * parses args[0] as JSON, reads its "callback" name, fills a JSONObject and hands it to callJs
 * under that name, wrapped by buildResult or by SignedResultBuilder.buildSignedResult. The CPU and
 * memory helpers read Linux files under /sys and /proc, directly or by running cat, and several
 * fall back to "N/A", null or 1 when reading fails. The inherited runtime supplies the activity
 * and context used to reach system services.
 */
package com.jaltelio.QDReader.webview.plugins;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.webview.WebPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoJsPlugin extends WebPlugin {
  /**
   * Prefix for the Logger messages written by countCpuCores.
   */
  private static final String TAG = "QDJSSDK." + DeviceInfoJsPlugin.class.getSimpleName() + ".";

  /**
   * Each branch needs args[0] to be a JSON object string with a "callback" key; an empty callback
   * sends no reply, and a missing key throws JSONException, which the branch catches and prints.
   * Any methodName, matched or not, returns true; unmatched names get no reply.
   */
  @Override protected boolean handleJsRequest(String namespace, String fun, String methodName, String... args) {
    if ("getDeviceInfo".equals(methodName)) {
      // This branch alone catches Exception, so an error thrown from the DeviceProfile calls is
      // also printed and swallowed rather than propagated.
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("model", Build.MODEL);
          jsonObject.put("systemVersion", Build.VERSION.RELEASE);
          // identifier is DeviceProfile's device id passed through DeviceProfile.encrypt with a
          // constant key string, not the id as read.
          jsonObject.put("identifier", DeviceProfile.encrypt(DeviceProfile.getInstance().getDeviceId(), "YOUR_IDENTIFIER_KEY"));
          jsonObject.put("systemName", "android");
          // modelVersion carries the same Build.MODEL value as model.
          jsonObject.put("modelVersion", Build.MODEL);
          jsonObject.put("manu", Build.MANUFACTURER);
          String result = buildResult(jsonObject);
          callJs(callback, result);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if ("getNetworkInfo".equals(methodName)) {
      // getSystemService can return null, which the check below covers before any call on conn.
      ConnectivityManager conn = ((ConnectivityManager) runtime.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
      String radio;
      int type;
      NetworkInfo netInfo;
      // The assignment inside the condition runs only when conn is non-null, and short-circuiting
      // keeps isConnected from running on a null netInfo; no active or no connected network gives
      // radio NETWORK_TYPE_NO and type 0.
      if (conn != null && ((netInfo = conn.getActiveNetworkInfo()) != null && netInfo.isConnected())) {
        // Resulting type codes: Wi-Fi 1; IDEN, CDMA, 1xRTT, GPRS and EDGE 2; the EVDO, HSPA,
        // HSDPA, HSUPA, HSPAP, UMTS and EHRPD subtypes 3; LTE 4; anything else -1.
        switch (netInfo.getType()) {
          case ConnectivityManager.TYPE_WIFI:
            radio = "NETWORK_TYPE_WIFI";
            type = 1;
            break;
          case ConnectivityManager.TYPE_MOBILE:
            // Mobile connections are split by subtype; for example subtype HSPAP yields radio
            // "NETWORK_TYPE_HSPAP" and type 3, while a subtype not listed here reaches default and
            // yields -1.
            switch (netInfo.getSubtype()) {
              case TelephonyManager.NETWORK_TYPE_IDEN:
                radio = "NETWORK_TYPE_IDEN";
                type = 2;
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_B:
                radio = "NETWORK_TYPE_EVDO_B";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_HSPAP:
                radio = "NETWORK_TYPE_HSPAP";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_HSPA:
                radio = "NETWORK_TYPE_HSPA";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_HSDPA:
                radio = "NETWORK_TYPE_HSDPA";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_HSUPA:
                radio = "NETWORK_TYPE_HSUPA";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_UMTS:
                radio = "NETWORK_TYPE_UMTS";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_EHRPD:
                radio = "NETWORK_TYPE_EHRPD";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_0:
                radio = "NETWORK_TYPE_EVDO_0";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
                radio = "NETWORK_TYPE_EVDO_A";
                type = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_CDMA:
                radio = "NETWORK_TYPE_CDMA";
                type = 2;
                break;
              case TelephonyManager.NETWORK_TYPE_1xRTT:
                radio = "NETWORK_TYPE_1xRTT";
                type = 2;
                break;
              case TelephonyManager.NETWORK_TYPE_GPRS:
                radio = "NETWORK_TYPE_GPRS";
                type = 2;
                break;
              case TelephonyManager.NETWORK_TYPE_EDGE:
                radio = "NETWORK_TYPE_EDGE";
                type = 2;
                break;
              case TelephonyManager.NETWORK_TYPE_LTE:
                radio = "NETWORK_TYPE_LTE";
                type = 4;
                break;
              default:
                radio = "NETWORK_TYPE_UNKNOWN";
                type = -1;
                break;
            }
            // Ends the TYPE_MOBILE case; without it control would fall into the outer default and
            // overwrite the subtype result with NETWORK_TYPE_UNKNOWN and -1.
            break;
          // Connected transports other than Wi-Fi and mobile are reported as unknown with type -1.
          default:
            radio = "NETWORK_TYPE_UNKNOWN";
            type = -1;
            break;
        }
      } else {
        radio = "NETWORK_TYPE_NO";
        type = 0;
      }

      // The network state is already computed above, so it is read even when the callback later
      // turns out to be empty.
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("type", type);
          jsonObject.put("radio", radio);
          String result = buildResult(jsonObject);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("getClientInfo".equals(methodName)) {
      // pi stays null if the package lookup fails, and then the page gets no reply at all.
      PackageInfo pi = null;
      PackageManager pm = runtime.context.getPackageManager();
      try {
        // Flags 0 asks for the basic PackageInfo, which is enough for versionName.
        pi = pm.getPackageInfo(runtime.context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e1) {
        e1.printStackTrace();
      }
      if (pi != null) {
        try {
          JSONObject jobj = new JSONObject(args[0]);
          String callback = jobj.getString("callback");
          if (!TextUtils.isEmpty(callback)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", pi.versionName);
            // build is always reported as 0.
            jsonObject.put("build", 0);
            String result = buildResult(jsonObject);
            callJs(callback, result);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else if ("getCPUInfo".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          // All four values are strings: max and min become "N/A" on an IOException, current
          // becomes "N/A" if its file can't be opened or read, and a null CPU name drops the
          // CPUName key because JSONObject.put with a null value removes the mapping.
          jsonObject.put("maxFreq", getMaxCpuFreq());
          jsonObject.put("minFreq", getMinCpuFreq());
          jsonObject.put("curFreq", getCurrentCpuFreq());
          jsonObject.put("CPUName", getCpuName());
          String result = buildResult(jsonObject);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("getMemInfo".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          // Both figures are in kilobytes: idleMem divides ActivityManager's byte count by 1024,
          // and totalMem is taken from /proc/meminfo, which already reports kB.
          jsonObject.put("idleMem", getAvailableMemory());
          jsonObject.put("totalMem", getTotalMemory());
          String result = buildResult(jsonObject);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("getCPUCoreNum".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          // count is the number of cpuN entries under /sys/devices/system/cpu, or 1 if listing
          // them fails.
          jsonObject.put("count", countCpuCores());
          String result = buildResult(jsonObject);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("systemVersion".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("systemVersion", Build.VERSION.RELEASE);
          // optInt gives 0 when callbackId is absent or not a number, and the value is echoed
          // inside the reply.
          int callbackId = jobj.optInt("callbackId");
          jsonObject.put("callbackId", callbackId);
          // This branch and the next two differ from the rest: they build the reply with
          // SignedResultBuilder and pass a JSONObject rather than a String to callJs.
          JSONObject result = SignedResultBuilder.buildSignedResult(jsonObject, 0);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("header".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          // header holds DeviceProfile's encrypted info as returned, not raw device fields.
          jsonObject.put("header", DeviceProfile.getInstance().getEncryptedInfo());
          int callbackId = jobj.optInt("callbackId");
          jsonObject.put("callbackId", callbackId);
          JSONObject result = SignedResultBuilder.buildSignedResult(jsonObject, 0);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("versionCode".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("versionCode", DeviceProfile.getInstance().getVersionCode());
          int callbackId = jobj.optInt("callbackId");
          jsonObject.put("callbackId", callbackId);
          JSONObject result = SignedResultBuilder.buildSignedResult(jsonObject, 0);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("userDeviceScreenInfo".equals(methodName)) {
      try {
        JSONObject jobj = new JSONObject(args[0]);
        String callback = jobj.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
          JSONObject jsonObject = new JSONObject();
          // ScreenMode is always 0; width and height come straight from ScreenUtil.
          jsonObject.put("ScreenMode", 0);
          jsonObject.put("ScreenWidth", ScreenUtil.getScreenWidth());
          jsonObject.put("ScreenHeight", ScreenUtil.getScreenHeight());
          String result = buildResult(jsonObject);
          callJs(callback, result);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return true;
  }

  /**
   * Pattern.matches needs the whole name to match, so "cpu0" and "cpu12" pass while "cpufreq" and
   * "cpuidle" in the same directory are rejected.
   */
  private class CpuDirFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
      if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
        return true;
      }
      return false;
    }
  }
  private int countCpuCores() {
    int cores;
    try {
      // Gets the number of cores available in this device, across all processors.
      // Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
      File dir = new File("/sys/devices/system/cpu/");
      // listFiles returns null when the directory can't be read; the length access then throws
      // NullPointerException, which the catch below turns into a count of 1.
      File[] files = dir.listFiles(new CpuDirFilter());
      Logger.d(TAG, "CPU Count: " + files.length);
      cores = files.length;
    } catch (Exception e) {
      Logger.d(TAG, "CPU Count: Failed.");
      e.printStackTrace();
      cores = 1;
    }
    return cores;
  }


  /**
   * Reads only cpu0's current scaling frequency, as the first line of its sysfs file trimmed;
   * "N/A" is kept when the file is missing or reading fails.
   */
  public String getCurrentCpuFreq() {
    String result = "N/A";

    FileReader fr = null;
    BufferedReader br = null;

    try {
      fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
      br = new BufferedReader(fr);
      String text = br.readLine();
      result = text.trim();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Closing the BufferedReader also closes the FileReader it wraps, so the second close finds
      // the stream already closed.
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (fr != null) {
        try {
          fr.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return result;
  }

  /**
   * Takes the first line of /proc/cpuinfo and returns the text after the first colon and its
   * following whitespace; for "Processor\t: ARMv7 rev 1" the result is "ARMv7 rev 1". An
   * IOException gives null.
   */
  public String getCpuName() {

    FileReader fr = null;
    BufferedReader br = null;

    try {
      fr = new FileReader("/proc/cpuinfo");

      br = new BufferedReader(fr);

      String text = br.readLine();

      // Limit 2 keeps any later colons inside the returned value instead of splitting on them.
      final String[] array = text.split(":\\s+", 2);

      // Returning here still runs the finally block, so both readers are closed before the value
      // leaves the method.
      return array[1];
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (fr != null) {
        try {
          fr.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return null;
  }

  /**
   * ActivityManager reports availMem in bytes; dividing by 1024 gives kilobytes, for example
   * 2147483648 bytes becomes 2097152.
   */
  public long getAvailableMemory() {
    ActivityManager am = (ActivityManager) runtime.context.getSystemService(Context.ACTIVITY_SERVICE);
    MemoryInfo mi = new MemoryInfo();
    am.getMemoryInfo(mi);

    return mi.availMem / 1024;
  }

  /**
   * Reads only the first line of /proc/meminfo, expected in the form "MemTotal:  3891236 kB". The
   * number is parsed as an int and widened to long.
   */
  public long getTotalMemory() {
    String memInfoPath = "/proc/meminfo";
    String memTotalLine = "";
    BufferedReader localBufferedReader = null;
    try {
      // The 8 is the reader's buffer size in chars; it changes how often the file is read, not
      // what readLine returns.
      localBufferedReader =
          new BufferedReader(new FileReader(memInfoPath), 8);
      String line = localBufferedReader.readLine();
      if (line != null) {
        memTotalLine = line;
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (localBufferedReader != null) {
        try {
          localBufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    int begin = memTotalLine.indexOf(':');
    // The first lowercase 'k' is the one in the unit, since "MemTotal" holds only a capital K, so
    // "MemTotal:  3891236 kB" gives the substring "  3891236 " and, after trim, 3891236.
    int end = memTotalLine.indexOf('k');
    memTotalLine = memTotalLine.substring(begin + 1, end).trim();
    return Integer.parseInt(memTotalLine);
  }

  /**
   * Runs /system/bin/cat on cpu0's cpuinfo_max_freq as a child process and collects its output in
   * 24-byte chunks; the final trim strips the newline and the zero bytes left in the unused part
   * of the buffer, so "1800000\n" comes back as "1800000".
   */
  public String getMaxCpuFreq() {
    String result = "";
    ProcessBuilder cmd;

    try {
      String[] args = {
          "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
      };
      cmd = new ProcessBuilder(args);

      Process process = cmd.start();
      InputStream in = process.getInputStream();
      try {
        byte[] re = new byte[24];
        while (in.read(re) != -1) {
          result = result + new String(re);
        }
      } finally {
        // The finally block destroys the process and closes its stream even when reading throws;
        // an IOException from start or read turns the result into "N/A".
        process.destroy();
        in.close();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      result = "N/A";
    }
    return result.trim();
  }

  /**
   * Same steps as getMaxCpuFreq, applied to cpu0's cpuinfo_min_freq; output that is empty or only
   * whitespace returns "".
   */
  public String getMinCpuFreq() {
    String result = "";
    ProcessBuilder cmd;

    try {
      String[] args = {
          "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
      };
      cmd = new ProcessBuilder(args);

      Process process = cmd.start();
      InputStream in = process.getInputStream();
      try {
        byte[] re = new byte[24];
        while (in.read(re) != -1) {
          result = result + new String(re);
        }
      } finally {
        process.destroy();
        in.close();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      result = "N/A";
    }
    return result.trim();
  }
}
