package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;

import com.jaltelio.QDReader.repository.entity.RecomBookListLabelItem;

/**
 * One picked filter label of the book-list filter (RecomBookListFilterActivity): a book-list label
 * (repository.entity.RecomBookListLabelItem) under the names that screen uses. Its id is the
 * label's category, and the category also picks the label's colours (LabelColorUtil).
 */
public class FilterCondition extends RecomBookListLabelItem {

    public static final Creator<FilterCondition> CREATOR = new Creator<FilterCondition>() {
        @Override
        public FilterCondition createFromParcel(Parcel source) {
            return new FilterCondition(source);
        }

        @Override
        public FilterCondition[] newArray(int size) {
            return new FilterCondition[size];
        }
    };

    public FilterCondition(RecomBookListLabelItem label) {
        super(label.getCategoryId(), label.getLabelId(), label.getLabelName(), label.getGroupId());
    }

    protected FilterCondition(Parcel in) {
        super(in);
    }

    public int getId() {
        return getCategoryId();
    }

    public void setLabelName(String labelName) {
        setName(labelName);
    }

    public String getName() {
        return getLabelName();
    }

    public int getColorType() {
        return getCategoryId();
    }
}
