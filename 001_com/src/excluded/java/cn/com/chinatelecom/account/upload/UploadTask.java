/*
 * Runs one upload pass and keeps unsent entries for the next pass. run merges the cached and new
 * entries through LogUploader.mergeQueue, posts them with LogUploader.encodePayload and reads the
 * integer code from the JSON reply. A reply with code 0 clears the preference cache. An empty,
 * unparsable or nonzero reply makes run encrypt the entries with Helper.eneulret and save them
 * back through PreferenceStore.saveLogCache. Any Throwable during the pass is printed and
 * swallowed, so callers never see a failure.
 */
package cn.com.chinatelecom.account.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.util.PreferenceStore;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadTask implements Runnable {
    private Context context;
    private List logs;
    /**
     * Uses the same values as LogUploader: -1 filters and 0 keeps all; -2 never reaches here
     * because upload returns first.
     */
    private int level;

    UploadTask(Context context, List logs, int level) {
        this.context = context;
        this.logs = logs;
        this.level = level;
    }

    @Override
    public final void run() {
        AppMethodBeat.i(58865);
        try {
            Queue<String> mQueue = LogUploader.mergeQueue(this.context, this.logs, this.level);
            // An empty queue means nothing was cached and nothing passed the filter, so no request
            // is sent and the cache is left as it is.
            if (!mQueue.isEmpty()) {
                JSONObject jsonSuper;
                String result = LogUploader.encodePayload(this.context, mQueue);
                // Stays -1 unless the reply carries a readable code, and -1 counts as a failure
                // below.
                int code = -1;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        jsonSuper = new JSONObject(result);
                        code = jsonSuper.getInt("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that is not JSON, or that lacks an integer code, is handled the
                        // same as no reply at all.
                        jsonSuper = null;
                    }
                } else {
                    jsonSuper = null;
                }
                if (jsonSuper == null || code != 0) {
                    // Upload failed: cache up to 10 entries encrypted for the next attempt
                    String bufferEnd;
                    AppMethodBeat.i(58848);
                    JSONArray array = new JSONArray();
                    int count = 0;
                    if (!(mQueue == null || mQueue.isEmpty())) {
                        for (String s : mQueue) {
                            try {
                                JSONObject jsonItem = new JSONObject(s);
                                // filtered entries do not count toward the limit
                                if (this.level == -1 && jsonItem.getInt("") == 0) {
                                    continue;
                                }
                                array.put(jsonItem);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            count++;
                            if (count > 10) {
                                break;
                            }
                        }
                    }
                    // When mergeQueue has already cleared the cache, an empty array or a failed
                    // encryption leaves nothing saved, and these entries are not kept.
                    if (array.length() > 0) {
                        try {
                            bufferEnd = Helper.eneulret(array.toString());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            bufferEnd = null;
                        }
                    } else {
                        bufferEnd = "";
                    }
                    if (!TextUtils.isEmpty(bufferEnd)) {
                        PreferenceStore.saveLogCache(this.context, bufferEnd);
                    }
                    AppMethodBeat.o(58848);
                } else {
                    // On success the cache is wiped and the local queue emptied, so the sent
                    // entries are not sent again.
                    PreferenceStore.saveLogCache(this.context, "");
                    mQueue.clear();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AppMethodBeat.o(58865);
    }
}
