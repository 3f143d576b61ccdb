/*
 * Maps two stored reading-list settings to display labels. Each method reads a string setting from
 * QDConfig, parses it as an int and picks one of two resource strings.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReadingSettingText {

    public static String getSortTypeText(Context context) {
        AppMethodBeat.i(7672);
        String text;
        // When unset the sort setting defaults to "0". The value 0 selects one label and any other
        // number selects the other. Integer.valueOf throws NumberFormatException if the stored
        // text is not a number.
        int posSort = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSortType", "0"));
        if (posSort == 0) {
            text = context.getString(R.string.w_);
        } else {
            text = context.getString(R.string.w9);
        }
        AppMethodBeat.o(7672);
        return text;
    }

    public static String getListTypeText(Context context) {
        AppMethodBeat.i(7664);
        String text;
        // When unset the list setting defaults to "1", and only the value 1 selects the first
        // label.
        int posList = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));
        if (posList == 1) {
            text = context.getString(R.string.w2);
        } else {
            text = context.getString(R.string.w0);
        }
        AppMethodBeat.o(7664);
        return text;
    }
}
