/*
 * A plain data holder for one emoji: its image and preview addresses, pixel size, text, id,
 * display position and local resource id.
 */
package com.jaltelio.richtext.emoji.entry;

import com.android.internal.util.Predicate;

public class QDEmoji {

    /**
     * These are negative values, kept apart from ordinary positions: -1 for delete and -2 for
     * empty.
     */
    public static final int DELETE_POS = -1;
    public static final int EMPTY_POS = -2;

    public int Width; // 图片宽
    public int Height; // 图片高
    public String Image; // Emoji图片地址
    public String Text; // Emoji文字
    public long FaceId; // Id
    public int position; /** 显示的位置 */
    public int resId;
    public String Thumb;//预览图

    public QDEmoji() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
