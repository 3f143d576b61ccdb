package com.jaltelio.QDReader.res;

import com.jaltelio.QDReader.R;

/**
 * The app's resources under the names that callers read them by; each value is the one that R
 * holds for the same name.
 */
public final class StyleIds {
    public static final int CommonDialog = R.style.CommonDialog;
    public static final int QDTextAppearanceBold = R.style.QDTextAppearanceBold;
    public static final int QDTextAppearanceNormal = R.style.QDTextAppearanceNormal;
    public static final int ReadMenu_PopupWin_Anim_Style = R.style.ReadMenu_PopupWin_Anim_Style;
    public static final int TransparentDialog = R.style.TransparentDialog;
    public static final int loadingDialog = R.style.loadingDialog;
}
