/*
 * Builds a one-row section title with a left part (title, description, icon, labels) and a right
 * part (description, arrow, icon, red dots), separated by a weighted spacer, and can draw a
 * divider line. The constructor reads the XML attributes, then rebuildLayout adds the three
 * children in the arrangement chosen by titleStyle and hands that style on to both parts;
 * setTitleStyle repeats this only when the style changes. onMeasure turns a loose height into a
 * fixed height per style. onLayout recomputes touchArea, the rectangle object given to the
 * TouchDelegate made in rebuildLayout, from the right description's bounds.
 */
package com.qd.ui.component.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.ResourceHub;
import app.resources.StyleableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QDUITitleTileView extends LinearLayout {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleType {

    }

    /**
     * Picks the arrangement, the fixed height and the text styling. Values 0 to 4 are handled; any
     * other value adds no children in rebuildLayout and keeps the offered height in onMeasure.
     */
    private int titleStyle;

    private boolean showDivider;
    private int dividerColor;
    private int dividerHeight;
    private Paint dividerPaint;

    private TitleLeftPart leftPart;
    private TitleSimpleRightPart rightPart;
    private View spacer;
    /**
     * One shared rectangle: rebuildLayout passes this object to the TouchDelegate for the right
     * description, and onLayout rewrites it in place after each layout.
     */
    private Rect touchArea = new Rect();
    private Point touchOffset = new Point();

    /**
     * 0 draws the divider along the top edge; any other value, including the default 1, draws it
     * along the bottom.
     */
    private int dividerWhere;

    public QDUITitleTileView(Context context) {
        this(context, null);
    }

    public QDUITitleTileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUITitleTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(90391);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.QDUITitleTileView, defStyleAttr, 0);
        titleStyle = ta.getInt(StyleableRes.QDUITitleTileView_titleStyle, 0);
        String mLeftText = ta.getString(StyleableRes.QDUITitleTileView_leftTitle);
        String mRightText = ta.getString(StyleableRes.QDUITitleTileView_rightDesc);
        boolean mShowRightArrow = ta.getBoolean(StyleableRes.QDUITitleTileView_showRightArrow, false);
        //divider
        showDivider = ta.getBoolean(StyleableRes.QDUITitleTileView_showDivider, false);
        dividerColor = ta.getColor(StyleableRes.QDUITitleTileView_dividerColor, ResourceHub.getColorValue(ColorResources.outline_black_alpha_8));
        dividerWhere = ta.getColor(StyleableRes.QDUITitleTileView_dividerWhere, 1);
        dividerHeight = ta.getDimensionPixelSize(StyleableRes.QDUITitleTileView_dividerHeight, 1);
        ta.recycle();

        // The stroke width is dividerHeight in pixels, so the line drawn in onDraw is that thick
        // and centered on its y coordinate.
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerHeight);

        leftPart = new TitleLeftPart(this);
        rightPart = new TitleSimpleRightPart(this);
        spacer = new View(context);
        // The 16dp horizontal padding applies only when no padding at all was given, so any
        // explicit padding, even top or bottom alone, is kept as set.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(dpToPx(16), 0, dpToPx(16), 0);
        }
        // The children must exist and be styled before the texts are set, because setTitleStyle
        // inside rebuildLayout resets the left part's visibility and would undo a title hidden by
        // setLeftTitle for being empty.
        rebuildLayout();
        setLeftTitle(mLeftText);
        setRightDesc(mRightText);
        setShowRightArrow(mShowRightArrow);
        // A view flagged willNotDraw skips onDraw, so the divider is drawn only while showDivider
        // is true; setShowDivider keeps this flag in step.
        setWillNotDraw(!showDivider);
        AppMethodBeat.o(90391);
    }

    /**
     * Removes the view from whichever ViewGroup holds it so that it can be added again, since
     * addView throws for a child that already has a parent.
     */
    private void detachFromParent(View view) {
        AppMethodBeat.i(90432);
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        AppMethodBeat.o(90432);
    }

    /**
     * Rounds to the nearest whole pixel: at density 2.75, 16dp gives 44 + 0.5 = 44.5, cut to 44;
     * at density 3, 1dp gives 3.
     */
    private int dpToPx(float dp) {
        AppMethodBeat.i(90518);
        float px = dp * getResources().getDisplayMetrics().density + 0.5f;
        AppMethodBeat.o(90518);
        return (int) px;
    }

    /**
     * Can run any number of times because every child is detached before the re-add. It adds the
     * left part, the spacer and the right part in that order, then applies titleStyle to both
     * parts and installs a fresh TouchDelegate for the right description.
     */
    private void rebuildLayout() {
        AppMethodBeat.i(90430);
        View leftChild = leftPart.getView();
        View rightChild = rightPart.getView();
        detachFromParent(leftChild);
        detachFromParent(rightChild);
        detachFromParent(spacer);
        switch (titleStyle) {
            // Style 3: both parts are centered vertically.
            case 3:
                LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                leftLp.gravity = Gravity.CENTER_VERTICAL;
                addView(leftChild, leftLp);

                // The zero-width spacer with weight 1 takes all leftover width, which pushes the
                // right part to the end edge.
                LayoutParams spacerLp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                spacerLp.weight = 1;
                addView(spacer, spacerLp);

                LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rightParams.gravity = Gravity.CENTER_VERTICAL;
                addView(rightChild, rightParams);
                break;

            // Styles 0 to 2: both parts sit on the bottom edge, with the left part raised by a 1dp
            // margin.
            case 0:
            case 1:
            case 2:
                LinearLayout.LayoutParams params0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params0.gravity = Gravity.BOTTOM;
                params0.bottomMargin = dpToPx(1);
                addView(leftChild, params0);

                LayoutParams spacer0 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                spacer0.weight = 1;
                addView(spacer, spacer0);

                LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        MeasureSpec.makeMeasureSpec(dpToPx(22), MeasureSpec.EXACTLY));
                params1.gravity = Gravity.BOTTOM;
                addView(rightChild, params1);
                break;
            // Style 4 uses the same arrangement as style 3, with both parts vertically centered.
            case 4:
                LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params2.gravity = Gravity.CENTER_VERTICAL;
                addView(leftChild, params2);

                LayoutParams spacer2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                spacer2.weight = 1;
                addView(spacer, spacer2);

                LinearLayout.LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params3.gravity = Gravity.CENTER_VERTICAL;
                addView(rightChild, params3);
                break;
        }
        ResourceHub.getColorValue(ColorResources.secondary_blue_500);

        leftPart.setTitleStyle(titleStyle);
        rightPart.setStyle(titleStyle);
        // The delegate forwards touches inside touchArea to the description view. touchArea stays
        // empty until the first onLayout fills it.
        setTouchDelegate(new TouchDelegate(touchArea, rightPart.getDescView()));
        AppMethodBeat.o(90430);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    /**
     * 设置样式
     */
    public void setTitleStyle(int style) {
        AppMethodBeat.i(90393);
        // Does nothing when the style is unchanged. Otherwise it rebuilds the children and
        // requests a layout, since onMeasure takes the height from titleStyle.
        if (style != titleStyle) {
            titleStyle = style;
            rebuildLayout();
            requestLayout();
        }
        AppMethodBeat.o(90393);
    }

    public void setLeftDesc(CharSequence leftDesc) {
        AppMethodBeat.i(90467);
        leftPart.setDesc(leftDesc);
        AppMethodBeat.o(90467);
    }

    public void setLeftIcon(Drawable drawable) {
        AppMethodBeat.i(90457);
        leftPart.setIcon(drawable);
        AppMethodBeat.o(90457);
    }

    public void setLeftIconTint(@ColorInt int color) {
        AppMethodBeat.i(90461);
        leftPart.setIconTint(color);
        AppMethodBeat.o(90461);
    }

    /**
     * 设置左边标题
     *
     * @param leftTitle 左边标题内容
     */
    public void setLeftTitle(CharSequence leftTitle) {
        AppMethodBeat.i(90453);
        leftPart.setTitle(leftTitle);
        AppMethodBeat.o(90453);
    }

    public void setLeftTitleColor(@ColorInt int color) {
        AppMethodBeat.i(90456);
        leftPart.setTitleColor(color);
        AppMethodBeat.o(90456);
    }

    public void setLeftTitleSize(int unit, float value) {
        AppMethodBeat.i(90516);
        leftPart.setTitleSize(unit, value);
        AppMethodBeat.o(90516);
    }

    /**
     * Plain text: removes any listener set by withRightActionText and makes the view unclickable
     * again.
     */
    public void setRightDesc(CharSequence rightDesc) {
        AppMethodBeat.i(90475);
        rightPart.setDescText(rightDesc);
        rightPart.getDescView().setOnClickListener(null);
        rightPart.getDescView().setClickable(false);
        AppMethodBeat.o(90475);
    }

    /**
     * Shows the text on the right as an action that runs the listener when tapped, in place of the
     * right description (setRightDesc makes it plain again).
     */
    public QDUITitleTileView withRightActionText(CharSequence text, View.OnClickListener listener) {
        // Returns this so calls can be chained; setOnClickListener also makes the description
        // clickable.
        rightPart.setDescText(text);
        rightPart.getDescView().setOnClickListener(listener);
        return this;
    }

    /** Small tag labels after the left title. */
    public void setLabels(String... labels) {
        leftPart.setLabels(labels);
    }

    public void clearLabels() {
        // An empty argument list hides the label row, though it still creates that row if this is
        // the first labels call.
        leftPart.setLabels();
    }

    /** The red dot after the right description, as for an unread message. */
    public void setRightMessageRedDotShow(boolean show) {
        rightPart.setDescDotVisible(show);
    }

    /** The red point on the right icon button. */
    public void setRightButtonDotShow(boolean show) {
        rightPart.setIconRedPointVisible(show);
    }

    public void setRightDescColor(@ColorInt int color) {
        AppMethodBeat.i(90478);
        rightPart.setDescColor(color);
        AppMethodBeat.o(90478);
    }

    public void setRightActionDescColor(@ColorInt int color) {
        // no-op
    }

    public void setRightIcon(Drawable drawable) {
        AppMethodBeat.i(90498);
        rightPart.setIcon(drawable);
        AppMethodBeat.o(90498);
    }

    public void setRightIconTint(@ColorInt int color) {
        AppMethodBeat.i(90501);
        rightPart.setIconColorFilter(color);
        AppMethodBeat.o(90501);
    }

    /**
     * 设置右边是否显示箭头
     */
    public void setShowRightArrow(boolean showRightArrow) {
        AppMethodBeat.i(90492);
        rightPart.setArrowVisible(showRightArrow);
        AppMethodBeat.o(90492);
    }

    /**
     * 设置分割线的显示
     */
    public void setShowDivider(boolean show) {
        AppMethodBeat.i(90510);
        showDivider = show;
        setWillNotDraw(!show);
        AppMethodBeat.o(90510);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(90401);
        super.onDraw(canvas);
        if (showDivider) {
            float middleFactor;
            float height = getHeight();
            // With dividerWhere 0 the line is centered at half the stroke, so its top edge meets
            // the view top. Otherwise it sits at the bottom: height 150 and dividerHeight 2 give y
            // = 149, covering 148 to 150.
            if (dividerWhere == 0) {
                middleFactor = (dividerHeight / 2f);
            } else {
                middleFactor = height - (dividerHeight / 2f);
            }
            // The line spans only the content width, inside the left and right padding.
            canvas.drawLine(getPaddingLeft(), middleFactor, getWidth() - getPaddingRight(), middleFactor, dividerPaint);
        }
        AppMethodBeat.o(90401);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(90440);
        super.onLayout(changed, l, t, r, b);
        // Recomputed only while the description takes part in layout; while it is GONE, the
        // rectangle keeps its last value.
        if (rightPart.getDescView().getVisibility() != View.GONE) {
            touchOffset.x = touchOffset.y = 0;
            View rightView = rightPart.getView();
            // touchArea receives the description's bounds, is shifted by the right part's left and
            // top, widened by 3dp on each side, then stretched over the full height. For example,
            // bounds (10,5,60,25) in a right part at (200,10) at density 3 become (210,15,260,35),
            // then (201,15,269,35), then top 0 and bottom the row height.
            rightPart.getDescBounds(touchArea);
            touchArea.offset(rightView.getLeft(), rightView.getTop());
            touchArea.inset(-dpToPx(3), 0);
            touchArea.top = 0;
            touchArea.bottom = b - t;
        }
        AppMethodBeat.o(90440);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(90450);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A height limited by AT_MOST, or a spec of 0 (UNSPECIFIED with no size), becomes an exact
        // height per style. Style 2 at density 3 gives 34 × 3 + 0.5, cut to 102 px. EXACTLY specs
        // and other UNSPECIFIED specs pass through unchanged.
        if (heightMode == MeasureSpec.AT_MOST || heightMeasureSpec == 0) {
            int desiredHeight;
            switch (titleStyle) {
                case 0:
                    desiredHeight = dpToPx(52);
                    break;
                case 1:
                    desiredHeight = dpToPx(40);
                    break;
                case 2:
                    desiredHeight = dpToPx(34);
                    break;
                case 3:
                    desiredHeight = dpToPx(36);
                    break;
                case 4:
                    desiredHeight = dpToPx(56);
                    break;
                // Unknown styles keep the offered size but make it exact.
                default:
                    desiredHeight = heightSize;
                    break;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(90450);
    }

}
