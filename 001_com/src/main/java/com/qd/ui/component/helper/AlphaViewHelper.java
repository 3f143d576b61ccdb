package com.qd.ui.component.helper;

import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Gives a view press and disable feedback by changing its alpha: a pressed view is drawn at
 * {@link #PRESSED_ALPHA}, a disabled one at {@link #DISABLED_ALPHA}, and either effect can be
 * turned off. The view is held weakly and is the one the changes apply to; the view passed to a
 * call is the one whose state changed.
 */
public class AlphaViewHelper {
    public static final float NORMAL_ALPHA = 1f;
    public static final float PRESSED_ALPHA = 0.5f;
    public static final float DISABLED_ALPHA = 0.5f;

    private final WeakReference<View> target;
    private boolean changeAlphaWhenPress = true;
    private boolean changeAlphaWhenDisable = true;

    public AlphaViewHelper(@NonNull View target) {
        this.target = new WeakReference<>(target);
    }

    public void onPressedChanged(View current, boolean pressed) {
        View view = target.get();
        if (view == null) {
            return;
        }
        if (current.isEnabled()) {
            view.setAlpha(changeAlphaWhenPress && pressed ? PRESSED_ALPHA : NORMAL_ALPHA);
        } else if (changeAlphaWhenDisable) {
            view.setAlpha(DISABLED_ALPHA);
        }
    }

    public void onEnabledChanged(View current, boolean enabled) {
        View view = target.get();
        if (view == null) {
            return;
        }
        float alpha = changeAlphaWhenDisable ? DISABLED_ALPHA : NORMAL_ALPHA;
        if (current != view && view.isEnabled() != enabled) {
            view.setEnabled(enabled);
        }
        view.setAlpha(enabled ? NORMAL_ALPHA : alpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        this.changeAlphaWhenDisable = changeAlphaWhenDisable;
        View view = target.get();
        if (view != null) {
            onEnabledChanged(view, view.isEnabled());
        }
    }
}
