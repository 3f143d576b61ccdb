package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's style resources under the names that the UI kit reads them by; each value is the
 * one that R holds for the same name.
 */
public final class StyleRes {
    public static final int Button_Button1 = R.style.Button_Button1;
    public static final int HorizontalListDialog = R.style.HorizontalListDialog;
    public static final int QDUIBottomSheetDialog = R.style.QDUIBottomSheetDialog;
    public static final int QDUIImageGridView = R.style.QDUIImageGridView;
    public static final int QDUIProfileStyle = R.style.QDUIProfileStyle;
    public static final int Tag_Tag1 = R.style.Tag_Tag1;
    public static final int dialog_show_anim = R.style.dialog_show_anim;
    public static final int dot_indicator_default_style = R.style.dot_indicator_default_style;
}
