/*
 * Holds one text-to-speech voice read from JSON, plus a static helper that replaces the nickname
 * for known accent codes.
 */
package com.jaltelio.QDReader.repository.entity;

import android.text.TextUtils;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class TTSVoicerItem {
    public String language;
    public String accent;
    public String nick_name;
    public String name;
    public boolean selected;

    /**
     * A null object leaves every field at its default; otherwise optString gives "" for a missing
     * key, and selected is true only when the value is 1.
     */
    public TTSVoicerItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }
        language = jsonObject.optString("language");
        accent = jsonObject.optString("accent");
        nick_name = jsonObject.optString("nickname");
        name = jsonObject.optString("name");
        selected = jsonObject.optInt("selected") == 1;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Compares accent case-sensitively against six codes and overwrites nick_name with a fixed
     * Chinese label for each; a null item, an empty accent or any other code leaves nick_name as
     * it was read.
     */
    public static void processNick(TTSVoicerItem voicerItem) {
        if (voicerItem == null
                || TextUtils.isEmpty(voicerItem.accent)) {
            return;
        }
        if (voicerItem.accent.equals("dongbei")) {
            voicerItem.nick_name = "东北";
        } else if (voicerItem.accent.equals("sichuan")) {
            voicerItem.nick_name = "四川";
        } else if (voicerItem.accent.equals("taiwan")) {
            voicerItem.nick_name = "台湾";
        } else if (voicerItem.accent.equals("hunan")) {
            voicerItem.nick_name = "湖南";
        } else if (voicerItem.accent.equals("cantonese")) {
            voicerItem.nick_name = "粤语";
        } else if (voicerItem.accent.equals("henan")) {
            voicerItem.nick_name = "河南";
        }
    }

    public TTSVoicerItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
