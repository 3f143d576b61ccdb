/*
 * Shows a list of labels as tappable text views inside a group layout, where each tap flips the
 * selected flag on that view's LabelsBean. The change is reported to a listener together with
 * viewId. setFilterItems rebuilds every child view from a new list. setLabels only swaps the list
 * and restyles the existing children by position, so the new list must line up with the children
 * built earlier. A click writes the toggled bean back into each matching entry of labels, notifies
 * the listener, then restyles all children from the list.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.skin.SkinManager2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;

import java.util.List;

/**
 * 书单详情-书单标签（横向多选）
 */
public class QDRecomBookListDetailHorizaontalScrollLabelView extends RecomBookListBaseCategoryLayout {
    /**
     * Holds one TextView per entry of labels, in list order; updateLabelStates relies on child
     * index i matching list index i.
     */
    private GroupLayout labelGroup;
    /**
     * Handed back to the listener on each change; the value 100 also stops populateLabels from
     * making this view visible.
     */
    private int viewId = 0;
    protected List<LabelsBean> labels;

    public interface CheckedChangeListener {
        void onCheckedChanged(LabelsBean selectedItem, boolean isChecked, int viewId);
    }

    public QDRecomBookListDetailHorizaontalScrollLabelView(Context context) {
        super(context);
    }

    public QDRecomBookListDetailHorizaontalScrollLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QDRecomBookListDetailHorizaontalScrollLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBookListId(long bookListId) {

    }

    @Override
    protected View getView() {
        // With attachToRoot true, inflate returns this view itself, so the lookup below searches
        // the children just added to it.
        contentView = inflater.inflate(R.layout.v7_booklist_detail_horizontal_label_layout, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        labelGroup = contentView.findViewById(R.id.horizontalRadioGroup);
        return contentView;
    }

    private View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the LabelsBean set in populateLabels, so each clicked view must be a
            // TextView built there.
            LabelsBean lableItem = (LabelsBean) ((TextView) view).getTag();
            if (lableItem != null) {
                boolean isCheck;
                if (lableItem.isSelected()) {
                    // A selected label with id -1 cannot be turned off by tapping; the click is
                    // only tracked, with no listener call and no restyle.
                    if (lableItem.getId() == -1) {
                        AppClickTracker.trackView(view);
                        return;
                    }

                    //取反选中状态
                    lableItem.setSelected(false);
                    isCheck = false;
                } else {
                    lableItem.setSelected(true);
                    isCheck = true;
                }

                if (labels != null) {
                    //标签反选处理
                    try {
                        // Every entry equal by id and name is replaced and notified, so a
                        // duplicated label gives one callback per copy.
                        for (int i = 0, size = labels.size(); i < size; i++) {
                            LabelsBean itemLabel = labels.get(i);
                            if (isSameLabel(itemLabel, lableItem)) {
                                labels.set(i, lableItem);
                                notifyCheckedChanged(lableItem, isCheck);
                            }
                        }
                    } catch (Exception ex) {
                        // A failure is only logged; the restyle below still runs on whatever was
                        // updated.
                        Logger.exception(ex);
                    }

                    //更新选中状态
                    updateLabelStates();
                }
            }
            AppClickTracker.trackView(view);
        }
    };

    private void notifyCheckedChanged(LabelsBean labelItem, boolean isSelected) {
        if (labelItem != null && checkedListener != null) {
            checkedListener.onCheckedChanged(labelItem, isSelected, viewId);
        }
    }

    private void setChildrenEnabled(ViewGroup viewGroup, boolean isEnabled) {
        int childSize = viewGroup.getChildCount();
        for (int i = 0; i < childSize; i++) {
            ((TextView) viewGroup.getChildAt(i)).setEnabled(isEnabled);
        }
        viewGroup.setEnabled(isEnabled);
    }

    private boolean isSameLabel(LabelsBean itemLabel, LabelsBean lableItem) {
        // Names are compared with equals on itemLabel's name, so a null name there throws, which
        // the click handler's try block catches.
        return itemLabel != null && lableItem != null
                && itemLabel.getId() == lableItem.getId()
                && itemLabel.getName().equals(lableItem.getName());
    }

    private void updateLabelStates() {
        if (labelGroup == null || labelGroup.getChildCount() <= 0
                || labels == null || labels.isEmpty())
            return;

        // The group is disabled while its children are restyled and enabled again afterwards.
        labelGroup.setEnabled(false);
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            LabelsBean item = labels.get(i);
            // Children are matched by position; if the list is longer than the group, getChildAt
            // gives null and that entry is skipped.
            TextView view = (TextView) labelGroup.getChildAt(i);
            if (view != null) {
                applySelectedStyle(view, item);
            }
        }

        labelGroup.setEnabled(true);
    }

    private void applySelectedStyle(TextView view, LabelsBean lableItem) {
        view.setSelected(lableItem.isSelected());
        // Looks up txvCategory within the label view and gives it the same selected state, so both
        // the view and that child reflect the bean.
        view.findViewById(R.id.txvCategory).setSelected(lableItem.isSelected());
        TextPaint paint = view.getPaint();
        if (lableItem.isSelected()) {
            view.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            paint.setFakeBoldText(true);
        } else {
            view.setTextColor(SkinManager2.getColorWithContext(context, R.color.a28));
            paint.setFakeBoldText(false);
        }
    }

    private void populateLabels() {
        if (labels == null) {
            // A null list hides the whole view, while an empty list still shows an empty group.
            setVisibility(GONE);
            return;
        }

        // With viewId 100 the current visibility is left unchanged.
        if (viewId != 100) {
            setVisibility(VISIBLE);
        }
        labelGroup.removeAllViews();
        labelGroup.setEnabled(false);

        for (int i = 0; i < labels.size(); i++) {
            TextView view = (TextView) inflater.inflate(R.layout.v7_recom_booklist_category_laybel_item, labelGroup, false);

            LabelsBean lableItem = labels.get(i);
            // Label text is the name, a space, then the count, for example "Fantasy 12".
            view.setText(lableItem.getName() + " " + lableItem.getCount());
            view.setTag(lableItem);
            labelGroup.addView(view);

            applySelectedStyle(view, lableItem);
            view.setOnClickListener(labelClickListener);
        }

        // The adapter reads the labels field on each call, so it always sees the current list,
        // including one swapped in later by setLabels.
        labelGroup.setAdapter(new GroupLayoutAdapter() {
            @Override
            public Object getItem(int position) {
                return labels.get(position);
            }
        });

        labelGroup.setEnabled(true);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Enables or disables each label view and the group before this view itself.
        setChildrenEnabled(labelGroup, isEnabled);
        super.setEnabled(isEnabled);
    }

    public List<LabelsBean> getFilterItem() {
        return labels;
    }

    public void setFilterItems(List<LabelsBean> labels) {
        this.labels = labels;
        populateLabels();
    }

    public void setLabels(List<LabelsBean> labels) {
        // Unlike setFilterItems, no views are rebuilt; the existing children are restyled from the
        // new list by index.
        this.labels = labels;
        updateLabelStates();
    }

    @Override
    public String getCondition() {
        // This view offers no condition or text, so both getters return null.
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    public void setViewId(int tag) {
        this.viewId = tag;
    }

    public int getViewId() {
        return viewId;
    }

    private CheckedChangeListener checkedListener;

    public void setOnCheckedChangedListener(CheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
