/*
 * Holds one advertisement shown on the comic square. It is parsed from a JSONObject whose Extra
 * field is itself a JSON string carrying the action URL, type and priority. Besides the display
 * fields it derives the stat pair Did and Dt. It implements Comparable so that a sorted list of
 * ads runs from high to low priority.
 */
package com.jaltelio.QDReader.repository.entity;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicSquareAdItem implements Comparable<ComicSquareAdItem> {
    public long Id;
    public String Text;
    public String Image;
    public String Extra;
    public String PositionMark;
    /**
     * Null when Extra is empty; empty text when Extra parses but has no actionUrl.
     */
    public String data;
    public String type;
    public int priority;
    public String Did;
    public String Dt;
    public String Col;
    public int Pos;

    public ComicSquareAdItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSquareAdItem(JSONObject jsonObject) {
        Id = jsonObject.optLong("Id");
        Text = jsonObject.optString("Text");
        Image = jsonObject.optString("Image");
        Extra = jsonObject.optString("Extra");
        PositionMark = jsonObject.optString("PositionMark");
        // The default stat pair is the ad id as text with Dt "2", so Id 35 gives Did "35". It is
        // kept when Extra is empty, has no actionUrl, or is not valid JSON.
        Did = String.valueOf(Id);
        Dt = "2";
        if (!TextUtils.isEmpty(Extra)) {
            try {
                // A malformed Extra throws here before any field is read, so data, type and
                // priority stay null, null and 0, and the default pair above remains.
                JSONObject json = new JSONObject(Extra);
                data = json.optString("actionUrl");
                type = json.optString("type");
                priority = json.optInt("priority");
                //如果有ActionUrl,则覆盖统计ID
                if (!TextUtils.isEmpty(data)) {
                    Did = data;
                    Dt = "5";
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int compareTo(@NonNull ComicSquareAdItem other) {
        return other.priority < this.priority ? -1 : other.priority > this.priority ? 1 : 0;
    }
}
