package com.ixlefen.ywlogin;

/**
 * The login module's styles under the names its dialogs read them by; each value is the one that
 * the module's R holds for the same name.
 */
public final class StyleRes2 {
    public static final int slider_dialog = R.style.slider_dialog;
}
