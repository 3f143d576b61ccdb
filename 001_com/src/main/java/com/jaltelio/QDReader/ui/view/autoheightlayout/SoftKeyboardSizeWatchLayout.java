/*
 * Watches every global layout pass of this layout and infers the soft keyboard height from the
 * activity window's visible frame. The height is the difference between the first frame bottom
 * ever seen and the current bottom. Listeners hear about a change only when that difference
 * differs from the previous pass. The context given to the constructor must be an Activity,
 * because the window is reached through a cast.
 */
package com.jaltelio.QDReader.ui.view.autoheightlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起，并通知监听者
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {
    private Context context;
    private List<KeyboardListener> listeners;
    /**
     * -1 marks that no layout pass has been seen yet, so the first pass only records a baseline
     * and notifies no one.
     */
    private int lastKeyboardHeight = -1;
    private int keyboardHeight = -1;
    /**
     * Set once from the first visible frame and used as the keyboard-free bottom for all later
     * passes.
     */
    protected int screenHeight = 0;
    protected boolean keyboardShown;

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ((Activity) SoftKeyboardSizeWatchLayout.this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (screenHeight == 0) {
                    screenHeight = r.bottom;
                }
                // Example: screenHeight 1920 and r.bottom 1100 give 820, so listeners get
                // onKeyboardShown(820).
                keyboardHeight = screenHeight - r.bottom;
                // Passes with an unchanged height send nothing. A change to another positive
                // height, such as 820 to 900, fires onKeyboardShown again.
                if (lastKeyboardHeight != -1 && keyboardHeight != lastKeyboardHeight) {
                    if (keyboardHeight > 0) {
                        keyboardShown = true;
                        if (listeners != null) {
                            for (KeyboardListener l : listeners) {
                                l.onKeyboardShown(keyboardHeight);
                            }
                        }
                    } else {
                        keyboardShown = false;
                        if (listeners != null) {
                            for (KeyboardListener l : listeners) {
                                l.onKeyboardHidden();
                            }
                        }
                    }
                }
                lastKeyboardHeight = keyboardHeight;
            }
        });
    }

    /**
     * The list is created on first use, and adding the same listener twice makes it get each event
     * twice.
     */
    public void addKeyboardListener(KeyboardListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }
}
