package com.jaltelio.QDReader.widget.toggbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.resources.ColorResources;

/**
 * The on/off switch of the older reader, last-page and bookshelf layouts. A tap flips the state and
 * tells the listener. setToggleOn and setToggleOff only set the state, without telling, so a
 * listener can put the switch back after a refused change. Each state shows one solid rounded shape
 * in the colours of the app's switch track (red on, grey off).
 */
public class ToggleButton extends View {

    private boolean toggleOn;

    private OnToggleChangeListener listener;

    private final GradientDrawable onShape;

    private final GradientDrawable offShape;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        onShape = shape(ContextCompat.getColor(context, ColorResources.primary_red_500), density);
        offShape = shape(ContextCompat.getColor(context, ColorResources.surface_gray_300), density);
        setClickable(true);
        setBackground(offShape);
    }

    private static GradientDrawable shape(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(14 * density);
        drawable.setSize((int) (48 * density), (int) (28 * density));
        return drawable;
    }

    @Override
    public boolean performClick() {
        toggleOn = !toggleOn;
        setBackground(toggleOn ? onShape : offShape);
        if (listener != null) {
            listener.onCheckedChanged(toggleOn);
        }
        return super.performClick();
    }

    public void setToggleOn() {
        toggleOn = true;
        setBackground(onShape);
    }

    public void setToggleOff() {
        toggleOn = false;
        setBackground(offShape);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChangeListener listener) {
        this.listener = listener;
    }
}
