/*
 * Collects JSON log entries, filters them by a stored level and posts them to the log-upload
 * endpoint. upload reads the level from PreferenceStore and, unless uploads are switched off,
 * hands an UploadTask to the inherited execute. That task calls mergeQueue and then encodePayload.
 * mergeQueue combines the encrypted entry cache kept in PreferenceStore with the new entries and
 * caps the total at 10. encodePayload serialises the queue, transforms it with Helper.guulam,
 * URL-encodes it and sends it through HttpPoster. setLogLevel and getLogLevel share one preference
 * key, so the level stored there governs every later upload.
 */
package cn.com.chinatelecom.account.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.async.AsyncRunner;
import cn.com.chinatelecom.account.api.codec.Codec;
import cn.com.chinatelecom.account.api.util.Endpoints;
import cn.com.chinatelecom.account.api.util.PreferenceStore;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.URLEncoder;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUploader extends AsyncRunner {

    static {
        AppMethodBeat.i(58851);
        AppMethodBeat.o(58851);
    }

    // "OFF" stores -2 (upload disabled), "ERROR" stores -1 (filtered), anything else stores 0 (all)
    public static void setLogLevel(Context context, String level) {
        AppMethodBeat.i(58802);
        // Starts at -1 so that "ERROR", whose case only breaks, keeps that value; a null level
        // makes the String switch throw NullPointerException.
        int i = -1;
        switch (level) {
            case "OFF":
                i = -2;
                break;
            case "ERROR":
                break;
            case "ALL":
            default:
                i = 0;
                break;
        }
        try {
            // Written under the same key that getLogLevel reads; a storage failure is printed and
            // the previously stored level stays in force.
            PreferenceStore.putInt(context, "", i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(58802);
    }

    public static void upload(Context context, List logs) {
        AppMethodBeat.i(58795);
        int level = getLogLevel(context);
        // -2 means uploads are off, so no task is created and the new logs are dropped rather than
        // cached for later.
        if (level == -2) {
            AppMethodBeat.o(58795);
            return;
        }
        // The level read now travels with the task, so a later setLogLevel call does not change
        // how this batch is filtered.
        execute(new UploadTask(context, logs, level));
        AppMethodBeat.o(58795);
    }

    private static int getLogLevel(Context context) {
        AppMethodBeat.i(58807);
        int res = 0;
        try {
            // A missing value and any Throwable both yield 0, so by default every entry is
            // uploaded.
            res = PreferenceStore.getInt(context, "", 0);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AppMethodBeat.o(58807);
        return res;
    }

    static String encodePayload(Context context, Queue<String> mQueue) {
        AppMethodBeat.i(58823);
        JSONArray jsonArray = new JSONArray();
        // Starts as the text of the still-empty array, so if the transform or URL encoding below
        // throws, that text is what gets posted.
        String out = jsonArray.toString();
        if (!mQueue.isEmpty()) {
            for (String message : mQueue) {
                try {
                    // Entries that are not valid JSON objects are printed and skipped instead of
                    // aborting the whole batch.
                    JSONObject jsonObject = new JSONObject(message);
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When nothing parsed, returns an empty string without any network request, and UploadTask
        // then treats this as a failed upload.
        if (jsonArray.length() <= 0) {
            AppMethodBeat.o(58823);
            return "";
        }
        String jsonstring = jsonArray.toString();
        if (!TextUtils.isEmpty(jsonstring)) {
            try {
                out = URLEncoder.encode(Helper.guulam(context, jsonstring), "");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Despite the method name, it also sends the request and returns the server's response
        // body, which is empty on any non-200 status or error.
        String result = HttpPoster.postRequest(Endpoints.getLogUploadUrl(), out);
        AppMethodBeat.o(58823);
        return result;
    }

    // Merges cached entries with the new buffer, keeping at most 10
    static synchronized Queue mergeQueue(Context context, List<String> buffer, int lgLevel) {
        AppMethodBeat.i(58814);
        Queue<String> mQueue = new ConcurrentLinkedQueue<>();
        // The cached text goes through Codec.decode and Helper.dneulret outside the try, so
        // anything those throw reaches the caller instead of being printed here.
        String messages = PreferenceStore.getLogCache(context);
        if (!TextUtils.isEmpty(messages)) {
            String decrypted = new String(Helper.dneulret(Codec.decode(messages)));
            try {
                JSONArray jsonArray = new JSONArray(decrypted);
                // The i <= 10 bound admits up to 11 cached entries; the trim loop below cuts the
                // total back to 10.
                for (int i = 0; i < jsonArray.length() && i <= 10; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        mQueue.add(jsonObject.toString());
                    }
                }
                // The cache is emptied only after the JSON parses, so unreadable cached text is
                // left in place; UploadTask writes the entries back if the upload fails.
                PreferenceStore.saveLogCache(context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // At -1 only new entries whose integer field is nonzero are kept, and an entry lacking the
        // field throws and is skipped. Levels other than -1 and 0 add no new entries, and cached
        // entries are not filtered here.
        if (lgLevel == -1) {
            for (String c : buffer) {
                try {
                    if (new JSONObject(c).getInt("") != 0) {
                        mQueue.add(c);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (lgLevel == 0) {
            mQueue.addAll(buffer);
        }
        // poll removes from the head, where the cached entries sit, so the oldest go first: 6
        // cached plus 8 new gives 14, and the 4 oldest cached entries are dropped.
        while (mQueue.size() > 10) {
            mQueue.poll();
        }
        AppMethodBeat.o(58814);
        return mQueue;
    }
}
