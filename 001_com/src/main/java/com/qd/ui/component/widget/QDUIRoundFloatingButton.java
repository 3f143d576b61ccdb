/*
 * Builds a circular floating button from styled attributes: the constructor reads colors, border,
 * icon and elevation, wraps a self-rounding RoundDrawable in a ShadowDrawable set as the
 * background, then adds a centered image view when an icon is given. onMeasure keeps the shadow's
 * corner radius at half the smaller spec side and, when elevation is positive, grows the size by
 * the shadow padding and forces exact modes. The color setters reach the RoundDrawable through
 * that background, and setEnabled switches the icon between its normal and disabled tint.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.DrawableUtils;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.widget.shadow.ShadowDrawable;

/**
 * 圆形悬浮按钮，支持图标、边框、渐变背景和阴影。
 */
public class QDUIRoundFloatingButton extends FrameLayout {

    /**
     * Target icon size in pixels; 0, the default, keeps WRAP_CONTENT for that dimension in
     * addImageView.
     */
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Normal icon tint, defaulting to the background_bw_white color; setEnabled puts it back when
     * the view is re-enabled.
     */
    private int drawableTintColor;
    /**
     * Color.TRANSPARENT, the default, means no disabled tint is set, so setEnabled keeps the
     * normal look when disabled.
     */
    private int disabledTintColor;

    private Drawable drawable;

    private int borderWidth;
    private ColorStateList borderColor;

    private ColorStateList backgroundColor;       //非渐变的背景色
    private @ColorInt int gradientStartColor;     //渐变的开始颜色
    private @ColorInt int gradientEndColor;       //渐变的结束颜色
    private int[] gradientColors;                 //渐变的颜色组

    /**
     * Raw attribute value handed to DrawableUtils.applyGradient; the default is the LEFT_RIGHT
     * ordinal plus one, the same fallback initAttributes uses.
     */
    private int gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT.ordinal() + 1;

    private AppCompatImageView imageView;

    /**
     * Created in initAttributes; onMeasure reads its padding and sets its corner radius, so it
     * must exist before the first measure.
     */
    ShadowDrawable shadowDrawable;
    /**
     * Package-private and not assigned in this class, so at construction it is 0 and both
     * elevation values passed to ShadowDrawable are equal.
     */
    float extraElevation;
    float elevation;
    /**
     * When true the icon is shown untinted, both at first and when re-enabled.
     */
    private boolean drawableNotSupportTint;

    public QDUIRoundFloatingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * initAttributes must run first: it loads the drawable that addImageView checks and installs
     * the background.
     */
    public QDUIRoundFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        addImageView();

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.QDUIRoundFloatingButton, defStyleAttr, 0);
        backgroundColor = ta.getColorStateList(StyleableRes.QDUIRoundFloatingButton_qd_backgroundColor);
        borderColor = ta.getColorStateList(StyleableRes.QDUIRoundFloatingButton_qd_borderColor);
        borderWidth = ta.getDimensionPixelSize(StyleableRes.QDUIRoundFloatingButton_qd_borderWidth, 0);

        // -1 marks an absent qd_drawable attribute; drawable then stays null and no image view is
        // added.
        int drawableId = ta.getResourceId(StyleableRes.QDUIRoundFloatingButton_qd_drawable, -1);
        if (drawableId != -1) {
            drawable = AppCompatResources.getDrawable(getContext(), drawableId);
        }

        drawableTintColor = ta.getColor(StyleableRes.QDUIRoundFloatingButton_qd_drawable_tint, ResourceHub.getColorValue(ColorResources.background_bw_white));
        drawableWidth = ta.getDimensionPixelSize(StyleableRes.QDUIRoundFloatingButton_qd_drawable_width, 0);
        drawableHeight = ta.getDimensionPixelSize(StyleableRes.QDUIRoundFloatingButton_qd_drawable_height, 0);

        gradientStartColor = ta.getColor(StyleableRes.QDUIRoundFloatingButton_qd_gradientStartColor, Color.TRANSPARENT);
        gradientEndColor = ta.getColor(StyleableRes.QDUIRoundFloatingButton_qd_gradientEndColor, Color.TRANSPARENT);
        gradientOrientation = ta.getInt(StyleableRes.QDUIRoundFloatingButton_qd_gradientOrientation, GradientDrawable.Orientation.LEFT_RIGHT.ordinal() + 1);

        // A positive value makes onMeasure enlarge the view by the shadow padding; 0 leaves
        // measuring unchanged.
        elevation = ta.getDimension(StyleableRes.QDUIRoundFloatingButton_qd_elevtion, 0);

        drawableNotSupportTint = ta.getBoolean(StyleableRes.QDUIRoundFloatingButton_qd_drawable_not_support_tint, false);

        disabledTintColor = ta.getColor(StyleableRes.QDUIRoundFloatingButton_qd_drawable_disable_color, Color.TRANSPARENT);
        ta.recycle();

        RoundDrawable rectDrawablePure = new RoundDrawable();

        DrawableUtils.applyGradient(rectDrawablePure, gradientStartColor, gradientEndColor, backgroundColor, gradientOrientation);
        rectDrawablePure.setBorder(borderWidth, borderColor);
        rectDrawablePure.setAutoRadius(true);
        // The view is not laid out yet, so getWidth and getHeight are 0 and the corner radius
        // starts at 0 until onMeasure sets it. The shadow color is the gradient start color when
        // set, else the background list's default color, else surface_gray_900.
        shadowDrawable = new ShadowDrawable(getContext(), rectDrawablePure, Math.min(getWidth(), getHeight()) / 2, elevation, elevation + extraElevation, gradientStartColor != Color.TRANSPARENT ? gradientStartColor :
                (backgroundColor != null ? backgroundColor.getDefaultColor() : ContextCompat.getColor(getContext(), ColorResources.surface_gray_900)));
        // The shadow starts hidden; this class never turns it on.
        shadowDrawable.setShadowVisible(false);
        // Installs the shadow drawable as background while keeping the padding already on the
        // view.
        ViewUtils.setBackgroundKeepPadding(this, shadowDrawable);
    }

    /**
     * Without a drawable imageView stays null, and setEnabled and setDrawableTintColor then leave
     * the icon alone.
     */
    private void addImageView() {
        if (drawable != null) {
            //初始化图标
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            imageView = new AppCompatImageView(getContext());
            imageView.setId(ViewIds.img);

            if (drawableNotSupportTint) {
                imageView.setImageDrawable(drawable);
            } else {
                DrawableTintHelper.applyTintedDrawable(getContext(), imageView, drawable, drawableTintColor);
            }

            if (drawableWidth > 0) {
                layoutParams.width = drawableWidth;
            }
            if (drawableHeight > 0) {
                layoutParams.height = drawableHeight;
            }
            layoutParams.gravity = Gravity.CENTER;
            addView(imageView, layoutParams);
        }
    }

    //获取圆形背景
    @Nullable
    public RoundDrawable getRoundDrawable() {
        // Handles a bare RoundDrawable and the ShadowDrawable from initAttributes; any other
        // background, such as one set later with setBackground, gives null and turns the color
        // setters into no-ops.
        if (getBackground() instanceof RoundDrawable) {
            return (RoundDrawable) getBackground();
        } else if (getBackground() instanceof ShadowDrawable) {
            ShadowDrawable shadowDrawable = (ShadowDrawable) getBackground();
            if (shadowDrawable != null && shadowDrawable.getRoundDrawable() != null) {
                return shadowDrawable.getRoundDrawable();
            }
        }
        return null;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float weight = 0, width = 0, height = 0;
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Weight and explicit sizes are read only under a LinearLayout parent; otherwise all stay
        // 0 and the last branch below pads both sides.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            weight = ((LinearLayout.LayoutParams) layoutParams).weight;
            width = layoutParams.width;
            height = layoutParams.height;
        }

        // Uses the spec sizes before shadow padding, e.g. a 56x48 spec gives a radius of 24.
        shadowDrawable.setCornerRadius(Math.min(measuredWidth, measuredHeight) / 2);

        //有阴影时，为阴影留出额外的测量空间
        if (elevation > 0) {
            // A weighted child with width 0 gets only extra height, one with height 0 only extra
            // width, leaving the weighted side to the parent. E.g. with vertical padding 6, a 48
            // px height becomes 60.
            if (weight > 0 && width == 0) {
                measuredHeight = measuredHeight + shadowDrawable.getVerticalPadding() * 2;
            } else if (weight > 0 && height == 0) {
                measuredWidth = measuredWidth + shadowDrawable.getHorizontalPadding() * 2;
            } else {
                measuredWidth = measuredWidth + shadowDrawable.getHorizontalPadding() * 2;
                measuredHeight = measuredHeight + shadowDrawable.getVerticalPadding() * 2;
            }

            // Both modes become EXACTLY, so the padded sizes are final even when the spec was
            // AT_MOST or UNSPECIFIED.
            measureWidthMode = MeasureSpec.EXACTLY;

            measureHeightMode = MeasureSpec.EXACTLY;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, measureWidthMode), MeasureSpec.makeMeasureSpec(measuredHeight, measureHeightMode));
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // super is not called, so the shadow background stays and only its inner round drawable is
        // recolored; mutate() keeps the change from reaching drawables that share its state.
        RoundDrawable drawable = getRoundDrawable();
        if (drawable != null) {
            drawable = (RoundDrawable) drawable.mutate();
            // The array is reused across calls; the same color in both slots gives a solid fill
            // through the gradient setter.
            if (gradientColors == null) {
                gradientColors = new int[2];
            }
            gradientColors[0] = gradientColors[1] = color;
            drawable.setColors(gradientColors);
        }
    }

    public void setBackgroundGradientColor(@ColorInt int... colors) {
        RoundDrawable drawable = getRoundDrawable();
        if (drawable != null) {
            drawable = (RoundDrawable) drawable.mutate();
            drawable.setColors(colors);
        }
    }

    /**
     * Retints the icon without changing drawableTintColor, so a later setEnabled call brings back
     * the attribute tint.
     */
    public void setDrawableTintColor(int colorStateList) {
        if (drawable != null && imageView != null) {
            DrawableTintHelper.applyTintedDrawable(getContext(), imageView, drawable, colorStateList);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // No icon was added, so only the enabled state changes.
        if (imageView == null) {
            return;
        }

        // The disabled tint applies only when disabled and a non-transparent disabled color was
        // given; every other case restores the normal look.
        if (!enabled && disabledTintColor != Color.TRANSPARENT) {
            DrawableTintHelper.applyTintedDrawable(getContext(), imageView, drawable, disabledTintColor);
        } else {
            if (drawableNotSupportTint) {
                imageView.setImageDrawable(drawable);
            } else {
                DrawableTintHelper.applyTintedDrawable(getContext(), imageView, drawable, drawableTintColor);
            }
        }
    }
}
