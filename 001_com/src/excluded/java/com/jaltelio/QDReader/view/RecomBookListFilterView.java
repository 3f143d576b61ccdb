/*
 * Shows the entries of a FilterData as a row of selectable text labels, at most one selected at a
 * time. setData stores the data and refreshLabels matches the child count to the entry count. It
 * adds only the missing labels and removes any extra ones, then restyles every label from the
 * data. A click reads the label's tag as its data index. It clears the old selection in both the
 * views and the FilterData, selects the clicked label unless it was already selected, and then
 * reports the index to the registered listener.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.FilterData;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.ThemeUtil;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.widget.RoundBorderDrawable;
import com.jaltelio.QDReader.widget.SpacingLayoutParams;

public class RecomBookListFilterView extends PredicateLayout implements OnClickListener{

    /**
     * Source of label names, selection state and theme colour id; null or an empty count makes
     * refreshLabels remove every label.
     */
    private FilterData filterData;
    private OnCheckChangedListener checkChangedListener;

    public RecomBookListFilterView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RecomBookListFilterView(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RecomBookListFilterView(Context context,
                                   AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setData(FilterData filterData){
        this.filterData = filterData;
        refreshLabels();
    }

    /**
     * Reuses existing children. With 3 labels and 5 entries it adds 2; with 7 labels and 5 entries
     * it removes the 2 views from index 5 on. Every remaining label is then restyled, so child i
     * always shows entry i.
     */
    private void refreshLabels(){
        if(filterData == null || filterData.getCount() == 0){
            removeAllViews();
            return;
        }
        int count = getChildCount();
        int dataCount = filterData.getCount();
        if(count < dataCount){
            addLabelViews(dataCount - count);
        }else if(count > dataCount){
            removeViews(dataCount, count - dataCount);
        }
        for(int i = 0; i < filterData.getCount();i++){
            TextView txv = (TextView)getChildAt(i);
            txv.setTextColor(getCustomTextColor());
            txv.setBackgroundDrawable(getCustomTextBackground());
            txv.setText(filterData.getName(i));
            txv.setSelected(filterData.isSelected(i));
            // The tag is the data index that onClick and clearSelection use to map a label back to
            // its entry.
            txv.setTag(i);
        }
    }

    /**
     * Picks a horizontal gap for the new labels from the screen width, trying 4, then 3, then 2
     * columns of 74dp labels plus 36dp of margin. At 1080px and density 3, four columns need 332dp
     * = 996px, leaving 84px, split over 3 gaps = 28px. If no column count leaves room, the gap is
     * clamped to 0. If measuring throws, 18px is used.
     */
    private void addLabelViews(int count){
        int spacing;
        try {
            int width = DensityUtil.getScreenWidth(getContext());
            int col = 5;
            spacing = 0;
            // 列数从4开始递减, 直到剩余宽度大于0或只剩2列
            while (spacing <= 0 && (col > 2)){
                col--;
                spacing = width - DensityUtil.dp2px(getContext(), (float) (col * 74 + 36));
            }
            // Leftover width is shared by the col - 1 gaps between col labels.
            spacing = Math.max(0, spacing / (col - 1));

            QDLog.d("RecomBookListFilter", "item horizontal column num = " + col);
        }catch(Exception e){
            QDLog.exception(e);
            spacing = 18;
        }
        QDLog.d("RecomBookListFilter", "item horizontal spacing = " + spacing);

        for(int i = 0; i < count; i++){
            TextView txv = (TextView)createLabelView();
            SpacingLayoutParams params = new SpacingLayoutParams(spacing, 0);
            addView(txv, params);
        }
    }

    /**
     * Callers cast the result to TextView, so an override must return one. The height is pinned to
     * exactly 39dp.
     */
    protected View createLabelView(){
        TextView txv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.recom_book_list_label_textview, this, false);
        txv.setMinHeight(DensityUtil.dp2px(getContext(), 39.0F));
        txv.setMaxHeight(DensityUtil.dp2px(getContext(), 39.0F));
        txv.setOnClickListener(this);
        return txv;
    }

    /**
     * A state list uses the first entry that matches, so the selected entry must come before the
     * empty catch-all. This reads filterData.getColorId() without a null check and is only reached
     * from refreshLabels after its null check.
     */
    private ColorStateList getCustomTextColor(){
        ColorStateList stateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        },new int[]{
                ThemeUtil.getInstance().getThemeTextColor(getContext(), filterData.getColorId()),
                getResources().getColor(R.color.color_4a4a4a)
        });
        return stateList;
    }

    private StateListDrawable getCustomTextBackground(){
        StateListDrawable drawable = new StateListDrawable();

        // Unselected labels get a 1dp grey border; both states use a 7dp corner radius.
        RoundBorderDrawable normalDrawable = new RoundBorderDrawable(getResources().getColor(R.color.color_dadada), DensityUtil.dp2px(getContext(),1.0F));
        normalDrawable.setRadius(DensityUtil.dp2px(getContext(), 7.0F));

        // Selected labels use the theme colour for the data's colour id, or id 0 when there is no
        // data.
        RoundBorderDrawable checkedDrawable = new RoundBorderDrawable(ThemeUtil.getInstance().getThemeColor(getContext(), filterData == null ? 0 : filterData.getColorId()));
        checkedDrawable.setRadius(DensityUtil.dp2px(getContext(),7.0F));

        drawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener l){
        this.checkChangedListener = l;
    }

    @Override
    public void onClick(View v) {
        try{
            int tag = (Integer)v.getTag();
            // The state is read before clearSelection resets it. A click on the selected label
            // therefore leaves nothing selected, while a click on another label moves the
            // selection to it.
            boolean selected = v.isSelected();
            clearSelection();
            if(!selected){
                v.setSelected(true);
                if(filterData != null)
                    filterData.setSelected(tag);
            }
            // The listener is told in both cases, with the clicked index even when that click
            // deselected it.
            notifyCheckChanged(tag);
        }catch(Exception e){
            QDLog.exception(e);
        }
    }

    /**
     * Relies on child index equalling data index. Only the view at the data's selected index is
     * unselected, and an index outside the child range is skipped.
     */
    private void clearSelection(){
        int selectedIndex = (filterData == null ? -1 : filterData.getSelectedIndex());
        if(selectedIndex > -1 && selectedIndex < getChildCount()){
            getChildAt(selectedIndex).setSelected(false);
        }
        if(filterData != null)
            filterData.clearSelected();
    }

    /**
     * Nothing is reported unless both a listener and data are present.
     */
    private void notifyCheckChanged(int currentTag){
        if(checkChangedListener != null && filterData != null){
            checkChangedListener.onCheckChanged(filterData, currentTag);
        }

    }

}
