/*
 * Hosts a RelativeLayout whose background is a ShadowDrawable wrapping a RoundDrawable, both built
 * from the same QDUIRoundButton attributes. Rounded fill, border and shadow can therefore all be
 * set from XML. The three constructors all lead into init, which builds both drawables once. Later
 * color and border setters reach the RoundDrawable through getRoundDrawable and change it in
 * place. Elevation and pressed translation are kept in fields and pushed to the ShadowDrawable,
 * and updatePadding turns the shadow into view padding; onMeasure grows the measured size by that
 * padding whenever elevation is positive, and press and enable changes go to a lazily created
 * AlphaViewHelper.
 */
package com.qd.ui.component.widget.roundwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.StyleableRes;
import com.qd.ui.component.helper.AlphaViewHelper;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.shadow.ShadowDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 本容器可能会在四周增加 padding 以显示阴影。设置阴影时，请保持 layoutParams 宽高为 wrap-content 或者一个具体的值，避免 match-parent
 * 如果想要在 QDUIRoundRelativeLayout 里面居中背景为灰色的子 View 可以这样写：
 * <pre> <com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     app:qd_backgroundColor="@color/GC6"
 *     app:qd_radius="15dp">
 *
 *     <View
 *          android:layout_width="50dp"
 *          android:layout_height="50dp"
 *          android:layout_centerInParent="true"
 *          android:background="@color/GBK05A" />
 *
 * </com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout></pre>
 */
public class QDUIRoundRelativeLayout extends RelativeLayout {
    /**
     * Two-slot buffer used by setBackgroundColor, allocated on its first call and reused after
     * that.
     */
    private int[] mSolidColorHolder;
    ShadowDrawable mShadowDrawable;
    /**
     * Shadow depth read from qd_rb_elevtion. It is returned by getElevation, and when it is above
     * zero onMeasure adds the shadow padding.
     */
    float mElevation;
    /**
     * Added to mElevation for the ShadowDrawable's second size. It stays zero until
     * setPressedTranslationZ changes it, so init passes the same value for both sizes.
     */
    float mPressedTranslationZ;

    public QDUIRoundRelativeLayout(Context context) {
        super(context);
        // AppMethodBeat.i and AppMethodBeat.o bracket each method for Matrix method tracing. Every
        // return path calls AppMethodBeat.o first so the pair stays balanced.
        AppMethodBeat.i(130029);
        init(context, null, 0);
        AppMethodBeat.o(130029);
    }

    /**
     * Only read through getAlphaViewHelper, which creates it on first use, so callers never see
     * null.
     */
    private AlphaViewHelper mAlphaViewHelper;

    private AlphaViewHelper getAlphaViewHelper() {
        AppMethodBeat.i(130037);
        if (mAlphaViewHelper == null) {
            mAlphaViewHelper = new AlphaViewHelper(this);
        }
        AlphaViewHelper alphaViewHelper = mAlphaViewHelper;
        AppMethodBeat.o(130037);
        return alphaViewHelper;
    }

    public QDUIRoundRelativeLayout(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so init sees only the XML attributes and theme values, with no
        // default style attribute.
        super(context, attrs, 0);
        AppMethodBeat.i(130031);
        init(context, attrs, 0);
        AppMethodBeat.o(130031);
    }

    public QDUIRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(130033);
        init(context, attrs, defStyleAttr);
        AppMethodBeat.o(130033);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(130035);
        // The RoundDrawable reads the same styleable on its own for fill, border and corners. This
        // pass only needs the radius, the elevation and the colors that tint the shadow.
        RoundDrawable roundDrawable = RoundDrawable.createFromAttributes(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.QDUIRoundButton,
                defStyleAttr, 0);
        int radius = ta.getDimensionPixelSize(StyleableRes.QDUIRoundButton_qd_radius, 0);
        mElevation = ta.getDimension(StyleableRes.QDUIRoundButton_qd_rb_elevtion, 0f);
        int gradientStartColor = ta.getColor(
                StyleableRes.QDUIRoundButton_qd_rb_gradientStartColor, 0);
        ColorStateList bgColor = ta.getColorStateList(StyleableRes.QDUIRoundButton_qd_backgroundColor);
        ta.recycle();

        // Shadow color falls back in order: the gradient start color if it is nonzero, then the
        // default color of qd_backgroundColor, then surface_gray_900. For example, with no
        // gradient and a background list set, the list's default color is used.
        mShadowDrawable = new ShadowDrawable(getContext(), roundDrawable, radius,
                mElevation, mElevation + mPressedTranslationZ,
                gradientStartColor != 0 ? gradientStartColor :
                        (bgColor != null ? bgColor.getDefaultColor() :
                                ContextCompat.getColor(getContext(),
                                        ColorResources.surface_gray_900)));
        mShadowDrawable.setAddPaddingForCorners(false);
        // Installs the shadow drawable as the background, so getRoundDrawable normally takes its
        // ShadowDrawable branch.
        ViewUtils.setBackgroundCompat(this, mShadowDrawable);
        AppMethodBeat.o(130035);
    }

    @Override
    public float getElevation() {
        // Returns the stored shadow depth instead of the platform's elevation.
        return mElevation;
    }

    /**
     * 获取当前应用的 RoundDrawable，可以通过该 drawable 拿到当前的设置的样式的初始值，也可以调用现成的方法改变其样式。
     *
     * @return 当前背景所用的 RoundDrawable，没有时返回 null
     */
    @Nullable
    public RoundDrawable getRoundDrawable() {
        AppMethodBeat.i(130042);
        // The first branch covers a background later replaced by a plain RoundDrawable. Any other
        // background yields null, which turns every color and border setter below into a no-op.
        if (getBackground() instanceof RoundDrawable) {
            RoundDrawable roundDrawable = (RoundDrawable) getBackground();
            AppMethodBeat.o(130042);
            return roundDrawable;
        } else if (getBackground() instanceof ShadowDrawable) {
            ShadowDrawable shadowDrawable = (ShadowDrawable) getBackground();
            if (shadowDrawable != null && shadowDrawable.getRoundDrawable() != null) {
                RoundDrawable roundDrawable = shadowDrawable.getRoundDrawable();
                AppMethodBeat.o(130042);
                return roundDrawable;
            }
        }

        AppMethodBeat.o(130042);
        return null;
    }

    /**
     * Resizes the shadow from the elevation and the current mPressedTranslationZ, then reapplies
     * the shadow padding so children stay inside the drawn shape. Nothing happens while
     * mShadowDrawable is null.
     */
    void onElevationsChanged(float elevation, float translationZ) {
        AppMethodBeat.i(130049);
        if (mShadowDrawable != null) {
            mShadowDrawable.setShadowSize(elevation, elevation + mPressedTranslationZ);
            updatePadding();
        }
        AppMethodBeat.o(130049);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(130051);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

//      判断当前容器的宽高学习行为是否是一个具体的数值
        float viewWeight = 0.0f;
        float viewWidth = 0.0f;
        float viewHeight = 0.0f;

        // Only LinearLayout params carry a weight. Under any other parent all three values stay
        // zero, so a positive elevation falls through to the last branch.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            viewWeight = ((LinearLayout.LayoutParams) layoutParams).weight;
            viewWidth = ((LinearLayout.LayoutParams) layoutParams).width;
            viewHeight = ((LinearLayout.LayoutParams) layoutParams).height;

        }

        // With elevation above zero, each size grows by the shadow padding on both sides and its
        // mode is forced to EXACTLY. For example, AT_MOST 100 wide with a horizontal padding of 8
        // becomes EXACTLY 116. With elevation zero the incoming specs pass through unchanged.
        if (mElevation > 0) {
            // A width of 0 here means layout_width="0dp". The width size given by the parent is
            // kept as it is, and only its mode is forced.
            if (viewWeight > 0 && viewWidth == 0) {
                // 则属于linearLayout等分宽度的情况，只判断高度和纵向的padding，图层的宽度直接按照match parent走
                widthMode = MeasureSpec.EXACTLY;
                int verticalPadding = mShadowDrawable.getVerticalPadding() * 2;
                heightSize += verticalPadding;
                heightMode = MeasureSpec.EXACTLY;
            } else if (viewWeight > 0 && viewHeight == 0) {
                // 则属于linearLayout等分高度的情况。只判断宽度和横向的padding，图层的高度直接按照match parent走
                heightMode = MeasureSpec.EXACTLY;
                int horizonMargin = mShadowDrawable.getHorizontalPadding() * 2;
                widthSize = widthSize + horizonMargin;
                widthMode = MeasureSpec.EXACTLY;
            } else {
                // 则属于非linearLayout等分宽高的情况，则高度和宽度默认都是wrap content
                widthMode = MeasureSpec.EXACTLY;
                int horizonMargin = mShadowDrawable.getHorizontalPadding() * 2;
                widthSize = widthSize + horizonMargin;

                heightMode = MeasureSpec.EXACTLY;
                int verticalPadding = mShadowDrawable.getVerticalPadding() * 2;
                heightSize = heightSize + verticalPadding;
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        AppMethodBeat.o(130051);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        AppMethodBeat.i(130039);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // mutate detaches the drawable's constant state, so other drawables sharing that state
            // keep their colors.
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            if (mSolidColorHolder == null) {
                mSolidColorHolder = new int[2];
            }
            // Filling both slots with one color makes setColors draw a solid fill, which replaces
            // any earlier gradient. The view's background object itself is never swapped.
            mSolidColorHolder[0] = mSolidColorHolder[1] = color;
            roundDrawable.setColors(mSolidColorHolder);
        }
        AppMethodBeat.o(130039);
    }

    /**
     * 设置背景的渐变色，会打断 {@link #setBackgroundColor(int)} 的纯色。
     *
     * @param colors 渐变色的颜色值数组。
     */
    public void setBackgroundGradientColor(@ColorInt int... colors) {
        AppMethodBeat.i(130040);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            roundDrawable = (RoundDrawable) roundDrawable.mutate();
            // The colors go to setColors exactly as passed, without the single-color handling in
            // RoundDrawable.setGradientColors.
            roundDrawable.setColors(colors);
        }
        AppMethodBeat.o(130040);
    }

    /**
     * 设置边框宽度和边框颜色
     *
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderWidth, int borderColor) {
        AppMethodBeat.i(130041);
        RoundDrawable roundDrawable = getRoundDrawable();
        if (roundDrawable != null) {
            // Keeps the current dash gap, so recoloring a dashed border does not turn it solid.
            // Unlike the color setters, this path does not call mutate first.
            if (roundDrawable.getDashGap() > 0) {
                roundDrawable.setDashedBorder(borderWidth, ColorStateList.valueOf(borderColor),
                        roundDrawable.getDashGap());
            } else {
                roundDrawable.setBorder(borderWidth, ColorStateList.valueOf(borderColor));
            }
        }
        AppMethodBeat.o(130041);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        AppMethodBeat.i(130046);
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
        AppMethodBeat.o(130046);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        AppMethodBeat.i(130045);
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
        AppMethodBeat.o(130045);
    }

    /**
     * Final, so subclasses cannot skip the shadow update. An unchanged value returns without
     * touching the drawable.
     */
    @Override
    public final void setElevation(float elevation) {
        AppMethodBeat.i(130047);
        if (mElevation != elevation) {
            mElevation = elevation;
            onElevationsChanged(elevation, mPressedTranslationZ);
        }
        AppMethodBeat.o(130047);
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(130044);
        // The helper is notified only after super has updated the view's enabled state; setPressed
        // below follows the same order.
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
        AppMethodBeat.o(130044);
    }

    @Override
    public void setPressed(boolean pressed) {
        AppMethodBeat.i(130043);
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
        AppMethodBeat.o(130043);
    }

    /**
     * Package-private. A changed value resizes the shadow through onElevationsChanged, while an
     * equal value does nothing.
     */
    final void setPressedTranslationZ(float translationZ) {
        AppMethodBeat.i(130048);
        if (mPressedTranslationZ != translationZ) {
            mPressedTranslationZ = translationZ;
            onElevationsChanged(mElevation, translationZ);
        }
        AppMethodBeat.o(130048);
    }

    /**
     * Copies the shadow drawable's padding rectangle onto the view, replacing any padding set
     * before, so children lay out inside the shadow. It runs after every elevation change.
     */
    final void updatePadding() {
        AppMethodBeat.i(130050);
        Rect padding = new Rect();
        mShadowDrawable.getPadding(padding);
        Rect convertedPadding = new Rect();
        convertedPadding.set(padding.left, padding.top, padding.right, padding.bottom);
        setPadding(convertedPadding.left, convertedPadding.top,
                convertedPadding.right, convertedPadding.bottom);
        AppMethodBeat.o(130050);
    }
}
