/*
 * Keeps up to 20 recent search keys as one "|"-separated string, newest first, cached in memory
 * and stored under SettingSearchKeys in QDConfig. The constructor loads the string once. addKey
 * prepends a key and drops the oldest, getKeys splits the string, and clearKeys empties both
 * copies.
 */
package com.jaltelio.QDReader.components.setting;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

public class SearchKeyHistory {
    private static SearchKeyHistory instance;
    private String keys;

    public static SearchKeyHistory getInstance() {
        if(instance == null) {
            instance = new SearchKeyHistory();
        }

        return instance;
    }

    private SearchKeyHistory() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        loadKeys();
    }

    private void loadKeys() {
        keys = QDConfig.getInstance().GetSetting("SettingSearchKeys", "");
    }

    public void addKey(String key) {
        if(!TextUtils.isEmpty(key)) {
            try {
                // The check is a substring match on the whole joined string. So "ab" is not added
                // while "abc|" is stored, and a key already present is not moved to the front.
                if (!keys.contains(key)) {
                    String[] temp = keys.split("\\|");
                    StringBuffer newKeys = new StringBuffer(keys);
                    // The trimmed key is stored, although the contains check above used the
                    // untrimmed one.
                    StringBuffer newInsertKey = new StringBuffer(key.trim()).append("|");
                    // Each entry ends with "|", so dropping the last one removes its length plus
                    // one. For "c|b|a|", removing "a" deletes from index 4 to 6, leaving "c|b|".
                    // With 20 entries this keeps the count at 20 after the insert.
                    if (temp.length >= 20) {
                        newKeys.delete(newKeys.length() - temp[temp.length - 1].length() - 1, newKeys.length());
                    }
                    newKeys = newKeys.insert(0, newInsertKey.toString());
                    keys = newKeys.toString();

                    QDConfig.getInstance().SetSetting("SettingSearchKeys", keys);
                }
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    /**
     * String.split drops trailing empty strings, so "c|b|" gives two keys. An empty string, after
     * clearKeys or with nothing stored, gives a one-element array holding "".
     */
    public String[] getKeys() {
        String[] result = null;

        try {
            result = keys.split("\\|");
        } catch (Exception e) {
            QDLog.exception(e);
        }

        return result;
    }

    public void clearKeys() {
        keys = "";

        QDConfig.getInstance().SetSetting("SettingSearchKeys", keys);
    }
}
