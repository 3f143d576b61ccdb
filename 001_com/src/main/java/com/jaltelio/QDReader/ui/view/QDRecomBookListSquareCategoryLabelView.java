/*
 * Builds a single-select row of radio buttons from a LabelItem's labels and keeps exactly one
 * button checked and bold. setSelectObj is the single place where selection changes. It records
 * selectedLabel and calls the listener each time it runs, whether the change comes from a tap or
 * from the initial choice in populateButtons. bindLabelItem rebuilds all buttons, and clickFlag
 * chooses which label id starts selected, with the first button as the fallback.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.framework.widget.customerview.PredicateRadioGroup;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelItem;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;

import java.util.List;

/**
 * 书单广场头部类别，单选标签
 */
public class QDRecomBookListSquareCategoryLabelView extends RecomBookListBaseCategoryLayout {
    /**
     * Each child is a RadioButton tagged with its LabelsBean.
     */
    private PredicateRadioGroup radioGroup;
    protected LabelItem filterItem;
    /**
     * The label of the button most recently passed to setSelectObj.
     */
    protected LabelsBean selectedLabel;

    public QDRecomBookListSquareCategoryLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QDRecomBookListSquareCategoryLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getView() {
        // Inflating with this as root attaches the layout, so radioGroup is found among this
        // view's children.
        View view = inflater.inflate(R.layout.common_category_layout, this);
        radioGroup = view.findViewById(R.id.rgCategory);
        return view;
    }

    @Override
    public String getCondition() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    /**
     * Toggles clickability of each button and the group's enabled state together.
     */
    private void setGroupClickable(RadioGroup group, boolean clickable) {
        int childSize = group.getChildCount();
        for (int i = 0; i < childSize; i++) {
            ((RadioButton) group.getChildAt(i)).setClickable(clickable);
        }
        group.setEnabled(clickable);
    }

    /**
     * Checks and bolds the button at position and clears all others. The listener is called with
     * true even when that button was already selected.
     */
    private void setSelectObj(int position) {
        int childSize = radioGroup.getChildCount();
        for (int i = 0; i < childSize; i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb != null) {
                if (i == position) {
                    rb.setChecked(true);
                    rb.getPaint().setFakeBoldText(true);
                    selectedLabel = (LabelsBean) rb.getTag();
                    if (selectedLabel != null && listener != null) {
                        listener.onLabelSelected(selectedLabel, true);
                    }
                } else {
                    rb.setChecked(false);
                    rb.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    private void populateButtons(LabelItem filterItem, PredicateRadioGroup radioGroup, int clickFlag) {
        // Horizontal and vertical spacing of 16dp and 8dp, converted to pixels.
        radioGroup.setSpacing(DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(8.0F));
        radioGroup.removeAllViews();
        LabelsBean labelItem;

        if (filterItem == null) {
            // With no LabelItem the row is hidden and left empty.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            List<LabelsBean> items = filterItem.getLabels();

            for (int i = 0; i < items.size(); i++) {
                RadioButton view = (RadioButton) inflater.inflate(R.layout.v7_recom_booklist_label_selector_item, radioGroup, false);

                labelItem = items.get(i);
                // Null entries are skipped, so child positions can be lower than their list
                // indices.
                if (labelItem != null) {
                    view.setText(labelItem.getName());
                    view.setTag(labelItem);
                    radioGroup.addView(view);
                }
            }

            for (int i = 0, size = radioGroup.getChildCount(); i < size; i++) {
                final RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                final LabelsBean label = rb == null ? null : (LabelsBean) rb.getTag();

                if (rb == null || label == null) {
                    continue;
                }

                // Captures the child index, which setSelectObj uses, rather than the list index.
                final int position = i;
                rb.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restores the tag to the label captured for this button before selecting
                        // it.
                        view.setTag(label);
                        setSelectObj(position);
                        AppClickTracker.trackView(view);
                    }
                });

                // For example, with clickFlag 7 and label ids [3, 7], position 0 is selected first
                // and 3 is reported, then 7 matches and is reported. The final selection is 7. If
                // no label matches, the first button stays selected.
                if (clickFlag > 0) {
                    if (label.getId() == clickFlag) {
                        //选中标签
                        setSelectObj(i);
                    } else {
                        //默认第一个选中
                        if (i == 0) {
                            setSelectObj(i);
                        }
                    }
                }else {
                    //默认第一个选中
                    if (i == 0) {
                        setSelectObj(i);
                    }
                }
            }
        }
    }

    /**
     * Stores the item for getmFilterItem, then rebuilds the buttons.
     */
    public void bindLabelItem(LabelItem filterItem, int clickFlag) {
        this.filterItem = filterItem;
        populateButtons(filterItem, radioGroup, clickFlag);
    }

    public LabelItem getmFilterItem() {
        return filterItem;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Applies the clickable state to the buttons and the group before this view itself.
        setGroupClickable(radioGroup, isEnabled);
        super.setEnabled(isEnabled);
    }

    public interface LabelSelectListener {
        void onLabelSelected(LabelsBean selectedBean, boolean isCheck);
    }

    private LabelSelectListener listener;

    public void setOnCheckedChangedListener(LabelSelectListener listener) {
        this.listener = listener;
    }
}
