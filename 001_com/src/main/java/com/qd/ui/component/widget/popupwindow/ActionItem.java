package com.qd.ui.component.widget.popupwindow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.ViewIds;

/**
 * QDUI弹出菜单中带图标和文字的 Item 的基类。
 * <p>
 * 默认提供了{@link CheckableItem} 实现。
 */
public abstract class ActionItem extends PopupItem {

    /**
     * 默认 Item。没有图标时隐藏图标位置。
     */
    public static int DEFAULT_TYPE = 0;
    /**
     * 特殊 Item。没有图标时保留图标位置。
     */
    public static int TYPE_SPECIAL = 1;

    protected ImageView icon;
    protected ImageView newTag;
    protected TextView title;

    /**
     * This is read only in createView, so disableAutoColor has no effect once the view exists.
     */
    protected boolean autoColor = true;
    protected boolean tintEnabled;
    // 图标
    protected Drawable iconDrawable;
    // 图标的 ColorFilter
    protected int iconColor;
    // 文字说明
    protected CharSequence text;
    // 文字颜色，为 0 时不设置
    protected int titleColor;
    // 是否显示 new 标记
    protected boolean showNewTag;
    // 启用 tint 时使用的图标
    protected Drawable altIcon;
    protected int tintColor;

    private int type = DEFAULT_TYPE;

    ActionItem(Drawable drawable, CharSequence text) {
        this.iconDrawable = drawable;
        this.text = text;
    }

    @Override
    protected View createView(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(parent);
        icon = (ImageView) view.findViewById(ViewIds.iv_icon);
        title = (TextView) view.findViewById(ViewIds.tv_title);
        newTag = (ImageView) view.findViewById(ViewIds.iv_new);
        // 根据 viewType 自动选择图标配色
        if (autoColor) {
            // viewType 1 gives a white icon and title. With autoColor on, this overwrites any
            // iconColor set earlier.
            if (viewType == 1) {
                // viewType 为 1 时图标为白色
                iconColor = ContextCompat.getColor(parent.getContext(), ColorResources.bw_white);
            } else {
                // 其他情况为深色
                iconColor = ContextCompat.getColor(parent.getContext(), ColorResources.surface_gray_900);
            }
        }

        if (viewType == 1) {
            title.setTextColor(ContextCompat.getColor(parent.getContext(), ColorResources.bw_white));
        }
        return view;
    }

    @Override
    protected void bindView() {

        if (iconDrawable != null) {
            icon.setVisibility(View.VISIBLE);
            // Tinting applies only when an alt icon exists. It uses tintColor and ignores
            // iconColor.
            if(tintEnabled == true && altIcon != null) {
                icon.setColorFilter(tintColor);
                icon.setImageDrawable(altIcon);
            } else {
                icon.setImageDrawable(iconDrawable);
                // An iconColor of 0 means no colour filter is applied here.
                if (iconColor != 0) {
                    icon.setColorFilter(iconColor);
                }
            }

        } else {
            icon.setVisibility(type == TYPE_SPECIAL ? View.INVISIBLE : View.GONE);
        }

        // With a titleColor of 0 the text keeps the colour from createView, which is white for
        // viewType 1.
        if (titleColor != 0) {
            title.setTextColor(titleColor);
        }

        // Tint runs after titleColor, so a non-zero tintColor wins while tint is enabled.
        if(tintEnabled && tintColor != 0) {
            title.setTextColor(tintColor);
        }

        title.setText(text);
        newTag.setVisibility(showNewTag ? View.VISIBLE : View.GONE);
    }

    /**
     * 需在 View 创建之前调用。
     * <p>
     * 强制关闭根据 viewType 自动选择图标配色。
     *
     * @return this
     */
    public ActionItem disableAutoColor() {
        this.autoColor = false;
        return this;
    }

    /**
     * 启用 tint：有 altIcon 时改用它，图标和文字使用 tintColor
     *
     * @return this
     */
    public ActionItem enableTint() {
        this.tintEnabled = true;
        return this;
    }

    /**
     * 设置启用 tint 时图标和文字的颜色
     *
     * @param tintColor 颜色
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    /**
     * 设置启用 tint 时使用的图标
     *
     * @param icon 图标
     */
    public void setAltIcon(Drawable icon) {
        this.altIcon = icon;
    }

    /**
     * 允许更换 Icon
     *
     * @param icon 图标
     */
    public void setIcon(Drawable icon) {
        this.iconDrawable = icon;
    }

    /**
     * 是否显示 new 标记
     *
     * @param isShow 是否显示
     */
    public void setShowNewTag(boolean isShow) {
        this.showNewTag = isShow;
    }

    /**
     * 设置 item type
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置文字的颜色
     *
     * @param color 颜色
     * @return this
     */
    public ActionItem setTitleColor(@ColorInt int color) {
        this.titleColor = color;
        return this;
    }

    /**
     * 更新文字
     *
     * @param text 文字
     */
    public void setText(CharSequence text) {
        // Like the other setters, this only stores the value. The views change on the next
        // bindView.
        this.text = text;
    }

    protected abstract View inflateView(ViewGroup parent);
}
