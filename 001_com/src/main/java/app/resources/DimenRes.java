package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's dimen resources under the names that the UI kit reads them by; each value is the
 * one that R holds for the same name.
 */
public final class DimenRes {
    public static final int length_12 = R.dimen.length_12;
    public static final int length_14 = R.dimen.length_14;
    public static final int length_16 = R.dimen.length_16;
    public static final int length_2 = R.dimen.length_2;
    public static final int length_20 = R.dimen.length_20;
    public static final int length_24 = R.dimen.length_24;
    public static final int length_28 = R.dimen.length_28;
    public static final int length_3 = R.dimen.length_3;
    public static final int length_4 = R.dimen.length_4;
    public static final int length_40 = R.dimen.length_40;
    public static final int length_6 = R.dimen.length_6;
    public static final int qd_fontsize_15 = R.dimen.qd_fontsize_15;
    public static final int qd_fontsize_16 = R.dimen.qd_fontsize_16;
}
