/*
 * Draws a segmented control of two or three equal-width text tabs inside a rounded, outlined
 * container. setTabs checks the count and calls buildTabs, which reuses one container and three
 * TextViews, restyles them and adds them again. The style setters change a field and rebuild only
 * once tabs exist, so they can be called before or after setTabs. Selection is shown only through
 * the selected state: state-list backgrounds and text colors swap the background color and
 * selectedColor between the selected tab and the others. Clicks go to per-tab listener objects
 * that are created again on every rebuild.
 */
package com.jaltelio.QDReader.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;

public class QDTabView extends LinearLayout {
    private int tabBackgroundColor = Color.parseColor("#FFFFFF");
    private int selectedColor = Color.parseColor("#b4232e");

    /**
     * Sizes in pixels, read from dimension resources in init and replaced by the small and tiny
     * setters.
     */
    private int paddingHorizontal;
    private int paddingVertical;
    private float strokeWidth;
    private float cornerRadius;
    private float textSize;

    TextView leftTab;
    TextView middleTab;
    TextView rightTab;

    String[] tabTexts;

    com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener tabSelectListener;

    private LinearLayout tabContainer;

    public QDTabView(Context context) {
        super(context);
        init();
    }

    public QDTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public QDTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init()
    {
        this.paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.length_20);
        this.paddingVertical = getResources().getDimensionPixelSize(R.dimen.length_3);
        this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.length_0_8);
        this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.length_3);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.textsize_16);

        // selectedColor follows the theme only when the view is hosted in a BaseActivity;
        // otherwise the fixed default stays.
        if (getContext() instanceof BaseActivity)
        {
            selectedColor = ((BaseActivity)getContext()).getAttrColor(R.attr.top_nav_background);
        }
    }

    public final void setTabSelectListener(com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener listener)
    {
        tabSelectListener = listener;
    }

    /**
     * Index 0 selects the left tab, 1 the middle tab and tabTexts.length - 1 the right tab. With
     * two tabs, 1 selects the right tab and also marks the hidden middle one; any other index
     * clears all three. Before setTabs the tabs are null and nothing happens.
     */
    public final void setSelectedTab(int index)
    {
        if (leftTab != null)
        {
            leftTab.setSelected(index == 0);
        }

        if (middleTab != null)
        {
            middleTab.setSelected(index == 1);
        }

        if (rightTab != null)
        {
            rightTab.setSelected(index == tabTexts.length - 1);
        }
    }

    public final void setTabs(String[] texts)
    {
        // Only two or three labels are accepted; anything else throws before any state changes,
        // and a null array throws NullPointerException.
        if (texts.length > 3 || texts.length < 2)
        {
            throw new IllegalStateException("tab页只允许有2项或3项");
        }
        tabTexts = texts;

        buildTabs();
    }

    /**
     * 使用小字号
     */
    public final void setSmallTextSize()
    {
        textSize = getResources().getDimensionPixelSize(R.dimen.textsize_10);
        if (tabTexts != null)
        {
            buildTabs();
        }
    }

    public final void setTabBackgroundColor(int color)
    {
        tabBackgroundColor = color;
        if (tabTexts != null)
        {
            buildTabs();
        }
    }

    public final void disableSelectedColor()
    {
        // -1 is 0xFFFFFFFF, which as an ARGB int is opaque white, so selected text and unselected
        // fills turn white.
        selectedColor = -1;
        if (tabTexts != null)
        {
            buildTabs();
        }
    }

    public final void setSmallHorizontalPadding()
    {
        this.paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.length_10);
        if (tabTexts != null)
        {
            buildTabs();
        }
    }

    public final void setTinyVerticalPadding()
    {
        this.paddingVertical = getResources().getDimensionPixelSize(R.dimen.length_1);
        if (tabTexts != null)
        {
            buildTabs();
        }
    }

    private void buildTabs()
    {
        // Any exception during the rebuild is printed and swallowed, which can leave the tabs only
        // partly restyled.
        try {
            if (tabContainer == null)
            {
                tabContainer = new LinearLayout(getContext());
            }
            // With three tabs, the container's selectedColor fill shows through the transparent
            // unselected tabs; with two, each unselected tab paints selectedColor itself, so both
            // cases look the same.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke((int) strokeWidth, tabBackgroundColor);
            drawable.setColor(tabTexts.length == 3 ? selectedColor : tabBackgroundColor);
            drawable.setCornerRadius(cornerRadius);
            tabContainer.setBackgroundDrawable(drawable);

            if (leftTab == null)
            {
                leftTab = new TextView(getContext());
            }

            if (middleTab == null)
            {
                middleTab = new TextView(getContext());
            }

            if (rightTab == null)
            {
                rightTab = new TextView(getContext());
            }

            // One LayoutParams with width 0 and weight 1 is shared, so the visible tabs split the
            // width equally; with two labels the GONE middle tab takes no share.
            LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            leftTab.setLayoutParams(params);
            rightTab.setLayoutParams(params);
            middleTab.setLayoutParams(params);

            leftTab.setText(tabTexts[0]);
            middleTab.setText(tabTexts[1]);
            // The right tab always shows the last label, so with two labels the middle tab gets
            // the same text as the right tab but stays hidden.
            rightTab.setText(tabTexts[tabTexts.length - 1]);

            leftTab.setTextColor(createTextColors());
            rightTab.setTextColor(createTextColors());
            middleTab.setTextColor(createTextColors());

            leftTab.setGravity(Gravity.CENTER);
            middleTab.setGravity(Gravity.CENTER);
            rightTab.setGravity(Gravity.CENTER);

            leftTab.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            middleTab.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            rightTab.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

            leftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rightTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            middleTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Indexes 0 and 1 give the left and right tabs their rounded outer corners; the middle
            // tab's index 2 matches no case and gets square corners and no stroke.
            leftTab.setBackgroundDrawable(createTabBackground(0));
            rightTab.setBackgroundDrawable(createTabBackground(1));
            middleTab.setBackgroundDrawable(createTabBackground(2));

            // Every rebuild resets the selection to the left tab, so a style setter called after
            // setSelectedTab drops that selection.
            leftTab.setSelected(true);
            rightTab.setSelected(false);
            middleTab.setSelected(false);

            // Both levels are cleared before adding, because the reused TextViews and container
            // cannot be added to a new parent while still attached to the old one.
            this.removeAllViews();
            tabContainer.removeAllViews();

            tabContainer.addView(leftTab);
            tabContainer.addView(middleTab);

            if (tabTexts.length == 2) {
                middleTab.setVisibility(GONE);
            }
            else
            {
                middleTab.setVisibility(VISIBLE);
            }

            tabContainer.addView(rightTab);

            this.addView(tabContainer);
            this.invalidate();

            leftTab.setOnClickListener(new LeftTabClickListener(this));
            middleTab.setOnClickListener(new MiddleTabClickListener(this));
            rightTab.setOnClickListener(new RightTabClickListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The selected state is added before the enabled state because a StateListDrawable uses the
     * first matching entry, and a selected tab is also enabled.
     */
    private StateListDrawable createTabBackground(int index) {
        StateListDrawable drawable = new StateListDrawable();

        {
            GradientDrawable stateDrawable = new GradientDrawable();
            stateDrawable.setColor(this.tabBackgroundColor);

            switch (index)
            {
                case 0:
                    stateDrawable.setStroke((int) strokeWidth, tabBackgroundColor);
                    // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left,
                    // so only the left side is rounded; case 1 rounds only the right side.
                    stateDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
                    break;
                case 1:
                    stateDrawable.setStroke((int) strokeWidth, tabBackgroundColor);
                    stateDrawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    break;
            }

            drawable.addState(new int[]{android.R.attr.state_selected}, stateDrawable);
        }

        {
            GradientDrawable stateDrawable = new GradientDrawable();
            // Unselected tabs are transparent with three labels and filled with selectedColor with
            // two.
            stateDrawable.setColor(tabTexts.length == 3 ? Color.TRANSPARENT : selectedColor);

            switch (index)
            {
                case 0:
                    stateDrawable.setStroke((int) strokeWidth, tabBackgroundColor);
                    stateDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
                    break;
                case 1:
                    stateDrawable.setStroke((int) strokeWidth, tabBackgroundColor);
                    stateDrawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    break;
            }


            drawable.addState(new int[]{android.R.attr.state_enabled}, stateDrawable);


        }


        return drawable;
    }

    private ColorStateList createTextColors() {
        // Selected text uses selectedColor and other enabled text uses the background color, the
        // reverse of the fills; the order matters for the same first-match reason as with the
        // backgrounds.
        int[] colors = new int[] {selectedColor, tabBackgroundColor};
        int[][] states = new int[2][1];
        states[0] = new int[] {android.R.attr.state_selected};
        states[1] = new int[] {android.R.attr.state_enabled};

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }
}
