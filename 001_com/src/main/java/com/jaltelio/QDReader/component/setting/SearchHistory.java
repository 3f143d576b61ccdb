/*
 * Keeps recent search terms for several categories as "|"-terminated strings, each cached in a
 * field of one lazily built instance and saved in QDConfig under its own setting name. The
 * general, comic and audio histories are read once at construction, while the circle history is
 * keyed by a numeric id and read on demand. addKey and addCircleKey move a term to the front, cap
 * the list at ten, and write both the field and the setting. The getters split the cached string
 * back into terms.
 */
package com.jaltelio.QDReader.component.setting;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SearchHistory {
    private static SearchHistory instance;
    private String searchKeys;
    private String comicSearchKeys;
    private String audioSearchKeys;
    /**
     * Holds the history of one circle id at a time; it is refilled from settings only while empty,
     * so it must be reset before another id is read.
     */
    private String circleSearchKeys;

    private SearchHistory() {
        AppMethodBeat.i(139308);
        loadKeys();
        AppMethodBeat.o(139308);
    }

    /**
     * Reads the setting "settingSearchCircleKeys" plus the id only when the cache is empty. Once
     * filled, the id is not consulted: after loading id 5, a call with id 7 still returns id 5's
     * history until resetCircleKeys or clearCircleKeys empties the field.
     */
    private String loadCircleKeys(long parseLong) {
        AppMethodBeat.i(139315);
        if (TextUtils.isEmpty(this.circleSearchKeys)) {
            this.circleSearchKeys = QDConfig.getInstance().GetSetting("settingSearchCircleKeys" + parseLong, "");
        }
        String str = this.circleSearchKeys;
        AppMethodBeat.o(139315);
        return str;
    }

    /**
     * Type 1 is general, 2 comic and 3 audio; 4 and every other code fall back to the general
     * history, matching the branches in addKey.
     */
    private String getKeysByType(int i) {
        if (i == 1) {
            return this.searchKeys;
        }
        if (i == 2) {
            return this.comicSearchKeys;
        }
        if (i == 3) {
            return this.audioSearchKeys;
        }
        if (i != 4) {
            return this.searchKeys;
        }
        return this.searchKeys;
    }

    public static SearchHistory getInstance() {
        AppMethodBeat.i(139307);
        if (instance == null) {
            instance = new SearchHistory();
        }
        SearchHistory searchHistory = instance;
        AppMethodBeat.o(139307);
        return searchHistory;
    }

    /**
     * Each history is read with an empty-string default.
     */
    private void loadKeys() {
        AppMethodBeat.i(139309);
        this.searchKeys = QDConfig.getInstance().GetSetting("SettingSearchKeys", "");
        this.comicSearchKeys = QDConfig.getInstance().GetSetting("settingSearchComicKeys", "");
        this.audioSearchKeys = QDConfig.getInstance().GetSetting("settingSearchAudioKeys", "");
        AppMethodBeat.o(139309);
    }

    // Puts the key at the front of the "|"-separated history, removing an earlier copy and keeping at most ten entries.
    public void addKey(String key, int type) {
        AppMethodBeat.i(139311);
        // The early return needs its own AppMethodBeat.o call to close the trace opened above.
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(139311);
            return;
        }
        try {
            String keysByType = getKeysByType(type);
            StringBuffer stringBuffer = new StringBuffer(key.trim());
            stringBuffer.append("|");
            // Stored histories end with "|", and split drops the trailing empty piece, so "a|b|"
            // gives two entries; an empty history gives one empty entry.
            String[] split = keysByType.split("\\|");
            int duplicateIndex = -1;
            // The substring test only gates the exact per-entry comparison, which stops at the
            // first entry equal to the key.
            if (keysByType.contains(key)) {
                int i3 = 0;
                while (true) {
                    if (i3 >= split.length) {
                        break;
                    } else if (split[i3].equals(key)) {
                        duplicateIndex = i3;
                        break;
                    } else {
                        i3++;
                    }
                }
            }
            StringBuffer stringBuffer2 = new StringBuffer(keysByType);
            // The cap depends on whether the key is already present. With ten entries and no
            // match, 10 > 9 cuts the oldest and the new key makes ten again. With ten entries and
            // a match, 10 > 10 fails, nothing is cut, and removing the duplicate keeps ten.
            int i4 = duplicateIndex > -1 ? 10 : 9;
            if (split.length > i4) {
                // Removes the last entry and its trailing separator: for "a|bb|c|" (length 7) it
                // deletes from 7 − 1 − 1 = 5, leaving "a|bb|".
                stringBuffer2.delete(stringBuffer2.length() - split[split.length - 1].length() - 1, stringBuffer2.length());
            }
            if (duplicateIndex > -1) {
                int offset = 0;
                for (int i6 = 0; i6 < duplicateIndex; i6++) {
                    // Offset of the duplicate is the lengths of the earlier entries plus one separator
                    // each: in "a|bb|c|", "c" starts at 1+1+2+1 = 5.
                    offset += split[i6].length() + 1;
                }
                // Skips removal when the duplicate was the entry just cut off: cutting "c" leaves
                // length 5, and 5 >= 5 + 1 fails.
                if (stringBuffer2.length() >= offset + split[duplicateIndex].length()) {
                    // Deletes the entry and the separator after it: (5, 7) turns
                    // "a|bb|c|" into "a|bb|".
                    stringBuffer2.delete(offset, offset + split[duplicateIndex].length() + 1);
                }
            }
            stringBuffer2.insert(0, stringBuffer.toString());
            String newHistory = stringBuffer2.toString();
            // The cache is updated along with the setting, so later reads see the new list without
            // reloading.
            if (type == 1) {
                searchKeys = newHistory;
                QDConfig.getInstance().SetSetting("SettingSearchKeys", newHistory);
            } else if (type == 2) {
                comicSearchKeys = newHistory;
                QDConfig.getInstance().SetSetting("settingSearchComicKeys", newHistory);
            } else if (type == 3) {
                audioSearchKeys = newHistory;
                QDConfig.getInstance().SetSetting("settingSearchAudioKeys", newHistory);
            } else if (type != 4) {
                searchKeys = newHistory;
                QDConfig.getInstance().SetSetting("SettingSearchKeys", newHistory);
            } else {
                searchKeys = newHistory;
                QDConfig.getInstance().SetSetting("SettingSearchKeys", newHistory);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller gets no signal.
            Logger.exception(e);
        }
        AppMethodBeat.o(139311);
    }

    /**
     * Applies addKey's front insertion and ten-entry cap to the history that loadCircleKeys
     * returns, then saves it under the setting name ending in j. Because the cache is reused,
     * callers switching ids must reset it first.
     */
    public void addCircleKey(String str, long j) {
        AppMethodBeat.i(139312);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(139312);
            return;
        }
        try {
            String loadCircleKeys = loadCircleKeys(j);
            StringBuffer stringBuffer = new StringBuffer(str.trim());
            stringBuffer.append("|");
            String[] split = loadCircleKeys.split("\\|");
            int i = -1;
            int i2 = 0;
            if (loadCircleKeys.contains(str)) {
                int i3 = 0;
                while (true) {
                    if (i3 >= split.length) {
                        break;
                    } else if (split[i3].equals(str)) {
                        i = i3;
                        break;
                    } else {
                        i3++;
                    }
                }
            }
            StringBuffer stringBuffer2 = new StringBuffer(loadCircleKeys);
            int i4 = i > -1 ? 10 : 9;
            if (split.length > i4) {
                stringBuffer2.delete(stringBuffer2.length() - split[split.length - 1].length() - 1, stringBuffer2.length());
            }
            if (i > -1) {
                for (int i5 = 0; i5 < i; i5++) {
                    i2 += split[i5].length() + 1;
                }
                if (stringBuffer2.length() >= i2 + split[i].length()) {
                    stringBuffer2.delete(i2, i2 + split[i].length() + 1);
                }
            }
            stringBuffer2.insert(0, stringBuffer.toString());
            String stringBuffer3 = stringBuffer2.toString();
            this.circleSearchKeys = stringBuffer3;
            QDConfig.getInstance().SetSetting("settingSearchCircleKeys" + j, stringBuffer3);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(139312);
    }

    /**
     * Empties only the cache, keeping the saved setting, so the next loadCircleKeys call rereads
     * settings for the id it is given.
     */
    public void resetCircleKeys() {
        this.circleSearchKeys = "";
    }

    /**
     * Clears the field and saved setting for types 1 to 3, and the general history for 4. Any
     * other code does nothing, unlike addKey, which treats unknown codes as general.
     */
    public void clearKeys(int i) {
        AppMethodBeat.i(139316);
        if (i == 1) {
            this.searchKeys = "";
            QDConfig.getInstance().SetSetting("SettingSearchKeys", this.searchKeys);
        } else if (i == 2) {
            this.comicSearchKeys = "";
            QDConfig.getInstance().SetSetting("settingSearchComicKeys", this.comicSearchKeys);
        } else if (i == 3) {
            this.audioSearchKeys = "";
            QDConfig.getInstance().SetSetting("settingSearchAudioKeys", this.audioSearchKeys);
        } else if (i == 4) {
            this.searchKeys = "";
            QDConfig.getInstance().SetSetting("SettingSearchKeys", this.searchKeys);
        }
        AppMethodBeat.o(139316);
    }

    /**
     * Clears the cache whichever id it held, but empties the saved history of id j only.
     */
    public void clearCircleKeys(long j) {
        AppMethodBeat.i(139317);
        this.circleSearchKeys = "";
        QDConfig.getInstance().SetSetting("settingSearchCircleKeys" + j, "");
        AppMethodBeat.o(139317);
    }

    /**
     * Returns terms newest first; an empty history yields a one-element array holding an empty
     * string. On an exception it logs and returns null.
     */
    public String[] getSearchKeys(int i) {
        String[] strArr;
        AppMethodBeat.i(139313);
        String keysByType = getKeysByType(i);
        try {
            strArr = keysByType.split("\\|");
        } catch (Exception e) {
            Logger.exception(e);
            strArr = null;
        }
        AppMethodBeat.o(139313);
        return strArr;
    }

    /**
     * The result belongs to whichever id loadCircleKeys has cached, unless the cache was reset.
     */
    public String[] getCircleKeys(long j) {
        String[] strArr;
        AppMethodBeat.i(139314);
        String loadCircleKeys = loadCircleKeys(j);
        try {
            strArr = loadCircleKeys.split("\\|");
        } catch (Exception e) {
            Logger.exception(e);
            strArr = null;
        }
        AppMethodBeat.o(139314);
        return strArr;
    }
}
