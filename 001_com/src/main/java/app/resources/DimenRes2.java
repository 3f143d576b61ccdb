package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's dimen resources under the names that the UI kit reads them by; each value is the
 * one that R holds for the same name.
 */
public final class DimenRes2 {
    public static final int length_12 = R.dimen.length_12;
    public static final int length_16 = R.dimen.length_16;
    public static final int length_2 = R.dimen.length_2;
    public static final int length_20 = R.dimen.length_20;
    public static final int length_22 = R.dimen.length_22;
    public static final int length_24 = R.dimen.length_24;
    public static final int length_290 = R.dimen.length_290;
    public static final int length_44 = R.dimen.length_44;
    public static final int length_7 = R.dimen.length_7;
    public static final int qd_fontsize_10 = R.dimen.qd_fontsize_10;
    public static final int qd_fontsize_12 = R.dimen.qd_fontsize_12;
    public static final int qd_fontsize_16 = R.dimen.qd_fontsize_16;
    public static final int qd_fontsize_6 = R.dimen.qd_fontsize_6;
    public static final int qd_fontsize_8 = R.dimen.qd_fontsize_8;
}
