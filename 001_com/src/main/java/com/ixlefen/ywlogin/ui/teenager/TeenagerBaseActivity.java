/*
 * Base activity for the teenager screens that gives them a non-cancelable loading dialog, a
 * rounded background whose color follows the view's enabled state, and a keyboard layout setting.
 * Colors arrive as strings and fall back to color resources when parsing fails. showLoading and
 * hideLoading share one dialog field, so they are meant to be called as a pair.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixlefen.ywlogin.ui.R;
import com.ixlefen.ywlogin.ui.activity.BaseActivity;
import com.ixlefen.ywlogin.ui.utils.DPUtil;

public class TeenagerBaseActivity extends BaseActivity {
    private ProgressDialog progressDialog;


    /**
     * Creates a new dialog on every call and overwrites the field, so after two calls hideLoading
     * dismisses only the second one.
     */
    protected void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            // Any exception from dismiss is logged and swallowed, so a failed dismiss does not
            // reach the caller.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    protected StateListDrawable getSelector(String themeNormalColor, String disableColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        //设置默认背景
        GradientDrawable selectorDrawable = getSelectorDrawable(parseColorNoException(themeNormalColor, R.color.ywlogin_monitor_theme_normal_color_default));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, selectorDrawable);


        GradientDrawable disableDrawable = getSelectorDrawable(parseColorNoException(disableColor, R.color.ywlogin_monitor_theme_disable_color_default));
        // StateListDrawable uses the first entry whose states match, and the empty array matches
        // every state, so this entry must stay after the enabled one to act as the disabled
        // fallback.
        stateListDrawable.addState(new int[]{}, disableDrawable);
        return stateListDrawable;
    }

    /**
     * A string such as "#FF6600" is parsed directly; a malformed value like "orange1" throws, and
     * the color of the given resource is returned instead.
     */
    protected int parseColorNoException(String color, @ColorRes int colorRes) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(this, colorRes);
        }
    }

    private GradientDrawable getSelectorDrawable(int color) {
        GradientDrawable selectorDrawable = new GradientDrawable();
        selectorDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is 45 dp, converted to pixels by DPUtil.
        selectorDrawable.setCornerRadius(DPUtil.dip2px(45));
        selectorDrawable.setColor(color);
        return selectorDrawable;
    }

    protected void setSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


}
