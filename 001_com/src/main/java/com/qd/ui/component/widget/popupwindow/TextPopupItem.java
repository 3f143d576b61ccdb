/*
 * Popup entry that shows one styled block of text. Setters store the text and styling in fields,
 * createView inflates the text view, and bindView then pushes the stored values onto it, so
 * bindView reads the text set earlier through setText.
 */
package com.qd.ui.component.widget.popupwindow;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.ui.base.resources.LayoutResources;

import com.qd.ui.component.widget.textview.MessageTextView;

public class TextPopupItem extends PopupItem {

    private CharSequence text;
    private int textColor;
    /**
     * Zero for gravity, colour, size and padding means unset, so bindView leaves the layout's own
     * value in place.
     */
    private int gravity = 0;
    /**
     * Text is capped at two lines unless setMaxLines changes it; unlike the other fields, this one
     * is applied on every bind.
     */
    private int maxLines = 2;
    private Typeface typeface;
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
    private float textSize;
    private int paddingVertical;
    private MessageTextView titleView;

    public TextPopupItem() {
        super();
    }

    @Override
    protected View createView(@NonNull ViewGroup parent, int theme) {
        titleView = (MessageTextView) LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.qd_ui_popup_item_text, parent, false);
        // Theme 1 makes the default text colour white; a colour from setTextColor still overrides
        // it in bindView.
        if (theme == 1) {
            titleView.setTextColor(ContextCompat.getColor(parent.getContext(), ColorResources.bw_white));
        }
        return titleView;
    }

    @Override
    protected void bindView() {

        titleView.setText(text.toString());
        titleView.setMaxLines(maxLines);

        if (textColor != 0) {
            titleView.setTextColor(textColor);
        }

        if (textSize != 0) {
            // The size is read in textSizeUnit, which is dip unless changed.
            titleView.setTextSize(textSizeUnit, textSize);
        }

        if (gravity != 0) {
            titleView.setGravity(gravity);
        }

        if (typeface != null) {
            titleView.setTypeface(typeface);
        }

        if (paddingVertical != 0) {
            // Only top and bottom padding take the value; left and right are reset to zero.
            titleView.setPadding(0, paddingVertical, 0, paddingVertical);
        }


    }

    public void setPaddingVertical(int padding) {
        this.paddingVertical = padding;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
