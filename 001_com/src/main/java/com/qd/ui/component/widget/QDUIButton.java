/*
 * A LinearLayout button made of an optional icon view followed by a single-line text view, backed
 * by a RoundDrawable whose fill, border and corners come from styled attributes. The constructor
 * must run initAttributes before initViews, because the second reads the style, icon, text size,
 * text style and colors that the first stores. setButtonState is the central repaint path: it
 * picks the normal or gray fill, border, text color and icon tint from the stored fields and
 * toggles enabled, and several color setters store a value and then call it. onMeasure forces
 * fixed sizes for button styles 1 and 2, and a lazily created AlphaViewHelper reacts to enabled
 * and pressed changes.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.qd.ui.component.helper.AlphaViewHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;

import app.resources.ColorResources;
import app.resources.DimenRes;
import app.resources.ResourceHub;
import app.resources.StyleRes;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QDUIButton extends LinearLayout {

    /**
     * Values held in buttonState; setButtonState repaints only for these three, and any other
     * value is stored but changes nothing on screen.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_GRAY = 1;
    private static final int STATE_DISABLED = 2;

    /**
     * When true, setPressed skips the alpha helper, so presses no longer change alpha; enabled
     * changes still reach the helper through setEnabled.
     */
    private boolean changeAlphaWhenPressedDisable = false;
    private AlphaViewHelper alphaViewHelper;
    /**
     * Read only by initViews, setGrayTextColor and setNormalTextColor, which set the icon untinted
     * when this is true.
     */
    private boolean drawableNotSupportTint;


    @ColorInt
    private int normalTextColor;
    @ColorInt
    private int grayTextColor;

    /**
     * Each list stays null when its attribute is absent; applyGradient then fills with color 0,
     * and only a list's default color is ever used for the fill.
     */
    private ColorStateList normalBorderColor;
    private ColorStateList grayBorderColor;
    private ColorStateList normalBgColor;
    private ColorStateList grayBgColor;

    /**
     * Border width in pixels, shared by the normal, gray and disabled states.
     */
    private int borderWidth;
    private Drawable iconDrawable;
    /**
     * Used by the gray and disabled states when present; otherwise those states tint iconDrawable
     * with grayTextColor.
     */
    private Drawable grayIconDrawable;
    private int drawableMargin;
    private int drawableWidth;
    private int drawableHeight;
    private CharSequence text;
    private int textSize;
    private int textStyle;
    private int buttonStyle;

    private AppCompatTextView textView;
    private AppCompatImageView iconView;
    /**
     * Two-slot buffer for setBackgroundColor, created on first use and reused after that.
     */
    private int[] gradientColors;
    /**
     * Both gradient colors default to 0, and a 0 in either one makes applyGradient use a solid
     * fill instead of a gradient.
     */
    @ColorInt
    private int gradientStartColor;
    @ColorInt
    private int gradientEndColor;
    private int buttonState = STATE_NORMAL;
    // 7 maps to left-to-right
    private int gradientOrientation = 7;
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {

    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface GradientOrientation {

    }

    public QDUIButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is passed both to the LinearLayout super constructor and to
     * obtainStyledAttributes.
     */
    public QDUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Text settings come from two layers: the text appearance sets the base, and the button's own
     * attributes override it. For example, without qd_normalTextColor, normalTextColor keeps the
     * appearance's textColor, and without qd_textSize, textSize keeps the appearance size.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.QDUIButton, defStyleAttr, 0);

        // When qd_textAppearance is absent, StyleRes.Button_Button1 supplies the base color, size
        // and style.
        int normalTextAppearanceId = ta.getResourceId(StyleableRes.QDUIButton_qd_textAppearance, StyleRes.Button_Button1);
        TypedArray textArray = context.obtainStyledAttributes(normalTextAppearanceId, StyleableRes.QD_TextAppearance);
        try {
            normalTextColor = textArray.getColor(StyleableRes.QD_TextAppearance_android_textColor, ResourceHub.getColorValue(ColorResources.primary_red_500));
            textSize = textArray.getDimensionPixelSize(StyleableRes.QD_TextAppearance_android_textSize, 42);
            textStyle = textArray.getInteger(StyleableRes.QD_TextAppearance_qd_textStyle, 1);
        } finally {
            // Recycling in finally frees the appearance array even if a read throws; ta is
            // recycled separately after all button attributes are read.
            textArray.recycle();
        }


        // Background and border lists may come back null here; grayTextColor alone has a non-null
        // fallback color.
        drawableNotSupportTint = ta.getBoolean(StyleableRes.QDUIButton_qd_drawable_not_support_tint, false);
        normalBgColor = ta.getColorStateList(StyleableRes.QDUIButton_qd_normalBackgroundColor);
        normalBorderColor = ta.getColorStateList(StyleableRes.QDUIButton_qd_normalBorderColor);
        normalTextColor = ta.getColor(StyleableRes.QDUIButton_qd_normalTextColor, normalTextColor);
        grayTextColor = ta.getColor(StyleableRes.QDUIButton_qd_grayTextColor, ResourceHub.getColorValue(ColorResources.surface_gray_500));
        grayBgColor = ta.getColorStateList(StyleableRes.QDUIButton_qd_grayBackgroundColor);
        grayBorderColor = ta.getColorStateList(StyleableRes.QDUIButton_qd_grayBorderColor);

        borderWidth = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_buttonBorderWidth, 0);
        drawableMargin = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_drawable_margin_textView, context.getResources().getDimensionPixelOffset(DimenRes.length_4));
        // -1 means no icon, which leaves iconDrawable null so initViews creates no icon view at
        // all.
        int drawableResId = ta.getResourceId(StyleableRes.QDUIButton_qd_drawable, -1);
        if (drawableResId != -1) {
            iconDrawable = AppCompatResources.getDrawable(getContext(), drawableResId);
        }
        int grayIconId = ta.getResourceId(StyleableRes.QDUIButton_qd_grayDrawable, -1);
        if (grayIconId != -1) {
            grayIconDrawable = AppCompatResources.getDrawable(getContext(), grayIconId);
        }
        drawableWidth = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_drawable_width, 0);
        drawableHeight = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_drawable_height, 0);
        text = ta.getText(StyleableRes.QDUIButton_qd_text);
        textSize = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_textSize, textSize);
        textStyle = ta.getInteger(StyleableRes.QDUIButton_qd_textStyle, textStyle);

        gradientStartColor = ta.getColor(StyleableRes.QDUIButton_qd_gradientStartColor, 0);
        gradientEndColor = ta.getColor(StyleableRes.QDUIButton_qd_gradientEndColor, 0);
        // Read before applyGradient runs below, because the background built at the end of this
        // method already uses the orientation.
        gradientOrientation = ta.getInt(StyleableRes.QDUIButton_qd_gradientOrientation, 7);

        boolean isRadiusAdjustBounds = ta.getBoolean(StyleableRes.QDUIButton_qd_buttonIsRadiusAdjustBounds, false);
        int radius = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_buttonRadius, 0);
        int radiusTopLeft = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_buttonRadiusTopLeft, 0);
        int radiusTopRight = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_buttonRadiusTopRight, 0);
        int radiusBottomLeft = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_buttonRadiusBottomLeft, 0);
        int radiusBottomRight = ta.getDimensionPixelSize(StyleableRes.QDUIButton_qd_buttonRadiusBottomRight, 0);

        // 0 is the attribute-driven style; 1 and 2 select fixed sizes in initViews and onMeasure.
        buttonStyle = ta.getInteger(StyleableRes.QDUIButton_qd_buttonStyle, 0);
        ta.recycle();

        // buttonState is still STATE_NORMAL here, so the initial fill is the gradient when both
        // gradient colors are set, or else the default color of normalBgColor.
        RoundDrawable backgroundDrawable = new RoundDrawable();
        applyGradient(backgroundDrawable, normalBgColor);
        backgroundDrawable.setBorder(borderWidth, normalBorderColor);
        // bounds-adjusted radius only applies when no explicit radius is set
        boolean autoRadius = false;
        // Any positive per-corner radius takes over from qd_buttonRadius, and corners left at 0
        // become square. The array holds x and y radii for top-left, top-right, bottom-right, then
        // bottom-left; for example top-left 8 and the rest 0 gives {8,8,0,0,0,0,0,0}.
        if (radiusTopLeft > 0 || radiusTopRight > 0 || radiusBottomLeft > 0 || radiusBottomRight > 0) {
            float[] radii = new float[8];
            radii[0] = radii[1] = radiusTopLeft;
            radii[2] = radii[3] = radiusTopRight;
            radii[4] = radii[5] = radiusBottomRight;
            radii[6] = radii[7] = radiusBottomLeft;
            backgroundDrawable.setCornerRadii(radii);
        } else {
            backgroundDrawable.setCornerRadius(radius);
            // An explicit radius turns auto-radius off even when qd_buttonIsRadiusAdjustBounds is
            // true.
            if (radius <= 0) {
                autoRadius = isRadiusAdjustBounds;
            }
        }
        backgroundDrawable.setAutoRadius(autoRadius);
        // getRoundButtonDrawable later finds this drawable through getBackground, so if the
        // background is replaced with another type, every setter that edits the drawable silently
        // does nothing.
        ViewUtils.setBackgroundKeepPadding(this, backgroundDrawable);

    }

    /**
     * Children are centered horizontally; the icon is added before the text so it sits to the
     * text's left.
     */
    private void initViews() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams lp;
        textView = new AppCompatTextView(getContext());
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setId(ViewIds.button_text_id);
        // Styles 1 and 2 use a fixed dp text size, fixed horizontal padding and a fixed square
        // icon size; any other value uses the pixel textSize from attributes and a wrap-content
        // icon. lp is used only for the icon.
        switch (buttonStyle) {
            case 1:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                setPadding(getContext().getResources().getDimensionPixelOffset(DimenRes.length_12), 0, getContext().getResources().getDimensionPixelOffset(DimenRes.length_12), 0);
                lp = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(DimenRes.length_16), getContext().getResources().getDimensionPixelOffset(DimenRes.length_16));
                break;
            case 2:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                setPadding(getContext().getResources().getDimensionPixelOffset(DimenRes.length_16), 0, getContext().getResources().getDimensionPixelOffset(DimenRes.length_16), 0);
                lp = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelOffset(DimenRes.length_20), getContext().getResources().getDimensionPixelOffset(DimenRes.length_20));
                break;
            default:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (iconDrawable != null) {
            iconView = new AppCompatImageView(getContext());
            iconView.setId(ViewIds.img);
            if (drawableNotSupportTint) {
                iconView.setImageDrawable(iconDrawable);
            } else {
                DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, normalTextColor);
            }

            // Explicit drawable width or height replaces the size chosen above; 0 keeps it.
            if (drawableWidth > 0) {
                lp.width = drawableWidth;
            }
            if (drawableHeight > 0) {
                lp.height = drawableHeight;
            }
            lp.gravity = Gravity.CENTER_VERTICAL;
            // The right margin is the gap between the icon and the text.
            lp.rightMargin = drawableMargin;
            addView(iconView, lp);
        }
        // textStyle 1 selects the regular face and every other value the bold one; a null face
        // leaves the TextView's default.
        if (textStyle == 1) {
            Typeface typeface = ResourceHub.getRegularTypeface();
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        } else {
            Typeface typeface = ResourceHub.getBoldTypeface();
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(normalTextColor);
        // A null or empty text leaves the TextView without text set.
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            textView.setText(text);
        }
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, ll);
    }

    /**
     * Orientation codes 1 to 6 and 8 map to the listed directions, while 7 and any other value
     * give LEFT_RIGHT. A gradient is drawn only when both colors are nonzero and the state is
     * normal; otherwise both slots get the list's default color, or 0 when the list is null.
     * Example: in the gray state with grayBgColor null, the fill is {0, 0}.
     */
    private void applyGradient(RoundDrawable drawable, ColorStateList colorStateList) {
        GradientDrawable.Orientation orientation;
        switch (gradientOrientation) {
            case 1:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 8:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            default:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        if (gradientStartColor != 0 && gradientEndColor != 0 && buttonState == STATE_NORMAL) {
            drawable.setOrientation(orientation);
            // The array is ordered end color then start color; GradientDrawable draws the first
            // entry at the start of the orientation.
            drawable.setColors(new int[]{gradientEndColor, gradientStartColor});
        } else {
            int color = colorStateList != null ? colorStateList.getDefaultColor() : 0;
            drawable.setOrientation(orientation);
            drawable.setColors(new int[]{color, color});
        }

    }

    /**
     * Created on first use, so the pressed and enabled paths both share one helper.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
    }

    /**
     * An existing dashed border keeps its dash gap; otherwise a solid border is set. Does nothing
     * when the background is not a RoundDrawable.
     */
    public void setBorder(int borderWidth, @ColorInt int colorBorder) {
        RoundDrawable background = getRoundButtonDrawable();
        if (background != null) {
            float dashGap = background.getDashGap();
            if (dashGap > 0) {
                background.setDashedBorder(borderWidth, ColorStateList.valueOf(colorBorder), dashGap);
            } else {
                background.setBorder(borderWidth, ColorStateList.valueOf(colorBorder));
            }
        }
    }

    /**
     * Re-running setButtonState lets the current state decide whether the new colors appear: they
     * are shown only in the normal state.
     */
    public void setGradientColors(@ColorInt int gradientStartColor, @ColorInt int gradientEndColor) {
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        setButtonState(buttonState);
    }

    public int getButtonState() {
        return buttonState;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Returns null when the background is not a RoundDrawable, which the setters treat as nothing
     * to update.
     */
    @Nullable
    public RoundDrawable getRoundButtonDrawable() {
        Drawable drawable = getBackground();
        if (drawable instanceof RoundDrawable) {
            return (RoundDrawable) drawable;
        }
        return null;
    }

    public CharSequence getText() {
        // The empty string is returned only while textView is still null.
        return textView != null ? textView.getText() : "";
    }

    public void setText(CharSequence text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * For styles 1 and 2 the parent's spec is replaced by an exact size: width is the text's
     * measured width plus a fixed icon allowance when an icon exists plus horizontal padding, and
     * height is fixed. For example in style 1 with an icon, width is the text width plus length_20
     * plus both paddings, and height is length_28. Other styles pass the specs through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        int ws = MeasureSpec.getSize(widthMeasureSpec);
        int hs = MeasureSpec.getSize(heightMeasureSpec);
        switch (buttonStyle) {
            case 1:
                textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ws = textView.getMeasuredWidth() + (iconView != null ? getContext().getResources().getDimensionPixelOffset(DimenRes.length_20) : 0) + getPaddingLeft() + getPaddingRight();
                hs = getContext().getResources().getDimensionPixelOffset(DimenRes.length_28);
                wm = MeasureSpec.EXACTLY;
                hm = MeasureSpec.EXACTLY;
                break;
            case 2:
                textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ws = textView.getMeasuredWidth() + (iconView != null ? getContext().getResources().getDimensionPixelOffset(DimenRes.length_24) : 0) + getPaddingLeft() + getPaddingRight();
                hs = getContext().getResources().getDimensionPixelOffset(DimenRes.length_40);
                wm = MeasureSpec.EXACTLY;
                hm = MeasureSpec.EXACTLY;
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(ws, wm),
                MeasureSpec.makeMeasureSpec(hs, hm));
    }

    /**
     * Paints the RoundDrawable solid instead of replacing the background, so corners and border
     * stay. mutate keeps the change from reaching drawables that share its state. The stored color
     * fields are untouched, so the next setButtonState repaints from them.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        GradientDrawable roundButtonDrawable = getRoundButtonDrawable();
        if (roundButtonDrawable != null) {
            roundButtonDrawable = (RoundDrawable) roundButtonDrawable.mutate();
            if (gradientColors == null) {
                gradientColors = new int[2];
            }
            gradientColors[1] = color;
            gradientColors[0] = color;
            roundButtonDrawable.setColors(gradientColors);
        }
    }

    /**
     * The given colors go straight to the drawable with its current orientation and are not
     * stored.
     */
    public void setBackgroundGradientColor(@ColorInt int... colors) {
        GradientDrawable roundButtonDrawable = getRoundButtonDrawable();
        if (roundButtonDrawable != null) {
            roundButtonDrawable = (RoundDrawable) roundButtonDrawable.mutate();
            roundButtonDrawable.setColors(colors);
        }
    }

    /**
     * Normal and gray both leave the view enabled; gray and disabled paint the same gray fill,
     * border, text and icon, and differ only in the enabled flag passed to setEnabled.
     */
    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
        RoundDrawable drawable = getRoundButtonDrawable();
        switch (buttonState) {
            case STATE_NORMAL:
                if (drawable != null) {
                    applyGradient(drawable, normalBgColor);
                    drawable.setBorder(borderWidth, normalBorderColor);
                }

                if (textView != null) {
                    textView.setTextColor(normalTextColor);
                }
                if (iconView != null) {
                    DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, normalTextColor);
                }
                setEnabled(true);
                break;
            case STATE_GRAY:
                if (drawable != null) {
                    applyGradient(drawable, grayBgColor);
                    drawable.setBorder(borderWidth, grayBorderColor);
                }
                if (textView != null) {
                    textView.setTextColor(grayTextColor);
                }
                if (iconView != null) {
                    if (grayIconDrawable != null) {
                        DrawableTintHelper.applyTintedDrawable(getContext(), iconView, grayIconDrawable, grayTextColor);
                    } else {
                        DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, grayTextColor);
                    }
                }
                setEnabled(true);
                break;
            case STATE_DISABLED:
                if (drawable != null) {
                    applyGradient(drawable, grayBgColor);
                    drawable.setBorder(borderWidth, grayBorderColor);
                }

                if (textView != null) {
                    textView.setTextColor(grayTextColor);
                }
                if (iconView != null) {
                    if (grayIconDrawable != null) {
                        DrawableTintHelper.applyTintedDrawable(getContext(), iconView, grayIconDrawable, grayTextColor);
                    } else {
                        DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, grayTextColor);
                    }
                }
                setEnabled(false);
                break;
        }
    }

    /**
     * Creates the alpha helper if needed and passes the flag to it.
     */
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }

    public void setChangeAlphaWhenPressedDisable(boolean changeAlphaWhenPressedDisable) {
        this.changeAlphaWhenPressedDisable = changeAlphaWhenPressedDisable;
    }

    /**
     * Every call reaches the alpha helper, including the calls made by setButtonState.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    /**
     * Only stores the list; it shows on the next setButtonState call for the gray or disabled
     * state.
     */
    public void setGrayBgColor(ColorStateList grayBgColor) {
        this.grayBgColor = grayBgColor;
    }

    /**
     * Views are updated only when the current state is gray; in other states the color waits for
     * the next setButtonState.
     */
    public void setGrayTextColor(int grayTextColor) {
        this.grayTextColor = grayTextColor;
        if (buttonState == STATE_GRAY) {
            if (textView != null) {
                textView.setTextColor(grayTextColor);
            }
            if (iconView != null) {
                if (drawableNotSupportTint) {
                    iconView.setImageDrawable(iconDrawable);
                } else {
                    DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, this.grayTextColor);
                }
            }
        }

    }

    /**
     * A null value hides the icon view and clears its image; a non-null value is stored and, when
     * an icon view exists, shown tinted with normalTextColor. The icon view exists only if an icon
     * was set by attributes, so otherwise the drawable is just stored.
     */
    public void setIcon(Drawable value) {
        if (value != null) {
            iconDrawable = value;
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, normalTextColor);
            }
        } else if (iconView != null) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints through setButtonState, so the new color shows at once when the state is normal.
     */
    public void setNormalBgColor(ColorStateList normalBgColor) {
        this.normalBgColor = normalBgColor;
        setButtonState(buttonState);
    }

    /**
     * Views are updated only in the normal state; in other states the color waits for the next
     * setButtonState.
     */
    public void setNormalTextColor(@ColorInt int normalTextColor) {
        this.normalTextColor = normalTextColor;
        if (buttonState == STATE_NORMAL) {
            if (textView != null) {
                textView.setTextColor(normalTextColor);
            }
            if (iconView != null) {
                if (drawableNotSupportTint) {
                    iconView.setImageDrawable(iconDrawable);
                } else {
                    DrawableTintHelper.applyTintedDrawable(getContext(), iconView, iconDrawable, this.normalTextColor);
                }
            }
        }
    }

    /**
     * Pressed alpha changes go through the helper unless changeAlphaWhenPressedDisable is set.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (!changeAlphaWhenPressedDisable) {
            getAlphaViewHelper().onPressedChanged(this, pressed);
        }
    }


    /**
     * Updates only the TextView; unlike setText(CharSequence), the text field is not changed.
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }


}
