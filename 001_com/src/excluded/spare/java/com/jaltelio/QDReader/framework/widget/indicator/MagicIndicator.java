/*
 * Shows a row of page dots plus a marker for the selected page, sized and coloured from XML
 * attributes or from defaults. setIndicatorCount builds a CommonNavigator whose adapter creates
 * one QDCircleImageView per page and a LinePagerIndicator for the selection. It then installs that
 * navigator through setNavigator, which detaches the old navigator and adds the new one as the
 * only child. The dispatch methods forward pager scroll and selection events to the current
 * navigator and do nothing while none is set. The style setters only store fields, which the
 * adapter reads when it builds views.
 */
package com.jaltelio.QDReader.framework.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.indicator.navigator.Indicator;
import com.jaltelio.QDReader.framework.widget.indicator.navigator.IndicatorNavigator;
import com.jaltelio.QDReader.framework.widget.indicator.navigator.NavigatorAdapter;
import com.jaltelio.QDReader.framework.widget.indicator.indicators.LinePagerIndicator;

import com.jaltelio.QDReader.R;

public class MagicIndicator extends FrameLayout {
    /**
     * Kept so that initDefaults can convert dp values and setIndicatorCount can create the
     * navigator.
     */
    private Context context;
    /**
     * Null until setNavigator or setIndicatorCount runs, and every dispatch method checks for
     * that.
     */
    private IndicatorNavigator navigator;
    private int selectedWidth;
    private int selectedHeight;
    private int selectedColor;
    private int selectedRadius;
    private int unselectedDiameter;
    private int unselectedColor;
    private int itemMargin;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MagicIndicator);
            // Dimensions are read in pixels and truncated to int. The defaults are the same dp
            // values that initDefaults uses.
            selectedWidth = (int) array.getDimension(R.styleable.MagicIndicator_miSelectedWidth, DensityUtil.dpToPx(context,13.0));
            selectedHeight = (int) array.getDimension(R.styleable.MagicIndicator_miSelectedHeight, DensityUtil.dpToPx(context,7.0));
            selectedRadius = (int) array.getDimension(R.styleable.MagicIndicator_miSelectedRadius,DensityUtil.dpToPx(context,4.0));
            // -1 is opaque white as an Android colour int, and it is the default for both colours.
            selectedColor = array.getColor(R.styleable.MagicIndicator_miSelectedColor,-1);
            unselectedDiameter = (int) array.getDimension(R.styleable.MagicIndicator_miUnselectedDiameter,DensityUtil.dpToPx(context,7.0));
            unselectedColor = array.getColor(R.styleable.MagicIndicator_miUnselectedColor,-1);
            itemMargin = (int) array.getDimension(R.styleable.MagicIndicator_miItemMargin,DensityUtil.dpToPx(context,6.0));
            // The TypedArray must be recycled after all reads, since it is not used again.
            array.recycle();
        }else{
            // Construction with null attrs takes the same defaults as the XML path does when
            // attributes are absent.
            initDefaults();
        }
    }

    private void initDefaults(){
        selectedWidth = DensityUtil.dpToPx(context,13.0);
        selectedHeight = DensityUtil.dpToPx(context,7.0);
        selectedRadius = DensityUtil.dpToPx(context,4.0);
        selectedColor = -1;
        unselectedDiameter = DensityUtil.dpToPx(context,7.0);
        unselectedColor = -1;
        itemMargin = DensityUtil.dpToPx(context,6.0);
    }

    public IndicatorNavigator getNavigator() {
        return navigator;
    }

    public void dispatchPageScrollState(int state){
        if(navigator != null){
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position,float positionOffset,int positionOffsetPixels){
        if(navigator != null){
            navigator.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position){
        if(navigator != null){
            navigator.onPageSelected(position);
        }
    }

    public void setIndicatorCount(final int count){
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is captured when setIndicatorCount is called, so a different page
                // count needs another call.
                return count;
            }

            @Override
            public View createItemView(Context context, int index) {
                QDCircleImageView imageView = new QDCircleImageView(context);
                imageView.setBorderWidth(1);
                imageView.setBorderColor(unselectedColor);
                // Each dot is a square with side unselectedDiameter. Every dot gets a left margin
                // and only the last gets a right margin as well, so 3 dots use 4 margins.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(unselectedDiameter, unselectedDiameter);
                lp.leftMargin = itemMargin;
                if (index == count - 1) {
                    lp.rightMargin = itemMargin;
                }
                imageView.setLayoutParams(lp);
                // Both the fill and the one-pixel border use unselectedColor.
                imageView.setImageDrawable(new ColorDrawable(unselectedColor));
                return imageView;
            }

            @Override
            public Indicator createIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(selectedHeight);
                indicator.setLineWidth(selectedWidth);
                indicator.setRoundRadius(selectedRadius);
                // The start interpolator accelerates and the end interpolator decelerates with
                // factor 2.0.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        // Replaces whatever navigator was installed before, including one passed in directly.
        setNavigator(navigator);
    }

    /**
     * None of the setters request a redraw. New values apply when the adapter next builds views,
     * and selectedHeight applies at the next setNavigator.
     */
    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    public void setNavigator(IndicatorNavigator navigator) {
        // Passing the current instance again is ignored, so it is not detached and reattached.
        if(this.navigator == navigator) return;
        if(this.navigator != null){
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        // Removes every child, not just the previous navigator.
        removeAllViews();
        // A navigator that is not a View is still stored and receives dispatched events, but it is
        // never added as a child or sent onAttachToMagicIndicator.
        if(this.navigator instanceof View){
            // Width wraps the content, while height is fixed to selectedHeight as it stands when
            // the navigator is attached.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,selectedHeight);
            addView((View) this.navigator,lp);
            this.navigator.onAttachToMagicIndicator();
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedHeight(int selectedHeight) {
        this.selectedHeight = selectedHeight;
    }

    public void setSelectedRadius(int selectedRadius) {
        this.selectedRadius = selectedRadius;
    }

    public void setSelectedWidth(int selectedWidth) {
        this.selectedWidth = selectedWidth;
    }


    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public void setUnselectedDiameter(int unselectedDiameter) {
        this.unselectedDiameter = unselectedDiameter;
    }
}
