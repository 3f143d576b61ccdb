/*
 * Keeps one category of book labels parsed from JSON and tracks which label is selected. The
 * constructor reads the category id and name, then passes each entry of the labels array to
 * addLabel. addLabel stamps the category id on the label and drops any label with an empty name.
 * The selection is an index into the label list, with -1 meaning none; reads and writes check it
 * with isValidIndex, so an out-of-range index reads as no selection.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书度标签组
 */

public class BookLabelGroup {
    private int categoryId;
    private String categoryName;
    private List<BookListLabel> labels;
    private int selectedIndex;

    public BookLabelGroup(JSONObject jObj) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (jObj != null) {
            // A missing categoryId gives -1 and a missing categoryName gives an empty string, the
            // same values reset uses for a null JSON.
            categoryId = jObj.optInt("categoryId", -1);
            categoryName = jObj.optString("categoryName", "");
            selectedIndex = -1;

            // Without a labels array the list stays null. getLabelCount and isValidIndex treat
            // null as empty, so a null list reads as zero labels.
            JSONArray jArr = jObj.optJSONArray("labels");
            if (jArr != null) {
                for (int i = 0; i < jArr.length(); i++) {
                    addLabel(jArr.optJSONObject(i));
                }
            }
        } else {
            reset();
        }
    }

    public int getLabelCount() {
        return (labels == null) ? 0 : labels.size();
    }

    public String getLabelName(int index) {
        BookListLabel label = getLabel(index);
        return (label == null) ? "" : label.getName();
    }

    /**
     * An out-of-range index is not stored: with 3 labels, setSelectedIndex(5) clears the
     * selection.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = isValidIndex(index) ? index : -1;
    }

    public int getSelectedIndex() {
        return isValidIndex(selectedIndex) ? selectedIndex : -1;
    }

    public void clearSelection() {
        selectedIndex = -1;
    }

    /**
     * Compares against the raw field, so isSelected(-1) is true when nothing is selected.
     */
    public boolean isSelected(int index) {
        return selectedIndex == index;
    }

    /**
     * Selects the first label whose id matches. With no match or no labels, the selection is
     * cleared.
     */
    public void selectByLabelId(long labelId) {
        if (labels != null) {
            for (int i = 0; i < labels.size(); ++i) {
                if (labels.get(i).getId() == labelId) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        selectedIndex = -1;
    }

    public BookListLabel getSelectedLabel() {
        return getLabel(selectedIndex);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    private void reset() {
        categoryId = -1;
        categoryName = "";
        labels = new ArrayList<>();
        selectedIndex = -1;
    }

    private void addLabel(JSONObject jObj) {
        if (jObj != null) {
            ensureLabels();
            BookListLabel label = new BookListLabel(jObj);
            label.setCategoryId(categoryId);
            // The label is built and stamped before the name check, so a label with an empty name
            // is created and then discarded. ensureLabels has already run by then, so labels is
            // non-null once any non-null entry is seen, even if all of them are dropped.
            if (!StringUtil.isEmpty(label.getName())) {
                labels.add(label);
            }
        }
    }

    private void ensureLabels() {
        if (labels == null) {
            labels = new ArrayList<>();
        }
    }

    private boolean isValidIndex(int index) {
        return labels != null && index > -1 && index < labels.size();
    }

    private BookListLabel getLabel(int index) {
        return isValidIndex(index) ? labels.get(index) : null;
    }

    /**
     * Returns the group id of the first label, not its label id. With no labels it returns -1.
     */
    public int getFirstLabelId() {
        return (getLabelCount() > 0) ? labels.get(0).getGroupId() : -1;
    }
}
