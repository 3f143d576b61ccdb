/*
 * Holds the inflated left half of a title row: an icon, title, description and countdown group,
 * plus a label row made on demand. The owning title view adds getView() to its layout and calls
 * setTitleStyle whenever it rebuilds. That call shows the title and hides the description, icon
 * and countdown, so content from setDesc or setIcon must come after it or be set again. Each
 * setter shows its view when given text or a drawable, and hides it on empty text or null.
 */
package com.qd.ui.component.widget.title;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.ViewIds;

class TitleLeftPart {
    private final View rootView;

    private TextView title;
    private TextView desc;
    private ImageView icon;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private ViewGroup countdownLayout;
    // Made on the first setLabels, right after the title.
    private LinearLayout labelsLayout;

    TitleLeftPart(@NonNull ViewGroup parent) {
        AppMethodBeat.i(111855);
        // Inflated with attachToRoot false, so the owner decides where the view goes and with
        // which LayoutParams.
        rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.qd_ui_title_simple_left_part, parent, false);
        icon = rootView.findViewById(ViewIds.imgIcon);
        title = rootView.findViewById(ViewIds.tvTitle);
        desc = rootView.findViewById(ViewIds.tvDesc);
        countdownLayout = rootView.findViewById(ViewIds.layoutCountdown);
        hourView = rootView.findViewById(ViewIds.tvCountHour);
        minuteView = rootView.findViewById(ViewIds.tvCountMinute);
        secondView = rootView.findViewById(ViewIds.tvCountSecond);

        // The countdown digits get the shared text style, except when isInEditMode is true, as in
        // a layout preview.
        if (!rootView.isInEditMode()) {
            ResourceHub.applyTextStyle(hourView);
            ResourceHub.applyTextStyle(minuteView);
            ResourceHub.applyTextStyle(secondView);
        }
        AppMethodBeat.o(111855);
    }

    @NonNull
    public View getView() {
        return rootView;
    }

    /**
     * Each call first resets visibility. This drops any description, icon or countdown shown
     * earlier, and shows the title even if setTitle hid it for being empty.
     */
    public void setTitleStyle(int style) {
        AppMethodBeat.i(111910);
        title.setVisibility(View.VISIBLE);
        desc.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
        switch (style) {

            // Style 0 is a bold 20dp title; in edit mode the default typeface is made bold instead
            // of the ResourceHub one.
            case 0:
                if (!rootView.isInEditMode()) {
                    title.setTypeface(ResourceHub.getRegularTypeface(), Typeface.BOLD);
                } else {
                    title.setTypeface(null, Typeface.BOLD);
                }
                title.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_900));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;

            case 1:
                title.setTypeface(ResourceHub.getRegularTypeface(), Typeface.NORMAL);
                title.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_900));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            // Style 3 keeps the current typeface family at normal weight and uses a smaller 12dp
            // grey title.
            case 3:
                title.setTypeface(Typeface.create(title.getTypeface(), Typeface.NORMAL));
                title.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_500));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            case 2:
                title.setTypeface(ResourceHub.getRegularTypeface(), Typeface.NORMAL);
                title.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_900));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case 4:
                title.setTypeface(ResourceHub.getRegularTypeface(), Typeface.NORMAL);
                title.setTextColor(ResourceHub.getColorValue(ColorResources.surface_gray_900));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            // Other styles leave the title's typeface, color and size as they were.
            default:
                break;
        }
        AppMethodBeat.o(111910);
    }

    void setDesc(CharSequence text) {
        AppMethodBeat.i(111889);
        // Empty or null text hides the description and leaves its old text in place.
        if (TextUtils.isEmpty(text)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(text);
        }
        AppMethodBeat.o(111889);
    }

    void setIcon(Drawable drawable) {
        AppMethodBeat.i(111880);
        if (drawable == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(drawable);
        }
        AppMethodBeat.o(111880);
    }

    void setIconTint(int tintColor) {
        AppMethodBeat.i(111881);
        icon.setColorFilter(tintColor);
        AppMethodBeat.o(111881);
    }

    public void setTitleSize(int unit, float value) {
        AppMethodBeat.i(111913);
        title.setTextSize(unit, value);
        AppMethodBeat.o(111913);
    }

    /**
     * Shows the labels as small outlined tags after the title, in the order given; empty ones are
     * skipped, and none hides the row.
     */
    void setLabels(String... labels) {
        // The row is created once and inserted into the title's parent directly after the title,
        // so later calls reuse it at that position.
        if (labelsLayout == null) {
            labelsLayout = new LinearLayout(rootView.getContext());
            labelsLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup parent = (ViewGroup) title.getParent();
            parent.addView(labelsLayout, parent.indexOfChild(title) + 1);
        }
        // Old tags are removed first, so each call replaces the whole set instead of adding to it.
        labelsLayout.removeAllViews();
        float density = rootView.getResources().getDisplayMetrics().density;
        int color = ResourceHub.getColorValue(ColorResources.surface_gray_500);
        if (labels != null) {
            for (String label : labels) {
                if (TextUtils.isEmpty(label)) {
                    continue;
                }
                TextView tag = new TextView(rootView.getContext());
                tag.setText(label);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tag.setTextColor(color);
                // At density 3, each tag gets 12px side padding, a 6px corner radius and a 12px
                // gap before it.
                tag.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                GradientDrawable outline = new GradientDrawable();
                outline.setCornerRadius(2 * density);
                // The stroke is at least 1px: at density 0.75 the cast gives 0, which is raised to
                // 1; at density 2.75 it is 2.
                outline.setStroke(Math.max(1, (int) density), color);
                tag.setBackground(outline);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) (4 * density);
                labelsLayout.addView(tag, params);
            }
        }
        // The row is hidden when labels is null, empty, or holds only empty entries.
        labelsLayout.setVisibility(labelsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    void setTitle(CharSequence text) {
        AppMethodBeat.i(111867);
        // As with setDesc, empty text hides the title and keeps its previous text.
        if (TextUtils.isEmpty(text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }
        AppMethodBeat.o(111867);
    }

    void setTitleColor(int tintColor) {
        AppMethodBeat.i(111872);
        title.setTextColor(tintColor);
        AppMethodBeat.o(111872);
    }
}
