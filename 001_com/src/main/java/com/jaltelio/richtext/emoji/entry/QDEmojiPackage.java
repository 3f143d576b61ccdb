/*
 * A plain data holder for one emoji package: its kind, id, version, thumbnail, status and the
 * emojis it contains.
 */
package com.jaltelio.richtext.emoji.entry;

import com.android.internal.util.Predicate;

import java.util.List;

public class QDEmojiPackage {

    /**
     * Values for EmojiType: 0 marks small emojis and 1 marks big ones.
     */
    public static final int TYPE_SMALL_EMOJI = 0; // 小表情
    public static final int TYPE_BIG_EMOJI = 1;  // 大表情

    public int EmojiType; // 表情包类型
    public long PackageId;
    public int PackageVersion;
    public String PackageThumbImage;
    public int Status;
    public List<QDEmoji> FaceList;

    public QDEmojiPackage() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
