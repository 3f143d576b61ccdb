/*
 * Adjusts an Activity window's status bar area by converting dp to pixels, reading the platform
 * status bar height, switching fullscreen flags and letting content draw beneath a see-through
 * status bar. setImmersiveStatusBar takes a separate path for each API level: Lollipop and later
 * use a transparent system bar background, KitKat alone removes a previously inserted placeholder
 * view, and below KitKat it only clears fitsSystemWindows.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class StatusBarUtils {
    public static float dpToPx(int i, Resources resources) {
        AppMethodBeat.i(58322);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the pixel value is truncated to an int before
        // returning, so 3 dp at density 1.5 gives 4.0.
        float applyDimension = (float) ((int) TypedValue.applyDimension(1, (float) i, resources.getDisplayMetrics()));
        AppMethodBeat.o(58322);
        return applyDimension;
    }

    public static int getStatusBarHeight(Context context) {
        AppMethodBeat.i(58339);
        Resources resources = context.getResources();
        // Reads the platform's own status_bar_height dimension; if it were absent, the identifier
        // would be 0 and getDimensionPixelSize would throw.
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        AppMethodBeat.o(58339);
        return dimensionPixelSize;
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        AppMethodBeat.i(58326);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setFullScreenFlag(activity, translucent);
            // Turning translucency on sets only the fullscreen flags here; turning it off also
            // clears FLAG_TRANSLUCENT_STATUS.
            if (!translucent) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            if (translucent) {
                // LAYOUT_NO_LIMITS is added only when enabling; the disabling path does not clear
                // it.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            setFullScreenFlag(activity, translucent);
        }
        AppMethodBeat.o(58326);
    }

    public static void setFullScreenFlag(Activity activity, boolean fullScreen) {
        AppMethodBeat.i(58331);
        if (fullScreen) {
            // Each branch clears the opposite flag first, so this method never leaves FULLSCREEN
            // and FORCE_NOT_FULLSCREEN both set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        AppMethodBeat.o(58331);
    }

    public static void setImmersiveStatusBar(Activity activity, int i) {
        AppMethodBeat.i(58335);
        Window window = activity.getWindow();
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(16908290);
        View childAt = viewGroup.getChildAt(0);
        if (childAt != null) {
            // Lets the root content view extend under the status bar instead of being padded below
            // it.
            ViewCompat.setFitsSystemWindows(childAt, false);
        }
        ViewGroup viewGroup2 = (ViewGroup) activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight(activity);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // FLAG_TRANSLUCENT_STATUS, added just above, is cleared again so the colour set
                // next takes effect; 0 makes the bar fully transparent.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0);
                window.getDecorView().setSystemUiVisibility(1408);
                if (childAt != null) {
                    // Re-dispatches window insets to the content child after its fitsSystemWindows
                    // change.
                    ViewCompat.requestApplyInsets(childAt);
                }
            } else {
                // Undo a previously inserted status bar placeholder and its top margin
                ViewGroup viewGroup3 = (ViewGroup) window.getDecorView();
                if (viewGroup3.getTag() != null && (viewGroup3.getTag() instanceof Boolean) && ((Boolean) viewGroup3.getTag()).booleanValue()) {
                    // Runs only when the decor view's tag is Boolean TRUE; the first content child
                    // is removed, so getChildAt(0) below returns the view that followed it.
                    viewGroup.removeView(viewGroup.getChildAt(0));
                    View childAt2 = viewGroup.getChildAt(0);
                    if (childAt2 != null) {
                        // Requires the remaining child to carry FrameLayout parameters.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt2.getLayoutParams();
                        if (layoutParams != null) {
                            int i3 = layoutParams.topMargin;
                            // The margin shrinks only when it covers the whole status bar height:
                            // 80 with a height of 72 becomes 8, while 50 is left unchanged.
                            if (i3 >= statusBarHeight) {
                                layoutParams.topMargin = i3 - statusBarHeight;
                                childAt2.setLayoutParams(layoutParams);
                            }
                        }
                    }
                    // Resetting the tag makes a second call skip this removal.
                    viewGroup3.setTag(Boolean.FALSE);
                }
            }
        }
        AppMethodBeat.o(58335);
    }
}
