/*
 * Popup header row with an icon, a title, an optional subtitle, a button and a divider that all
 * share one colour. createView inflates the layout, caches its child views and, unless
 * setIconColor ran first, picks that colour from the theme; bindView then fills the cached views.
 * The icon comes from a drawable if one is held, else from a URL through the image loader, and
 * otherwise it is hidden.
 */
package com.qd.ui.component.widget.popupwindow;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.ui.base.resources.LayoutResources;
import app.resources.ResourceHub;
import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import com.qd.ui.component.widget.QDUIButton;
import com.ixlefen.component.imageloader.YWImageLoader;

public class TwoPartTitleItem extends PopupItem {

    private CharSequence primaryText;
    private CharSequence secondaryText;
    private CharSequence buttonText;
    private Drawable icon;
    private String iconUrl;
    private int color;
    /**
     * Marks a caller-chosen colour so that createView does not replace it with the theme default.
     */
    private boolean colorSet = false;

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private QDUIButton button;
    private View divider;

    TwoPartTitleItem(CharSequence primaryText, CharSequence secondaryText) {
        super();
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    protected View createView(@NonNull ViewGroup parent, int theme) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.qd_ui_popup_item_two_part_title, parent, false);
        iconView = view.findViewById(ViewIds.iv_cover);
        titleView = view.findViewById(ViewIds.tv_title);
        subtitleView = view.findViewById(ViewIds.tv_subtitle);
        button = view.findViewById(ViewIds.qdBtn);
        divider = view.findViewById(ViewIds.vDivider);

        // Theme 1 gives white and any other theme the gray surface colour; a setIconColor call
        // made after createView still reaches the views at the next bindView.
        if (!colorSet) {
            if (theme == 1) {
                color = ContextCompat.getColor(parent.getContext(), ColorResources.bw_white);
            } else {
                color = ResourceHub.getColorValue(ColorResources.surface_gray_900);
            }
        }
        return view;
    }

    @Override
    protected void bindView() {

        button.setText(buttonText.toString());

        titleView.setText(primaryText);
        titleView.setTextColor(color);

        // The one colour from setIconColor or the theme also drives the subtitle, the button text,
        // the divider fill and, further down, the button border.
        subtitleView.setTextColor(color);
        button.setNormalTextColor(color);
        divider.setBackgroundColor(color);

        // An empty or null subtitle hides its view so the title stands alone; the text is still
        // set so that earlier content is cleared.
        if (TextUtils.isEmpty(secondaryText)) {
            subtitleView.setVisibility(View.GONE);
            subtitleView.setText(secondaryText);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(secondaryText);
        }

        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            YWImageLoader.loadImage(iconView, iconUrl,
                    DrawableResources.defaultcover,
                    DrawableResources.defaultcover);
        } else {
            // Clears any Glide request tied to this view, so an image from an earlier URL cannot
            // appear in the hidden icon later.
            Glide.with(iconView.getContext()).clear(iconView);
            iconView.setVisibility(View.GONE);
        }

        // The border is only set when the button has a round drawable, with a width of 1 in the
        // shared colour.
        if (button.getRoundButtonDrawable() != null) {
            button.getRoundButtonDrawable().setBorder(1, ColorStateList.valueOf(color));
        }

    }

    public void setButtonText(CharSequence text) {
        this.buttonText = text;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconColor(@ColorInt int color) {
        this.color = color;
        this.colorSet = true;
    }
}
