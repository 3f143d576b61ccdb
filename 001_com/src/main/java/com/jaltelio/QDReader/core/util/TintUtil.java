package com.jaltelio.QDReader.core.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Colours the reader menu in its theme colour: an image view's icon, a text view's text, and any
 * other view's background.
 */
public class TintUtil {

    public static void setTint(View view, int color) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            Drawable background = view.getBackground();
            if (background == null) {
                view.setBackgroundColor(color);
            } else {
                Drawable tinted = DrawableCompat.wrap(background.mutate());
                DrawableCompat.setTint(tinted, color);
                view.setBackground(tinted);
            }
        }
    }

    /** Tints every view under root (root included) whose tag equals the given tag. */
    public static void setTintByTag(View root, String tag, int color) {
        if (root == null) {
            return;
        }
        if (tag != null && tag.equals(root.getTag())) {
            setTint(root, color);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTintByTag(group.getChildAt(i), tag, color);
            }
        }
    }
}
