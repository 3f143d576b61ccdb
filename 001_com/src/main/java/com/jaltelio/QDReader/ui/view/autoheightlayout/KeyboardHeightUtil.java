/*
 * Keeps the soft keyboard height in a static cache and persists it in the default
 * SharedPreferences under "DEF_KEYBOARDHEIGHT". Reads fall back to 300dp when nothing positive is
 * stored.
 */
package com.jaltelio.QDReader.ui.view.autoheightlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class KeyboardHeightUtil {

    private static int defaultKeyboardHeight = -1;

    /**
     * Rounds to the nearest pixel: 300dp at density 2.0 gives 600.5, which truncates to 600.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 取键盘高度
     */
    public static int getKeyboardHeight(Context activity) {
        if (defaultKeyboardHeight < 0) {
            defaultKeyboardHeight = dp2px(activity, 300f);
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        int keyboardHeight = pref.getInt("DEF_KEYBOARDHEIGHT", 0);
        // A stored height of 0, the default when the key is missing, keeps the cached value; any
        // positive stored value replaces it.
        if (keyboardHeight > 0 && defaultKeyboardHeight != keyboardHeight) {
            defaultKeyboardHeight = keyboardHeight;
        }
        return defaultKeyboardHeight;
    }

    /**
     * 保存键盘的高度 此处利用PREFERENCE保存。
     */
    public static void saveKeyboardHeight(Context activity, int keyboardHeight) {
        // Writes only when the value differs from the cache; commit writes synchronously.
        if (defaultKeyboardHeight != keyboardHeight) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("DEF_KEYBOARDHEIGHT", keyboardHeight).commit();
            defaultKeyboardHeight = keyboardHeight;
        }
    }

}
