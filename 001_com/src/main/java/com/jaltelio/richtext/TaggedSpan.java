package com.jaltelio.richtext;

import com.jaltelio.QDReader.R;

/**
 * The dimen resources that the rich-text spans read their paddings and sizes from; each value is
 * the one that R holds for the same name.
 */
public final class TaggedSpan {
    public static final int length_0 = R.dimen.length_0;
    public static final int length_2 = R.dimen.length_2;
    public static final int length_4 = R.dimen.length_4;
    public static final int length_12 = R.dimen.length_12;
    public static final int length_16 = R.dimen.length_16;
    public static final int length_84 = R.dimen.length_84;
}
