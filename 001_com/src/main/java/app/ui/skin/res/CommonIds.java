package app.ui.skin.res;

import com.jaltelio.QDReader.R;

/**
 * The app's id resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class CommonIds {
    public static final int bottomButtonLayout = R.id.bottomButtonLayout;
    public static final int btnOk = R.id.btnOk;
}
