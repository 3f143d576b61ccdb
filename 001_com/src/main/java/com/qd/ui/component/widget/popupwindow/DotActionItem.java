/*
 * Adds a small text badge to the action item row. createView finds the badge in the layout that
 * inflateView supplies, and bindView fills and colours it after the base item has bound its own
 * views.
 */
package com.qd.ui.component.widget.popupwindow;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.ui.base.resources.LayoutResources;
import app.resources.ViewIds;

import com.qd.ui.component.util.CommonUtils;

public class DotActionItem extends ActionItem {

    private String dotText;
    private TextView dotView;

    DotActionItem(Drawable icon, CharSequence title) {
        super(icon, title);
    }

    @Override
    protected View createView(@NonNull ViewGroup parent, int theme) {
        View view = super.createView(parent, theme);
        // Kept as a field so bindView can update the badge; the id must exist in the vertical
        // layout returned by inflateView.
        dotView = view.findViewById(ViewIds.tvDot);
        if (theme == 1) {
            dotView.setTextColor(ContextCompat.getColor(parent.getContext(), ColorResources.bw_white));
        }
        return view;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (dotView != null) {
            dotView.setText(CommonUtils.emptyToBlank(dotText));

            // The title colour is applied first and the tint second, so with tinting on and a
            // non-zero tint the badge ends up in the tint colour; zero means unset.
            if (titleColor != 0) {
                dotView.setTextColor(titleColor);
            }

            if (tintEnabled && tintColor != 0) {
                dotView.setTextColor(tintColor);
            }
        }
    }

    @Override
    protected View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.qd_ui_popup_item_action_vertical, parent, false);
    }
}
