package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.repository.entity.RecomBookListFilterItem;
import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;

import org.json.JSONObject;

/**
 * One label category of the book-list filter with its labels and the one picked
 * (repository.entity.RecomBookListFilterItem, under the names RecomBookListFilterActivity uses).
 */
public class FilterItem extends RecomBookListFilterItem {

    public FilterItem(JSONObject object) {
        super(object);
    }

    public int getId() {
        return getCategoryId();
    }

    public void setSelectedLabelId(long labelId) {
        initCheckedPositionId(labelId);
    }

    public String getLabelName(int index) {
        return getLabelNameAt(index);
    }

    public int getSelectedIndex() {
        return getCheckedPosition();
    }

    /**
     * Picks the label at index, or drops it when it is the one picked; true when a label is picked
     * afterwards.
     */
    public boolean toggleLabel(int index) {
        if (isCheckedAt(index)) {
            clearChecked();
        } else {
            setCheckedAt(index);
        }
        return getCheckedPosition() != -1;
    }

    /** The picked label as a condition, or null when none is picked. */
    public FilterCondition getSelectedCondition() {
        RecomBookListLabelItem label = getCheckedItem();
        return label == null ? null : new FilterCondition(label);
    }
}
