/*
 * Static helpers for downloading: parsing numbers, building temporary, unique and sanitized file
 * names, testing and rewriting URLs, resolving redirect locations, pulling the MIME type out of a
 * Content-Type value, round-tripping string maps through a JSON array of {k, v} objects, and
 * describing a file for logs. The methods share no state. Several report bad input by returning
 * null, -1, an empty string or the input unchanged rather than throwing, and several print the
 * stack traces of exceptions they catch.
 */
package com.tencent.klevin.download.util;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A common tool class, mainly includes the function of the use of the project.
 */
public class CommonUtils {

    public static long currentTimeMillis() {
        AppMethodBeat.i(81441);
        long currentTimeMillis = System.currentTimeMillis();
        AppMethodBeat.o(81441);
        return currentTimeMillis;
    }

    /**
     * Null, empty and non-numeric text all give -1, so a parsed "-1" and a failure return the same
     * value.
     */
    public static long parseLongOrDefault(String str) {
        AppMethodBeat.i(81423);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(81423);
            return -1;
        } else {
            try {
                long ret = Long.parseLong(str);
                AppMethodBeat.o(81423);
                return ret;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppMethodBeat.o(81423);
                return -1;
            }
        }
    }

    /**
     * 临时文件名
     *
     * @param fileName 初始文件名
     * @return 临时文件名 （以 点号开头）
     */
    public static String tempFileName(String fileName) {
        AppMethodBeat.i(81431);
        // An empty name is replaced by a random UUID, so repeated calls with an empty name give
        // different results; "a.apk" becomes ".a.apk.tkddtmp".
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString();
        }
        String tf = "." + fileName + ".tkddtmp";
        AppMethodBeat.o(81431);
        return tf;
    }

    /**
     * Truncates first, then replaces each of / \ | * : " ' < > { } ? % and comma with a space;
     * null or empty input is returned as it came in.
     */
    public static String sanitizeFileName(String src) {
        AppMethodBeat.i(81518);
        src = truncateFileName(src);
        if (TextUtils.isEmpty(src)) {
            AppMethodBeat.o(81518);
            return src;
        }
        src = src.replaceAll("[\\/|\\\\|\\*|\\:|\\||\"|'|\\<|\\>|\\{|\\}|\\?|\\%|,]", " ");
        if (src.contains("../")) {
            src = src.replaceAll("\\.\\./", "");
        }
        AppMethodBeat.o(81518);
        return src;
    }

    /**
     * A name over 80 characters keeps at most 79 characters before its last dot, plus the whole
     * extension, which is never shortened, so the result can still exceed 80. A name with no dot
     * after its first character is cut to 79 characters. For example, a 100-character base plus
     * ".apk" becomes 79 characters plus ".apk".
     */
    private static String truncateFileName(String fileName) {
        AppMethodBeat.i(81513);
        if (!TextUtils.isEmpty(fileName)) {
            int limit = 80;
            if (fileName.length() > limit) {
                int lastSpot = fileName.lastIndexOf('.');
                if (lastSpot > 0) {
                    String ext = fileName.substring(lastSpot + 1);
                    String main = fileName.substring(0, Math.min(lastSpot, limit - 1));
                    fileName = main + "." + ext;
                } else {
                    fileName = fileName.substring(0, limit - 1);
                }
            }
        }
        AppMethodBeat.o(81513);
        return fileName;
    }

    private static String md5Hex(String src) {
        AppMethodBeat.i(81446);
        if (src == null) {
            AppMethodBeat.o(81446);
            return null;
        }

        try {
            // getBytes uses the platform default charset, so the digest depends on that encoding
            // for non-ASCII text.
            byte[] b = src.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte[] hash = md.digest(); //to hexadecimal
            String result = bytesToHex(hash);
            AppMethodBeat.o(81446);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(81446);
            return null;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        AppMethodBeat.i(81457);
        // A null or empty array gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            AppMethodBeat.o(81457);
            return null;
        }
        StringBuilder hexSb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xff turns a signed byte into 0..255 (-1 becomes 255, "ff"). Values
            // below 0x10 get a leading zero so that each byte yields exactly two lowercase hex
            // digits: 0x0a becomes "0a".
            if ((bytes[i] & 0xff) < 0x10) {

                hexSb.append("0");

            }
            hexSb.append(Long.toString(bytes[i] & 0xff, 16));
        }
        String result = hexSb.toString();
        AppMethodBeat.o(81457);
        return result;
    }

    public static boolean isHttpUrl(String src) {
        AppMethodBeat.i(81461);
        boolean isHttp = false;
        if (src != null && src.length() > 6) {
            String head = src.substring(0, 7);
            isHttp = head.equalsIgnoreCase("http://");
        }
        AppMethodBeat.o(81461);
        return isHttp;
    }

    public static boolean isHttpsUrl(String src) {
        AppMethodBeat.i(81465);
        boolean isHttps = false;
        if (src != null && src.length() > 7) {
            String head = src.substring(0, 8);
            isHttps = head.equalsIgnoreCase("https://");
        }
        AppMethodBeat.o(81465);
        return isHttps;
    }

    public static String getHost2(String url) {
        AppMethodBeat.i(81467);
        // Empty input or a URL that java.net.URL rejects gives null; a malformed URL also prints
        // its stack trace.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(81467);
            return null;
        }
        String host = null;
        try {
            URL netUrl = new URL(url);
            host = netUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(81467);
        return host;
    }

    public static String replaceHost(String src, String host) {
        AppMethodBeat.i(81472);
        String out = null;
        try {
            URI oldUrl = new URI(src);
            // Keeps scheme, user info, port, path, query and fragment and swaps only the host. A
            // port of -1 stays undefined. Any failure, including a null src or a relative URI that
            // toURL rejects, leaves out as null.
            URI newUri = new URI(oldUrl.getScheme(), oldUrl.getUserInfo(), host,
                    oldUrl.getPort(), oldUrl.getPath(), oldUrl.getQuery(), oldUrl.getFragment());
            out = newUri.toURL().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(81472);
        return out;
    }

    public static String extractContentType(String src) {
        AppMethodBeat.i(81475);
        if (TextUtils.isEmpty(src)) {
            AppMethodBeat.o(81475);
            return null;
        }
        src = src.trim();
        // With semicolons, returns the first trimmed part containing '/': "text/html;
        // charset=utf-8" gives "text/html". Without semicolons, the whole trimmed value is
        // returned only if it contains '/'. Otherwise the result is null.
        if (src.contains(";")) {
            String[] arrays = src.split(";");
            for (String s : arrays) {
                s = s.trim();
                if (s.contains("/")) {
                    AppMethodBeat.o(81475);
                    return s;
                }
            }
        } else if (src.contains("/")) {
            AppMethodBeat.o(81475);
            return src;
        }
        AppMethodBeat.o(81475);
        return null;
    }

    public static String emptyIfNull(String src) {
        AppMethodBeat.i(81476);
        // Null and empty both map to "", and any other string is returned as given.
        String ret = TextUtils.isEmpty(src) ? "" : src;
        AppMethodBeat.o(81476);
        return ret;
    }

    public static String mapToJson(Map<String, String> map) {
        AppMethodBeat.i(81480);
        // A null or empty map gives "" rather than "[]".
        if (map == null || map.isEmpty()) {
            AppMethodBeat.o(81480);
            return "";
        }
        JSONArray array = new JSONArray();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        // Each entry becomes {"k": key, "v": value}. An exception partway stops the loop, but the
        // entries added before it are still serialized.
        try {
            for (Map.Entry<String, String> entry : entries) {
                JSONObject jo = new JSONObject();
                jo.put("k", entry.getKey());
                jo.put("v", entry.getValue());
                array.put(jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String out = array.toString();
        AppMethodBeat.o(81480);
        return out;
    }

    public static Map<String, String> jsonToMap(String json) {
        AppMethodBeat.i(81491);
        // Reverses mapToJson. Empty text or invalid JSON gives null, while a valid empty array
        // gives an empty map. An array item that is not an object makes getJSONObject throw, so
        // the whole call returns null.
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(81491);
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            int count = array.length();
            Map<String, String> mp = new HashMap<>();
            for (int i = 0; i < count; i++) {
                JSONObject jo = array.getJSONObject(i);
                if (jo == null) {
                    continue;
                }
                // optString turns a missing field into "", so items with no key are skipped, a
                // missing value is stored as "", and a repeated key keeps its last value.
                String key = jo.optString("k");
                String val = jo.optString("v");
                if (!TextUtils.isEmpty(key)) {
                    mp.put(key, val);
                }
            }
            AppMethodBeat.o(81491);
            return mp;
        } catch (JSONException e) {
            e.printStackTrace();
            AppMethodBeat.o(81491);
            return null;
        }
    }

    public static String buildUniqueName(String url, int index) {
        AppMethodBeat.i(81440);
        // Builds md5hex(url)_UUID_index, or UUID_index when url is empty; the random UUID makes
        // every call's result differ, even for the same url and index.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            sb.append(md5Hex(url)).append("_");
        }
        sb.append(UUID.randomUUID().toString()).append("_").append(index);
        String uniqueName = sb.toString();
        AppMethodBeat.o(81440);
        return uniqueName;
    }

    /**
     * Resolves a Location that starts with "/" against the scheme, user info, host and
     * port of the base URL; any other Location is returned unchanged.
     */
    public static String resolveUrl(String baseUrl, String location) {
        AppMethodBeat.i(81523);
        if (location == null || !location.startsWith("/")) {
            AppMethodBeat.o(81523);
            return location;
        }
        try {
            URI baseUri = new URI(baseUrl);
            URI srcUri = new URI("https://test.com" + location);

            URI out = new URI(baseUri.getScheme(), baseUri.getUserInfo(), baseUri.getHost(),
                    baseUri.getPort(), srcUri.getPath(), srcUri.getQuery(), srcUri.getFragment());
            String rst = out.toString();
            AppMethodBeat.o(81523);
            return rst;
        } catch (Exception e) {
            // A parse failure falls through and returns the raw location.
            e.printStackTrace();
        }
        AppMethodBeat.o(81523);
        return location;
    }

    public static StringBuilder fileInfo(File file) {
        AppMethodBeat.i(81508);
        // Builds one line such as "p:/path,ex:true,len:123,rw:true,r:true,free:456"; a null file
        // gives "IS_NULL".
        StringBuilder builder = new StringBuilder();
        if (file == null) {
            StringBuilder sb = builder.append("IS_NULL");
            AppMethodBeat.o(81508);
            return sb;
        }
        builder.append("p:").append(file.getAbsoluteFile())
                .append(",");

        boolean exist = false;

        // Each probe is wrapped on its own, so a failing check writes its exception message in
        // place of the value and the later probes still run.
        try {
            builder.append("ex:").append(exist = file.exists());
        } catch (Exception e1) {
            builder.append(e1.getMessage());
        }
        builder.append(",");
        try {
            builder.append("len:").append(file.length());
        } catch (Exception e1) {
            builder.append(e1.getMessage());
        }
        builder.append(",");
        try {
            builder.append("rw:").append(file.canWrite());
        } catch (Exception e1) {
            builder.append(e1.getMessage());
        }
        builder.append(",");
        try {
            builder.append("r:").append(file.canRead());
        } catch (Exception e1) {
            builder.append(e1.getMessage());
        }

        // Free space is added only on API 18 and later, where StatFs.getAvailableBytes exists, and
        // only when exists() returned true; exist stays false if that probe threw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && exist) {
            try {
                StatFs stats = new StatFs(file.getAbsolutePath());
                builder.append(",").append("free:")
                        .append(stats.getAvailableBytes());
            } catch (Exception e1) {
                e1.printStackTrace();
                builder.append(",").append("free:")
                        .append(e1.getMessage());
            }
        }
        AppMethodBeat.o(81508);
        return builder;
    }

    public static boolean isRedirectStatus(int statusCode) {
        // Counts 300, 301, 302, 303, 307 and 308 as redirects; 304 and 305 are not.
        return statusCode == HttpURLConnection.HTTP_MOVED_PERM ||
                statusCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                statusCode == HttpURLConnection.HTTP_SEE_OTHER ||
                statusCode == HttpURLConnection.HTTP_MULT_CHOICE ||
                statusCode == 307 ||
                statusCode == 308;
    }

    public static boolean isSameUrl(String url0, String url1) {
        AppMethodBeat.i(81527);
        // Null and empty count as equal to each other, so ("", null) is true; otherwise the
        // comparison is exact and case-sensitive, so a difference only in case or in a trailing
        // slash gives false.
        if (isEmpty(url0) && isEmpty(url1)
                || (url0 != null && url0.equals(url1))) {
            AppMethodBeat.o(81527);
            return true;
        }
        AppMethodBeat.o(81527);
        return false;
    }

    public static String fileNameFromUrl(String url, String contentDisposition, String mimeType) {
        AppMethodBeat.i(81524);
        // Null header and MIME values become "" before URLUtil.guessFileName. An empty guess falls
        // back to a random UUID with no extension, and any other guess is truncated and sanitized.
        if (contentDisposition == null) {
            contentDisposition = "";
        }
        if (mimeType == null) {
            mimeType = "";
        }
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        if (TextUtils.isEmpty(name)) {
            name = UUID.randomUUID().toString();
        } else {
            name = CommonUtils.sanitizeFileName(name);
        }
        AppMethodBeat.o(81524);
        return name;
    }

    public static boolean isEmpty(String src) {
        AppMethodBeat.i(81525);
        boolean empty = TextUtils.isEmpty(src);
        AppMethodBeat.o(81525);
        return empty;
    }

}
