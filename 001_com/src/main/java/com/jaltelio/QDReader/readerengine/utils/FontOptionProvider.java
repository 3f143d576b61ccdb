/*
 * Builds the list of reader font choices and maps saved font keys back to display names.
 * getFontOptions starts with the system-default option keyed "-1", then adds one option for each
 * font file name from FontTypeUtil that starts with "HY", ends with ".ttf" and contains "18030F".
 * Each option builds its own key and marks itself selected by comparing that key with the font
 * saved in QDReaderUserSetting. getFontDisplayName later parses a saved key of the same form back
 * into the matching string resource.
 */
package com.jaltelio.QDReader.readerengine.utils;

import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FontOptionProvider {
    public ArrayList<FontOption> getFontOptions() {
        AppMethodBeat.i(75225);
        ArrayList<FontOption> options = new ArrayList<>();
        // The default option is added unconditionally and comes first, so the list is never empty
        // even when no font files are found.
        options.add(new FontOption());

        FontTypeUtil fontUtil = FontTypeUtil.getInstance();
        String[] fonts = fontUtil.getFontFileNames();

        // A null file-name array leaves only the default option.
        if (fonts != null) {
            for (String fontName : fonts) {
                if (fontName.startsWith("HY") && fontName.endsWith(".ttf") && fontName.contains("18030F")) {
                    // Every match gets type -3, so the FontOption constructor turns its key into
                    // "-3_0", "-3_1" or "-3_2".
                    options.add(new FontOption(-3, fontName));
                }
            }
        }

        AppMethodBeat.o(75225);
        return options;
    }

    public String getFontDisplayName(String key) {
        AppMethodBeat.i(75233);

        String name;
        // Null, and any key not beginning with "-3" (such as "-1"), falls back to the
        // system-default name.
        if (key != null && key.startsWith("-3")) {
            // For "-3_1", substring(3) is "1", giving index 1. A non-numeric remainder throws
            // NumberFormatException, and an index outside 0 to 2 yields an empty name.
            int index = Integer.valueOf(key.substring(3)).intValue();
            switch (index) {
                case 0:
                    name = getStringById(StringResources.hanyi_songti);
                    break;
                case 1:
                    name = getStringById(StringResources.hanyi_kaiti);
                    break;
                case 2:
                    name = getStringById(StringResources.hanyi_qihei);
                    break;
                default:
                    name = "";
                    break;
            }
        } else {
            name = getStringById(StringResources.xitong_moren);
        }

        AppMethodBeat.o(75233);
        return name;
    }

    private String getStringById(int resId) {
        AppMethodBeat.i(75237);
        String result = ApplicationContext.getInstance().getString(resId);
        AppMethodBeat.o(75237);
        return result;
    }

    /**
     * Non-static inner class, so it needs an outer FontOptionProvider instance to reach
     * getStringById.
     */
    public class FontOption {
        public String displayName;
        public String key;
        public boolean selected;

        public FontOption() {
            AppMethodBeat.i(114867);
            this.displayName = getStringById(StringResources.xitong_moren);
            this.key = "-1";

            String current = QDReaderUserSetting.getInstance().getFont();
            // Selected when no font has been saved yet or the saved key is "-1".
            if ("".equals(current) || current.equals(this.key)) {
                this.selected = true;
            }
            AppMethodBeat.o(114867);
        }

        public FontOption(int fontType, String fileName) {
            AppMethodBeat.i(114868);
            this.key = fontType + "_";

            String current = QDReaderUserSetting.getInstance().getFont();
            // Index 0 is the fallback: any file name other than the two checked below gets the
            // Songti label and key suffix 0.
            int index = 0;

            if (fileName.equals("HYKaiT18030F.ttf")) {
                index = 1;
                this.displayName = getStringById(StringResources.hanyi_kaiti);
            } else if (fileName.equals("HYQiH18030F45.ttf")) {
                index = 2;
                this.displayName = getStringById(StringResources.hanyi_qihei);
            } else {
                this.displayName = getStringById(StringResources.hanyi_songti);
            }

            // For type -3 and "HYQiH18030F45.ttf" this builds "-3_2", the same form
            // getFontDisplayName parses.
            this.key = this.key + index;
            // Selected only when the saved font string equals this key exactly.
            this.selected = this.key.equals(current);
            AppMethodBeat.o(114868);
        }
    }
}
