/*
 * Holds the outcome of one HTTP call: a validity flag, the body text or a Bitmap thumbnail, the
 * request URL, a label, timing and an optional JSON object. Callers fill it through the
 * constructors and setters. captureUrl takes the URL from an OkHttp Response, and parseContent
 * turns the body into a JSONObject, clearing the flag when it cannot. isValid combines the flag
 * with whether any content or live thumbnail is present.
 */
package app.http;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.Response;

import org.json.JSONObject;

public class HttpRecord {

    public boolean completed;
    public String url;
    public String label;
    public Bitmap thumbnail;
    public boolean valid;
    public String content;
    public long duration;
    public JSONObject json;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long d) {
        duration = d;
    }

    public HttpRecord(boolean valid, String content) {
        this.valid = valid;
        this.content = content;
    }

    /**
     * Leaves content null, so isValid reports false unless a usable thumbnail is assigned later.
     */
    public HttpRecord(boolean valid, int dumb) {
        this.valid = valid;
    }

    public HttpRecord(boolean valid, int dumb, int code, String content, long duration) {
        // Only valid and content are assigned, and the code and duration arguments are not stored,
        // so getDuration returns 0 until setDuration is called.
        this.valid = valid;
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void captureUrl(Response response) {
        AppMethodBeat.i(65804);
        try {
            // Any failure while reading the URL is swallowed, and url keeps its previous value,
            // which is null if it was never set.
            url = response.request().url().toString();
        } catch (Exception e) {
        }
        AppMethodBeat.o(65804);
    }

    public void setJson(JSONObject jsonObject) {
        json = jsonObject;
    }

    public void setCompleted(boolean complete) {
        completed = complete;
    }

    @NonNull
    public JSONObject getJson() {
        AppMethodBeat.i(65803);
        // Never returns null, but the fallback object is not assigned to json, so changes made to
        // it are not kept.
        JSONObject jsonObject = json == null ? new JSONObject() : json;
        AppMethodBeat.o(65803);
        return jsonObject;
    }

    public String getContent() {
        return content;
    }

    public JSONObject parseContent() {
        AppMethodBeat.i(65800);
        JSONObject jsonObject;
        try {
            // The result is not stored in json; null or malformed content makes the constructor
            // throw, which marks the record invalid and returns null.
            jsonObject = new JSONObject(content);
        } catch (Exception e) {
            valid = false;
            AppMethodBeat.o(65800);
            return null;
        }
        AppMethodBeat.o(65800);
        return jsonObject;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isValid() {
        AppMethodBeat.i(65797);
        // False if the flag is off, or if there is neither non-empty content nor an unrecycled
        // thumbnail; for example, valid true with empty content and a null thumbnail gives false.
        if (!valid || ((content == null || content.length() <= 0) && (thumbnail == null || thumbnail.isRecycled()))) {
            AppMethodBeat.o(65797);
            return false;
        }
        AppMethodBeat.o(65797);
        return true;
    }
}
