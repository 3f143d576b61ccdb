package com.qd.ui.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard and tells whether it is up. The keyboard counts as shown when
 * it covers more than a quarter of the window's root view.
 */
public class KeyboardUtil {
    private static final int DEFAULT_DELAY = 200;

    /**
     * Told each time the keyboard comes up or goes down. Returning false stops further calls.
     */
    public interface KeyboardListener {
        boolean onKeyboardChanged(boolean isShowing, int keyboardHeight);
    }

    /** Focuses the field and brings the keyboard up after the given delay in milliseconds. */
    public static void showKeyboard(final EditText editText, int delay) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        Runnable show = () -> {
            InputMethodManager imm = getInputMethodManager(editText.getContext());
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        if (delay > 0) {
            editText.postDelayed(show, delay);
        } else {
            editText.post(show);
        }
    }

    /** As {@link #showKeyboard(EditText, int)}, waiting a short while first when delay is true. */
    public static void showKeyboard(EditText editText, boolean delay) {
        showKeyboard(editText, delay ? DEFAULT_DELAY : 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText, int delay) {
        showKeyboard(editText, delay);
    }

    public static void showSoftInput(EditText editText, boolean delay) {
        showKeyboard(editText, delay);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static boolean isKeyboardShown(Activity activity) {
        return getKeyboardHeight(activity) > 0;
    }

    public static boolean isSoftInputShowing(Activity activity) {
        return isKeyboardShown(activity);
    }

    /** Lets the field bring the keyboard up when it gains focus, or not; a field turned off hides it. */
    public static void setKeyboardEnabled(EditText editText, boolean enabled) {
        if (editText == null) {
            return;
        }
        editText.setShowSoftInputOnFocus(enabled);
        if (!enabled) {
            hideKeyboard(editText);
        }
    }

    /** Watches the activity's window and tells the listener whenever the keyboard shows or hides. */
    public static void addKeyboardListener(Context context, final KeyboardListener listener) {
        if (!(context instanceof Activity) || listener == null) {
            return;
        }
        final Activity activity = (Activity) context;
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastShowing;

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(activity);
                boolean showing = height > 0;
                if (showing == lastShowing) {
                    return;
                }
                lastShowing = showing;
                if (!listener.onKeyboardChanged(showing, height)) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private static int getKeyboardHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return covered > root.getHeight() / 4 ? covered : 0;
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
