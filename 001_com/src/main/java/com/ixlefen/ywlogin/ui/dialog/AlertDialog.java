/*
 * Dialog built on the platform AlertDialog that keeps its own gravity, width, background
 * transparency, window animation style and a view. Its setters and show() are native methods. The
 * static block runs when the class is initialized, before either constructor, and makes five
 * vmppro.init calls, one for each of the five native methods declared below.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixlefen.ywlogin.ui.R;

import shellsuperv.vmppro;

public class AlertDialog extends android.app.AlertDialog {
    static {
        vmppro.init(2839);
        vmppro.init(2838);
        vmppro.init(2837);
        vmppro.init(2836);
        vmppro.init(2835);
    }


    public AlertDialog(Context context, View view) {
        super(context);
        this.v = view;
    }

    public AlertDialog(Context context, int theme, View view) {
        super(context, theme);
        this.v = view;
    }


    /**
     * Until a setter is called, these defaults apply: bottom gravity, full parent width, an opaque
     * background and the library's show animation. Field initializers run after super() returns
     * and before the constructor body assigns v.
     */
    private int mGravity = Gravity.BOTTOM;
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean isTransparent = false;
    private View v;
    private int animationStyle = R.style.ywlogin_dialog_show_anim;

    public native void setWindowAnimations(int animationStyle);

    public native void setWidth(int width);

    public native void setDialogBackgroundTransparent(boolean isTransparent);

    @Override
    public native void show();

    public native void setGravity(int gravity);

}
