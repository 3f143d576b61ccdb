/*
 * Shows page dots as child views instead of drawing them. Each page gets a view inflated from
 * dot_layout and added to a horizontal LinearLayout inside this FrameLayout, and that view holds
 * an ImageView backed by a RoundDrawable. setCountAndPosition rebuilds all dots, while
 * setPosition, also reached through onPageSelected, restyles the existing ones in place: it
 * stretches the selected dot to diameter times widthFactor and keeps the others at diameter. The
 * dots list and the container's children are filled together, so index i in both is page i. The
 * color setters only store values, which take effect when dots are next built or restyled.
 */
package com.qd.ui.component.widget.banner.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.ui.component.widget.banner.core.PageIndicator;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class RadiusIndicator extends FrameLayout implements PageIndicator {

    /**
     * Holds only the ImageView of each dot, in page order; setPosition looks dots up here by
     * index.
     */
    protected List<ImageView> dots;
    private int selectedColor;
    private int unselectedColor;
    private int diameter;
    private int gap;
    private int radius;

    private int position;
    private int count;
    /**
     * Stretch applied to the width of the selected dot; the default 2.5 with a diameter of 10
     * gives a width of 25 pixels.
     */
    private float widthFactor = 0;

    private LinearLayout container;

    private int borderWidth;

    private int unselectedBorderColor;


    public RadiusIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(107656);
        new ArgbEvaluator();
        dots = new ArrayList<>();

        // No default style resource is passed, so unset attributes fall back to the literals
        // below, with sizes in raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RadiusIndicator, defStyleAttr, 0);
        selectedColor = a.getColor(StyleableRes.RadiusIndicator_radius_indicatorSelectedColor, 0xffff0000);
        unselectedColor = a.getColor(StyleableRes.RadiusIndicator_radius_indicatorUnselectedColor, 0xffffffff);
        a.getColor(StyleableRes.RadiusIndicator_radius_indicatorSelectedBorderColor, 0xff000000);
        unselectedBorderColor = a.getColor(StyleableRes.RadiusIndicator_radius_indicatorUnselectedBorderColor, 0xff000000);
        borderWidth = a.getDimensionPixelSize(StyleableRes.RadiusIndicator_radius_indicatorBorderWidth, 0);
        this.diameter = a.getDimensionPixelSize(StyleableRes.RadiusIndicator_radius_indicatorDiameter, 10);
        gap = a.getDimensionPixelSize(StyleableRes.RadiusIndicator_radius_indicatorGap, 10);
        this.widthFactor = a.getFloat(StyleableRes.RadiusIndicator_radius_indicatorWidthFactor, 2.5f);
        this.radius = a.getDimensionPixelSize(StyleableRes.RadiusIndicator_radius_indicatorRadius, 2);


        a.recycle();

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Every dot lives in this wrap-content row, which setCountAndPosition empties and refills.
        addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        AppMethodBeat.o(107656);
    }

    private void addDot(int position) {
        AppMethodBeat.i(107679);
        // Passing this as parent with attachToRoot false only supplies layout parameters; the view
        // is attached to container further down.
        View dotContainer = LayoutInflater.from(getContext()).inflate(LayoutRes2.dot_layout, this, false);
        ImageView dot = (ImageView) dotContainer.findViewById(ViewIds.dot);

        // The cast requires the dot's parent in dot_layout to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) dot.getLayoutParams();

        dotContainer.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        pp.width = pp.height = diameter;
        // Each dot gets gap on both sides, so neighbours are 2 * gap apart, for example 20 pixels
        // with the default gap of 10.
        pp.setMargins(gap, 0, gap, 0);
        GradientDrawable gd = new RoundDrawable();
        gd.setCornerRadius(radius);
        // Only the color marks the current position's dot as selected; the wide shape is applied
        // only by setPosition.
        gd.setColor(position == this.position ? selectedColor : unselectedColor);
        // Every dot, selected or not, uses the unselected border color.
        gd.setStroke(borderWidth, unselectedBorderColor);
        dot.setBackgroundDrawable(gd);
        dots.add(dot);
        container.addView(dotContainer);
        AppMethodBeat.o(107679);
    }

    @Override
    public void setCount(int count) {
        AppMethodBeat.i(107662);
        // Resets the selection to the first page and rebuilds every dot.
        setCountAndPosition(0, count);
        AppMethodBeat.o(107662);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position, int positionOffsetPixels, Object data) {
        AppMethodBeat.i(107660);
        setPosition(position);
        AppMethodBeat.o(107660);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCountAndPosition(int position, int count) {
        AppMethodBeat.i(107668);
        this.count = count;
        this.position = position;
        // Both collections are emptied together so the dots list keeps matching the container's
        // children.
        dots.clear();
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            addDot(i);
        }
        AppMethodBeat.o(107668);
    }

    public void setPosition(int position) {
        AppMethodBeat.i(107702);
        this.position = position;
        // Loops over count, which matches dots.size() after setCountAndPosition. Before any count
        // is set, count is 0 and nothing happens.
        for (int i = 0; i < count; i++) {
            ImageView iv = dots.get(i);
            if (i == this.position) {
                // Radii come in x, y pairs for top-left, top-right, bottom-right and bottom-left.
                // The selected dot therefore has rounded top-left and bottom-right corners, and
                // its other two corners are square.
                float[] radiusList = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
                RoundDrawable gd = (RoundDrawable) iv.getBackground();
                ViewGroup.LayoutParams pp = iv.getLayoutParams();
                // The cast truncates, so diameter 10 with widthFactor 2.5 gives 25, and diameter
                // 11 with 2.5 gives 27.
                pp.width = (int) (diameter * widthFactor);
                gd.setAutoRadius(false);
                gd.setCornerRadii(radiusList);
                // Two equal gradient colors give a solid fill.
                gd.setGradientColors(new int[]{selectedColor, selectedColor});
                gd.setStroke(borderWidth, unselectedBorderColor);
                // Setting the params again makes the new width take effect in the next layout.
                iv.setLayoutParams(pp);
            } else {
                float[] radiusList = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                RoundDrawable gd = (RoundDrawable) iv.getBackground();
                ViewGroup.LayoutParams pp = iv.getLayoutParams();
                pp.width = diameter;
                gd.setAutoRadius(true);
                gd.setCornerRadii(radiusList);
                gd.setGradientColors(new int[]{unselectedColor, unselectedColor});
                gd.setStroke(borderWidth, unselectedBorderColor);
                iv.setLayoutParams(pp);
            }
        }
        AppMethodBeat.o(107702);
    }


    public void setSelectedBorderColor(int selectedBorderColor) {

    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;

    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unselectedColor = unSelectedColor;

    }

    public void setUnselectedBorderColor(int unselectedBorderColor) {
        this.unselectedBorderColor = unselectedBorderColor;

    }

}
