/*
 * Base screen for the pay activities: onCreate picks a theme from the shared ThemeStyle.current
 * value and, on API 19 and above, makes the status bar translucent and tints it with the main pay
 * colour through SystemBarTint. The subclasses here call super.onCreate before setContentView, so
 * the theme is in place before their layouts inflate. A subclass can override
 * needFitsSystemWindows to have the content view's padding cleared.
 */
package com.ixlefen.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ixlefen.pay.util.ColorIds;
import com.ixlefen.pay.util.ColorUtil;
import com.ixlefen.pay.util.SystemBarTint;

public class YWPayBaseActivity extends Activity {
    /**
     * Created only on API 19 and above, so it stays null on older devices, which is why
     * setTranslucentStatus checks it.
     */
    protected SystemBarTint mTintUtil;

    /**
     * Reads the window attributes, sets or clears only the translucent-status bit, writes them
     * back, then turns the tint on or off to match.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        // On the call from onCreate this is still null because the tint is created afterwards, so
        // onCreate enables the tint itself.
        if (mTintUtil != null) {
            if (on) {
                mTintUtil.setStatusBarTintEnabled(true);
            } else {
                mTintUtil.setStatusBarTintEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value not listed, for example 0 or 5, falls to the default QD theme.
        int themeStyle = ThemeStyle.current;
        switch (themeStyle) {
            default:
                setTheme(ThemeRes.YWPayQDTheme);
                break;
            case 1:
                setTheme(ThemeRes.YWPayXYTheme);
                break;
            case 4:
                setTheme(ThemeRes.YWPayHXTheme);
                break;
            case 2:
                setTheme(ThemeRes.YWPayZJTheme);
                break;
            case 3:
                setTheme(ThemeRes.YWPayYBTheme);
                break;
            case 260:
                setTheme(ThemeRes.YWPayHXTheme_Night);
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);

            mTintUtil = new SystemBarTint(this);
            mTintUtil.setStatusBarTintColor(ColorUtil.getColor(this, ColorIds.ywpay_main_color));// 设置顶部状态栏颜色
            mTintUtil.setStatusBarTintEnabled(true);

            // Only when a subclass returns true is the content container's padding reset to zero
            // on all four sides.
            if (needFitsSystemWindows()) {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                View contentView = rootView.findViewById(android.R.id.content);
                contentView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Returns false here, so by default the padding is left as the layout set it.
     */
    protected boolean needFitsSystemWindows() {
        return false;
    }
}
