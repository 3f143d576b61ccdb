/*
 * Shows a row of read-only honor labels. setFilterItems stores the list and rebuilds one disabled,
 * unchecked RadioButton for each non-null LabelsBean. The buttons go inside the
 * PredicateRadioGroup found in getView, so getView must have run before setFilterItems.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.framework.widget.customerview.PredicateRadioGroup;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

public class QDRecomBookListDetailHonorLabelView extends RecomBookListBaseCategoryLayout {
    /**
     * Holds the last list passed to setFilterItems, exactly as given.
     */
    protected List<LabelsBean> filterItems;
    private PredicateRadioGroup labelGroup;

    public QDRecomBookListDetailHonorLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QDRecomBookListDetailHonorLabelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(9710);
        View view = inflater.inflate(R.layout.v7_booklist_detail_vertical_label_layout, this, true);
        labelGroup = view.findViewById(R.id.predicateRadioGroup);
        AppMethodBeat.o(9710);
        return view;
    }

    public void setFilterItems(List<LabelsBean> items) {
        AppMethodBeat.i(9759);
        filterItems = items;
        addLabelButtons(filterItems);
        AppMethodBeat.o(9759);
    }

    /**
     * Clears old buttons first, so repeated calls do not stack labels. A null list hides the view;
     * an empty one leaves it visible with no buttons. Spacing of 8dp and 10dp is reapplied on each
     * call.
     */
    private void addLabelButtons(List<LabelsBean> items) {
        AppMethodBeat.i(9752);
        labelGroup.setSpacing(DensityUtil.dpToPx(8.0F), DensityUtil.dpToPx(10.0F));
        labelGroup.removeAllViews();
        if (items == null) {
            setVisibility(GONE);
            AppMethodBeat.o(9752);
            return;
        }
        setVisibility(VISIBLE);

        for (int i = 0; i < items.size(); i++) {
            // Inflated without attaching so the button can be filled in before addView. Null
            // entries are skipped, so three items with one null yield two buttons.
            RadioButton labelView = (RadioButton) inflater.inflate(R.layout.v7_recom_booklist_label_item_bg,
                    labelGroup, false);

            LabelsBean item = items.get(i);
            if (item != null) {
                labelView.setText(item.getName());
                labelView.setTextColor(SkinManager2.getColor(R.color.a28));
                labelView.setChecked(false);
                labelView.setTag(item);
                // Disabled so the labels cannot be checked; each button's tag holds its
                // LabelsBean.
                labelView.setEnabled(false);
                labelGroup.addView(labelView);
                labelView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.ng));
                labelView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.kd));
            }
        }
        AppMethodBeat.o(9752);
    }

    /**
     * Returns null, as getCondition does; this view supplies no filter value.
     */
    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getCondition() {
        return null;
    }
}
